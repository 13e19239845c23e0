// Stand-in for Retrofit 1.x's API (this app's variant of it): retrofit.RestMethodInfo, public here, written for
// this app's callers.
package retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.JsonField;
import retrofit.http.POST;
import retrofit.http.Query;
import rx.Observable;

/**
 * What the annotations of one API method say. The RestAdapter keeps one per method and reads requestType and
 * requestParamAnnotations each time it builds a request, after the RequestInterceptor's interceptArgs.
 */
public final class RestMethodInfo {

    /** How the request body is made. */
    public enum RequestType {
        /** No body, or the one @Body parameter. */
        SIMPLE,
        /** Multipart body (no annotation of this app makes one). */
        MULTIPART,
        /** Form body made of the @Field parameters. */
        FORM_URL_ENCODED
    }

    final Method method;

    private boolean loaded;

    /** "GET" or "POST". */
    public String requestMethod;
    public RequestType requestType = RequestType.SIMPLE;
    /** Per parameter, its Retrofit annotation (Query, Field, Body or JsonField). */
    public Annotation[] requestParamAnnotations;
    /** Left null here; a RequestInterceptor may keep the method's own annotations in it. */
    public Annotation[] originRequestParamAnnotations;

    boolean requestHasBody;
    /** The path, starting with '/', without a query. */
    String requestUrl;
    /** The query given in the annotation's path, or null. */
    String requestQuery;
    /** The type the method's Observable emits. */
    Type responseObjectType;

    public RestMethodInfo(Method method) {
        if (method == null) {
            throw new NullPointerException("method");
        }
        this.method = method;
    }

    /** Reads the annotations; later calls do nothing. */
    public synchronized void init() {
        if (loaded) {
            return;
        }
        parseMethodAnnotations();
        responseObjectType = parseResponseType();
        requestParamAnnotations = parseParameterAnnotations();
        loaded = true;
    }

    private void parseMethodAnnotations() {
        boolean formUrlEncoded = false;
        for (Annotation annotation : method.getAnnotations()) {
            Class<? extends Annotation> type = annotation.annotationType();
            if (type == GET.class) {
                setRequest("GET", ((GET) annotation).value(), false);
            } else if (type == POST.class) {
                setRequest("POST", ((POST) annotation).value(), true);
            } else if (type == FormUrlEncoded.class) {
                formUrlEncoded = true;
            }
        }
        // Only @GET and @POST set the HTTP method here, whereas Retrofit 1.x also has @PUT,
        // @DELETE, @PATCH and @HEAD.
        if (requestMethod == null) {
            throw methodError("needs an HTTP method annotation (@GET or @POST).");
        }
        if (formUrlEncoded) {
            if (!requestHasBody) {
                throw methodError("@FormUrlEncoded needs an HTTP method with a body (@POST).");
            }
            requestType = RequestType.FORM_URL_ENCODED;
        }
    }

    private void setRequest(String httpMethod, String path, boolean hasBody) {
        if (requestMethod != null) {
            throw methodError("has more than one HTTP method annotation: " + requestMethod + " and " + httpMethod + ".");
        }
        if (path == null || !path.startsWith("/")) {
            throw methodError("path must start with '/': \"" + path + "\".");
        }
        int question = path.indexOf('?');
        if (question != -1) {
            requestQuery = path.substring(question + 1);
            path = path.substring(0, question);
        }
        requestMethod = httpMethod;
        requestUrl = path;
        requestHasBody = hasBody;
    }

    private Type parseResponseType() {
        Type returnType = method.getGenericReturnType();
        if (returnType instanceof ParameterizedType
                && ((ParameterizedType) returnType).getRawType() == Observable.class) {
            Type type = ((ParameterizedType) returnType).getActualTypeArguments()[0];
            if (type instanceof WildcardType) {
                type = ((WildcardType) type).getUpperBounds()[0];
            }
            return type;
        }
        // Retrofit 1.x also accepts a plain return type or a Callback as the last parameter, but
        // this stub accepts only rx.Observable.
        throw methodError("must return rx.Observable<T>.");
    }

    private Annotation[] parseParameterAnnotations() {
        Annotation[][] all = method.getParameterAnnotations();
        Annotation[] result = new Annotation[all.length];
        boolean hasBody = false;
        for (int i = 0; i < all.length; i++) {
            for (Annotation annotation : all[i]) {
                Class<? extends Annotation> type = annotation.annotationType();
                if (type == Query.class || type == JsonField.class) {
                    // no further condition
                } else if (type == Field.class) {
                    if (requestType != RequestType.FORM_URL_ENCODED) {
                        throw parameterError(i, "@Field needs @FormUrlEncoded on the method.");
                    }
                } else if (type == Body.class) {
                    if (!requestHasBody || requestType != RequestType.SIMPLE) {
                        throw parameterError(i, "@Body needs a method with a plain body (@POST without @FormUrlEncoded).");
                    }
                    if (hasBody) {
                        throw parameterError(i, "only one @Body is allowed.");
                    }
                    hasBody = true;
                } else {
                    // Any other annotation is skipped, so a parameter that has only @Path,
                    // @Header, @QueryMap or @Part fails below as unannotated, whereas Retrofit 1.x
                    // accepts these.
                    continue;
                }
                if (result[i] != null) {
                    throw parameterError(i, "has more than one Retrofit annotation.");
                }
                result[i] = annotation;
            }
            if (result[i] == null) {
                throw parameterError(i, "has no Retrofit annotation (@Query, @Field, @Body or @JsonField).");
            }
        }
        return result;
    }

    private IllegalArgumentException methodError(String message) {
        return new IllegalArgumentException(method.getDeclaringClass().getSimpleName() + "." + method.getName() + " " + message);
    }

    private IllegalArgumentException parameterError(int index, String message) {
        return methodError("parameter #" + (index + 1) + " " + message);
    }
}
