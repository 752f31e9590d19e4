/*
 * Builds a symptom question from server JSON and carries it, with its options and their ticked
 * state, between screens as a Parcelable. The JSON constructor fills the title and options. The
 * Parcel constructor must read the fields in the order writeToParcel writes them: title, position,
 * then options. Each Option does the same with id, text and then checked.
 */
package com.lanrelor.rubik.symptom.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A question about a symptom, at its 1-based position among the symptom's questions, with the
 * options the user can tick.
 */
public class ListItemQuestion implements Parcelable {

    public String title;
    public int position;
    /**
     * Starts empty so that both constructors can append to it rather than replace it.
     */
    public ArrayList<Option> options = new ArrayList<Option>();

    public ListItemQuestion(JSONObject json, int position) {
        title = json.optString("title");
        this.position = position;
        JSONArray array = json.optJSONArray("options");
        // The null test sits in the loop condition, so a missing "options" array gives a question
        // with no options instead of failing.
        for (int i = 0; array != null && i < array.length(); i++) {
            // Each option starts unticked. A missing id or text falls back to 0 or "", through
            // optLong and optString.
            options.add(new Option(array.optJSONObject(i).optLong("id"), array.optJSONObject(i).optString("text")));
        }
    }

    protected ListItemQuestion(Parcel in) {
        title = in.readString();
        position = in.readInt();
        // Fills the list created at the field, and must come after position to match the order in
        // writeToParcel.
        in.readTypedList(options, Option.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(position);
        dest.writeTypedList(options);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ListItemQuestion> CREATOR = new Creator<ListItemQuestion>() {
        @Override
        public ListItemQuestion createFromParcel(Parcel in) {
            return new ListItemQuestion(in);
        }

        @Override
        public ListItemQuestion[] newArray(int size) {
            return new ListItemQuestion[size];
        }
    };

    /**
     * One answer to a question.
     */
    public static class Option implements Parcelable {

        public final long id;
        public final String text;
        /**
         * Not set by the constructor. It survives a parcel round trip as the int 1 or 0.
         */
        public boolean checked;

        public Option(long id, String text) {
            this.id = id;
            this.text = text;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(text);
            dest.writeInt(checked ? 1 : 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Option> CREATOR = new Creator<Option>() {
            @Override
            public Option createFromParcel(Parcel in) {
                Option option = new Option(in.readLong(), in.readString());
                // Only 1 counts as ticked; any other int reads as unticked.
                option.checked = in.readInt() == 1;
                return option;
            }

            @Override
            public Option[] newArray(int size) {
                return new Option[size];
            }
        };
    }
}
