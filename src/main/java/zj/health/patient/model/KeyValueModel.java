package zj.health.patient.model;

import java.util.List;

/**
 * A labelled value of a detail list; type 0 is plain, any other type is highlighted.
 */
public class KeyValueModel {

    public String key;
    public String value;
    public int type;

    public KeyValueModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static void add(List<KeyValueModel> list, String key, String value) {
        list.add(new KeyValueModel(key, value));
    }
}
