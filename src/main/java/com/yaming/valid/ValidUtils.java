/*
 * Static checks on typed text; each returns false on null rather than throwing, and every pattern
 * must match the whole string.
 */
package com.yaming.valid;

import java.util.regex.Pattern;

/**
 * Checks what a user typed.
 */
public final class ValidUtils {

    /**
     * matches() needs the whole input, so this means "1" plus exactly ten more digits, 11
     * characters in all.
     */
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern ID_CARD = Pattern.compile("\\d{17}[\\dXx]");
    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECKS = "10X98765432";

    private ValidUtils() {
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * 6 to 16 characters.
     */
    public static boolean isPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    /**
     * An 18-character resident id number whose last character is its ISO 7064 MOD 11-2 check.
     */
    public static boolean isIdCard(String idCard) {
        // The pattern guarantees seventeen digits first, so each charAt minus '0' below is 0 to 9.
        if (idCard == null || !ID_CARD.matcher(idCard).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The weights add up to 100, so the sum is at most 900.
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The sum mod 11 picks the expected check character, so a remainder of 2 expects 'X';
        // upper-casing lets a typed 'x' pass too.
        return Character.toUpperCase(idCard.charAt(17)) == ID_CHECKS.charAt(sum % 11);
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isSame(String first, String second) {
        // A null first string fails even when both are null.
        return first != null && first.equals(second);
    }
}
