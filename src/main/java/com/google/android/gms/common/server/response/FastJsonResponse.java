/*
 * Base class for responses whose fields are described by Field descriptors from getFieldMappings,
 * with parsing and JSON rendering built on those descriptors. parseFrom records the status code
 * and raw bytes, opens a stream that is unzipped when the bytes look like gzip, and hands it with
 * this instance to FastParser. Values enter through the final set...Value methods, which either
 * run the field's Converter or call a write... hook, and each hook forwards to a set... or
 * write...Value method. The base versions of those methods throw, so a subclass overrides the ones
 * for the types it stores. toString walks the same mappings, reads each set value back, and
 * renders a JSON object.
 */
package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.util.Log;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.server.converter.ConverterWrapper;
import com.google.android.gms.common.util.Base64Utils;
import com.google.android.gms.common.util.IOUtils;
import com.google.android.gms.common.util.JsonUtils;
import android.support.annotation.Keep;
import com.google.android.gms.common.util.MapUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Base class for responses whose fields are described by a field mapping; {@link #toString()}
 * renders the set fields as JSON.
 */
public abstract class FastJsonResponse {
    protected static final String QUOTE = "\"";
    /**
     * Raw bytes as given to parseFrom, still compressed if the response was gzip; decompressBytes
     * reads from these.
     */
    private byte[] responseBytes;
    private int responseCode;
    /**
     * Set by parseFrom before parsing starts, so it stays true even when the parser throws;
     * getResponseCode and decompressBytes both fail until it is set.
     */
    private boolean parsed;

    /**
     * Default null makes getFieldValue fall back to a reflective getter for concrete fields; a
     * subclass returning a map has that map's entry used instead.
     */
    public HashMap<String, Object> getFieldMap() {
        return null;
    }

    /**
     * Same role as getFieldMap, but consulted for concrete fields whose typeOutArray flag is true.
     */
    public HashMap<String, Object> getArrayFieldMap() {
        return null;
    }

    public ConcreteTypeFactory<? extends FastJsonResponse> getConcreteTypeFactory() {
        return null;
    }

    /**
     * Parse the bytes of the response into fields contained in the response.
     */
    public <T extends FastJsonResponse> void parseFrom(int responseCode, byte[] responseBytes)
            throws FastParser.ParseException {
        // Code, bytes and the parsed flag are stored before parsing, so getResponseCode works
        // after a failed parse as well.
        this.responseCode = responseCode;
        this.responseBytes = responseBytes;
        parsed = true;
        InputStream inputStream = inputStreamFor(responseBytes);
        try {
            // A new parser is made on each call and given this instance as the target of what it
            // reads.
            new FastParser<>().parse(inputStream, this);
        } finally {
            // Closing in finally releases the stream whether parse returns or throws; a failure to
            // close is ignored so it cannot hide a parse exception.
            try {
                inputStream.close();
            } catch (IOException e) { }
        }
    }

    /**
     * Returns a byte array, decompressed, for the response of this object.
     */
    public byte[] decompressBytes() {
        // Without a prior parseFrom there are no bytes to decompress, so this throws instead.
        Preconditions.checkState(parsed);
        InputStream inputStream = null;
        byte[] outputBytes = null;
        try {
            // The bytes are wrapped without checking for gzip first; for plain bytes the
            // constructor throws IOException, outputBytes stays null, and the raw bytes are
            // returned.
            inputStream = new GZIPInputStream(new ByteArrayInputStream(responseBytes));
            byte[] buffer = new byte[4096];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int read;
            final int offset = 0;
            // Copies in chunks of up to 4096 bytes until read reports end of stream with -1; for
            // example 10000 decompressed bytes arrive as 4096, 4096 and 1808.
            while ((read = inputStream.read(buffer, offset, 4096)) != -1)
                out.write(buffer, offset, read);
            out.flush();
            // outputBytes is assigned only after the whole stream is read, so an IOException part
            // way through discards the partial output and the raw bytes are returned.
            outputBytes = out.toByteArray();
        } catch (IOException e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) { }
            }
        }
        // Either the fully decompressed bytes or, on any failure, the same responseBytes array
        // that parseFrom stored.
        return outputBytes != null ? outputBytes : responseBytes;
    }

    /**
     * Bytes that IOUtils.isGzipByteBuffer reports as gzip are wrapped for decompression. If the gzip
     * header cannot be read, the plain stream is returned instead of throwing.
     */
    public static InputStream inputStreamFor(byte[] bytes) {
        InputStream inputStream = new ByteArrayInputStream(bytes);
        if (IOUtils.isGzipByteBuffer(bytes)) {
            try {
                inputStream = new GZIPInputStream(inputStream);
            } catch (IOException e) { }
        }
        return inputStream;
    }

    /**
     * Converts the input value with the field's converter and writes the result according to
     * the field's output type.
     */
    private final <I, O> void writeConvertedValue(FastJsonResponse.Field<I, O> field, I input) {
        // Callers reach here only when the field has a converter, since Field.convert calls the
        // converter without checking for null.
        String outputFieldName = field.getOutputFieldName();
        O output = field.convert(input);
        // The output type, not the input type, chooses the hook. For example, a converter from
        // Integer to STRING turns 5 into "5" and calls writeString.
        switch (field.getTypeOut()) {
            case FieldType.INTEGER:
                // Primitive outputs are unboxed below, so a null result is logged and dropped here
                // instead of causing a NullPointerException.
                if (hasNonNullValue(outputFieldName, output)) {
                    writeInteger(field, outputFieldName, ((Integer) output).intValue());
                }
                break;
            case FieldType.BIG_INTEGER:
                // BigInteger, BigDecimal and String outputs are passed on even when null, because
                // the hooks take object parameters.
                writeBigInteger(field, outputFieldName, (BigInteger) output);
                break;
            case FieldType.LONG:
                if (hasNonNullValue(outputFieldName, output)) {
                    writeLong(field, outputFieldName, ((Long) output).longValue());
                }
                break;
            case FieldType.DOUBLE:
                if (hasNonNullValue(outputFieldName, output)) {
                    writeDouble(field, outputFieldName, ((Double) output).doubleValue());
                }
                break;
            case FieldType.BIG_DECIMAL:
                writeBigDecimal(field, outputFieldName, (BigDecimal) output);
                break;
            case FieldType.BOOLEAN:
                if (hasNonNullValue(outputFieldName, output)) {
                    writeBoolean(field, outputFieldName, ((Boolean) output).booleanValue());
                }
                break;
            case FieldType.STRING:
                writeString(field, outputFieldName, (String) output);
                break;
            case FieldType.BYTE_ARRAY:
            case FieldType.CONVERTED_BYTE_ARRAY:
                // Byte arrays get the same null check, so a null converted array is dropped with a
                // log entry.
                if (hasNonNullValue(outputFieldName, output)) {
                    writeByteArray(field, outputFieldName, (byte[]) output);
                }
                break;
            // Any other output type, including FLOAT, STRING_MAP and CONCRETE_TYPE, has no
            // conversion path and fails here.
            default:
                throw new IllegalStateException("Unsupported type for conversion: " + field.getTypeOut());
        }
    }

    /**
     * Renders one scalar or list element, choosing by typeIn. A concrete value is cast to its
     * class and its own toString supplies a nested JSON object. A string is quoted and escaped.
     * Anything else goes through StringBuilder.append(Object), so Integer 7 gives 7 and Boolean
     * true gives true.
     */
    private static void appendValue(StringBuilder builder, FastJsonResponse.Field field, Object value) {
        if (field.getTypeIn() == FieldType.CONCRETE_TYPE) {
            builder.append(((FastJsonResponse) field.getConcreteType().cast(value)).toString());
        } else if (field.getTypeIn() == FieldType.STRING) {
            builder.append("\"");
            builder.append(JsonUtils.escapeString((String) value));
            builder.append("\"");
        } else {
            builder.append(value);
        }
    }

    /**
     * Returns true for any non-null value. For null it writes an error log line when that level is
     * enabled for the "FastJsonResponse" tag, and returns false so the caller skips the write.
     */
    private static <O> boolean hasNonNullValue(String fieldName, O value) {
        if (value == null) {
            if (Log.isLoggable("FastJsonResponse", Log.ERROR)) {
                Log.e("FastJsonResponse",
                        "Output field (" + fieldName + ") has a null value, but expected a primitive");
            }
            return false;
        }
        return true;
    }

    /**
     * Keys are the JSON names toString prints, and the map's iteration order sets the order of the
     * output members.
     */
    public abstract Map<String, FastJsonResponse.Field<?, ?>> getFieldMappings();

    /**
     * hasFieldValue consults this for every field whose typeOut is not CONCRETE_TYPE, including
     * strings, lists, maps and byte arrays.
     */
    protected abstract boolean isPrimitiveSet(String requestedValue);

    /**
     * A subclass with single concrete fields must override this; otherwise toString throws when it
     * reaches such a field.
     */
    protected boolean isConcreteSet(String fieldName) {
        throw new UnsupportedOperationException("Concrete types not supported");
    }

    protected boolean isConcreteArraySet(String fieldName) {
        throw new UnsupportedOperationException("Concrete type arrays not supported");
    }

    /**
     * Non-concrete fields are read straight from getValueObject. Concrete fields must not also
     * appear there, since checkArgument rejects that case. They are read from the array or single
     * field map when the subclass provides one; otherwise a public no-argument getter is found by
     * reflection.
     */
    protected Object getFieldValue(FastJsonResponse.Field field) {
        String outputFieldName = field.getOutputFieldName();
        if (field.getConcreteType() == null)
            return getValueObject(field.getOutputFieldName());
        Preconditions.checkArgument(getValueObject(field.getOutputFieldName()) == null,
                "Concrete field shouldn't be value object: %s", field.getOutputFieldName());
        boolean typeOutArray = field.isTypeOutArray();
        HashMap<String, Object> fieldMap;
        if (typeOutArray) {
            fieldMap = getArrayFieldMap();
        } else {
            fieldMap = getFieldMap();
        }
        // When a map is supplied its answer is final: a missing key yields null and no getter is
        // tried.
        if (fieldMap != null) {
            return fieldMap.get(outputFieldName);
        }
        // The getter name is "get" plus the name with its first letter upper-cased, so "address"
        // becomes "getAddress". An empty name, a missing method or an exception inside the getter
        // is rethrown wrapped in RuntimeException.
        try {
            char firstChar = Character.toUpperCase(outputFieldName.charAt(0));
            String methodNameSuffix = outputFieldName.substring(1);
            int length = methodNameSuffix.length() + "get".length();
            StringBuilder suffix = new StringBuilder(length);
            suffix.append("get");
            suffix.append(firstChar);
            suffix.append(methodNameSuffix);
            String methodName = suffix.toString();
            return getClass().getMethod(methodName).invoke(this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Concrete fields use the two concrete checks, split by typeOutArray; every other type is
     * answered by isPrimitiveSet.
     */
    protected boolean hasFieldValue(FastJsonResponse.Field field) {
        if (field.getTypeOut() == FieldType.CONCRETE_TYPE) {
            if (field.isTypeOutArray())
                return isConcreteArraySet(field.getOutputFieldName());
            return isConcreteSet(field.getOutputFieldName());
        } else {
            return isPrimitiveSet(field.getOutputFieldName());
        }
    }

    /**
     * Subclasses return the stored value for a non-concrete field name; toString passes the result
     * through convertBackValue.
     */
    protected abstract Object getValueObject(String requestedValue);

    /**
     * With a converter, the stored value is taken to be the output type and mapped back to the
     * input type, so toString prints the input-side value. Without one, the value is returned
     * unchanged. Both casts are unchecked, so a mismatched type fails only where the value is
     * later used.
     */
    protected <O, I> I convertBackValue(FastJsonResponse.Field<I, O> field, Object inputValue) {
        if (field.converter != null)
            return field.convertBack((O) inputValue);
        return (I) inputValue;
    }

    /**
     * Sets the field to be an integer value.
     */
    protected void setInteger(String fieldName, int value) {
        // This default, like the other set methods below, throws so that a subclass which stores
        // integers must override either this or writeInteger; otherwise the first integer
        // delivered through setIntegerValue fails.
        throw new UnsupportedOperationException("Integer not supported");
    }

    /**
     * Sets the field to be a long value.
     */
    protected void setLong(String fieldName, long value) {
        throw new UnsupportedOperationException("Long not supported");
    }

    /**
     * Sets the field to be a float value.
     */
    protected void setFloat(String fieldName, float value) {
        // setFloatValue reaches this through writeFloat when the field has no converter.
        throw new UnsupportedOperationException("Float not supported");
    }

    /**
     * Sets the field to be a double value.
     */
    protected void setDouble(String fieldName, double value) {
        throw new UnsupportedOperationException("Double not supported");
    }

    /**
     * Sets the field to be a BigDecimal value.
     */
    protected void setBigDecimal(String fieldName, BigDecimal value) {
        throw new UnsupportedOperationException("BigDecimal not supported");
    }

    /**
     * Sets the field to be a boolean value.
     */
    protected void setBoolean(String fieldName, boolean value) {
        throw new UnsupportedOperationException("Boolean not supported");
    }

    /**
     * Sets the field to be a string value.
     */
    protected void setString(String fieldName, String value) {
        // Reached from setStringValue through writeString, and also from a converter whose output
        // type is STRING.
        throw new UnsupportedOperationException("String not supported");
    }

    public int getResponseCode() {
        // Only valid after parseFrom; before that checkState throws instead of returning the
        // default zero.
        Preconditions.checkState(parsed);
        return responseCode;
    }

    /**
     * Base method for concrete lists; writeConcreteList forwards here without the field
     * descriptor.
     */
    public <T extends FastJsonResponse> void writeConcreteListValue(
            String fieldName, ArrayList<T> value) {
        throw new UnsupportedOperationException("Concrete type array not supported");
    }

    public <T extends FastJsonResponse> void writeConcreteObject(String fieldName, T object) {
        throw new UnsupportedOperationException("Concrete type not supported");
    }

    /**
     * Like the other write...Value defaults below, this throws until a subclass that stores the
     * type overrides it.
     */
    protected void writeStringMapValue(String fieldName, Map<String, String> value) {
        throw new UnsupportedOperationException("String map not supported");
    }

    protected void writeBigIntegerValue(String fieldName, BigInteger value) {
        throw new UnsupportedOperationException("BigInteger not supported");
    }

    protected void writeBigIntegerListValue(String fieldName, ArrayList<BigInteger> value) {
        throw new UnsupportedOperationException("BigInteger list not supported");
    }

    protected void writeIntegerListValue(String fieldName, ArrayList<Integer> value) {
        throw new UnsupportedOperationException("Integer list not supported");
    }

    protected void writeLongListValue(String fieldName, ArrayList<Long> value) {
        throw new UnsupportedOperationException("Long list not supported");
    }

    protected void writeFloatListValue(String fieldName, ArrayList<Float> value) {
        throw new UnsupportedOperationException("Float list not supported");
    }

    protected void writeDoubleListValue(
            String fieldName, ArrayList<java.lang.Double> value) {
        throw new UnsupportedOperationException("Double list not supported");
    }

    protected void writeBigDecimalListValue(
            String fieldName, ArrayList<BigDecimal> value) {
        throw new UnsupportedOperationException("BigDecimal list not supported");
    }

    protected void writeBooleanListValue(String fieldName, ArrayList<Boolean> value) {
        throw new UnsupportedOperationException("Boolean list not supported");
    }

    protected void writeStringListValue(String fieldName, ArrayList<String> value) {
        throw new UnsupportedOperationException("String list not supported");
    }

    /**
     * Reached for both BYTE_ARRAY and CONVERTED_BYTE_ARRAY values, from setByteArrayValue and from
     * writeConvertedValue.
     */
    protected void writeByteArrayValue(String fieldName, byte[] value) {
        throw new UnsupportedOperationException("byte[] not supported");
    }

    /**
     * Two override points exist for each type: this one receives the field descriptor, and the
     * name-only method it forwards to does not. A subclass overrides whichever it needs.
     */
    public <T extends FastJsonResponse> void writeConcreteList(
            FastJsonResponse.Field<?, ?> concreteArrayField, String fieldName, ArrayList<T> value) {
        writeConcreteListValue(fieldName, value);
    }

    /**
     * Each write hook below passes only the name and value on, dropping the descriptor. Scalars go
     * to a set... method and lists, maps, big integers and byte arrays go to a write...Value
     * method.
     */
    protected void writeDouble(
            FastJsonResponse.Field<?, ?> field, String fieldName, double value) {
        setDouble(fieldName, value);
    }

    protected void writeFloat(FastJsonResponse.Field<?, ?> field, String fieldName, float value) {
        setFloat(fieldName, value);
    }

    protected void writeInteger(FastJsonResponse.Field<?, ?> field, String fieldName, int value) {
        setInteger(fieldName, value);
    }

    protected void writeLong(FastJsonResponse.Field<?, ?> field, String fieldName, long value) {
        setLong(fieldName, value);
    }

    /**
     * Forwards a single concrete object to writeConcreteObject, dropping the descriptor.
     */
    public <T extends FastJsonResponse> void writeConcreteField(
            FastJsonResponse.Field<?, ?> concreteField, String fieldName, T object) {
        writeConcreteObject(fieldName, object);
    }

    protected void writeString(FastJsonResponse.Field<?, ?> field, String fieldName, String value) {
        setString(fieldName, value);
    }

    protected void writeBigDecimal(
            FastJsonResponse.Field<?, ?> field, String fieldName, BigDecimal value) {
        setBigDecimal(fieldName, value);
    }

    protected void writeBigInteger(
            FastJsonResponse.Field<?, ?> field, String fieldName, BigInteger value) {
        // BigInteger has no set... method, so this hook goes straight to writeBigIntegerValue.
        writeBigIntegerValue(fieldName, value);
    }

    protected void writeBoolean(FastJsonResponse.Field<?, ?> field, String fieldName, boolean value) {
        setBoolean(fieldName, value);
    }

    protected void writeByteArray(FastJsonResponse.Field<?, ?> field, String fieldName, byte[] value) {
        writeByteArrayValue(fieldName, value);
    }

    protected void writeIntegerList(
            FastJsonResponse.Field<?, ?> field, String fieldName, ArrayList<Integer> value) {
        writeIntegerListValue(fieldName, value);
    }

    protected void writeLongList(
            FastJsonResponse.Field<?, ?> field, String fieldName, ArrayList<Long> value) {
        writeLongListValue(fieldName, value);
    }

    protected void writeFloatList(
            FastJsonResponse.Field<?, ?> field, String fieldName, ArrayList<Float> value) {
        writeFloatListValue(fieldName, value);
    }

    protected void writeDoubleList(
            FastJsonResponse.Field<?, ?> field, String fieldName, ArrayList<Double> value) {
        writeDoubleListValue(fieldName, value);
    }

    protected void writeBigDecimalList(
            FastJsonResponse.Field<?, ?> field, String fieldName, ArrayList<BigDecimal> value) {
        writeBigDecimalListValue(fieldName, value);
    }

    protected void writeStringList(
            FastJsonResponse.Field<?, ?> field, String fieldName, ArrayList<String> value) {
        writeStringListValue(fieldName, value);
    }

    protected void writeBooleanList(
            FastJsonResponse.Field<?, ?> field, String fieldName, ArrayList<Boolean> value) {
        writeBooleanListValue(fieldName, value);
    }

    protected void writeBigIntegerList(
            FastJsonResponse.Field<?, ?> field, String fieldName, ArrayList<BigInteger> value) {
        writeBigIntegerListValue(fieldName, value);
    }

    protected void writeStringMap(
            FastJsonResponse.Field<?, ?> field, String fieldName, Map<String, String> value) {
        writeStringMapValue(fieldName, value);
    }

    /**
     * Entry point for double fields. With a converter the boxed value goes to writeConvertedValue,
     * where the converter's output type picks the hook. Without one it goes to writeDouble under
     * the field's output name. Each set...Value method below follows the same two-way split.
     */
    public final <O> void setDoubleValue(FastJsonResponse.Field<Double, O> field, double value) {
        if (field.converter != null) {
            writeConvertedValue(field, Double.valueOf(value));
            return;
        }
        writeDouble(field, field.getOutputFieldName(), value);
    }

    public final <O> void setFloatValue(FastJsonResponse.Field<Float, O> field, float value) {
        if (field.converter != null) {
            // Float is boxed for the converter path just as the other primitives are.
            writeConvertedValue(field, Float.valueOf(value));
            return;
        }
        writeFloat(field, field.getOutputFieldName(), value);
    }

    public final <O> void setIntegerValue(FastJsonResponse.Field<Integer, O> field, int value) {
        if (field.converter != null) {
            writeConvertedValue(field, Integer.valueOf(value));
            return;
        }
        writeInteger(field, field.getOutputFieldName(), value);
    }

    public final <O> void setLongValue(FastJsonResponse.Field<Long, O> field, long value) {
        if (field.converter != null) {
            writeConvertedValue(field, Long.valueOf(value));
            return;
        }
        writeLong(field, field.getOutputFieldName(), value);
    }

    /**
     * The string may be null on either path; with no converter it is passed on as is.
     */
    public final <O> void setStringValue(FastJsonResponse.Field<String, O> field, String value) {
        if (field.converter != null) {
            writeConvertedValue(field, value);
            return;
        }
        writeString(field, field.getOutputFieldName(), value);
    }

    public final <O> void setBigDecimalValue(FastJsonResponse.Field<BigDecimal, O> field, BigDecimal value) {
        if (field.converter != null) {
            writeConvertedValue(field, value);
            return;
        }
        writeBigDecimal(field, field.getOutputFieldName(), value);
    }

    public final <O> void setBigIntegerValue(FastJsonResponse.Field<BigInteger, O> field, BigInteger value) {
        if (field.converter != null) {
            writeConvertedValue(field, value);
            return;
        }
        writeBigInteger(field, field.getOutputFieldName(), value);
    }

    /**
     * List and map inputs take the same converter check as scalars, and without a converter go to
     * the matching list or map hook.
     */
    public final <O> void setIntegerListValue(
            FastJsonResponse.Field<ArrayList<Integer>, O> field, ArrayList<Integer> value) {
        if (field.converter != null) {
            writeConvertedValue(field, value);
            return;
        }
        writeIntegerList(field, field.getOutputFieldName(), value);
    }

    public final <O> void setStringMapValue(
            FastJsonResponse.Field<Map<String, String>, O> field, Map<String, String> value) {
        if (field.converter != null) {
            writeConvertedValue(field, value);
            return;
        }
        writeStringMap(field, field.getOutputFieldName(), value);
    }

    public final <O> void setBooleanValue(FastJsonResponse.Field<Boolean, O> field, boolean value) {
        if (field.converter != null) {
            writeConvertedValue(field, Boolean.valueOf(value));
            return;
        }
        writeBoolean(field, field.getOutputFieldName(), value);
    }

    /**
     * Covers both byte array kinds; the typeOut of the field separates them only later, in
     * toString.
     */
    public final <O> void setByteArrayValue(FastJsonResponse.Field<byte[], O> field, byte[] value) {
        if (field.converter != null) {
            writeConvertedValue(field, value);
            return;
        }
        writeByteArray(field, field.getOutputFieldName(), value);
    }

    public final <O> void setBigIntegerListValue(
            FastJsonResponse.Field<ArrayList<BigInteger>, O> field, ArrayList<BigInteger> value) {
        if (field.converter != null) {
            writeConvertedValue(field, value);
            return;
        }
        writeBigIntegerList(field, field.getOutputFieldName(), value);
    }

    public final <O> void setLongListValue(
            FastJsonResponse.Field<ArrayList<Long>, O> field, ArrayList<Long> value) {
        if (field.converter != null) {
            writeConvertedValue(field, value);
            return;
        }
        writeLongList(field, field.getOutputFieldName(), value);
    }

    public final <O> void setFloatListValue(
            FastJsonResponse.Field<ArrayList<Float>, O> field, ArrayList<Float> value) {
        if (field.converter != null) {
            writeConvertedValue(field, value);
            return;
        }
        writeFloatList(field, field.getOutputFieldName(), value);
    }

    public final <O> void setDoubleListValue(
            FastJsonResponse.Field<ArrayList<Double>, O> field, ArrayList<Double> value) {
        if (field.converter != null) {
            writeConvertedValue(field, value);
            return;
        }
        writeDoubleList(field, field.getOutputFieldName(), value);
    }

    public final <O> void setBigDecimalListValue(
            FastJsonResponse.Field<ArrayList<BigDecimal>, O> field, ArrayList<BigDecimal> value) {
        if (field.converter != null) {
            writeConvertedValue(field, value);
            return;
        }
        writeBigDecimalList(field, field.getOutputFieldName(), value);
    }

    public final <O> void setBooleanListValue(
            FastJsonResponse.Field<ArrayList<Boolean>, O> field, ArrayList<Boolean> value) {
        if (field.converter != null) {
            writeConvertedValue(field, value);
            return;
        }
        writeBooleanList(field, field.getOutputFieldName(), value);
    }

    public final <O> void setStringListValue(
            FastJsonResponse.Field<ArrayList<String>, O> field, ArrayList<String> value) {
        if (field.converter != null) {
            writeConvertedValue(field, value);
            return;
        }
        writeStringList(field, field.getOutputFieldName(), value);
    }

    /**
     * Builds a JSON object from the set fields in mapping order. For example, an INTEGER field id
     * holding 3 and a STRING field name holding "ab" give {"id":3,"name":"ab"}. Unset fields are
     * left out, and a set field whose value reads back as null prints as null.
     */
    @Override
    public String toString() {
        Map<String, FastJsonResponse.Field<?, ?>> fieldMappings = getFieldMappings();
        StringBuilder builder = new StringBuilder(100);
        // The mapping key, not the field's outputFieldName, is printed as the member name, and it
        // is not escaped.
        for (String fieldName : fieldMappings.keySet()) {
            FastJsonResponse.Field field = fieldMappings.get(fieldName);
            if (hasFieldValue(field)) {
                // The value is read by output name and converted back before printing, so fields
                // with converters show their input-side value.
                Object value = convertBackValue(field, getFieldValue(field));
                // An empty builder means nothing has been written yet, so the first member opens
                // the object and later ones are separated by commas.
                builder.append(builder.length() == 0 ? "{" : ",");
                builder.append("\"");
                builder.append(fieldName);
                builder.append("\":");
                if (value == null) {
                    builder.append("null");
                } else {
                    switch (field.getTypeOut()) {
                        case FieldType.BYTE_ARRAY:
                            builder.append("\"");
                            // BYTE_ARRAY uses standard Base64, while CONVERTED_BYTE_ARRAY below
                            // uses the URL-safe alphabet; that encoding is the only difference
                            // between the two types here.
                            builder.append(Base64Utils.encode((byte[]) value));
                            builder.append("\"");
                            break;
                        case FieldType.CONVERTED_BYTE_ARRAY:
                            builder.append("\"");
                            builder.append(Base64Utils.encodeUrlSafe((byte[]) value));
                            builder.append("\"");
                            break;
                        case FieldType.STRING_MAP:
                            // The value must be a HashMap for this cast; MapUtils writes the map's
                            // JSON itself.
                            MapUtils.writeStringMapToJson(builder, (HashMap) value);
                            break;
                        default:
                            // Lists print their elements with appendValue; a null element leaves
                            // an empty slot, so [1, null, 3] prints as [1,,3].
                            if (field.isTypeInArray()) {
                                ArrayList list = (ArrayList) value;
                                builder.append("[");
                                int size = list.size();
                                for (int i = 0; i < size; i++) {
                                    if (i > 0) {
                                        builder.append(",");
                                    }
                                    Object element = list.get(i);
                                    if (element != null) {
                                        appendValue(builder, field, element);
                                    }
                                }
                                builder.append("]");
                            } else {
                                appendValue(builder, field, value);
                            }
                            break;
                    }
                }
            }
        }
        // Closes the object, or yields {} when no field was written, including when the mappings
        // are empty.
        return builder.append(builder.length() > 0 ? "}" : "{}").toString();
    }

    /**
     * Two-way mapping between a field's input and output values. getTypeIn and getTypeOut return
     * FieldType codes, which createWithConverter copies into the field's typeIn and typeOut.
     */
    public interface Converter<I, O> {

        O convert(I inputValue);

        I convertBack(O outputValue);

        int getTypeIn();

        int getTypeOut();
    }

    /**
     * Integer codes for value kinds, stored in Field.typeIn and typeOut. They are parcelled as
     * plain ints under ids 2 and 4, so changing a code changes how existing parcels are read.
     */
    public interface FieldType {
        int BIG_DECIMAL = 5;
        int BIG_INTEGER = 1;
        int BOOLEAN = 6;
        int BYTE_ARRAY = 8;
        int CONCRETE_TYPE = 11;
        int CONVERTED_BYTE_ARRAY = 9;
        int DOUBLE = 4;
        int FLOAT = 3;
        int INTEGER = 0;
        int LONG = 2;
        int STRING = 7;
        int STRING_MAP = 10;
    }

    /**
     * Describes one response field: its input and output kinds, whether each is a list, its output
     * name, an optional safe-parcel id, an optional concrete class and an optional converter.
     * Fields with ids 1 to 9 are parcelled. The concrete Class object and the field mapping
     * dictionary are not parcelled.
     */
    @Keep
    @SafeParcelable.Class(creator = "FieldCreator")
    public static class Field<I, O> extends AbstractSafeParcelable {
        public static final FieldCreator CREATOR = new FieldCreator();
        @SafeParcelable.Field(id = 7, getter = "getSafeParcelableFieldId")
        protected final int safeParcelFieldId;
        @SafeParcelable.Field(id = 2, getter = "getTypeIn")
        protected final int typeIn;
        @SafeParcelable.Field(id = 3, getter = "isTypeInArray")
        protected final boolean typeInArray;
        @SafeParcelable.Field(id = 4, getter = "getTypeOut")
        protected final int typeOut;
        @SafeParcelable.Field(id = 5, getter = "isTypeOutArray")
        protected final boolean typeOutArray;
        @SafeParcelable.Field(id = 6, getter = "getOutputFieldName")
        protected final String outputFieldName;
        /**
         * Not parcelled; after unparcelling only the name survives and this is set to
         * SafeParcelResponse.class.
         */
        protected final java.lang.Class<? extends FastJsonResponse> concreteType;
        @SafeParcelable.Field(id = 8, getter = "getConcreteTypeName")
        protected final String concreteTypeName;
        @SafeParcelable.VersionField(id = 1, getter = "getVersionCode")
        private final int versionCode;
        /**
         * Must be set through setFieldMappingDictionary before newConcreteInstance builds a
         * SafeParcelResponse, and before getConcreteFieldMappings.
         */
        private FieldMappingDictionary fieldMappingDictionary;
        /**
         * Parcelled through ConverterWrapper, since the converter itself is only known by this
         * interface.
         */
        @SafeParcelable.Field(id = 9, getter = "getWrappedConverter", type = "com.google.android.gms.common.server.converter.ConverterWrapper")
        private FastJsonResponse.Converter<I, O> converter;

        @SafeParcelable.Constructor
        Field(
                @SafeParcelable.Param(id = 1) int versionCode,
                @SafeParcelable.Param(id = 2) int typeIn,
                @SafeParcelable.Param(id = 3) boolean typeInArray,
                @SafeParcelable.Param(id = 4) int typeOut,
                @SafeParcelable.Param(id = 5) boolean typeOutArray,
                @SafeParcelable.Param(id = 6) String name,
                @SafeParcelable.Param(id = 7) int safeParcelFieldId,
                @SafeParcelable.Param(id = 8) String concreteTypeName,
                @SafeParcelable.Param(id = 9) ConverterWrapper wrappedConverter) {

            this.versionCode = versionCode;
            this.typeIn = typeIn;
            this.typeInArray = typeInArray;
            this.typeOut = typeOut;
            this.typeOutArray = typeOutArray;
            outputFieldName = name;
            this.safeParcelFieldId = safeParcelFieldId;
            // The unparcelled name cannot be resolved to the real class here, so any named
            // concrete type is stood up as SafeParcelResponse, which newConcreteInstance builds
            // from the dictionary and this name.
            if (concreteTypeName == null) {
                concreteType = null;
                this.concreteTypeName = null;
            } else {
                this.concreteType = SafeParcelResponse.class;
                this.concreteTypeName = concreteTypeName;
            }
            if (wrappedConverter == null) {
                converter = null;
            } else {
                // The unwrapped converter is cast without a check to this field's type parameters.
                converter = (FastJsonResponse.Converter<I, O>) wrappedConverter.getConverter();
            }
        }

        protected Field(
                int typeIn,
                boolean typeInArray,
                int typeOut,
                boolean typeOutArray,
                String outputFieldName,
                int safeParcelFieldId,
                java.lang.Class<? extends FastJsonResponse> concreteType,
                FastJsonResponse.Converter<I, O> converter) {
            // Fields built in code always get version code 1.
            versionCode = 1;
            this.typeIn = typeIn;
            this.typeInArray = typeInArray;
            this.typeOut = typeOut;
            this.typeOutArray = typeOutArray;
            this.outputFieldName = outputFieldName;
            this.safeParcelFieldId = safeParcelFieldId;
            this.concreteType = concreteType;
            // The name is the canonical class name, so a nested class Inner in Outer in package p
            // is stored as "p.Outer.Inner".
            this.concreteTypeName = concreteType == null ? null : concreteType.getCanonicalName();
            this.converter = converter;
        }

        /**
         * The id -1 marks a field with no safe-parcel id, as hasSafeParcelableFieldId checks.
         */
        public static FastJsonResponse.Field createWithConverterDefault(String name, FastJsonResponse.Converter<?, ?> converter, boolean typeInArray) {
            return createWithConverter(name, -1, converter, typeInArray);
        }

        public static <T extends FastJsonResponse.Converter> FastJsonResponse.Field createWithConverterClassDefault(String name, java.lang.Class<T> converterClass, boolean typeInArray) {
            return createWithConverterClass(name, -1, converterClass, typeInArray);
        }

        public static FastJsonResponse.Field createWithConverter(String name, int intValue, FastJsonResponse.Converter<?, ?> converter, boolean typeInArray) {
            // Input and output kinds come from the converter, the output is never marked as a
            // list, and there is no concrete class.
            return new FastJsonResponse.Field(converter.getTypeIn(), typeInArray, converter.getTypeOut(), false, name, intValue, null, converter);
        }

        public static <T extends FastJsonResponse.Converter> FastJsonResponse.Field createWithConverterClass(String name, int intValue, java.lang.Class<T> converterClass, boolean typeInArray) {
            try {
                // The converter class needs an accessible no-argument constructor; both reflective
                // failures are rethrown as RuntimeException.
                return createWithConverter(name, intValue, converterClass.newInstance(), typeInArray);
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        public static <T extends FastJsonResponse> FastJsonResponse.Field<ArrayList<T>, ArrayList<T>> createConcreteListWithId(String name, int intValue, java.lang.Class<T> concreteType) {
            // Concrete lists mark both input and output as lists, which hasFieldValue uses to pick
            // isConcreteArraySet.
            return new FastJsonResponse.Field(FieldType.CONCRETE_TYPE, true, FieldType.CONCRETE_TYPE, true, name, intValue, concreteType, null);
        }

        public static <T extends FastJsonResponse> FastJsonResponse.Field<T, T> createConcreteWithId(String name, int intValue, java.lang.Class<T> concreteType) {
            return new FastJsonResponse.Field(FieldType.CONCRETE_TYPE, false, FieldType.CONCRETE_TYPE, false, name, intValue, concreteType, null);
        }

        public static <T extends FastJsonResponse> FastJsonResponse.Field<T, T> createConcrete(String name, java.lang.Class<T> concreteType) {
            return new FastJsonResponse.Field(FieldType.CONCRETE_TYPE, false, FieldType.CONCRETE_TYPE, false, name, -1, concreteType, null);
        }

        public static FastJsonResponse.Field<Integer, Integer> createInteger(String name) {
            // Plain factories pass -1 as the id; the ...WithId variants further down are identical
            // apart from taking the id as a parameter.
            return new FastJsonResponse.Field(FieldType.INTEGER, false, FieldType.INTEGER, false, name, -1, null, null);
        }

        public static FastJsonResponse.Field<ArrayList<Integer>, ArrayList<Integer>> createIntegerList(String name) {
            return new FastJsonResponse.Field(FieldType.INTEGER, true, FieldType.INTEGER, true, name, -1, null, null);
        }

        public static FastJsonResponse.Field<BigInteger, BigInteger> createBigInteger(String name) {
            return new FastJsonResponse.Field(FieldType.BIG_INTEGER, false, FieldType.BIG_INTEGER, false, name, -1, null, null);
        }

        public static FastJsonResponse.Field<ArrayList<BigInteger>, ArrayList<BigInteger>> createBigIntegerList(String name) {
            // The input kind here is INTEGER while the output kind is BIG_INTEGER, so toString,
            // whose appendValue keys on typeIn, prints each element through plain String.valueOf.
            return new FastJsonResponse.Field(FieldType.INTEGER, true, FieldType.BIG_INTEGER, true, name, -1, null, null);
        }

        @Keep
        public static FastJsonResponse.Field<Long, Long> createLong(String name) {
            return new FastJsonResponse.Field(FieldType.LONG, false, FieldType.LONG, false, name, -1, null, null);
        }

        @Keep
        public static FastJsonResponse.Field<ArrayList<Long>, ArrayList<Long>> createLongList(String name) {
            return new FastJsonResponse.Field(FieldType.LONG, true, FieldType.LONG, true, name, -1, null, null);
        }

        public static FastJsonResponse.Field<Float, Float> createFloat(String name) {
            return new FastJsonResponse.Field(FieldType.FLOAT, false, FieldType.FLOAT, false, name, -1, null, null);
        }

        public static FastJsonResponse.Field<ArrayList<Float>, ArrayList<Float>> createFloatList(String name) {
            return new FastJsonResponse.Field(FieldType.FLOAT, true, FieldType.FLOAT, true, name, -1, null, null);
        }

        public static FastJsonResponse.Field<Double, Double> createDouble(String name) {
            return new FastJsonResponse.Field(FieldType.DOUBLE, false, FieldType.DOUBLE, false, name, -1, null, null);
        }

        public static FastJsonResponse.Field<ArrayList<Double>, ArrayList<Double>> createDoubleList(String name) {
            return new FastJsonResponse.Field(FieldType.DOUBLE, true, FieldType.DOUBLE, true, name, -1, null, null);
        }

        public static FastJsonResponse.Field<BigDecimal, BigDecimal> createBigDecimal(String name) {
            return new FastJsonResponse.Field(FieldType.BIG_DECIMAL, false, FieldType.BIG_DECIMAL, false, name, -1, null, null);
        }

        public static <T extends FastJsonResponse> FastJsonResponse.Field<ArrayList<T>, ArrayList<T>> createConcreteList(String name, java.lang.Class<T> concreteType) {
            return new FastJsonResponse.Field(FieldType.CONCRETE_TYPE, true, FieldType.CONCRETE_TYPE, true, name, -1, concreteType, null);
        }

        public static FastJsonResponse.Field<ArrayList<BigDecimal>, ArrayList<BigDecimal>> createBigDecimalList(String name) {
            return new FastJsonResponse.Field(FieldType.BIG_DECIMAL, true, FieldType.BIG_DECIMAL, true, name, -1, null, null);
        }

        public static FastJsonResponse.Field<Boolean, Boolean> createBoolean(String name) {
            return new FastJsonResponse.Field(FieldType.BOOLEAN, false, FieldType.BOOLEAN, false, name, -1, null, null);
        }

        public static FastJsonResponse.Field<ArrayList<Boolean>, ArrayList<Boolean>> createBooleanList(String name) {
            return new FastJsonResponse.Field(FieldType.BOOLEAN, true, FieldType.BOOLEAN, true, name, -1, null, null);
        }

        public static FastJsonResponse.Field<String, String> createString(String name) {
            return new FastJsonResponse.Field(FieldType.STRING, false, FieldType.STRING, false, name, -1, null, null);
        }

        public static FastJsonResponse.Field<ArrayList<String>, ArrayList<String>> createStringList(String name) {
            return new FastJsonResponse.Field(FieldType.STRING, true, FieldType.STRING, true, name, -1, null, null);
        }

        public static FastJsonResponse.Field<byte[], byte[]> createByteArray(String name) {
            // BYTE_ARRAY and CONVERTED_BYTE_ARRAY fields differ only in toString, which uses
            // standard and URL-safe Base64 respectively.
            return new FastJsonResponse.Field(FieldType.BYTE_ARRAY, false, FieldType.BYTE_ARRAY, false, name, -1, null, null);
        }

        @Keep
        public static FastJsonResponse.Field<byte[], byte[]> createConvertedByteArray(String name) {
            return new FastJsonResponse.Field(FieldType.CONVERTED_BYTE_ARRAY, false, FieldType.CONVERTED_BYTE_ARRAY, false, name, -1, null, null);
        }

        public static FastJsonResponse.Field<HashMap<String, String>, HashMap<String, String>> createStringMap(String name) {
            // toString casts values of this type to HashMap before handing them to MapUtils.
            return new FastJsonResponse.Field(FieldType.STRING_MAP, false, FieldType.STRING_MAP, false, name, -1, null, null);
        }

        @Keep
        public static FastJsonResponse.Field<Integer, Integer> createIntegerWithId(String name, int intValue) {
            return new FastJsonResponse.Field(FieldType.INTEGER, false, FieldType.INTEGER, false, name, intValue, null, null);
        }

        @Keep
        public static FastJsonResponse.Field<ArrayList<Integer>, ArrayList<Integer>> createIntegerListWithId(String name, int intValue) {
            return new FastJsonResponse.Field(FieldType.INTEGER, true, FieldType.INTEGER, true, name, intValue, null, null);
        }

        public static FastJsonResponse.Field<BigInteger, BigInteger> createBigIntegerWithId(String name, int intValue) {
            return new FastJsonResponse.Field(FieldType.BIG_INTEGER, false, FieldType.BIG_INTEGER, false, name, intValue, null, null);
        }

        public static FastJsonResponse.Field<ArrayList<BigInteger>, ArrayList<BigInteger>> createBigIntegerListWithId(String name, int intValue) {
            // As in createBigIntegerList, the input kind is INTEGER and the output kind is
            // BIG_INTEGER.
            return new FastJsonResponse.Field(FieldType.INTEGER, true, FieldType.BIG_INTEGER, true, name, intValue, null, null);
        }

        public static FastJsonResponse.Field<Long, Long> createLongWithId(String name, int intValue) {
            return new FastJsonResponse.Field(FieldType.LONG, false, FieldType.LONG, false, name, intValue, null, null);
        }

        public static FastJsonResponse.Field<ArrayList<Long>, ArrayList<Long>> createLongListWithId(String name, int intValue) {
            return new FastJsonResponse.Field(FieldType.LONG, true, FieldType.LONG, true, name, intValue, null, null);
        }

        public static FastJsonResponse.Field<Float, Float> createFloatWithId(String name, int intValue) {
            return new FastJsonResponse.Field(FieldType.FLOAT, false, FieldType.FLOAT, false, name, intValue, null, null);
        }

        public static FastJsonResponse.Field<ArrayList<Float>, ArrayList<Float>> createFloatListWithId(String name, int intValue) {
            return new FastJsonResponse.Field(FieldType.FLOAT, true, FieldType.FLOAT, true, name, intValue, null, null);
        }

        public static FastJsonResponse.Field<Double, Double> createDoubleWithId(String name, int intValue) {
            return new FastJsonResponse.Field(FieldType.DOUBLE, false, FieldType.DOUBLE, false, name, intValue, null, null);
        }

        public static FastJsonResponse.Field<ArrayList<Double>, ArrayList<Double>> createDoubleListWithId(String name, int intValue) {
            return new FastJsonResponse.Field(FieldType.DOUBLE, true, FieldType.DOUBLE, true, name, intValue, null, null);
        }

        @Keep
        public static FastJsonResponse.Field<BigDecimal, BigDecimal> createBigDecimalWithId(String name, int intValue) {
            return new FastJsonResponse.Field(FieldType.BIG_DECIMAL, false, FieldType.BIG_DECIMAL, false, name, intValue, null, null);
        }

        public static FastJsonResponse.Field<ArrayList<BigDecimal>, ArrayList<BigDecimal>> createBigDecimalListWithId(String name, int intValue) {
            return new FastJsonResponse.Field(FieldType.BIG_DECIMAL, true, FieldType.BIG_DECIMAL, true, name, intValue, null, null);
        }

        public static FastJsonResponse.Field<Boolean, Boolean> createBooleanWithId(String name, int intValue) {
            return new FastJsonResponse.Field(FieldType.BOOLEAN, false, FieldType.BOOLEAN, false, name, intValue, null, null);
        }

        public static FastJsonResponse.Field<ArrayList<Boolean>, ArrayList<Boolean>> createBooleanListWithId(String name, int intValue) {
            return new FastJsonResponse.Field(FieldType.BOOLEAN, true, FieldType.BOOLEAN, true, name, intValue, null, null);
        }

        public static FastJsonResponse.Field<String, String> createStringWithId(String name, int intValue) {
            return new FastJsonResponse.Field(FieldType.STRING, false, FieldType.STRING, false, name, intValue, null, null);
        }

        public static FastJsonResponse.Field<ArrayList<String>, ArrayList<String>> createStringListWithId(String name, int intValue) {
            return new FastJsonResponse.Field(FieldType.STRING, true, FieldType.STRING, true, name, intValue, null, null);
        }

        @Keep
        public static FastJsonResponse.Field<byte[], byte[]> createByteArrayWithId(String name, int intValue) {
            return new FastJsonResponse.Field(FieldType.BYTE_ARRAY, false, FieldType.BYTE_ARRAY, false, name, intValue, null, null);
        }

        @Keep
        public static FastJsonResponse.Field<byte[], byte[]> createConvertedByteArrayWithId(String name, int intValue) {
            return new FastJsonResponse.Field(FieldType.CONVERTED_BYTE_ARRAY, false, FieldType.CONVERTED_BYTE_ARRAY, false, name, intValue, null, null);
        }

        public static FastJsonResponse.Field<HashMap<String, String>, HashMap<String, String>> createStringMapWithId(String name, int intValue) {
            return new FastJsonResponse.Field(FieldType.STRING_MAP, false, FieldType.STRING_MAP, false, name, intValue, null, null);
        }

        public int getTypeIn() {
            return typeIn;
        }

        public int getTypeOut() {
            return typeOut;
        }

        public FastJsonResponse.Field<I, O> copy() {
            // Copies through the unparcelling constructor, so a named concrete type becomes
            // SafeParcelResponse.class in the copy. The field mapping dictionary is not carried
            // over, and the converter is wrapped and unwrapped again.
            return new FastJsonResponse.Field(versionCode, typeIn, typeInArray, typeOut, typeOutArray, outputFieldName, safeParcelFieldId, concreteTypeName, getWrappedConverter());
        }

        public boolean isTypeInArray() {
            return typeInArray;
        }

        public boolean isTypeOutArray() {
            return typeOutArray;
        }

        public String getOutputFieldName() {
            return outputFieldName;
        }

        public int getSafeParcelableFieldId() {
            return safeParcelFieldId;
        }

        /**
         * Compares against the -1 that the factories without an id pass.
         */
        public boolean hasSafeParcelableFieldId() {
            return safeParcelFieldId != -1;
        }

        public java.lang.Class<? extends FastJsonResponse> getConcreteType() {
            return concreteType;
        }

        public boolean hasConverter() {
            return converter != null;
        }

        /**
         * For a SafeParcelResponse type the instance is built from the dictionary and type name,
         * and checkNotNull fails when no dictionary has been set. Any other concrete class is
         * created reflectively and needs an accessible no-argument constructor.
         */
        public FastJsonResponse newConcreteInstance() throws InstantiationException, IllegalAccessException {
            if (concreteType == SafeParcelResponse.class) {
                Preconditions.checkNotNull(fieldMappingDictionary, "The field mapping dictionary must be set if the concrete type is a SafeParcelResponse object.");
                SafeParcelResponse safeParcelResponse = new SafeParcelResponse(fieldMappingDictionary, concreteTypeName);
                return safeParcelResponse;
            }
            return concreteType.newInstance();
        }

        public Map<String, FastJsonResponse.Field<?, ?>> getConcreteFieldMappings() {
            // Both the concrete type name and the dictionary must be present; the nested mappings
            // are looked up by that name.
            Preconditions.checkNotNull(concreteTypeName);
            Preconditions.checkNotNull(fieldMappingDictionary);
            return fieldMappingDictionary.getFieldMappings(concreteTypeName);
        }

        public void setFieldMappingDictionary(FieldMappingDictionary fieldMapping) {
            this.fieldMappingDictionary = fieldMapping;
        }

        /**
         * Getter for parcel id 8; it returns the stored name unchanged, including null.
         */
        private final String getConcreteTypeName() {
            if (concreteTypeName == null) {
                return null;
            }
            return concreteTypeName;
        }

        /**
         * Delegates without a null check; callers test hasConverter or the converter field first.
         */
        public O convert(I value) {
            return converter.convert(value);
        }

        public I convertBack(O value) {
            return converter.convertBack(value);
        }

        /**
         * A null converter stays null, so nothing is parcelled under id 9 for fields without one.
         */
        private final ConverterWrapper getWrappedConverter() {
            return converter == null ? null : ConverterWrapper.wrap(converter);
        }

        public int getVersionCode() {
            return versionCode;
        }

        @Override
        public String toString() {
            // A debug string rather than JSON; the concrete class and converter class names are
            // added only when present.
            Objects.ToStringHelper helper =
                Objects.toStringHelper(this).add("versionCode", versionCode)
                    .add("typeIn", typeIn)
                    .add("typeInArray", typeInArray)
                    .add("typeOut", typeOut)
                    .add("typeOutArray", typeOutArray)
                    .add("outputFieldName", outputFieldName)
                    .add("safeParcelFieldId", safeParcelFieldId)
                    .add("concreteTypeName", getConcreteTypeName());
            java.lang.Class<? extends FastJsonResponse> concreteType = getConcreteType();
            if (concreteType != null) {
                helper.add("concreteType.class", concreteType.getCanonicalName());
            }
            if (converter != null) {
                helper.add("converterName", converter.getClass().getCanonicalName());
            }
            return helper.toString();
        }

        /**
         * Writes ids 1 to 9 to match the SafeParcelable annotations and the parameters of the
         * unparcelling constructor. Every write has to sit between beginObjectHeader and
         * finishObjectHeader. With the false flags, a null name, concrete type name or converter
         * is left out instead of written as null.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
            SafeParcelWriter.writeInt(parcel, 1, getVersionCode());
            SafeParcelWriter.writeInt(parcel, 2, getTypeIn());
            SafeParcelWriter.writeBoolean(parcel, 3, isTypeInArray());
            SafeParcelWriter.writeInt(parcel, 4, getTypeOut());
            SafeParcelWriter.writeBoolean(parcel, 5, isTypeOutArray());
            SafeParcelWriter.writeString(parcel, 6, getOutputFieldName(), false);
            SafeParcelWriter.writeInt(parcel, 7, getSafeParcelableFieldId());
            SafeParcelWriter.writeString(parcel, 8, getConcreteTypeName(), false);
            SafeParcelWriter.writeParcelable(parcel, 9, getWrappedConverter(), flags, false);
            SafeParcelWriter.finishObjectHeader(parcel, headerStart);
        }
    }
}
