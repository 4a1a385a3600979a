package com.zenvivel.paylibrary.vip

import android.app.Activity
import android.app.ProgressDialog

/**
 * The one progress dialog shown while a member request runs; Back dismisses it.
 */
object VipDialogHelper {
    /**
     * Holds at most one dialog.
     */
    private var dialog: ProgressDialog? = null

    interface ConfirmCallback {
        fun onConfirm()
    }

    @Suppress("DEPRECATION")
    fun show(activity: Activity) {
        // Any earlier dialog is closed first, so only one shows at a time.
        dismiss()
        dialog = ProgressDialog(activity).apply {
            setMessage("请稍候…")
            show()
        }
    }

    fun dismiss() {
        // Works when nothing is showing; the reference is cleared either way.
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
