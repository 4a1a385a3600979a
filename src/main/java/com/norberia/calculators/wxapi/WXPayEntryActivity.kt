package com.norberia.calculators.wxapi

import android.content.Intent
import android.widget.Toast
import api.pay.VIP_API_PAY
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * WeChat's answer to a pay request: a paid order is announced to this app's member screens,
 * anything else only shows a notice.
 */
class WXPayEntryActivity : WXAnswerActivity() {
    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The package limits the broadcast to this app.
                sendBroadcast(Intent(VIP_API_PAY.VIP_PAY_SUCCESS_ACTION).setPackage(packageName))
            } else {
                Toast.makeText(applicationContext, "支付未完成", Toast.LENGTH_SHORT).show()
            }
        }
        // Answers that are not pay answers just close the screen.
        finish()
    }
}
