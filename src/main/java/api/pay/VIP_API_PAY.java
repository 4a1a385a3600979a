/*
 * Keeps one membership session for the app. Every login path, WeChat code or silent sign-in
 * through WxAuthHelper, ends in loginToServer, which sends a code and display name to VipManager
 * and, on success, writes user id, token, nickname, expiry and member flag into UserSession before
 * reporting back. The VIP checks compare the expiry VipPreferences holds with the current clock.
 * The refresh callback is a single shared slot that the setter overwrites. startVIPActivity
 * chooses its screen by whether a user id is stored.
 */
package api.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.zenvivel.paylibrary.vip.VipManager;
import com.zenvivel.paylibrary.vip.VipPreferences;
import com.zenvivel.paylibrary.vip.bean.VipUserInfo;
import com.zenvivel.paylibrary.vip.ui.VipLogInActivity;
import com.zenvivel.paylibrary.vip.ui.VipMyActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import signin.WxAuthHelper;
import util.AppInfoUtils;
import utils.UserSession;
import utils.WxAppConfig;

/**
 * The app's membership: login (WeChat or Huawei account) against the member server, the stored
 * session, and the member state, which holds only while the stored expiry lies in the future.
 */
public abstract class VIP_API_PAY {
    public static final String VIP_LOGIN_SUCCESS_ACTION = "com.zenvivel.paylibrary.VIP_LOGIN_SUCCESS";
    public static final String VIP_PAY_SUCCESS_ACTION = "com.zenvivel.paylibrary.VIP_PAY_SUCCESS";

    /**
     * The class is abstract, so its only instance is an empty anonymous subclass, created when the
     * class loads.
     */
    private static final VIP_API_PAY INSTANCE = new VIP_API_PAY() {
    };

    /**
     * One listener at a time; null until setVipRefreshCallBack is called, and each call replaces
     * the previous one.
     */
    private VipRefreshCallBack vipRefreshCallBack;

    public interface VipRefreshCallBack {
        void refresh();

        void error(String msg);
    }

    public interface VipLoginCallBack {
        void success();

        void error(String msg);
    }

    public interface VipLoginHWCallBack {
        void success();

        void error(Exception e);
    }

    public static VIP_API_PAY getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String androidId, String wxAppId, String secret) {
        WxAppConfig.INSTANCE.setAppId(wxAppId);
    }

    public boolean isVip(Context context) {
        // Strict comparison, so an expiry equal to now already counts as expired, and a stored 0
        // never counts as member.
        return VipPreferences.getVipTime(context) > System.currentTimeMillis();
    }

    /** The expiry as a date, "" when none is stored. */
    public String getVipTime(Context context) {
        long time = VipPreferences.getVipTime(context);
        // Zero or negative means no expiry and gives ""; any other value is formatted as a day in
        // the device's default time zone.
        return time <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    public String getUserId(Context context) {
        return UserSession.INSTANCE.getUserId(context);
    }

    public String getUserName(Context context) {
        return UserSession.INSTANCE.getUserInfo(context);
    }

    /** The member server gives no picture, so the avatar is the app's icon. */
    public Bitmap getUserBitmap(Context context) {
        return AppInfoUtils.getAppIcon(context, context.getPackageName());
    }

    /** Logged in: my VIP; otherwise the login screen. */
    public void startVIPActivity(Context context) {
        // An empty stored user id counts as logged out and leads to the login screen.
        Class<?> screen = getUserId(context).isEmpty() ? VipLogInActivity.class : VipMyActivity.class;
        Intent intent = new Intent(context, screen);
        // NEW_TASK is needed because the context may be an application context rather than an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public VipRefreshCallBack getVipRefreshCallBack() {
        return vipRefreshCallBack;
    }

    public void setVipRefreshCallBack(VipRefreshCallBack callBack) {
        vipRefreshCallBack = callBack;
    }

    /** Logs in with the code WeChat's auth gives. */
    public void login(Context context, String code, VipLoginCallBack callBack) {
        // WeChat logins all send the same fixed display name, since the code alone carries the
        // identity.
        loginToServer(context, code, "微信用户", callBack);
    }

    public void loginWX(Context context, String code, VipLoginCallBack callBack) {
        login(context, code, callBack);
    }

    /** Silent Huawei sign-in; a user who must sign in first gets the ApiException. */
    public void loginHW(Activity activity, VipLoginHWCallBack callBack) {
        // Adapts the sign-in callback: success runs the server login with the returned data, a
        // server error string is wrapped in an Exception, and a sign-in failure is passed through
        // unchanged.
        WxAuthHelper.getInstance().silentSignIn(new WxAuthHelper.SilentSignInCallback() {
            @Override
            public void onSuccess(String code, String openid, String unionId, String displayName, String headUrl) {
                loginDataHW(activity, code, openid, unionId, displayName, headUrl, new VipLoginCallBack() {
                    @Override
                    public void success() {
                        callBack.success();
                    }

                    @Override
                    public void error(String msg) {
                        callBack.error(new Exception(msg));
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                callBack.error(e);
            }
        });
    }

    public void loginDataHW(Context context, String code, String openid, String unionId, String displayName,
                            String headUrl, VipLoginCallBack callBack) {
        // The openid is sent as the login code when present; an empty openid falls back to the
        // auth code. unionId and headUrl are not passed on.
        loginToServer(context, openid.isEmpty() ? code : openid, displayName, callBack);
    }

    private void loginToServer(Context context, String code, String name, VipLoginCallBack callBack) {
        // On success the session fields are stored before callBack.success runs, so the caller
        // already sees the logged-in state; on error nothing is stored and the message is only
        // forwarded.
        VipManager.Companion.getInstance().login(code, name, new VipManager.UserInfoCallback() {
            @Override
            public void onSuccess(VipUserInfo bean) {
                VipUserInfo.ThirdTokenDo token = bean.getData().getThirdTokenDo();
                Long expire = bean.getData().getUserDo().getCustomerMemberExpireTime();
                UserSession.INSTANCE.setUserId(context, token.getCmCustomerId());
                UserSession.INSTANCE.setToken(context, token.getAccessToken());
                UserSession.INSTANCE.setUserInfo(context, token.getCmNickname());
                // A missing expiry is stored as 0, which isVip and getVipTime treat as no
                // membership.
                UserSession.INSTANCE.setVipExpireTime(context, expire == null ? 0L : expire);
                // The flag is computed by isVip, that is from the expiry VipPreferences holds at
                // this moment.
                UserSession.INSTANCE.setVip(context, isVip(context));
                callBack.success();
            }

            @Override
            public void error(String msg) {
                callBack.error(msg);
            }
        });
    }
}
