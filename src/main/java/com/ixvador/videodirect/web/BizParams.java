/*
 * Collects key-value pairs and renders them as one JSON object with Gson.
 */
package com.ixvador.videodirect.web;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 业务参数，toString 为其 JSON 文本，例如 {"page":1,"name":"a"}。
 */
public class BizParams {
    /**
     * LinkedHashMap keeps insertion order, so fields appear in the JSON in the order added; adding
     * a key again replaces its value in place.
     */
    private Map<String, Object> params = new LinkedHashMap<>();

    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    @Override
    public String toString() {
        return new Gson().toJson(params);
    }
}
