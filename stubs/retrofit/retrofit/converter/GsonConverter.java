// Stand-in for Retrofit 1.x's API: retrofit.converter.GsonConverter, written for this app's callers.
// The RestAdapter uses it when no converter is set.
package retrofit.converter;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/** JSON bodies through Gson, in the charset the MIME type names (UTF-8 otherwise). */
public class GsonConverter implements Converter {

    private final Gson gson;

    public GsonConverter(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson");
        }
        this.gson = gson;
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        Reader reader = null;
        try {
            reader = new InputStreamReader(body.in(), charsetOf(body.mimeType()));
            return gson.fromJson(reader, type);
        } catch (IOException e) {
            throw new ConversionException(e);
        } catch (JsonParseException e) {
            throw new ConversionException(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        try {
            return new TypedByteArray("application/json; charset=UTF-8", gson.toJson(object).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /** The charset parameter of a MIME type such as "application/json; charset=GBK", or "UTF-8". */
    private static String charsetOf(String mimeType) {
        if (mimeType != null) {
            for (String part : mimeType.split(";")) {
                String trimmed = part.trim();
                if (trimmed.regionMatches(true, 0, "charset=", 0, 8)) {
                    String charset = trimmed.substring(8).replace("\"", "").trim();
                    if (charset.length() > 0) {
                        return charset;
                    }
                }
            }
        }
        return "UTF-8";
    }
}
