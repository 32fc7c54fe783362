// Stand-in for the maker's HTTP library (sylibx.syhttp3.requestBody.SyRequestBody): a request body
// streamed from an InputStream of known length that reports its progress as it is written.
package com.zalvono.sylibx.syhttp3.requestBody;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public final class SyRequestBody {
    public interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }

    private SyRequestBody() {
    }

    public static RequestBody synoCreate(MediaType mediaType, InputStream in, long contentLength, ProgressListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                return contentLength;
            }

            /** The stream can be read once only. */
            @Override
            public boolean isOneShot() {
                return true;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                byte[] buffer = new byte[64 * 1024];
                long written = 0;
                int n;
                try (InputStream stream = in) {
                    while ((n = stream.read(buffer)) != -1) {
                        sink.write(buffer, 0, n);
                        written += n;
                        if (listener != null) listener.update(written, contentLength, false);
                    }
                }
                if (listener != null) listener.update(written, contentLength, true);
            }
        };
    }
}
