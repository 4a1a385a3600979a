/*
 * A WebView subclass on the X5 WebView SDK that applies fixed settings in both constructors and
 * sends every download to DownloadUtils. MyWebViewClient passes each navigation to stopLoadingUrl,
 * which hands tel, wtai, sms, mailto, market and two other listed schemes to other apps through
 * intents started from a static application context; it also cancels any load that hits an SSL
 * error. MyWebChromeClient catches JavaScript prompts whose message starts with a fixed prefix and
 * dispatches them to bridges registered through addJavascriptBridge, keyed by block and method
 * name. The static context is set only by the constructors, so the static helpers rely on an
 * instance having been created first.
 */
package com.zenvivel.webview.x5;

import app.util.common.AppInfoUtils;
import app.util.common.DownloadUtils;
import app.util.common.AppContextHolder;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvivel.umlibrary.UMPostUtils;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;

import java.util.HashMap;
import java.util.Map;

public class X5WebView extends WebView {
    final public static String tag = "X5WebView";
    /**
     * Per-class log tag used by the download listener; the static tag above is used by the nested
     * clients and the touch logging.
     */
    private final String TAG = X5WebView.class.getSimpleName();
    private TextView title;
    /**
     * Static, so setSmallWebViewEnabled changes it for every instance; it is read only by
     * onCreateWindow, and only to log.
     */
    static private boolean isSmallWebViewDisplayed = false;
    /**
     * Static and overwritten by every constructor with the application context, so the static
     * helpers never hold on to a screen.
     */
    static private Context context;
    /**
     * Created lazily by the first addJavascriptBridge call; while it is null every prompt lookup
     * counts as a miss.
     */
    private Map<String, Object> mJsBridges;

    public X5WebView(Context arg0, AttributeSet arg1) {
        super(arg0, arg1);
        // Must be assigned before initWebViewSettings runs, since that method calls context.getDir
        // and hands context to the cookie sync manager.
        context = arg0.getApplicationContext();
        initWebViewSettings();
        this.getView().setClickable(true);
        // The listener returns false, so it consumes nothing and touches still reach the view's
        // default handling.
        getView().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });

    }


    public static void setSmallWebViewEnabled(boolean flag) {
        isSmallWebViewDisplayed = flag;
    }

    public void setTitle(TextView textView) {
        this.title = textView;

    }


    public X5WebView(Context arg0) {
        super(arg0);
        // Same ordering as the other constructor: context first, then the settings that use it.
        context = arg0.getApplicationContext();
        initWebViewSettings();
        this.setBackgroundColor(85621);

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSettings() {
        com.tencent.smtt.sdk.WebSettings webSetting = this.getSettings();
        // JavaScript must stay enabled for the prompt bridge, since bridge calls arrive as
        // prompt() calls from page script.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        // File access is on, but file URLs may not read other files or reach other origins.
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Multiple windows are off; MyWebChromeClient.onCreateWindow also returns true without
        // opening a window.
        webSetting.setSupportMultipleWindows(false);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);

        // The app-cache size and path are set, but app cache is switched off below, so they matter
        // only if it is turned back on.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(com.tencent.smtt.sdk.WebSettings.PluginState.ON_DEMAND);
        webSetting.setRenderPriority(com.tencent.smtt.sdk.WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes page loads go to the network instead of the cache.
        webSetting.setCacheMode(com.tencent.smtt.sdk.WebSettings.LOAD_NO_CACHE);

        webSetting.setAppCacheEnabled(false);
        webSetting.setDatabaseEnabled(true);
        // getDir with mode 0 (private) creates each directory if it is missing and returns its
        // path.
        webSetting.setAppCachePath(context.getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(context.getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(context.getDir("geolocation", 0).getPath());
        // Cookies, third-party ones included, are accepted for this view; the sync manager is
        // created with the application context and synced once.
        com.tencent.smtt.sdk.CookieManager.getInstance().setAcceptCookie(true);
        com.tencent.smtt.sdk.CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);

        com.tencent.smtt.sdk.CookieSyncManager.createInstance(context);
        com.tencent.smtt.sdk.CookieSyncManager.getInstance().sync();
        this.setDownloadListener(new com.tencent.smtt.sdk.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Only the URL is used; user agent, content disposition, MIME type and length are
                // ignored.
                TbsLog.d(TAG, "url: " + url);
                DownloadUtils.startDownload(context, url);
            }
        });
    }


    private static void sendSMS(String mURL) {
        // sms:10086?body=大学生活,就是现在!
        Uri smsToUri;
        try {
            // Parses "sms:NUMBER?body=TEXT": for "sms:123?body=hi" the index is 7, so the body is
            // substring(13) = "hi" and the number is substring(4, 7) = "123"; the body is not
            // URL-decoded.
            int index = mURL.indexOf("?body=");
            String phoneNumber, sms_body;
            if (index > 0) {
                sms_body = mURL.substring(index + 6);
                System.out.println(sms_body);
                phoneNumber = mURL.substring(4, index);
            } else {
                sms_body = null;
                phoneNumber = mURL.substring(4);
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setType("vnd.android-dir/mms-sms");

            smsToUri = Uri.parse("smsto:" + phoneNumber);

            // SENDTO with an smsto: URI opens a messaging app addressed to the number; the body is
            // attached only when it is non-empty.
            Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            if (!TextUtils.isEmpty(sms_body)) {
                mIntent.putExtra("sms_body", sms_body);
            }

            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens any URL with ACTION_VIEW from the application context; any failure, such as having no
     * handler, is printed and swallowed.
     */
    private static void pay(String mURL) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse(mURL));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the stock browser activity for web links when it exists, otherwise any app that handles
     * the URL.
     */
    private static void other(String url) {
        try {
            // "http" also matches https; the mailto: and market: URLs that stopLoadingUrl passes
            // in fail this test and take the generic branch.
            if (url.startsWith("http") && AppInfoUtils.isActivityAvailable(AppContextHolder.getContext(), "com.android.browser.BrowserActivity", "com.android.browser")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                intent.setClassName("com.android.browser",
                        "com.android.browser.BrowserActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {

                // Lets the system pick a handler; if none exists, the exception is printed and the
                // link is dropped.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chrome client that routes prompts whose message has the bridge prefix to the view's
     * registered bridges.
     */
    public static class MyWebChromeClient extends WebChromeClient {

        /**
         * Together with myVideoView and callback, read by onHideCustomView to swap the normal view
         * back in for the video view.
         */
        View myNormalView;
        View myVideoView;
        IX5WebChromeClient.CustomViewCallback callback;
        /**
         * The view whose bridges handle prompts; the WebView passed to onJsPrompt is ignored.
         */
        private X5WebView x5;


        public MyWebChromeClient(X5WebView x5) {
            this.x5 = x5;
        }


        @Override
        public boolean onJsConfirm(WebView arg0, String arg1, String arg2, JsResult arg3) {
            return super.onJsConfirm(arg0, arg1, arg2, arg3);
        }

        @Override
        public boolean onCreateWindow(WebView arg0, boolean arg1, boolean arg2, Message arg3) {

            // No window is created whatever the flag says; returning true only reports the request
            // as handled, and the flag just adds a log line.
            if (isSmallWebViewDisplayed) {
                Log.i(tag, "isSmallWebViewDisplayed = TRUE !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            }

            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
            super.openFileChooser(uploadFile, acceptType, captureType);

        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {


        }

        @Override
        public void onHideCustomView() {
            // The callback is notified and then cleared, so a second hide does not notify it
            // again.
            if (callback != null) {
                callback.onCustomViewHidden();
                callback = null;
            }
            if (myVideoView != null) {
                // Replaces the video view with the normal view in the same parent.
                ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                viewGroup.removeView(myVideoView);
                viewGroup.addView(myNormalView);
            }
        }

        /**
         * message after the prefix is used as the method name and defaultValue as the block name; a
         * handled prompt is confirmed, and a bridge miss returns false.
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // For message "local_js_bridge::share" with defaultValue "page", the method is "share"
            // and the block is "page", so the lookup key is "blockpage-methodshare".
            if (x5.isMsgPrompt(message)) {
                if (x5.onJsPrompt(message.substring(LOCAL_JS_MSG_HEAD.length()), defaultValue)) {
                    result.confirm();
                    return true;
                } else {
                    // On a bridge miss the prompt result is not answered and super is not called.
                    return false;
                }
            }
            // Prompts without the prefix get the SDK's default handling.
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            Log.i(tag, "webpage title is " + s);
        }
    }

    public static class MyWebViewClient extends WebViewClient {
        public MyWebViewClient() {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // True means the URL was handed to another app and the WebView must not load it; false
            // lets the WebView load it as usual.
            boolean ret = stopLoadingUrl(url);
            if (ret) {
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError error) {
            // Every SSL error cancels the load; there is no per-certificate exception.
            sslErrorHandler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Reports a page start through UMPostUtils only for finished URLs containing the
            // listed host; null or empty URLs are skipped.
            if (!TextUtils.isEmpty(url) && url.contains("h5box.tv163.com")) {
                UMPostUtils.INSTANCE.onPageStart("h5box.tv163.com");
            }
            // The callback is null when the no-argument constructor was used.
            if (null != mWebViewCallBack) {
                mWebViewCallBack.onPageFinished();
            }
        }

        /**
         * Each client keeps its own callback; the no-argument constructor has none.
         */
        private WebViewCallBack mWebViewCallBack;

        public MyWebViewClient(WebViewCallBack webViewCallBack) {
            mWebViewCallBack = webViewCallBack;
        }
    }

    // Returns true when the URL is handed off to another app instead of being loaded.
    public static boolean stopLoadingUrl(String url) {
        // Stays false for unmatched schemes and on any exception, so in those cases the WebView
        // loads the URL itself.
        boolean ret = false;
        try {
            final Uri uri = Uri.parse(url);
            final String scheme = uri.getScheme();
            HashMap<String, String> paramsMap = new HashMap<>();
            // A URL with no colon gives indexOf -1, so substring throws; the catch leaves ret
            // false and the page loads normally.
            paramsMap.put("schema", url.substring(0, url.indexOf(":")));
            // Prefix checks are case-sensitive, so "TEL:123" is not handed off.
            if (url.startsWith("tel:") || url.startsWith("wtai:")) {
                ret = true;
                callPhone(url);
            } else if (url.startsWith("sms:")) {
                ret = true;
                sendSMS(url);
            } else if (url.startsWith("mailto:")) {
                ret = true;
                other(url);
            } else if (url.startsWith("market:")) {
                ret = true;
                other(url);

            } else if ("alipays".equals(scheme) || "weixin".equals(scheme)) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException anf) {
                }
                ret = true;
            }

        } catch (Exception e) {
        }
        return ret;
    }

    public interface WebViewCallBack {
        void onPageFinished();
    }

    /**
     * A null bridge is ignored, and a second bridge with the same block and method replaces the
     * first.
     */
    public void addJavascriptBridge(SecurityJsBridgeBundle bridge) {
        if (mJsBridges == null) {
            mJsBridges = new HashMap<>(5);
        }
        if (bridge != null) {
            // For block "page" and method "share" the key is "blockpage-methodshare", the same
            // string onJsPrompt builds for lookup.
            String key = "block" + bridge.getJsBlockName() + "-method" + bridge.getMethodName();
            mJsBridges.put(key, bridge);
        }
    }

    /**
     * Takes method then block, the reverse of their order in the key; the chrome client passes the
     * message suffix as method and defaultValue as block.
     */
    private boolean onJsPrompt(String method, String block) {
        String key = "block" + block + "-method" + method;
        if (mJsBridges != null && mJsBridges.containsKey(key)) {
            // The cast is needed because the map holds values as Object.
            SecurityJsBridgeBundle bundle = (SecurityJsBridgeBundle) mJsBridges.get(key);
            bundle.onCallMethod();
            return true;
        } else {
            return false;
        }
    }

    private static final String LOCAL_JS_MSG_HEAD = "local_js_bridge::";

    /**
     * A null message is never a bridge prompt.
     */
    private boolean isMsgPrompt(String url) {
        if (null != url) {
            if (url.startsWith(LOCAL_JS_MSG_HEAD)) {
                return true;
            }
        }
        return false;
    }

    private static void callPhone(String url) {
        Intent intent = new Intent();
        // DIAL opens the dialer with the number filled in; it does not place the call.
        intent.setAction(Intent.ACTION_DIAL);
        if (url.startsWith("tel:")) {
            intent.setData(Uri.parse(url));
        } else if (url.startsWith("wtai:")) {
            intent.setData(Uri.parse("tel:" + url.substring(url.indexOf(";") + 1)));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Each tbs_ method forwards to the super_ method of the same name with the same arguments,
     * ignoring the view parameter, so scroll and touch behave as the base view does.
     */
    protected void tbs_onScrollChanged(int l, int t, int oldl, int oldt, View view) {
        super_onScrollChanged(l, t, oldl, oldt);
    }

    protected boolean tbs_overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
        return super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    protected void tbs_onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
        super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    protected boolean tbs_onTouchEvent(MotionEvent event, View view) {
        return super_onTouchEvent(event);
    }

    protected void tbs_computeScroll(View view) {
        super_computeScroll();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * Logs the action and the result of every dispatched touch event before returning the result.
     */
    public boolean tbs_dispatchTouchEvent(MotionEvent ev, View view) {
        boolean handle = super_dispatchTouchEvent(ev);
        Log.d(tag, "dispatchTouchEvent " + ev.getAction() + " " + handle);
        return handle;
    }

    public boolean tbs_onInterceptTouchEvent(MotionEvent event, View view) {
        return super_onInterceptTouchEvent(event);
    }



}
