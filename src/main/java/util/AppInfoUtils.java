/*
 * Reads package manager facts about this app or a named package. A lookup of an unknown package
 * gives null for the icon, an empty string for the version name and 0 for the version code, while
 * getChannel falls back to its default on any exception.
 */
package util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The app's name, icon, version and channel.
 */
public class AppInfoUtils {

    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public static Bitmap getAppIcon(Context context, String packageName) {
        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(packageName);
            // A bitmap drawable already holds a bitmap; any other drawable, such as an adaptive
            // icon, is drawn onto a new one.
            if (icon instanceof BitmapDrawable) {
                return ((BitmapDrawable) icon).getBitmap();
            }
            // Sizes are clamped to at least 1 because a drawable without an intrinsic size reports
            // -1, which createBitmap rejects.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1),
                    Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            icon.draw(canvas);
            return bitmap;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // A package without a version name gives an empty string rather than null.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            // Reads the int versionCode of the app's own package; the catch is there because
            // getPackageInfo declares the checked exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The UMENG_CHANNEL meta-data; "channel" when it is absent or of another type.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // A numeric manifest meta-data value is stored as an Integer, e.g. 100 becomes "100".
            Object value = appInfo.metaData.get("UMENG_CHANNEL");
            if (value instanceof Integer || value instanceof String) {
                return String.valueOf(value);
            }
        } catch (Exception e) {
            // Any failure lands here and falls through to the default, including an app without
            // meta-data, whose null metaData throws on get.
            e.printStackTrace();
        }
        return "channel";
    }
}
