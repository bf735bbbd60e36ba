package com.sollatec.vts.smarttrackdmk.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.sollatec.vts.smarttrackdmk.constants.Constants;
import com.sollatec.vts.smarttrackdmk.model.Notification;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Small helpers shared by the screens.
 */
public class Utils {

    /**
     * Format of the dates sent by the server.
     */
    private static final String SERVER_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private Utils() {
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Returns the device id stored in appPrefs. The first time, the Android id (or a random UUID
     * when there is none) is stored and returned.
     */
    public static String setAndGetDeviceID(Context context, SharedPreferences appPrefs) {
        String deviceId = appPrefs.getString(Constants.DEVICE_ID, null);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(deviceId))
                deviceId = UUID.randomUUID().toString();
            appPrefs.edit().putString(Constants.DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    /**
     * Returns the push token stored when it was received, or "" when there is none yet.
     */
    public static String getFCMToken(SharedPreferences appPrefs) {
        return appPrefs.getString(Constants.FCM_TOKEN, "");
    }

    /**
     * Maps "true" to 1, "false" to 0 and anything else to -1.
     */
    public static int getIntValueOfBooleanString(String lowerCaseValue) {
        if ("true".equals(lowerCaseValue))
            return 1;
        if ("false".equals(lowerCaseValue))
            return 0;
        return -1;
    }

    /**
     * Returns 0 when the value is null, empty or not a number.
     */
    public static double parseDoubleFromString(String value) {
        if (TextUtils.isEmpty(value))
            return 0;
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Counts the stored notifications for the vehicle. Uses and closes its own Realm instance.
     */
    public static int getNotificationCountForVehicle(String vehicleNo) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.where(Notification.class).equalTo("vehicleNo", vehicleNo).findAll().size();
        } finally {
            realm.close();
        }
    }

    public static long getCurrentTimeMills() {
        return System.currentTimeMillis();
    }

    /**
     * True when lastDataLoaded is at least Constants.DEFAULT_DATA_LOAD_TIME ago.
     */
    public static boolean isDataOlder(long lastDataLoaded) {
        return getCurrentTimeMills() - lastDataLoaded >= Constants.DEFAULT_DATA_LOAD_TIME;
    }

    /**
     * Formats a server date ("yyyy-MM-dd HH:mm:ss") with outputPattern. Returns "" when the date
     * is null, empty or cannot be parsed.
     */
    public static String getFormattedDate(String dateTime, String outputPattern) {
        if (TextUtils.isEmpty(dateTime))
            return "";
        try {
            Date date = new SimpleDateFormat(SERVER_DATE_PATTERN, Locale.ENGLISH).parse(dateTime);
            return new SimpleDateFormat(outputPattern, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Sets the text with its last word moved to a new line. The part before the line break can be
     * made bold and scaled by proportion. Text without a space is set unchanged.
     */
    public static void setLastWordOnNewLine(TextView textView, String text, boolean boldFirstPart,
                                            boolean resizeFirstPart, float proportion) {
        int index = text.lastIndexOf(' ');
        if (index < 0) {
            textView.setText(text);
            return;
        }
        SpannableString spannableString = new SpannableString(text.substring(0, index) + "\n" + text.substring(index + 1));
        if (boldFirstPart)
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (resizeFirstPart)
            spannableString.setSpan(new RelativeSizeSpan(proportion), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Returns all bytes of the asset, or null when it cannot be read.
     */
    public static byte[] getBytesFromAssets(Context context, String assetPath) {
        try (InputStream inputStream = context.getAssets().open(assetPath)) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1)
                outputStream.write(buffer, 0, read);
            return outputStream.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Type 0 uses the dialog animation, any other type the translucent one.
     */
    public static void setDialogAnimation(Dialog dialog, int type) {
        dialog.getWindow().getAttributes().windowAnimations =
                type == 0 ? android.R.style.Animation_Dialog : android.R.style.Animation_Translucent;
    }
}
