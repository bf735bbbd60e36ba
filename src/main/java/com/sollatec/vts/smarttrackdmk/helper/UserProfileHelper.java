package com.sollatec.vts.smarttrackdmk.helper;

import android.content.Context;

import com.sollatec.vts.smarttrackdmk.constants.Constants;

/**
 * Reads the user's profile values from the user preferences.
 */
public class UserProfileHelper {

    private static UserProfileHelper instance;

    private UserProfileHelper() {
    }

    public static UserProfileHelper getInstance() {
        if (instance == null)
            instance = new UserProfileHelper();
        return instance;
    }

    /**
     * Returns "" when no profile name is stored.
     */
    public String getProfileName(Context context) {
        return context.getSharedPreferences(Constants.USER_PREFS, Context.MODE_PRIVATE)
                .getString(Constants.PROFILE_NAME, "");
    }
}
