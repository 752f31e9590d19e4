package zj.health.patient.utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds models through their public constructor that takes a JSONObject.
 */
public final class ParseUtil {

    private ParseUtil() {
    }

    public static <T> T parse(JSONObject json, Class<T> type) {
        try {
            return type.getConstructor(JSONObject.class).newInstance(json);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName() + " has no public (JSONObject) constructor", e);
        }
    }

    /**
     * Adds one model per object of the array to the list (a new list when null); a null array adds
     * nothing.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static ArrayList parseList(ArrayList list, JSONArray array, Class<?> type) {
        ArrayList result = list == null ? new ArrayList() : list;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                result.add(parse(array.optJSONObject(i), type));
            }
        }
        return result;
    }
}
