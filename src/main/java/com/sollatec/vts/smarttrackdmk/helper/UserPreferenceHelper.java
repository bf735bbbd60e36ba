package com.sollatec.vts.smarttrackdmk.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollatec.vts.smarttrackdmk.constants.Constants;
import com.sollatec.vts.smarttrackdmk.model.User;

/**
 * Reads the signed-in user from the user preferences.
 */
public class UserPreferenceHelper {

    private static UserPreferenceHelper instance;

    private UserPreferenceHelper() {
    }

    public static UserPreferenceHelper getInstance() {
        if (instance == null)
            instance = new UserPreferenceHelper();
        return instance;
    }

    /**
     * Returns null when no user name is stored. A missing user type reads as "".
     */
    public User getUser(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.USER_PREFS, Context.MODE_PRIVATE);
        String username = prefs.getString(Constants.USER_NAME, null);
        if (username == null)
            return null;
        return new User(username, prefs.getString(Constants.PASSWORD, null),
                prefs.getString(Constants.USER_TYPE, ""));
    }
}
