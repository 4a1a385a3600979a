/*
 * Reuses the privacy policy layout, puts the agreement title in its title view, and loads one
 * fixed page into its web view.
 */
package com.zenvivel.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.procommon.R;

/**
 * The user agreement, shown like the privacy policy; the back image closes it.
 */
public class AgreementActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ImageView back = findViewById(R.id.ido_user_project_back);
        WebView webView = findViewById(R.id.privacy_webview);
        TextView title = findViewById(R.id.title);
        // The title is set in code because the layout's own text is not used for this screen.
        title.setText(getString(R.string.activity_about_agreement_title));
        back.setOnClickListener(v -> finish());
        // File access and JavaScript are both turned off before the page loads, so the page's
        // scripts do not run.
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.loadUrl("http://privacy.example/用户协议");
    }
}
