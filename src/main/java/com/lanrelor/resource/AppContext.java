/*
 * Holds process-wide state: the login flag and user object, the version name read at startup, and
 * a list of picked symptoms that the self-check screens add to and clear. Other code reaches the
 * running application through the static getInstance.
 */
package com.lanrelor.resource;

import android.app.Application;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import zj.health.patient.model.ListItemPossibleSymptomModel;

/**
 * The application: who is logged in, the version, and the home screen.
 */
public class AppContext extends Application {

    public static boolean isLogin;
    public static Object userInfo;
    public static String versionName;

    private static AppContext instance;

    /** The symptoms picked in the self-check, handed between its screens. */
    private final ArrayList<ListItemPossibleSymptomModel> symptoms = new ArrayList<ListItemPossibleSymptomModel>();

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version is empty rather than null, so callers can
            // use it without a null check.
            versionName = "";
        }
    }

    public static AppContext getInstance() {
        return instance;
    }

    public Class<?> getHomeClass() {
        return HomeActivity.class;
    }

    public ArrayList<ListItemPossibleSymptomModel> getSymptoms() {
        return symptoms;
    }

    public void addSymptoms(List<ListItemPossibleSymptomModel> picked) {
        symptoms.addAll(picked);
    }

    public void clearSymptoms() {
        symptoms.clear();
    }
}
