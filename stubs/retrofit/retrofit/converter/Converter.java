// Stand-in for Retrofit 1.x's API: retrofit.converter.Converter, written for this app's callers.
package retrofit.converter;

import java.lang.reflect.Type;

import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/** Turns response bodies into objects and objects into request bodies. */
public interface Converter {

    /**
     * @param body the response body (never null)
     * @param type the type the API method's Observable emits
     */
    Object fromBody(TypedInput body, Type type) throws ConversionException;

    TypedOutput toBody(Object object);
}
