// Stand-in for WMRouter (com.sankuai.waimai.router, io.github.meituan-dianping:router), which
// Maven Central does not serve: the UriRequest field names that the Activity start reads.
package com.sankuai.waimai.router.activity;

public interface ActivityLauncher {
    /** A Bundle put into the started Intent's extras. */
    String FIELD_INTENT_EXTRA = "com.sankuai.waimai.router.activity.intent_extra";
    /** An Integer: the request code for startActivityForResult. */
    String FIELD_REQUEST_CODE = "com.sankuai.waimai.router.activity.request_code";
    /** An Integer: flags added to the started Intent. */
    String FIELD_START_ACTIVITY_FLAGS = "com.sankuai.waimai.router.activity.flags";
}
