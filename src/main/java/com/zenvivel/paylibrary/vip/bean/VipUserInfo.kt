/*
 * Holds a status code, a timestamp and one data object that pairs a third-party token record with
 * a user record. Every nested field is nullable and starts as null.
 */
package com.zenvivel.paylibrary.vip.bean

class VipUserInfo {
    var data: DataBean? = null
    var statusCode: Long = 0
    var timeStamp: Long = 0

    class DataBean {
        var thirdTokenDo: ThirdTokenDo? = null
        var userDo: User? = null
    }

    /**
     * Carries accessToken, refreshToken and expireIn together with the cm- and wx-prefixed
     * identity and profile fields.
     */
    class ThirdTokenDo {
        var cmCustomerId: String? = null
        var cmApplicationId: String? = null
        var refreshToken: String? = null
        var expireIn: Int? = null
        var cmType: String? = null
        var cmHeadImgUrl: String? = null
        var cmNickname: String? = null
        var cmIdentify: String? = null
        var accessToken: String? = null
        var cmCreateTime: Long? = null
        var cmUpdateTime: Long? = null
        var wxOpenId: String? = null
        var wxUnionId: String? = null
    }

    class User {
        var customerApplicationId: String? = null
        var customerCreateTime: Long? = null
        var customerUpdateTime: Long? = null
        var customerIsDeleted: Boolean? = null
        var customerMemberExpireTime: Long? = null
        var customerId: String? = null
    }
}
