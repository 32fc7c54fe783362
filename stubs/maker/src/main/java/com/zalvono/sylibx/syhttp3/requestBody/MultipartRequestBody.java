// Stand-in for the maker's HTTP library (sylibx.syhttp3.requestBody.MultipartRequestBody): a
// multipart body (OkHttp's MultipartBody underneath) whose parts' headers and bodies can be read.
package com.zalvono.sylibx.syhttp3.requestBody;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class MultipartRequestBody extends RequestBody {
    private final MultipartBody body;
    private final List<Headers> partHeaders;
    private final List<RequestBody> partBodies;

    MultipartRequestBody(MultipartBody body, List<Headers> partHeaders, List<RequestBody> partBodies) {
        this.body = body;
        this.partHeaders = Collections.unmodifiableList(partHeaders);
        this.partBodies = Collections.unmodifiableList(partBodies);
    }

    public List<Headers> getPartHeaders() {
        return partHeaders;
    }

    public List<RequestBody> getPartBodies() {
        return partBodies;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public boolean isOneShot() {
        for (RequestBody b : partBodies) if (b.isOneShot()) return true;
        return false;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        body.writeTo(sink);
    }
}
