/*
 * Holds one time slot's label and its remaining count, both as strings, read from JSON or from a
 * Parcel.
 */
package com.lanrelor.rubik.registration.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One bookable time of a schedule day and its remaining numbers.
 */
public class ListItemRegisterDoctorScheduleTime implements Parcelable {

    public String time;
    /**
     * A string, so numeric use needs parsing first, e.g. "3" to 3.
     */
    public String source;

    public ListItemRegisterDoctorScheduleTime(JSONObject json) {
        time = json.optString("time");
        source = json.optString("source");
    }

    /**
     * Reads time and then source, matching writeToParcel; swapping either side would swap the two
     * values.
     */
    protected ListItemRegisterDoctorScheduleTime(Parcel in) {
        time = in.readString();
        source = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeString(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Passed to createTypedArrayList when a schedule rebuilds its list of times.
     */
    public static final Creator<ListItemRegisterDoctorScheduleTime> CREATOR = new Creator<ListItemRegisterDoctorScheduleTime>() {
        @Override
        public ListItemRegisterDoctorScheduleTime createFromParcel(Parcel in) {
            return new ListItemRegisterDoctorScheduleTime(in);
        }

        @Override
        public ListItemRegisterDoctorScheduleTime[] newArray(int size) {
            return new ListItemRegisterDoctorScheduleTime[size];
        }
    };
}
