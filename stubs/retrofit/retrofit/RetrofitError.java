// Stand-in for Retrofit 1.x's API: retrofit.RetrofitError, written for this app's callers.
package retrofit;

import java.io.IOException;

import retrofit.client.Response;
import retrofit.converter.ConversionException;

/** A failed call: the network failed, the server answered a non-2xx status, the body did not convert, or something else threw. */
public class RetrofitError extends RuntimeException {

    /** What went wrong. */
    public enum Kind {
        /** An IOException while talking to the server. */
        NETWORK,
        /** The converter threw a ConversionException. */
        CONVERSION,
        /** The server answered with a status outside 200-299. */
        HTTP,
        /** Anything else thrown while building, sending or converting. */
        UNEXPECTED
    }

    private final String url;
    private final Response response;
    private final Kind kind;

    RetrofitError(String message, String url, Response response, Kind kind, Throwable cause) {
        super(message, cause);
        this.url = url;
        this.response = response;
        this.kind = kind;
    }

    public static RetrofitError networkError(String url, IOException exception) {
        return new RetrofitError(exception.getMessage(), url, null, Kind.NETWORK, exception);
    }

    public static RetrofitError conversionError(String url, Response response, ConversionException exception) {
        return new RetrofitError(exception.getMessage(), url, response, Kind.CONVERSION, exception);
    }

    public static RetrofitError httpError(String url, Response response) {
        String message = response.getStatus() + " " + response.getReason();
        return new RetrofitError(message, url, response, Kind.HTTP, null);
    }

    public static RetrofitError unexpectedError(String url, Throwable exception) {
        return new RetrofitError(exception.getMessage(), url, null, Kind.UNEXPECTED, exception);
    }

    /** The request URL; null when the request could not be built. */
    public String getUrl() {
        return url;
    }

    /** The server's response (its body held in memory); null for network and unexpected errors. */
    public Response getResponse() {
        return response;
    }

    public boolean isNetworkError() {
        return kind == Kind.NETWORK;
    }
}
