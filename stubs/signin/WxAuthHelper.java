// Stand-in for the Huawei account sign-in (the account service is not available here): silent
// sign-in always fails with ApiException, as it does for a user who is not signed in; the
// sign-in screen's result is read from its extras (code, openid, unionId, displayName, headUrl).
package signin;

import android.content.Intent;

import com.huawei.hms.common.ApiException;

public class WxAuthHelper {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";
    private static final WxAuthHelper INSTANCE = new WxAuthHelper();

    public interface WxAuthCallback {
        void onAuthData(String code, String openid, String unionId, String displayName, String headUrl);

        void error(Exception e);
    }

    public interface SilentSignInCallback {
        void onSuccess(String code, String openid, String unionId, String displayName, String headUrl);

        void onFailure(Exception e);
    }

    public static WxAuthHelper getInstance() {
        return INSTANCE;
    }

    public void silentSignIn(SilentSignInCallback callback) {
        callback.onFailure(new ApiException(2002, "sign in required"));
    }

    public Intent getAuthIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public void handleAuthResult(Intent data, WxAuthCallback callback) {
        String code = data.getStringExtra("code");
        if (code == null) {
            callback.error(new ApiException(2001, "sign in failed"));
            return;
        }
        callback.onAuthData(code, extra(data, "openid"), extra(data, "unionId"), extra(data, "displayName"),
                extra(data, "headUrl"));
    }

    private static String extra(Intent data, String name) {
        String value = data.getStringExtra(name);
        return value == null ? "" : value;
    }
}
