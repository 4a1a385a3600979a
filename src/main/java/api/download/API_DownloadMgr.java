package api.download;

import android.content.Context;

/**
 * The download manager facade; the app ships none, so there is no instance.
 */
public abstract class API_DownloadMgr {
    /**
     * This always returns null, so callers must check for null before each use.
     */
    public static API_DownloadMgr getInstance() {
        return null;
    }

    public abstract int getDownloadNoFinishCount(Context context);

    public abstract void startDLActivity(Context context);
}
