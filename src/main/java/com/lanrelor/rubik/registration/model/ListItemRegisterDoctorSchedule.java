/*
 * Combines one schedule day with its bookable times and the doctor and department it books, built
 * from a JSON object with nested "times", "doctor" and "dept" or from a Parcel. Parceling nests
 * the other three Parcelable types: times as a typed list, doctor and dept as parcelables tagged
 * with their class.
 */
package com.lanrelor.rubik.registration.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

import zj.health.patient.utils.ParseUtil;

/**
 * A doctor's schedule for one day: its period (A, P, F, N), its times, and the doctor and department it books.
 */
public class ListItemRegisterDoctorSchedule implements Parcelable {

    public String date;
    public String period;
    public ArrayList<ListItemRegisterDoctorScheduleTime> times;
    public ListItemRegisterDoctorModel doctor;
    public ListItemRegisterDepartModel dept;

    public ListItemRegisterDoctorSchedule(JSONObject json) {
        date = json.optString("date");
        period = json.optString("period");
        times = ParseUtil.parseList(null, json.optJSONArray("times"), ListItemRegisterDoctorScheduleTime.class);
        doctor = new ListItemRegisterDoctorModel(json.optJSONObject("doctor"));
        dept = new ListItemRegisterDepartModel(json.optJSONObject("dept"));
    }

    protected ListItemRegisterDoctorSchedule(Parcel in) {
        date = in.readString();
        period = in.readString();
        // createTypedArrayList pairs with writeTypedList, so both sides rely on
        // ListItemRegisterDoctorScheduleTime's CREATOR.
        times = in.createTypedArrayList(ListItemRegisterDoctorScheduleTime.CREATOR);
        // readParcelable needs a class loader to find the class whose name writeParcelable stored;
        // the model class's own loader supplies it.
        doctor = in.readParcelable(ListItemRegisterDoctorModel.class.getClassLoader());
        dept = in.readParcelable(ListItemRegisterDepartModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads: date, period, times, doctor, dept.
        dest.writeString(date);
        dest.writeString(period);
        dest.writeTypedList(times);
        dest.writeParcelable(doctor, flags);
        dest.writeParcelable(dept, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ListItemRegisterDoctorSchedule> CREATOR = new Creator<ListItemRegisterDoctorSchedule>() {
        @Override
        public ListItemRegisterDoctorSchedule createFromParcel(Parcel in) {
            return new ListItemRegisterDoctorSchedule(in);
        }

        @Override
        public ListItemRegisterDoctorSchedule[] newArray(int size) {
            return new ListItemRegisterDoctorSchedule[size];
        }
    };
}
