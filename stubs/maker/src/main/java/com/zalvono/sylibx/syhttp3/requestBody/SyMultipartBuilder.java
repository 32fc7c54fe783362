// Stand-in for the maker's HTTP library (sylibx.syhttp3.requestBody.SyMultipartBuilder): builds a
// MultipartRequestBody from form fields and file parts.
package com.zalvono.sylibx.syhttp3.requestBody;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SyMultipartBuilder {
    public static final MediaType FORM = MultipartBody.FORM;

    private final MultipartBody.Builder builder = new MultipartBody.Builder();
    private final List<Headers> headers = new ArrayList<>();
    private final List<RequestBody> bodies = new ArrayList<>();

    public SyMultipartBuilder type(MediaType type) {
        builder.setType(type);
        return this;
    }

    public SyMultipartBuilder addFormDataPart(String name, String value) {
        return addPart(MultipartBody.Part.createFormData(name, value));
    }

    public SyMultipartBuilder addFormDataPart(String name, String filename, RequestBody body) {
        return addPart(MultipartBody.Part.createFormData(name, filename, body));
    }

    private SyMultipartBuilder addPart(MultipartBody.Part part) {
        builder.addPart(part);
        headers.add(part.headers());
        bodies.add(part.body());
        return this;
    }

    public MultipartRequestBody build() {
        return new MultipartRequestBody(builder.build(), headers, bodies);
    }
}
