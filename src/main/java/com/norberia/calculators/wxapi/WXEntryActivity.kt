package com.norberia.calculators.wxapi

import android.content.Intent
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.zenvivel.paylibrary.vip.ui.VipLogInActivity

/**
 * WeChat's answer to a login request: the code goes on to the waiting login screen, which says
 * the login failed when the answer has none.
 */
class WXEntryActivity : WXAnswerActivity() {
    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp) {
            val login = Intent(this, VipLogInActivity::class.java)
                .putExtra("vip_login_success", true)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) login.putExtra("code", resp.code)
            startActivity(login)
        }
        // Every answer closes this screen, whatever its type.
        finish()
    }
}
