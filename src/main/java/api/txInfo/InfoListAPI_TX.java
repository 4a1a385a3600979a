package api.txInfo;

import android.content.Context;
import android.view.View;

/**
 * The content feed: a view with channel tabs, pull to refresh and load more.
 */
public abstract class InfoListAPI_TX {
    private static InfoListAPI_TX instance;

    public interface LoadInfoCallBack {
        void onNoContent(int code);

        void onContentLoaded();

        void onContentError(int code);

        void onItemClick();
    }

    /**
     * Synchronized lazy creation, so concurrent first calls share one TX_Info, built only on first
     * use.
     */
    public static synchronized InfoListAPI_TX getInstance() {
        if (instance == null) {
            instance = new TX_Info();
        }
        return instance;
    }

    public abstract View loadInfo(Context context, String infoId, LoadInfoCallBack callBack);
}
