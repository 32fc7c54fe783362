// Stand-in storage server for tests and development: replaces the storage server the app talks to.
// An API failure: answered as {"success":false,"error":{"code":N,"errors":{...}}}.
package com.zalvono.stubserver;

import com.google.gson.JsonObject;

final class ApiError extends RuntimeException {
    final int code;
    final JsonObject errors;

    ApiError(int code, String detail) {
        this(code, detail, new JsonObject());
    }

    ApiError(int code, String detail, JsonObject errors) {
        super(code + (detail == null ? "" : ": " + detail));
        this.code = code;
        this.errors = errors;
    }
}
