package api.gif;

import android.content.Context;
import android.widget.ImageView;

import com.ralrotro.two.box.GiftManager;

/**
 * The gift icon: loads the gift data, then shows the gift for a code in an ImageView.
 */
public abstract class API_GIF {
    private static API_GIF instance;

    public interface OnGiftListener {
        void loadDataSuccess();

        void loadDataFailed();

        void showGiftSuccess();

        void showGiftFailed();
    }

    /**
     * Synchronized so that concurrent first calls create only one GiftManager; later calls always
     * get that same instance.
     */
    public static synchronized API_GIF getInstance() {
        if (instance == null) {
            instance = new GiftManager();
        }
        return instance;
    }

    public abstract void giftExecute(Context context);

    public abstract void setOnGiftListener(OnGiftListener listener);

    public abstract void showGif(String code, ImageView imageView);
}
