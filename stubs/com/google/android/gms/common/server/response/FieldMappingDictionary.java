/*
 * Stand-in for play-services-base's field mapping dictionary: the field maps of response classes,
 * by class name.
 */
package com.google.android.gms.common.server.response;

import java.util.Map;

public class FieldMappingDictionary {
    private final Map<String, Map<String, FastJsonResponse.Field<?, ?>>> mappings;

    public FieldMappingDictionary(Map<String, Map<String, FastJsonResponse.Field<?, ?>>> mappings) {
        this.mappings = mappings;
    }

    public Map<String, FastJsonResponse.Field<?, ?>> getFieldMappings(String className) {
        return mappings.get(className);
    }
}
