/*
 * Builds the consent message from a string plus two clickable labels, each starting its own
 * screen, then shows a dialog that cannot be cancelled. The buttons write the consent flags
 * through PrivacyConsentChecker before calling the callback, so the flags are already stored when
 * the callback runs. The callback is read at click time, so it may be null, or it may be set or
 * replaced after show.
 */
package com.zenvivel.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.norberia.calculators.utils.PrivacyConsentChecker;
import com.zenvivel.procommon.R;

/**
 * The first-launch consent dialog: the user agreement and privacy policy open from its text;
 * agree stores the agreement, disagree the refusal, and both tell the callback.
 */
public class PrivacyDialog {
    private final Activity activity;
    private Callback callback;

    public interface Callback {
        void onAgree();

        void onDisagree();
    }

    public PrivacyDialog(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void show() {
        // The labels are appended directly after the message and after each other; no separator is
        // added here.
        SpannableStringBuilder text = new SpannableStringBuilder(activity.getString(R.string.privacy_dialog_message));
        appendLink(text, activity.getString(R.string.privacy_agreement_link), AgreementActivity.class);
        appendLink(text, activity.getString(R.string.privacy_policy_link), PrivacyPolicyActivity.class);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_dialog_title)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_agree, (d, which) -> {
                    PrivacyConsentChecker.INSTANCE.setAgreed(activity, true);
                    // Agreeing also clears any earlier refusal; disagreeing sets the refusal but
                    // leaves the agreed flag as it was.
                    PrivacyConsentChecker.INSTANCE.setRefused(activity, false);
                    if (callback != null) callback.onAgree();
                })
                .setNegativeButton(R.string.privacy_disagree, (d, which) -> {
                    PrivacyConsentChecker.INSTANCE.setRefused(activity, true);
                    if (callback != null) callback.onDisagree();
                })
                .show();
        // The links respond to taps only once the message view has LinkMovementMethod; the view is
        // looked up after show because it exists only then, and the step is skipped if it is
        // absent.
        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null) {
            message.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void appendLink(SpannableStringBuilder text, String label, final Class<?> screen) {
        // The span covers exactly the appended label, from its start offset to the new end of the
        // text.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                activity.startActivity(new Intent(activity, screen));
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
