// Stand-in for Retrofit 1.x's API: retrofit.converter.ConversionException, written for this app's callers.
package retrofit.converter;

/** A response body could not be turned into the wanted type. */
public class ConversionException extends Exception {

    public ConversionException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConversionException(Throwable cause) {
        super(cause);
    }
}
