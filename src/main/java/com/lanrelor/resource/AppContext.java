package com.lanrelor.resource;

import android.app.Application;
import android.content.pm.PackageManager;

/**
 * The application: who is logged in, the version, and the home screen.
 */
public class AppContext extends Application {

    public static boolean isLogin;
    public static Object userInfo;
    public static String versionName;

    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
    }

    public static AppContext getInstance() {
        return instance;
    }

    public Class<?> getHomeClass() {
        return HomeActivity.class;
    }
}
