package api.global;

import android.content.Context;

import api.webview.API_WebView;

/**
 * Opens a web page in the app's web screen; the label only names the caller for statistics.
 */
public class X5WebViewActivity {
    public static void startX5WebViewActivityTwo(Context context, String url) {
        API_WebView.getInstance().startWebViewActivity(context, url);
    }

    /**
     * The label is not passed on, so both overloads open the page the same way.
     */
    public static void startX5WebViewActivityTwo(Context context, String url, String label) {
        startX5WebViewActivityTwo(context, url);
    }
}
