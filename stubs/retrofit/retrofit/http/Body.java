// Stand-in for Retrofit 1.x's API: the retrofit.http.Body annotation, written for this app's callers.
package retrofit.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The parameter is the whole request body: a {@link retrofit.mime.TypedOutput} is sent as it is, any other
 * object goes through the RestAdapter's converter.
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Body {
}
