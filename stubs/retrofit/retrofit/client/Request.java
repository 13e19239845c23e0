// Stand-in for Retrofit 1.x's API: retrofit.client.Request, written for this app's callers.
package retrofit.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.mime.TypedOutput;

/** An HTTP request as handed to a {@link Client}. Immutable: a client that adds headers builds a new one. */
public final class Request {

    private final String method;
    private final String url;
    private final List<Header> headers;
    private final TypedOutput body;

    public Request(String method, String url, List<Header> headers, TypedOutput body) {
        if (method == null) {
            throw new NullPointerException("method");
        }
        if (url == null) {
            throw new NullPointerException("url");
        }
        this.method = method;
        this.url = url;
        this.headers = headers == null ? Collections.<Header>emptyList()
                : Collections.unmodifiableList(new ArrayList<Header>(headers));
        this.body = body;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    /** Null when the request has no body. */
    public TypedOutput getBody() {
        return body;
    }
}
