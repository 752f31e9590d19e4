package com.lanrelor.rubik.symptom;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The self-check's remembered choices: sex, age, whether the tips open by themselves, and
 * whether the picked list starts over.
 */
public final class SharedPresUtils {

    private SharedPresUtils() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("symptom", Context.MODE_PRIVATE);
    }

    public static boolean isShowTips(Context context) {
        return preferences(context).getBoolean("show_tips", true);
    }

    public static void putShowTips(Context context, boolean showTips) {
        preferences(context).edit().putBoolean("show_tips", showTips).commit();
    }

    /**
     * @return the stored isMale flag of BodyPhotoFragment, which is true while 男 is shown
     */
    public static boolean getSex(Context context) {
        return preferences(context).getBoolean("female", false);
    }

    public static void putSex(Context context, boolean male) {
        preferences(context).edit().putBoolean("female", male).commit();
    }

    public static String getAge(Context context) {
        return preferences(context).getString("age", "16");
    }

    public static void putAge(Context context, String age) {
        preferences(context).edit().putString("age", age).commit();
    }

    public static boolean isChoiseAll(Context context) {
        return preferences(context).getBoolean("choise_all", false);
    }

    public static void putChoiseAll(Context context, boolean all) {
        preferences(context).edit().putBoolean("choise_all", all).commit();
    }
}
