/*
 * Immutable holder pairing one AppWallData payload with a message string and integer status.
 */
package com.bratalia.appwall.bean

data class AppWallBean(
    val `data`: AppWallData,
    val msg: String,
    val status: Int
)
