package com.lanrelor.resource;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The app's settings and remembered values, kept in one preferences file.
 */
public final class AppConfig {

    /**
     * The screen the user center's history entries open.
     */
    public static String historyClass = "com.lanrelor.rubik.registration.UserRegisterHistoryActivity";

    /**
     * A demo build shows local pages instead of remote ones.
     */
    public static boolean isDemo = false;

    /**
     * The setting that holds the server's address; unset means R.string.server_url.
     */
    public static final String SERVER_URL = "server_url";

    private static AppConfig instance;

    private final SharedPreferences preferences;
    private final Context context;

    private AppConfig(Context context) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppConfig(context);
        }
        return instance;
    }

    public String get(String key) {
        return preferences.getString(key, null);
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public void setUserName(String userName) {
        save("user_name", userName);
    }

    public String getServerUrl() {
        String url = get(SERVER_URL);
        return TextUtils.isEmpty(url) ? context.getString(R.string.server_url) : url;
    }
}
