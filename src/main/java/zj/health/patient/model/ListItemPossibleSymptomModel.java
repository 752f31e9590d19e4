/*
 * Holds a symptom read from JSON (id and name) plus the option ids chosen for it, and carries all
 * three across an Android Parcel. The Parcel constructor reads the fields in the order
 * writeToParcel writes them, and CREATOR is what Android calls to rebuild the object. Equality and
 * hash depend on id alone, so a set or list lookup treats two picks of the same symptom as one,
 * whatever their names or options.
 */
package zj.health.patient.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A symptom the user picked, with the ids of the options chosen for its questions; two are equal
 * when their ids are.
 */
public class ListItemPossibleSymptomModel implements Parcelable {

    public long id;
    public String name;
    public ArrayList<Long> optionIds = new ArrayList<Long>();

    /**
     * Built from JSON, the option list starts empty; optLong gives 0 and optString an empty string
     * when a key is absent.
     */
    public ListItemPossibleSymptomModel(JSONObject json) {
        id = json.optLong("id");
        name = json.optString("name");
    }

    @SuppressWarnings("unchecked")
    protected ListItemPossibleSymptomModel(Parcel in) {
        id = in.readLong();
        name = in.readString();
        // readArrayList returns a new list that replaces the initial one.
        optionIds = in.readArrayList(Long.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeList(optionIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ListItemPossibleSymptomModel && ((ListItemPossibleSymptomModel) other).id == id;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(id).hashCode();
    }

    public static final Creator<ListItemPossibleSymptomModel> CREATOR = new Creator<ListItemPossibleSymptomModel>() {
        @Override
        public ListItemPossibleSymptomModel createFromParcel(Parcel in) {
            return new ListItemPossibleSymptomModel(in);
        }

        @Override
        public ListItemPossibleSymptomModel[] newArray(int size) {
            return new ListItemPossibleSymptomModel[size];
        }
    };
}
