package com.i.duke.attendanceapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the screens: toasts, snackbars, one-line preference writes and date
 * texts. Dates are formatted and parsed in the default locale, like the app's own
 * SimpleDateFormat calls, so texts made here compare equal with texts made there.
 */
public class CommonUses {

    private static final String[] MONTH_NAMES = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the toast and cancels it after the given milliseconds (at most a long toast's time).
     */
    public static void showToastwithDuration(int duration, String message, Context context) {
        final Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
        new Handler(Looper.getMainLooper()).postDelayed(toast::cancel, duration);
    }

    public static void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void insertsharedpreference(PreferenceHelper sharedpreference, String key, String value) {
        sharedpreference.initPref();
        sharedpreference.SaveStringPref(key, value);
        sharedpreference.ApplyPref();
    }

    public static String getCurrentTimestamp(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * Re-formats a date text, e.g. "05/03/2024" from "dd/MM/yyyy" to "dd-MMM-yyyy" gives
     * "05-Mar-2024". A text that does not match inputPattern is returned unchanged.
     */
    public static String convertDateFormat(String value, String inputPattern, String outputPattern) {
        try {
            Date date = new SimpleDateFormat(inputPattern, Locale.getDefault()).parse(value);
            return new SimpleDateFormat(outputPattern, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return value;
        }
    }

    /**
     * Re-formats a time text, e.g. "14:05" from "HH:mm" to "h:mm a" gives "2:05 PM".
     */
    public static String convertTimeFormat(String value, String inputPattern, String outputPattern) {
        return convertDateFormat(value, inputPattern, outputPattern);
    }

    /**
     * True when the second text is strictly after the first (equal texts give false, so callers
     * test equality first). A text that does not match the pattern gives false.
     */
    public static boolean datecomparision(String first, String second, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            return format.parse(second).after(format.parse(first));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True when the first text is not after the second, e.g. a close time that is not later than
     * now. A text that does not match the pattern gives false.
     */
    public static boolean datecomparision1(String first, String second, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            return !format.parse(first).after(format.parse(second));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes a camera thumbnail to a JPEG file in the app's cache, for a photo part.
     */
    public static File saveJpeg(Context context, Bitmap bitmap, String fileName) throws IOException {
        File file = new File(context.getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * "1".."12" to "Jan".."Dec".
     */
    public static String getMonthName(String month) {
        return MONTH_NAMES[Integer.parseInt(month) - 1];
    }
}
