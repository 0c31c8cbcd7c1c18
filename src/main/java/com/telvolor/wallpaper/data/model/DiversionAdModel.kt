/*
 * Holds one ad entry as a flat record of nullable, mutable fields, and implements Serializable so
 * standard Java object serialization can write and read instances.
 */
package com.telvolor.wallpaper.data.model

import java.io.Serializable

/**
 * No property has a default, so callers pass all of them and null-check on read; versionCode,
 * appSize and duration are strings.
 */
data class DiversionAdModel(
    var id: Int?,
    var frameId: Int?,
    var title: String?,
    var description: String?,
    var appId: String?,
    var country: String?,
    var type: String?,
    var subType: String?,
    var adType: String?,
    var sort: String?,
    var position: String?,
    var startTime: Long?,
    var endTime: Long?,
    var status: Int?,
    var downloadUrl: String?,
    var appIcon: String?,
    var appName: String?,
    var packageName: String?,
    var appVersion: String?,
    var versionCode: String?,
    var appSize: String?,
    var uploadIcon: String?,
    var buttonTxt: String?,
    var duration: String?,
    var downloadBtn: String?,
    var exclude: String?,
    var landing: String?,
    var landingImg: String?,
    var forwardUrl: String?
): Serializable
