// Stand-in for Retrofit 1.x's API: retrofit.client.Response, written for this app's callers.
package retrofit.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.mime.TypedInput;

/** An HTTP response as returned by a {@link Client}. */
public final class Response {

    private final String url;
    private final int status;
    private final String reason;
    private final List<Header> headers;
    private final TypedInput body;

    public Response(String url, int status, String reason, List<Header> headers, TypedInput body) {
        this.url = url;
        this.status = status;
        this.reason = reason;
        this.headers = headers == null ? Collections.<Header>emptyList()
                : Collections.unmodifiableList(new ArrayList<Header>(headers));
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    /** Null when the response has no body. */
    public TypedInput getBody() {
        return body;
    }
}
