package com.google.android.gms.common.server.response;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FastJsonResponseTest {

    /** A caller's response: values by field name. */
    public static class Player extends FastJsonResponse {
        private final HashMap<String, Object> values = new HashMap<>();
        private final HashMap<String, Object> concretes = new HashMap<>();

        @Override
        public Map<String, Field<?, ?>> getFieldMappings() {
            Map<String, Field<?, ?>> fields = new LinkedHashMap<>();
            fields.put("level", Field.createInteger("level"));
            fields.put("name", Field.createString("name"));
            fields.put("active", Field.createBoolean("active"));
            fields.put("tags", Field.createStringList("tags"));
            fields.put("avatar", Field.createByteArray("avatar"));
            fields.put("wallet", Field.createConcrete("wallet", Wallet.class));
            fields.put("count", Field.createWithConverter("count", -1, new Digits(), false));
            return fields;
        }

        @Override
        protected boolean isPrimitiveSet(String name) {
            return values.containsKey(name);
        }

        @Override
        protected Object getValueObject(String name) {
            return values.get(name);
        }

        @Override
        protected boolean isConcreteSet(String name) {
            return concretes.containsKey(name);
        }

        @Override
        public HashMap<String, Object> getFieldMap() {
            return concretes;
        }

        @Override
        protected void setInteger(String name, int value) {
            values.put(name, value);
        }

        @Override
        protected void setString(String name, String value) {
            values.put(name, value);
        }

        @Override
        protected void setBoolean(String name, boolean value) {
            values.put(name, value);
        }

        @Override
        protected void writeStringListValue(String name, ArrayList<String> value) {
            values.put(name, value);
        }

        @Override
        protected void writeByteArrayValue(String name, byte[] value) {
            values.put(name, value);
        }

        @Override
        public <T extends FastJsonResponse> void writeConcreteObject(String name, T object) {
            concretes.put(name, object);
        }
    }

    public static class Wallet extends FastJsonResponse {
        private Integer coins;

        @Override
        public Map<String, Field<?, ?>> getFieldMappings() {
            Map<String, Field<?, ?>> fields = new LinkedHashMap<>();
            fields.put("coins", Field.createInteger("coins"));
            return fields;
        }

        @Override
        protected boolean isPrimitiveSet(String name) {
            return coins != null;
        }

        @Override
        protected Object getValueObject(String name) {
            return coins;
        }

        @Override
        protected void setInteger(String name, int value) {
            coins = value;
        }
    }

    /** Digits in the JSON, a number in the response. */
    public static class Digits implements FastJsonResponse.Converter<String, Integer> {
        @Override public Integer convert(String in) { return Integer.valueOf(in); }
        @Override public String convertBack(Integer out) { return String.valueOf(out); }
        @Override public int getTypeIn() { return FastJsonResponse.FieldType.STRING; }
        @Override public int getTypeOut() { return FastJsonResponse.FieldType.INTEGER; }
    }

    private static final String JSON = "{\"level\":3,\"name\":\"A \\\"B\\\"\",\"active\":true,"
            + "\"tags\":[\"x\",\"y\"],\"avatar\":\"AQI=\",\"wallet\":{\"coins\":5},\"count\":\"42\"}";
    /** The same, as rendered: basement's Base64Utils.encode ends its text with a line break. */
    private static final String RENDERED = JSON.replace("AQI=", "AQI=\n");

    @Test
    public void parsedFieldsRenderBackAsJson() throws Exception {
        Player player = new Player();
        player.parseFrom(200, JSON.getBytes(StandardCharsets.UTF_8));

        assertEquals(RENDERED, player.toString());
        assertEquals(42, player.values.get("count"));
        assertEquals(200, player.getResponseCode());
        assertArrayEquals(JSON.getBytes(StandardCharsets.UTF_8), player.decompressBytes());
    }

    @Test
    public void onlySetFieldsAreRendered() {
        Player player = new Player();
        assertEquals("{}", player.toString());
        Map<String, FastJsonResponse.Field> fields = (Map) player.getFieldMappings();
        player.setStringValue(fields.get("name"), "Ann");
        player.setIntegerValue(fields.get("level"), 7);
        assertEquals("{\"level\":7,\"name\":\"Ann\"}", player.toString());
    }

    @Test
    public void gzippedBytesAreParsedAndDecompressed() throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
            out.write(JSON.getBytes(StandardCharsets.UTF_8));
        }
        Player player = new Player();
        player.parseFrom(201, zipped.toByteArray());

        assertEquals(RENDERED, player.toString());
        assertArrayEquals(JSON.getBytes(StandardCharsets.UTF_8), player.decompressBytes());
        assertEquals(201, player.getResponseCode());
    }

    @Test
    public void unparsedOrBrokenResponsesFail() {
        Player player = new Player();
        try {
            player.getResponseCode();
            fail();
        } catch (IllegalStateException expected) {
        }
        try {
            player.parseFrom(500, "{\"level\":".getBytes(StandardCharsets.UTF_8));
            fail();
        } catch (FastParser.ParseException expected) {
            assertEquals(500, player.getResponseCode());
        }
    }

    private static FastJsonResponse.Field<?, ?> throughParcel(FastJsonResponse.Field<?, ?> field) {
        Parcel parcel = Parcel.obtain();
        field.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return FastJsonResponse.Field.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void fieldsSurviveAParcel() {
        FastJsonResponse.Field<?, ?> level = FastJsonResponse.Field.createIntegerWithId("level", 4);
        assertEquals(level.toString(), throughParcel(level).toString());

        FastJsonResponse.Field count = throughParcel(new Player().getFieldMappings().get("count"));
        assertTrue(count.hasConverter());
        assertEquals(7, count.convert("7"));
        assertEquals("7", count.convertBack(7));

        // A parcel names a concrete type only: it comes back as a SafeParcelResponse field
        FastJsonResponse.Field<?, ?> wallet = throughParcel(new Player().getFieldMappings().get("wallet"));
        assertEquals(SafeParcelResponse.class, wallet.getConcreteType());
    }
}
