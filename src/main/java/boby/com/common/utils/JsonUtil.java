/*
 * Serialises objects to JSON text with one shared default Gson instance.
 */
package boby.com.common.utils;

import com.google.gson.Gson;

public class JsonUtil {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
