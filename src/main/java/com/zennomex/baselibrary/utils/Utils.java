/*
 * Static helpers with no fields of their own. They cover resource, dimension and colour lookups
 * through Hippius's application context, locale and dark-mode checks, logout, input checks,
 * reversible primary-key encoding, version comparison, recursive file deletion, multipart text
 * bodies, MD5 hex digests and active-network checks. en and de read the encrypt_primary_key config
 * on every call, so a value round-trips only when both calls see the same config and the same key.
 */
package com.zennomex.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.TypedValue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.rxbus.LogoutEvent;
import com.zennomex.baselibrary.rxbus.RxBus;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class Utils {

    public static String getString(int resId) {
        return Hippius.getApplicationContext().getString(resId);
    }

    public static int getColor(int colorRes) {
        return Hippius.getApplicationContext().getResources().getColor(colorRes, null);
    }

    /** Resolves a theme attribute: its resource id when asked, else its colour value. */
    public static int getColorAttr(Context context, int attrRes, boolean resourceId) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrRes, value, true);
        // value.data holds the colour only when the attribute resolves to a colour value;
        // resolving with true follows references to their final value first.
        return resourceId ? value.resourceId : value.data;
    }

    public static int getDimen(int dimenRes) {
        return Hippius.getApplicationContext().getResources().getDimensionPixelSize(dimenRes);
    }

    public static int dp2px(int dp) {
        // Rounds to the nearest pixel. At density 2.75, 16 dp is 44.0 + 0.5, truncated to 44, and
        // 3 dp is 8.25 + 0.5, truncated to 8.
        return (int) (dp * Hippius.getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDrawableResId(String name, Context context) {
        // Returns 0 when the app package has no drawable of that name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static boolean isDarkModeStatus(Context context) {
        // The mask keeps only the night bits of uiMode, so an undefined night mode counts as not
        // dark.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The language header value, e.g. "zh_CN" or "en_US". */
    public static String getLanguageForHeader() {
        Locale locale = Locale.getDefault();
        // A locale with no country gives only the language, e.g. "fr" rather than "fr_".
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }

    /** Clears the access token, tells the subscribers and leaves the login page as the only screen. */
    public static void logout() {
        // The token is cleared before the event is posted, so subscribers already see the
        // logged-out state when they react.
        Hippius.clearAccessToken();
        RxBus.get().post(new LogoutEvent());
        // NEW_TASK is required because the navigation starts from the application context rather
        // than an activity; CLEAR_TASK leaves the login page alone in its task.
        ARouter.getInstance().build(Constants.LOGIN_ROUTE)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(Hippius.getApplicationContext());
        // Each activity Hippius tracks is finished as well.
        for (Activity activity : Hippius.getActivities()) {
            activity.finish();
        }
    }

    public static boolean isInteger(String str) {
        // Accepts an optional minus and then digits only. "-12" passes, while "+12", "1.0" and ""
        // fail; there is no range check, so digit runs too long for a long still pass.
        return str != null && Pattern.matches("^-?\\d+$", str);
    }

    public static boolean isEmail(String str) {
        return str != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", str);
    }

    /**
     * Encodes a primary key for the server when the config encrypt_primary_key is on: the UTF-8
     * bytes XOR the key's bytes, in URL-safe Base64. Null and "" stay as they are.
     */
    public static String en(String value, String key) {
        // With the config off, or an empty value, the value comes back unchanged, so callers can
        // call en without checking first.
        if (StringUtils.isEmpty(value) || !Hippius.getConfig("encrypt_primary_key", false)) return value;
        // Example: value "12" with key "k" (0x6B). '1' 0x31 ^ 0x6B = 0x5A and '2' 0x32 ^ 0x6B =
        // 0x59, and the bytes 5A 59 encode to "Wlk".
        byte[] data = xor(value.getBytes(StandardCharsets.UTF_8), key);
        // URL_SAFE uses - and _ in place of + and /, and NO_PADDING drops the trailing =, so the
        // result fits in a URL unescaped.
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /** Reverses en. */
    public static String de(String value, String key) {
        // The same check as en, so a value is only decoded when en would have encoded it.
        if (StringUtils.isEmpty(value) || !Hippius.getConfig("encrypt_primary_key", false)) return value;
        try {
            // Base64.decode throws IllegalArgumentException on malformed input; such a value is
            // returned as given.
            byte[] data = Base64.decode(value, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            // XOR is its own inverse, so the same key restores the original UTF-8 bytes.
            return new String(xor(data, key), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    private static byte[] xor(byte[] data, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[data.length];
        // The key repeats over the data: with a 3-byte key, data index 3 uses k[0], because 3 % 3
        // = 0.
        for (int i = 0; i < data.length; i++) out[i] = (byte) (data[i] ^ k[i % k.length]);
        return out;
    }

    /** True when newVersion is greater than oldVersion, compared part by part as numbers. */
    public static boolean versionBigThan(String newVersion, String oldVersion) {
        // An empty new version never wins; an empty old version loses to any non-empty new one,
        // even "0".
        if (StringUtils.isEmpty(newVersion)) return false;
        if (StringUtils.isEmpty(oldVersion)) return true;
        String[] n = newVersion.split("\\.");
        String[] o = oldVersion.split("\\.");
        // Missing parts count as 0, so "1.2" equals "1.2.0". Parts compare as numbers, so "1.10"
        // beats "1.9" because 10 > 9.
        for (int i = 0; i < Math.max(n.length, o.length); i++) {
            long a = i < n.length ? parse(n[i]) : 0;
            long b = i < o.length ? parse(o[i]) : 0;
            if (a != b) return a > b;
        }
        return false;
    }

    private static long parse(String part) {
        try {
            // A non-numeric part reads as 0, so "1.2-beta" compares as 1.0.
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean deleteFile(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory. The
        // result reports only whether the top file itself was removed.
        if (file == null || !file.exists()) return false;
        // listFiles returns null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteFile(child);
        }
        return file.delete();
    }

    /** A text/plain multipart body, or null (Retrofit then leaves the part out). */
    public static RequestBody getRequestBody(String value) {
        if (value == null) return null;
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    public static String MD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // Each byte becomes two zero-padded lowercase hex digits, 32 characters in all; a
            // negative byte prints its low 8 bits, e.g. -1 gives "ff".
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            // If the digest cannot be computed, the input comes back unhashed.
            return str;
        }
    }

    public static boolean isWifiConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    private static boolean isConnected(Context context, int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only the active network is checked. With Wi-Fi active, isMobileConnected returns false
        // even if mobile data is also up, and with no active network both checks return false.
        return info != null && info.isConnected() && info.getType() == type;
    }
}
