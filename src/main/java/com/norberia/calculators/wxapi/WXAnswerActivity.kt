package com.norberia.calculators.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zenvivel.paylibrary.vip.VipThemeProvider

/**
 * What both WeChat answer screens share: the SDK reads the intent WeChat sends and hands its
 * answer to onResp; an intent it can't read, or a request, closes the screen.
 */
abstract class WXAnswerActivity : Activity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The last argument asks the SDK to check WeChat's signature.
        api = WXAPIFactory.createWXAPI(this, VipThemeProvider.getWxAppId(), true)
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so later getIntent calls return it rather than the first one.
        setIntent(intent)
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq) {
        finish()
    }
}
