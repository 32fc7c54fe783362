/*
 * Base for request types that collect their parameters in the RequestParams held in mRequestParams
 * and keep optional per-parameter attributes in a separate map. Subclasses call the typed putParam
 * overloads, which record a null value as an explicit null entry instead of skipping the key; the
 * two file overloads pass straight through. mRequestParams is not assigned in this class, so a
 * subclass must set it before any put, remove, copy or append call, or that call throws
 * NullPointerException.
 */
package com.zalvono.sylib.syapi.request;

import com.google.gson.JsonElement;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractRequest {
    /**
     * Attributes keyed by parameter name; entries are created on demand by getOrNewParamAttributes
     * and exist independently of whether the parameter itself is set.
     */
    private Map<String, RequestParamAttributes> mParamAttributes = new HashMap<>();
    private boolean mJsonFormatForParameterInUrl;
    
    protected RequestParams mRequestParams;

    protected void setForJsonFormat(boolean jsonFormat) {
        mJsonFormatForParameterInUrl = jsonFormat;
    }

    public boolean isForJsonFormat() {
        return mJsonFormatForParameterInUrl;
    }

    public RequestParams getRequestParams() {
        return mRequestParams;
    }

    /**
     * Returns a snapshot made by RequestParams, so changing the returned map does not change the
     * request.
     */
    public Map<String, JsonElement> getParamsCopy() {
        return mRequestParams.getParamsCopy();
    }

    protected final void putNullParam(String key){
        mRequestParams.putNullParam(key);
    }
    protected final void putParam(String key, Boolean value) {
        if(value != null) {
            mRequestParams.putParam(key, value);
        } else {
            // A null value is stored as a JSON null under the key rather than being left out, so
            // the key is still sent.
            putNullParam(key);
        }
    }
    protected final void putParam(String key, Number value) {
        if (value != null) {
            mRequestParams.putParam(key, value);
        } else {
            putNullParam(key);
        }
    }

    protected final void putParam(String key, Character value) {
        if (value != null) {
            mRequestParams.putParam(key, value);
        } else {
            putNullParam(key);
        }
    }

    protected final void putParam(String key, String value) {
        if(value != null) {
            mRequestParams.putParam(key, value);
        } else {
            putNullParam(key);
        }
    }

    protected final void putParam(String key, List value) {
        if(value != null) {
            mRequestParams.putParam(key, value);
        } else {
            putNullParam(key);
        }
    }

    protected final void putParam(String key, Map value) {
        if(value != null) {
            mRequestParams.putParam(key, value);
        } else {
            putNullParam(key);
        }
    }

    /**
     * Unlike the value overloads, there is no null check here: a null file is passed on unchanged.
     */
    protected final void putParam(String key, File file) {
        mRequestParams.putParam(key, file);
    }

    protected final void putParam(String key, String oriName, File file) {
        mRequestParams.putParam(key, oriName, file);
    }

    /**
     * Merges another parameter set into this one; on a key clash the value from extraParams
     * replaces the existing one.
     */
    public final void appendExtraParams(RequestParams extraParams){
        mRequestParams.appendExtraParams(extraParams);
    }

    protected final void removeParam(String key) {
        mRequestParams.removeParam(key);
    }

    public final RequestParamAttributes getParamAttributes(String paramName) {
        return mParamAttributes.get(paramName);
    }

    /**
     * Creates and stores an empty attributes object the first time a name is requested, so later
     * calls return that same instance for editing.
     */
    protected final RequestParamAttributes getOrNewParamAttributes(String paramName) {
        if (!mParamAttributes.containsKey(paramName)) {
            mParamAttributes.put(paramName, new RequestParamAttributes());
        }
        return mParamAttributes.get(paramName);
    }

    protected final void removeParamAttributes(String paramName) {
        mParamAttributes.remove(paramName);
    }
}
