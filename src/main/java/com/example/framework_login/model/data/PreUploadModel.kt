/*
 * Serializable holder for a pre-signed upload URL, its expiry time and location.
 */
package com.example.framework_login.model.data

import java.io.Serializable

data class PreUploadModel(var pre_signed_url:String,var expireTime:Long,var location:String):Serializable{

}
