// Stand-in for Retrofit 1.x's API: retrofit.mime.TypedOutput, written for this app's callers.
package retrofit.mime;

import java.io.IOException;
import java.io.OutputStream;

/** Bytes to send (a request body), with their MIME type. */
public interface TypedOutput {

    String mimeType();

    /** Length in bytes, or -1 when unknown. */
    long length();

    void writeTo(OutputStream out) throws IOException;
}
