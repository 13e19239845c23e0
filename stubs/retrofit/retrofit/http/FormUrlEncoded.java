// Stand-in for Retrofit 1.x's API: the retrofit.http.FormUrlEncoded annotation, written for this app's callers.
package retrofit.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The request body is a form (application/x-www-form-urlencoded) made of the method's {@link Field} parameters. */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FormUrlEncoded {
}
