// Stand-in for Retrofit 1.x's API: the retrofit.http.JsonField annotation, written for this app's callers.
package retrofit.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A key of the JSON object body. The RequestInterceptor's interceptArgs turns these parameters into one body (see com.evnonix.magic.common.http.JsonRequestInterceptor). */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonField {
    String value();
}
