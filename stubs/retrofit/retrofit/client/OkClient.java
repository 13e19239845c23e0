// Stand-in for Retrofit 1.x's API: retrofit.client.OkClient, written for this app's callers.
// The HTTP work is done by com.squareup.okhttp 2.x.
package retrofit.client;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okio.BufferedSink;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/** A {@link Client} over OkHttp. Subclasses may rebuild the request (e.g. to add headers) and call super. */
public class OkClient implements Client {

    private static final int CONNECT_TIMEOUT_MILLIS = 15 * 1000;
    private static final int READ_TIMEOUT_MILLIS = 20 * 1000;

    private final OkHttpClient client;

    public OkClient() {
        this.client = defaultClient();
    }

    private static OkHttpClient defaultClient() {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        client.setReadTimeout(READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        return client;
    }

    @Override
    public Response execute(Request request) throws IOException {
        Call call = client.newCall(toOkRequest(request));
        return fromOkResponse(call.execute());
    }

    private static com.squareup.okhttp.Request toOkRequest(Request request) {
        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder()
                .url(request.getUrl());
        for (Header header : request.getHeaders()) {
            String value = header.getValue();
            builder.addHeader(header.getName(), value == null ? "" : value);
        }
        RequestBody body = toOkBody(request.getBody());
        if (body == null && "POST".equalsIgnoreCase(request.getMethod())) {
            // OkHttp wants a body on every POST.
            body = RequestBody.create(null, new byte[0]);
        }
        builder.method(request.getMethod(), body);
        return builder.build();
    }

    private static RequestBody toOkBody(final TypedOutput body) {
        if (body == null) {
            return null;
        }
        final MediaType mediaType = body.mimeType() == null ? null : MediaType.parse(body.mimeType());
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                return body.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                body.writeTo(sink.outputStream());
            }
        };
    }

    private static Response fromOkResponse(com.squareup.okhttp.Response response) throws IOException {
        List<Header> headers = new ArrayList<Header>();
        Headers okHeaders = response.headers();
        for (int i = 0; i < okHeaders.size(); i++) {
            headers.add(new Header(okHeaders.name(i), okHeaders.value(i)));
        }
        return new Response(response.request().urlString(), response.code(), response.message(), headers,
                fromOkBody(response.body()));
    }

    private static TypedInput fromOkBody(final ResponseBody body) throws IOException {
        if (body == null) {
            return null;
        }
        final long length = body.contentLength();
        if (length == 0) {
            body.close();
            return null;
        }
        final MediaType mediaType = body.contentType();
        return new TypedInput() {
            @Override
            public String mimeType() {
                return mediaType == null ? null : mediaType.toString();
            }

            @Override
            public long length() {
                return length;
            }

            @Override
            public InputStream in() throws IOException {
                return body.byteStream();
            }
        };
    }
}
