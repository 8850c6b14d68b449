/*
 * Stand-in for play-services-base's FastParser, whose published build fits only its own
 * FastJsonResponse: reads one JSON object, with the org.json that Android has, into the fields
 * that a FastJsonResponse maps.
 */
package com.google.android.gms.common.server.response;

import com.google.android.gms.common.server.response.FastJsonResponse.Field;
import com.google.android.gms.common.server.response.FastJsonResponse.FieldType;
import com.google.android.gms.common.util.Base64Utils;
import com.google.android.gms.common.util.IOUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FastParser<T extends FastJsonResponse> {

    public static class ParseException extends Exception {
        public ParseException(Throwable cause) {
            super(cause);
        }
    }

    public void parse(InputStream in, T response) throws ParseException {
        try {
            parseObject(new JSONObject(new String(IOUtils.readInputStreamFully(in, false), "UTF-8")), response);
        } catch (IOException | JSONException | ReflectiveOperationException | RuntimeException e) {
            throw new ParseException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static void parseObject(JSONObject json, FastJsonResponse response)
            throws JSONException, ReflectiveOperationException {
        for (Map.Entry<String, Field<?, ?>> entry : response.getFieldMappings().entrySet()) {
            String key = entry.getKey();
            Field field = entry.getValue();
            if (json.isNull(key)) {
                continue;
            }
            Object raw = json.get(key);
            String name = field.getOutputFieldName();
            if (field.getTypeIn() == FieldType.CONCRETE_TYPE) {
                if (field.isTypeInArray()) {
                    ArrayList<FastJsonResponse> list = new ArrayList<>();
                    JSONArray array = (JSONArray) raw;
                    for (int i = 0; i < array.length(); i++) {
                        list.add(concrete(field, array.getJSONObject(i)));
                    }
                    response.writeConcreteList(field, name, list);
                } else {
                    response.writeConcreteField(field, name, concrete(field, (JSONObject) raw));
                }
            } else if (field.isTypeInArray()) {
                ArrayList list = new ArrayList();
                JSONArray array = (JSONArray) raw;
                for (int i = 0; i < array.length(); i++) {
                    list.add(element(field.getTypeIn(), array.get(i)));
                }
                setList(response, field, list);
            } else {
                setValue(response, field, raw);
            }
        }
    }

    private static FastJsonResponse concrete(Field field, JSONObject json)
            throws JSONException, ReflectiveOperationException {
        FastJsonResponse child = field.newConcreteInstance();
        parseObject(json, child);
        return child;
    }

    private static Object element(int type, Object raw) {
        switch (type) {
            case FieldType.INTEGER:
                return ((Number) raw).intValue();
            case FieldType.LONG:
                return ((Number) raw).longValue();
            case FieldType.FLOAT:
                return ((Number) raw).floatValue();
            case FieldType.DOUBLE:
                return ((Number) raw).doubleValue();
            case FieldType.BIG_INTEGER:
                return new BigInteger(raw.toString());
            case FieldType.BIG_DECIMAL:
                return new BigDecimal(raw.toString());
            case FieldType.BOOLEAN:
                return (Boolean) raw;
            default:
                return raw.toString();
        }
    }

    @SuppressWarnings("unchecked")
    private static void setValue(FastJsonResponse response, Field field, Object raw) throws JSONException {
        Object value = element(field.getTypeIn(), raw);
        switch (field.getTypeIn()) {
            case FieldType.INTEGER:
                response.setIntegerValue(field, (Integer) value);
                break;
            case FieldType.LONG:
                response.setLongValue(field, (Long) value);
                break;
            case FieldType.FLOAT:
                response.setFloatValue(field, (Float) value);
                break;
            case FieldType.DOUBLE:
                response.setDoubleValue(field, (Double) value);
                break;
            case FieldType.BIG_INTEGER:
                response.setBigIntegerValue(field, (BigInteger) value);
                break;
            case FieldType.BIG_DECIMAL:
                response.setBigDecimalValue(field, (BigDecimal) value);
                break;
            case FieldType.BOOLEAN:
                response.setBooleanValue(field, (Boolean) value);
                break;
            case FieldType.BYTE_ARRAY:
                response.setByteArrayValue(field, Base64Utils.decode((String) value));
                break;
            case FieldType.CONVERTED_BYTE_ARRAY:
                response.setByteArrayValue(field, Base64Utils.decodeUrlSafe((String) value));
                break;
            case FieldType.STRING_MAP:
                JSONObject json = (JSONObject) raw;
                HashMap<String, String> map = new HashMap<>();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, json.getString(key));
                }
                response.setStringMapValue(field, map);
                break;
            default:
                response.setStringValue(field, (String) value);
        }
    }

    @SuppressWarnings("unchecked")
    private static void setList(FastJsonResponse response, Field field, ArrayList list) {
        switch (field.getTypeIn()) {
            case FieldType.INTEGER:
                response.setIntegerListValue(field, list);
                break;
            case FieldType.LONG:
                response.setLongListValue(field, list);
                break;
            case FieldType.FLOAT:
                response.setFloatListValue(field, list);
                break;
            case FieldType.DOUBLE:
                response.setDoubleListValue(field, list);
                break;
            case FieldType.BIG_INTEGER:
                response.setBigIntegerListValue(field, list);
                break;
            case FieldType.BIG_DECIMAL:
                response.setBigDecimalListValue(field, list);
                break;
            case FieldType.BOOLEAN:
                response.setBooleanListValue(field, list);
                break;
            default:
                response.setStringListValue(field, list);
        }
    }
}
