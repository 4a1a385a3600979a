/*
 * Shows a reminder dialog that cannot be cancelled; each of its three buttons maps onto the
 * callback given at construction. The later button and the feedback button each call one method,
 * while confirm calls two.
 */
package com.zenvivel.privacy;

import android.app.Activity;
import android.app.AlertDialog;

import com.zenvivel.procommon.R;

/**
 * The privacy reminder: confirm keeps the agreement, later postpones the reminder, feedback
 * opens the feedback screen.
 */
public class PrivacyPromptDialog {
    private final Activity activity;
    private final Callback callback;

    public interface Callback {
        void onFeedback();

        void onLater();

        void onResult(boolean showVerifyTitle);

        void onConfirm();
    }

    public PrivacyPromptDialog(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_prompt_title)
                .setMessage(R.string.privacy_prompt_message)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_prompt_confirm, (d, which) -> {
                    // onResult always receives true from this dialog, and it runs before
                    // onConfirm.
                    callback.onResult(true);
                    callback.onConfirm();
                })
                .setNegativeButton(R.string.privacy_prompt_later, (d, which) -> callback.onLater())
                .setNeutralButton(R.string.privacy_prompt_feedback, (d, which) -> callback.onFeedback())
                .show();
    }
}
