/*
 * A clickable span whose flag picks which of two screens it starts; the span is drawn in a fixed
 * color without the default underline.
 */
package span

import android.content.Context
import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.zenvivel.privacy.AgreementActivity
import com.zenvivel.privacy.PrivacyPolicyActivity

/**
 * A link to the user agreement (isAgreement) or the privacy policy.
 */
class PrivacyClickableSpan(private val context: Context, private val isAgreement: Boolean) : ClickableSpan() {
    override fun onClick(widget: View) {
        val screen = if (isAgreement) AgreementActivity::class.java else PrivacyPolicyActivity::class.java
        context.startActivity(Intent(context, screen))
    }

    override fun updateDrawState(ds: TextPaint) {
        // The same RGB value WxAppConfig.getThemeColor parses, with full alpha; toInt is needed
        // because the hex literal exceeds Int and is a Long in Kotlin.
        ds.color = 0xFFFF6B07.toInt()
        ds.isUnderlineText = false
    }
}
