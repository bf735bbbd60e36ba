package com.sollatec.vts.smarttrackdmk.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatec.vts.smarttrackdmk.R;

/**
 * Fills and shows the error view of MainActivity's layout (errorView with its icon, title,
 * description and retry button). Type 1 means no data, type 3 a connection problem; any other
 * type is treated as no data.
 */
public class ErrorMessageHelper {

    public static final int TYPE_NO_DATA = 1;
    public static final int TYPE_CONNECTION_PROBLEM = 3;

    private static ErrorMessageHelper instance;

    private ErrorMessageHelper() {
    }

    public static synchronized ErrorMessageHelper getInstance() {
        if (instance == null) {
            instance = new ErrorMessageHelper();
        }
        return instance;
    }

    /**
     * Sets the icon, title and default description of the type, and the retry button's title back
     * to "Retry".
     */
    public void setErrorLayout(Activity activity, int type) {
        ImageView icon = (ImageView) activity.findViewById(R.id.errorIcon);
        TextView title = (TextView) activity.findViewById(R.id.errorTitle);
        if (type == TYPE_CONNECTION_PROBLEM) {
            icon.setImageResource(android.R.drawable.ic_dialog_alert);
            title.setText(R.string.connection_issue_title);
        } else {
            icon.setImageResource(android.R.drawable.ic_dialog_info);
            title.setText(R.string.no_data_title);
        }
        setErrorDescription(activity, type, null);
        setRetryButtonTitle(activity, type, null);
    }

    /**
     * Shows the text, or the type's default description when the text is empty.
     */
    public void setErrorDescription(Activity activity, int type, String text) {
        TextView description = (TextView) activity.findViewById(R.id.errorDescription);
        if (!TextUtils.isEmpty(text)) {
            description.setText(text);
        } else if (type == TYPE_CONNECTION_PROBLEM) {
            description.setText(R.string.connection_issue_desc);
        } else {
            description.setText(R.string.no_data_desc);
        }
    }

    public void showHideErrorView(Activity activity, boolean show) {
        activity.findViewById(R.id.errorView).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showHideRetryButton(Activity activity, boolean show) {
        getRetryButton(activity).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the retry button's title, or "Retry" when the title is empty. The type is not used.
     */
    public void setRetryButtonTitle(Activity activity, int type, String title) {
        Button retryButton = getRetryButton(activity);
        if (TextUtils.isEmpty(title)) {
            retryButton.setText(R.string.retry);
        } else {
            retryButton.setText(title);
        }
    }

    public Button getRetryButton(Activity activity) {
        return (Button) activity.findViewById(R.id.retryButton);
    }
}
