// Stand-in for Retrofit 1.x's API: the request builder behind retrofit.RestAdapter, written for this app's callers.
package retrofit;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.net.URLEncoder;
import java.util.ArrayList;

import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.converter.Converter;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.JsonField;
import retrofit.http.Query;
import retrofit.mime.FormUrlEncodedTypedOutput;
import retrofit.mime.TypedOutput;

/** Builds one {@link Request} from a RestMethodInfo (as it is at that moment) and the call's arguments. */
final class RequestBuilder implements RequestInterceptor.RequestFacade {

    private final Converter converter;
    private final String requestMethod;
    private final String url;
    private final RestMethodInfo.RequestType requestType;
    private final Annotation[] paramAnnotations;
    private final StringBuilder query = new StringBuilder();
    private FormUrlEncodedTypedOutput formBody;
    private TypedOutput body;

    RequestBuilder(String endpoint, RestMethodInfo methodInfo, Converter converter) {
        this.converter = converter;
        this.requestMethod = methodInfo.requestMethod;
        this.url = endpoint + methodInfo.requestUrl;
        this.requestType = methodInfo.requestType;
        this.paramAnnotations = methodInfo.requestParamAnnotations;
        if (methodInfo.requestQuery != null && methodInfo.requestQuery.length() > 0) {
            query.append(methodInfo.requestQuery);
        }
        if (requestType == RestMethodInfo.RequestType.FORM_URL_ENCODED) {
            formBody = new FormUrlEncodedTypedOutput();
        } else if (requestType == RestMethodInfo.RequestType.MULTIPART) {
            // Retrofit 1.x builds multipart bodies; this stub refuses them.
            throw new UnsupportedOperationException("Multipart requests are not supported.");
        }
    }

    @Override
    public void addQueryParam(String name, String value) {
        if (name == null) {
            throw new NullPointerException("name");
        }
        if (value == null) {
            return;
        }
        if (query.length() > 0) {
            query.append('&');
        }
        query.append(encode(name)).append('=').append(encode(value));
    }

    void setArguments(Object[] args) {
        int count = args == null ? 0 : args.length;
        if (count != paramAnnotations.length) {
            throw new IllegalArgumentException("Expected " + paramAnnotations.length + " arguments, got " + count + ".");
        }
        for (int i = 0; i < count; i++) {
            Annotation annotation = paramAnnotations[i];
            Object value = args[i];
            Class<? extends Annotation> type = annotation.annotationType();
            if (type == Query.class) {
                if (value != null) {
                    addQueryParam(((Query) annotation).value(), value.toString());
                }
            } else if (type == Field.class) {
                if (value != null) {
                    formBody.addField(((Field) annotation).value(), value.toString());
                }
            } else if (type == Body.class) {
                if (value == null) {
                    throw new IllegalArgumentException("@Body argument must not be null.");
                }
                body = value instanceof TypedOutput ? (TypedOutput) value : converter.toBody(value);
            } else if (type == JsonField.class) {
                throw new IllegalArgumentException("@JsonField \"" + ((JsonField) annotation).value()
                        + "\" was not turned into a body: the RequestInterceptor's interceptArgs must do that.");
            } else {
                throw new IllegalArgumentException("Unknown parameter annotation " + type.getName() + ".");
            }
        }
    }

    Request build() {
        String fullUrl = query.length() == 0 ? url : url + '?' + query;
        TypedOutput requestBody = formBody != null ? formBody : body;
        // The header list is always empty, so no request headers are sent, whereas Retrofit adds
        // those from @Headers, @Header parameters and the interceptor.
        return new Request(requestMethod, fullUrl, new ArrayList<Header>(), requestBody);
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
