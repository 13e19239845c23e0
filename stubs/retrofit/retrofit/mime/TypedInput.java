// Stand-in for Retrofit 1.x's API: retrofit.mime.TypedInput, written for this app's callers.
package retrofit.mime;

import java.io.IOException;
import java.io.InputStream;

/** Bytes read from somewhere (a response body), with their MIME type. */
public interface TypedInput {

    /** The MIME type, e.g. "application/json; charset=UTF-8"; may be null when the sender gave none. */
    String mimeType();

    /** Length in bytes, or -1 when unknown. */
    long length();

    InputStream in() throws IOException;
}
