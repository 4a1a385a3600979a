package com.zenvivel.paylibrary.vip.bean

/**
 * A created order: the WeChat pay fields for it.
 */
class SubmitOrderBean(var data: Data? = null) {
    /**
     * Every field may be null; each is copied unchanged into the WeChat PayReq, and timestamp
     * stays a string.
     */
    class Data(
        var appid: String? = null,
        var partnerid: String? = null,
        var prepayid: String? = null,
        var noncestr: String? = null,
        var timestamp: String? = null,
        var sign: String? = null
    )
}
