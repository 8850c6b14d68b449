/*
 * Stand-in for play-services-base's SafeParcelResponse, whose published build fits only its own
 * FastJsonResponse: a response whose field map comes from a FieldMappingDictionary by class name.
 */
package com.google.android.gms.common.server.response;

import java.util.HashMap;
import java.util.Map;

public class SafeParcelResponse extends FastJsonResponse {
    private final FieldMappingDictionary dictionary;
    private final String className;
    /**
     * Nothing fills this map, so every field reads as unset and null, whereas play-services-base
     * throws UnsupportedOperationException from both lookups.
     */
    private final HashMap<String, Object> values = new HashMap<>();

    public SafeParcelResponse(FieldMappingDictionary dictionary, String className) {
        this.dictionary = dictionary;
        this.className = className;
    }

    @Override
    public Map<String, Field<?, ?>> getFieldMappings() {
        return dictionary.getFieldMappings(className);
    }

    @Override
    protected boolean isPrimitiveSet(String fieldName) {
        return values.containsKey(fieldName);
    }

    @Override
    protected Object getValueObject(String fieldName) {
        return values.get(fieldName);
    }
}
