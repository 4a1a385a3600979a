/*
 * Callers hear only about a positive press, through DialogCallback. Cancel or back in a
 * confirmation closes it without a call, and the single-button notice cannot be dismissed any
 * other way. The login and contact dialogs are fixed-text confirmations built on
 * showConfirmDialog.
 */
package utils

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

/**
 * The member screens' dialogs: notices, confirmations, the login prompt and the contact address.
 */
object DialogUtils {
    private const val CONTACT = "support@contact.example"

    interface DialogCallback {
        fun onConfirm()
    }

    fun showDialog(activity: Activity, msg: String, callback: DialogCallback) {
        AlertDialog.Builder(activity).setMessage(msg).setCancelable(false)
            .setPositiveButton("确定") { _, _ -> callback.onConfirm() }.show()
    }

    fun showConfirmDialog(activity: Activity, title: String, content: String, callback: DialogCallback) {
        AlertDialog.Builder(activity).setTitle(title).setMessage(content)
            .setPositiveButton("确定") { _, _ -> callback.onConfirm() }
            .setNegativeButton("取消", null).show()
    }

    /**
     * Title and message are fixed here; only the confirm action comes from the caller.
     */
    fun showLoginDialog(activity: Activity, callback: DialogCallback) =
        showConfirmDialog(activity, "提示", "请先登录", callback)

    /** Shows the contact address; confirm copies it. */
    fun showContactUs(activity: Activity) = showConfirmDialog(activity, "联系我们", CONTACT, object : DialogCallback {
        // Copies the same constant the dialog shows, so the clipboard text matches the message
        // exactly, then confirms with a toast.
        override fun onConfirm() {
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("contact", CONTACT))
            Toast.makeText(activity, "已复制到剪切板", Toast.LENGTH_SHORT).show()
        }
    })
}
