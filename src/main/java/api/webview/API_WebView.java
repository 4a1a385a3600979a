package api.webview;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.norberia.calculators.activity.MyWebActivity;

/**
 * Opens web pages in the app's web screen.
 */
public abstract class API_WebView {
    /**
     * An empty anonymous subclass gives the abstract class its one shared instance.
     */
    private static final API_WebView INSTANCE = new API_WebView() {
    };

    public static API_WebView getInstance() {
        return INSTANCE;
    }

    /** The web screen runs on the system WebView, so there is no X5 core to start. */
    public void initX5Core(Application application) {
    }

    public void startWebViewActivity(Context context, String url) {
        Intent intent = new Intent(context, MyWebActivity.class);
        intent.putExtra("url", url);
        // This flag lets a non-Activity context, such as the Application, start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
