/*
 * Toggles the progressView of whichever activity is passed in. It uses GONE rather than INVISIBLE,
 * so the hidden view takes no space. The activity's layout must contain that id.
 */
package com.sollatec.vts.smarttrackdmk.helper;

import android.app.Activity;
import android.view.View;

import com.sollatec.vts.smarttrackdmk.R;

/**
 * Shows or hides the progress view of MainActivity's layout.
 */
public class LoadingProgressHelper {

    private static LoadingProgressHelper instance;

    private LoadingProgressHelper() {
    }

    /**
     * Synchronized so that callers asking at the same moment still share a single instance.
     */
    public static synchronized LoadingProgressHelper getInstance() {
        if (instance == null) {
            instance = new LoadingProgressHelper();
        }
        return instance;
    }

    public void showHideProgressView(Activity activity, boolean show) {
        activity.findViewById(R.id.progressView).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
