/*
 * Carries a department's id and name from JSON into a Parcel so it can travel in an Intent or
 * Bundle; the Parcel constructor must read the fields in the order writeToParcel writes them.
 */
package com.lanrelor.rubik.registration.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A department.
 */
public class ListItemRegisterDepartModel implements Parcelable {

    public String deptId;
    public String deptName;

    public ListItemRegisterDepartModel(JSONObject json) {
        // optString gives "" for a missing key, so these fields are not null after JSON parsing.
        deptId = json.optString("dept_id");
        deptName = json.optString("dept_name");
    }

    protected ListItemRegisterDepartModel(Parcel in) {
        deptId = in.readString();
        deptName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deptId);
        dest.writeString(deptName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild the object from a Parcel, including when
     * ListItemRegisterDoctorSchedule reads its dept.
     */
    public static final Creator<ListItemRegisterDepartModel> CREATOR = new Creator<ListItemRegisterDepartModel>() {
        @Override
        public ListItemRegisterDepartModel createFromParcel(Parcel in) {
            return new ListItemRegisterDepartModel(in);
        }

        @Override
        public ListItemRegisterDepartModel[] newArray(int size) {
            return new ListItemRegisterDepartModel[size];
        }
    };
}
