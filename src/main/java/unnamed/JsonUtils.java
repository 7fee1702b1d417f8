package unnamed;

import com.google.gson.JsonParser;

public class JsonUtils {

    /**
     * True for a JSON object or array; plain text, empty text and null are not JSON here.
     */
    public static boolean isJson(String text) {
        if (text == null || text.trim().isEmpty()) {
            return false;
        }
        try {
            return !JsonParser.parseString(text).isJsonPrimitive();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
