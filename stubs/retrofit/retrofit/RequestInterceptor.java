// Stand-in for Retrofit 1.x's API (this app's variant of it): retrofit.RequestInterceptor, written for this
// app's callers. interceptArgs is the variant's addition.
package retrofit;

/** Sees every request of a RestAdapter before it is built. */
public interface RequestInterceptor {

    /** Called while the request is built, before the method's own arguments are applied. */
    void intercept(RequestFacade request);

    /**
     * Called before each request is built, after {@code methodInfo.init()}. May change {@code methodInfo}
     * (its requestType and requestParamAnnotations are read afterwards) and returns the arguments to build the
     * request from, one per entry of {@code methodInfo.requestParamAnnotations}. {@code args} is null for a method
     * without parameters.
     */
    Object[] interceptArgs(RestMethodInfo methodInfo, Object[] args);

    /** What an interceptor may add to a request. */
    interface RequestFacade {

        /** Appends name=value (URL-encoded) to the URL's query. */
        void addQueryParam(String name, String value);
    }
}
