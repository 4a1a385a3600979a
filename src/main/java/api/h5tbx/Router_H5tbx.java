package api.h5tbx;

/**
 * The H5 toolbox facade; the app ships none, so there is no instance.
 */
public abstract class Router_H5tbx {
    /**
     * This always returns null, so every caller must handle a missing toolbox.
     */
    public static Router_H5tbx getInstance() {
        return null;
    }
}
