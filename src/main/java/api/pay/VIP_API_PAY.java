package api.pay;

import android.content.Context;
import android.content.Intent;

import com.zenvivel.paylibrary.vip.VipPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's membership: a user is a member only while the stored expiry lies in the future.
 */
public abstract class VIP_API_PAY {
    private static final VIP_API_PAY INSTANCE = new VIP_API_PAY() {
    };

    public static VIP_API_PAY getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String androidId, String wxAppId, String secret) {
    }

    public boolean isVip(Context context) {
        return VipPreferences.getVipTime(context) > System.currentTimeMillis();
    }

    /** The expiry as a date, "" when none is stored. */
    public String getVipTime(Context context) {
        long time = VipPreferences.getVipTime(context);
        return time <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    public void startVIPActivity(Context context) {
        Intent intent = new Intent().setClassName(context, "com.zenvivel.paylibrary.vip.ui.VipLogInActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
