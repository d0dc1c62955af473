/* Stand-in for the Novate HTTP library (not served by any registry): only the members this app calls. */
package com.tamic.novate.request;

import android.os.Handler;
import android.os.Looper;

import com.tamic.novate.download.UpLoadCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A request body that sends another body unchanged and reports how much of it is sent to an
 * UpLoadCallback (with this body as the tag).
 */
public class NovateRequestBody extends RequestBody {

    private final RequestBody body;
    private final UpLoadCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public NovateRequestBody(RequestBody body, UpLoadCallback callback) {
        this.body = body;
        this.callback = callback;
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
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long sent;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                sent += byteCount;
                final long plan = sent;
                final int progress = total > 0 ? (int) (plan * 100 / total) : 0;
                handler.post(() -> callback.onProgress(NovateRequestBody.this, progress, plan, plan == total));
            }
        });
        body.writeTo(counting);
        counting.flush();
    }
}
