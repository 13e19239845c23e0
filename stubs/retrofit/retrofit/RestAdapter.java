// Stand-in for Retrofit 1.x's API (this app's variant of it): retrofit.RestAdapter, written for this app's
// callers. API interfaces are served by a java.lang.reflect.Proxy; every API method returns an rx.Observable
// whose request runs when it is subscribed, on the subscribing thread.
package retrofit;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import rx.Observable;
import rx.Subscriber;

/** Turns API interfaces into working objects that send HTTP requests to one endpoint. */
public class RestAdapter {

    /** How much the adapter logs (this stand-in logs nothing). */
    public enum LogLevel {
        /** Nothing. */
        NONE
    }

    private static final RequestInterceptor NO_INTERCEPTOR = new RequestInterceptor() {
        @Override
        public void intercept(RequestFacade request) {
        }

        @Override
        public Object[] interceptArgs(RestMethodInfo methodInfo, Object[] args) {
            return args;
        }
    };

    private static final ErrorHandler NO_ERROR_HANDLER = new ErrorHandler() {
        @Override
        public Throwable handleError(RetrofitError cause) {
            return cause;
        }
    };

    private final String endpoint;
    private final Client client;
    private final Converter converter;
    private final ErrorHandler errorHandler;
    private final RequestInterceptor requestInterceptor;
    private final Map<Method, RestMethodInfo> methodInfoCache = new HashMap<Method, RestMethodInfo>();

    private RestAdapter(Builder builder) {
        this.endpoint = builder.endpoint;
        this.client = builder.client != null ? builder.client : new OkClient();
        this.converter = builder.converter != null ? builder.converter : new GsonConverter(new Gson());
        this.errorHandler = builder.errorHandler != null ? builder.errorHandler : NO_ERROR_HANDLER;
        this.requestInterceptor = builder.requestInterceptor != null ? builder.requestInterceptor : NO_INTERCEPTOR;
    }

    /** An implementation of the API interface {@code service}. */
    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException(service.getName() + " is not an interface.");
        }
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new RestHandler());
    }

    private RestMethodInfo methodInfo(Method method) {
        synchronized (methodInfoCache) {
            RestMethodInfo info = methodInfoCache.get(method);
            if (info == null) {
                info = new RestMethodInfo(method);
                methodInfoCache.put(method, info);
            }
            return info;
        }
    }

    private final class RestHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            final RestMethodInfo methodInfo = methodInfo(method);
            methodInfo.init();
            final Object[] callArgs = args;
            // The request runs inside call(), on the thread that subscribes, whereas Retrofit
            // 1.x's own Rx support runs it on the adapter's HTTP executor.
            return Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    Object result;
                    try {
                        result = invokeRequest(methodInfo, callArgs);
                    } catch (RetrofitError error) {
                        Throwable handled = errorHandler.handleError(error);
                        if (handled == null) {
                            handled = new IllegalStateException("The ErrorHandler returned null for " + error, error);
                        }
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(handled);
                        }
                        return;
                    }
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                }
            });
        }
    }

    /** Builds, sends and converts one request; every failure comes out as a RetrofitError. */
    private Object invokeRequest(RestMethodInfo methodInfo, Object[] args) {
        String url = null;
        try {
            Request request;
            // The interceptor may change the shared methodInfo, so interceptArgs and reading it happen together.
            synchronized (methodInfo) {
                Object[] requestArgs = requestInterceptor.interceptArgs(methodInfo, args);
                RequestBuilder builder = new RequestBuilder(endpoint, methodInfo, converter);
                requestInterceptor.intercept(builder);
                builder.setArguments(requestArgs);
                request = builder.build();
            }
            url = request.getUrl();

            Response response = readBody(client.execute(request));
            int status = response.getStatus();
            if (status < 200 || status >= 300) {
                throw RetrofitError.httpError(url, response);
            }
            TypedInput body = response.getBody();
            if (body == null) {
                return null;
            }
            try {
                return converter.fromBody(body, methodInfo.responseObjectType);
            } catch (ConversionException e) {
                throw RetrofitError.conversionError(url, response, e);
            }
        } catch (RetrofitError e) {
            throw e;
        } catch (IOException e) {
            throw RetrofitError.networkError(url, e);
        } catch (Throwable t) {
            throw RetrofitError.unexpectedError(url, t);
        }
    }

    /** The same response with its body read into memory, so that it can be read again later. */
    private static Response readBody(Response response) throws IOException {
        TypedInput body = response.getBody();
        if (body == null || body instanceof TypedByteArray) {
            return response;
        }
        InputStream in = body.in();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            TypedByteArray bytes = new TypedByteArray(body.mimeType(), out.toByteArray());
            return new Response(response.getUrl(), response.getStatus(), response.getReason(),
                    response.getHeaders(), bytes);
        } finally {
            in.close();
        }
    }

    /** Sets up a RestAdapter. Only the endpoint is required. */
    public static class Builder {

        private String endpoint;
        private Client client;
        private Converter converter;
        private ErrorHandler errorHandler;
        private RequestInterceptor requestInterceptor;
        /**
         * This field is stored but never read, so nothing is logged at any level, whereas Retrofit
         * 1.x logs requests and responses at levels above NONE.
         */
        private LogLevel logLevel = LogLevel.NONE;

        /** The base URL, e.g. "http://127.0.0.1:8080/app"; method paths are appended to it. */
        public Builder setEndpoint(String endpoint) {
            if (endpoint == null || endpoint.trim().length() == 0) {
                throw new IllegalArgumentException("Endpoint may not be blank.");
            }
            while (endpoint.endsWith("/")) {
                endpoint = endpoint.substring(0, endpoint.length() - 1);
            }
            this.endpoint = endpoint;
            return this;
        }

        public Builder setClient(Client client) {
            if (client == null) {
                throw new NullPointerException("client");
            }
            this.client = client;
            return this;
        }

        public Builder setConverter(Converter converter) {
            if (converter == null) {
                throw new NullPointerException("converter");
            }
            this.converter = converter;
            return this;
        }

        public Builder setErrorHandler(ErrorHandler errorHandler) {
            if (errorHandler == null) {
                throw new NullPointerException("errorHandler");
            }
            this.errorHandler = errorHandler;
            return this;
        }

        public Builder setRequestInterceptor(RequestInterceptor requestInterceptor) {
            if (requestInterceptor == null) {
                throw new NullPointerException("requestInterceptor");
            }
            this.requestInterceptor = requestInterceptor;
            return this;
        }

        public Builder setLogLevel(LogLevel logLevel) {
            if (logLevel == null) {
                throw new NullPointerException("logLevel");
            }
            this.logLevel = logLevel;
            return this;
        }

        public RestAdapter build() {
            if (endpoint == null) {
                throw new IllegalArgumentException("Endpoint may not be null.");
            }
            return new RestAdapter(this);
        }
    }
}
