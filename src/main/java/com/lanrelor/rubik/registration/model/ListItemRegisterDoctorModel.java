/*
 * Holds a doctor's listing for the clinic date: name, search key, clinic label, id, time and fee,
 * all kept as strings. The JSON constructor reads snake_case keys such as "search_key"; the Parcel
 * pair writes and reads the seven fields in one fixed order.
 */
package com.lanrelor.rubik.registration.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A doctor who sees patients on the chosen clinic date.
 */
public class ListItemRegisterDoctorModel implements Parcelable {

    public String doctor;
    public String name;
    public String searchKey;
    public String clinicLabel;
    public String clinicId;
    public String clinicTime;
    public String fee;

    public ListItemRegisterDoctorModel(JSONObject json) {
        // Every field stays a string even where it looks numeric, such as fee; a missing key gives
        // an empty string.
        doctor = json.optString("doctor");
        name = json.optString("name");
        searchKey = json.optString("search_key");
        clinicLabel = json.optString("clinic_label");
        clinicId = json.optString("clinic_id");
        clinicTime = json.optString("clinic_time");
        fee = json.optString("fee");
    }

    /**
     * Reads in the same order writeToParcel writes; a new field must be added at the same place in
     * both, or later fields shift.
     */
    protected ListItemRegisterDoctorModel(Parcel in) {
        doctor = in.readString();
        name = in.readString();
        searchKey = in.readString();
        clinicLabel = in.readString();
        clinicId = in.readString();
        clinicTime = in.readString();
        fee = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(doctor);
        dest.writeString(name);
        dest.writeString(searchKey);
        dest.writeString(clinicLabel);
        dest.writeString(clinicId);
        dest.writeString(clinicTime);
        dest.writeString(fee);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by readParcelable in ListItemRegisterDoctorSchedule and by Intent extras to rebuild
     * this object.
     */
    public static final Creator<ListItemRegisterDoctorModel> CREATOR = new Creator<ListItemRegisterDoctorModel>() {
        @Override
        public ListItemRegisterDoctorModel createFromParcel(Parcel in) {
            return new ListItemRegisterDoctorModel(in);
        }

        @Override
        public ListItemRegisterDoctorModel[] newArray(int size) {
            return new ListItemRegisterDoctorModel[size];
        }
    };
}
