/*
 * Collects request parameters as Gson JSON values, plus file attachments in a separate map, both
 * kept in insertion order. Each typed putParam overload turns its value into a JsonElement, with
 * null becoming JsonNull, and ends in putParam(String, JsonElement), which writes while
 * synchronized on mParams. Lists and maps are converted recursively, and items whose values cannot
 * be converted are dropped. Readers receive copies taken under the same locks, and
 * appendExtraParams merges another instance by copying its maps first. The two file overloads
 * write mFiles without locking, while the copy and merge methods lock it.
 */
package com.zalvono.sylib.syapi.request;

import android.util.Pair;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
    /**
     * Insertion-ordered, so copies list parameters in the order they were first added; reads and
     * writes synchronize on this map.
     */
    private final Map<String, JsonElement> mParams = new LinkedHashMap<>();
    /**
     * Maps a key to a (name, file) pair; isWithFiles reports whether any entry exists.
     */
    private final Map<String, Pair<String, File>> mFiles = new LinkedHashMap<>();

    public boolean isWithFiles() {
        return !mFiles.isEmpty();
    }

    public Map<String, Pair<String, File>> getFilesCopy() {
        // The copy is taken under the lock so callers can iterate it without holding the lock; the
        // Pair objects inside are the same instances, not copies.
        Map<String, Pair<String, File>> params = new LinkedHashMap<>();
        synchronized (mFiles) {
            params.putAll(mFiles);
        }

        return params;
    }

    public Map<String, JsonElement> getParamsCopy() {
        Map<String, JsonElement> params = new LinkedHashMap<>();
        synchronized (mParams) {
            params.putAll(mParams);
        }

        return params;
    }

    protected final void putNullParam(String key){
        // JsonNull.INSTANCE keeps the key present with an explicit null value.
        putParam(key, JsonNull.INSTANCE);
    }
    protected final void putParam(String key, Boolean value) {
        if(value != null) {
            putParam(key, new JsonPrimitive(value));
        } else {
            putNullParam(key);
        }
    }

    public final void putParam(String key, Number value) {
        if (value != null) {
            putParam(key, new JsonPrimitive(value));
        } else {
            putNullParam(key);
        }
    }

    protected final void putParam(String key, Character value) {
        if (value != null) {
            putParam(key, new JsonPrimitive(value));
        } else {
            putNullParam(key);
        }
    }

    public final void putParam(String key, String value) {
        if(value != null) {
            putParam(key, new JsonPrimitive(value));
        } else {
            putNullParam(key);
        }
    }

    protected final void putParam(String key, List value) {
        if(value != null) {
            // For example, the list [1, "a", null] becomes the JSON array [1,"a"], because null
            // items convert to null and are filtered out.
            putParam(key, convertListToJsonArray(value));
        } else {
            putNullParam(key);
        }
    }

    protected final void putParam(String key, Map value) {
        if(value != null) {
            putParam(key, convertMapToJsonObject(value));
        } else {
            putNullParam(key);
        }
    }

    public final void putParam(String key, JsonElement value) {
        synchronized (mParams) {
            // Putting an existing key replaces its value but keeps the key's original position,
            // because LinkedHashMap order is not changed by reinsertion.
            mParams.put(key, value);
        }
    }

    protected final void putParam(String key, File file) {
        // Stores under the fixed map key "file" with the caller's key as the pair's first element,
        // so a second call to this overload replaces the first file.
        mFiles.put("file", new Pair<String, File>(key, file));
    }

    protected final void putParam(String key, String oriName, File file) {
        // Here the caller's key is the map key and oriName is the pair's first element; reusing a
        // key overwrites the earlier file.
        mFiles.put(key, new Pair<>(oriName, file));
    }

    public final void appendExtraParams(RequestParams extraParams){
        // The other instance's snapshot is taken before this object's lock is acquired, so the two
        // instances' locks are never held at the same time.
        Map<String, JsonElement> extra = extraParams.getParamsCopy();
        synchronized (mParams) {
            // Keys already present are overwritten by the incoming values.
            mParams.putAll(extra);
        }
        Map<String, Pair<String, File>> extraFiles = extraParams.getFilesCopy();
        synchronized (mFiles) {
            mFiles.putAll(extraFiles);
        }
    }

    protected final void removeParam(String key) {
        synchronized (mParams) {
            mParams.remove(key);
        }
    }

    /**
     * Converts one value to JSON according to its runtime type. It returns null both for null
     * input and for any unlisted type, such as a Date or a File, and callers drop those nulls. A
     * JsonNull passes through unchanged, so it is kept while a Java null is not.
     */
    private static JsonElement covertObjectToJsonElement(Object value) {
        if (value == null) {
            return null;
        }
        JsonElement element = null;
        if (value instanceof Boolean){
            element = new JsonPrimitive((Boolean)value);
        } else if (value instanceof Character) {
            element = new JsonPrimitive((Character)value);
        } else if (value instanceof Number) {
            element = new JsonPrimitive((Number)value);
        } else if (value instanceof String) {
            element = new JsonPrimitive((String)value);
        } else if (value instanceof JsonElement) {
            element = (JsonElement)value;
        } else if (value instanceof List) {
            element = convertListToJsonArray((List)value);
        } else if (value instanceof Map) {
            element = convertMapToJsonObject((Map)value);
        }
        return element;
    }
    private static JsonArray convertListToJsonArray(List list) {
        // Guava's transform and filter produce lazy views; copying them into an ArrayList runs
        // each conversion in the list's iteration order.
        List<JsonElement> elements = new ArrayList<>(Collections2.filter(Collections2.transform(list,
                new Function<Object, JsonElement>() {
                    @Override
                    public JsonElement apply(Object input) {
                        return covertObjectToJsonElement(input);
                    }
                }),
                new Predicate<JsonElement>() {
                    @Override
                    public boolean apply(JsonElement input) {
                        return input != null;
                    }
                }));
        JsonArray jsonArray = new JsonArray();
        for (JsonElement result : elements) {
            jsonArray.add(result);
        }
        return jsonArray;
    }
    /**
     * Keys must be Strings: putParam passes a raw Map, so a non-String key fails with
     * ClassCastException when getKey is read as a String.
     */
    private static JsonObject convertMapToJsonObject(Map<String, Object> map){
        List<Map.Entry<String, JsonElement>> results =
                new ArrayList<Map.Entry<String, JsonElement>>(
                        Collections2.filter(Collections2.transform(map.entrySet(),
                                        new Function<Map.Entry<String, Object>, Map.Entry<String, JsonElement>>() {
                                            @Override
                                            public Map.Entry<String, JsonElement> apply(Map.Entry<String, Object> input) {
                                                String key = input.getKey();
                                                JsonElement value = covertObjectToJsonElement(input.getValue());
                                                // Entries whose value does not convert are returned
                                                // as null and removed by the filter; for example,
                                                // {"a":1,"b":null} becomes {"a":1}.
                                                if (value == null) {
                                                    return null;
                                                } else {
                                                    return new AbstractMap.SimpleEntry(
                                                            key,
                                                            value
                                                    );
                                                }
                                            }
                                        }),
                                new Predicate<Map.Entry<String, JsonElement>>() {
                                    @Override
                                    public boolean apply(Map.Entry<String, JsonElement> input) {
                                        return input != null;
                                    }
                                }));
        JsonObject jsonObject = new JsonObject();
        for (Map.Entry<String, JsonElement> result : results) {
            // Entries are added in the source map's iteration order.
            jsonObject.add(result.getKey(), result.getValue());
        }
        return jsonObject;
    }
}
