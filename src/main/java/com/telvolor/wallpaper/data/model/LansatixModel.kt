/*
 * Models a paged list of media items that Gson deserializes, with hasNext marking more pages and
 * the JSON key "source" filling sourceList. Each Source reaches its renditions through Src, whose
 * getters put fresh empty objects in place of missing ones. Chains like src.original.url therefore
 * never meet null, but they can yield empty strings or zeros.
 */
package com.telvolor.wallpaper.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LansatixModel(

    var hasNext: Boolean = false,

    @SerializedName("source")
    var sourceList: List<Source>? = null
): Serializable {

    class Source : Serializable{

        var client: Int = 0

        /**
         * When unset, the getter builds a new Src on each call without storing it, so edits to
         * that object are lost unless it is assigned back; the nested getters below behave the
         * same way.
         */
        var src:Src?=null
            get() = field ?: Src()

        var id: Int = 0

        var diversionModel: DiversionAdModel?= null

        var type: Int = 0

        var itemType: Int = 0

        var purePosition: Int = 0

        var switchAdvert: Boolean = true

        var tabName: String = ""

        var createTime: String? = ""

        /**
         * A Source can hold another Source, and nothing here limits how deep that nesting goes.
         */
        var sourceAd: Source? = null

        var systemLabelIds: String? = ""

        var downloads: Int = 0
    }

    class Src : Serializable{
        var original: Original? = null
            get() = field?: Original()

        var large: Large? = null
            get() = field?: Large()

        var preview: Preview? = null
            get() = field?: Preview()

        var thumbnail: Thumbnail? = null
            get() = field?: Thumbnail()

    }

    data class Original(

        var createTime: String? = "",

        var width: Int = 0,

        var id: Int = 0,

        var url: String = "",

        var height: Int = 0
    ): Serializable

    class Large : Serializable {

        var video: Video?=null
            get() = field ?: Video()

        var width: Int = 0

        var id: Int = 0

        var height: Int = 0

        /**
         * Unlike the other renditions, createTime here is a Long, so Gson needs a numeric JSON
         * value for it.
         */
        var createTime: Long  = 0L

        var url: String? = ""

    }

    /**
     * These snake_case names match the JSON keys directly under Gson's default field naming.
     */
    data class Video(
        var play_url: String? = "",
        var file_type: String? = "",
        var file_size: String? = ""
    ): Serializable

    data class Thumbnail(

        var createTime: String? = "",

        var width: Int = 0,

        var id: Int = 0,

        var url: String? = "",

        var height: Int = 0
    ): Serializable

    data class Preview(

        var createTime: String? = "",

        var width: Int = 0,

        var id: Int = 0,

        var url: String? = "",

        var height: Int = 0
    ): Serializable
}
