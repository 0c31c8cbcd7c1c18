/*
 * Holds the gateway paths, the request key names and the numeric biz_type codes for the account
 * code. AccountHelper takes key names from here to build the plain base parameters and the private
 * parameters that get encrypted. AccountManager uses its own literal preference keys, some of
 * which match the strings here.
 */
package com.example.framework_login.account;

public interface AccountConstants {

    /**
     * Both paths are relative and carry no host.
     */
    public static final String USER_PATH = "/gateway/api";
    public static final String GET_TOKEN_PATH = "/gateway/token";
    //网络请求公参
    public static final String SIGN = "s";
    public static final  String SCENES = "scenes";
    public static final String LANG = "lang";
    public static final String STYLE = "style";
    public static final String RELEASE_CHANNEL = "release_channel";
    public static final String SELECT_LANG = "select_lang";
    public static final String TRACE_ID = "trace_id";
    public static final String CMD_ID = "cmd_id";
    public static final String APP_ID = "app_id";
    public static final  String OS_TYPE = "os_type";
    public static final  String APP_VERSION = "app_version";
    public static final  String AF_SOURCE = "af_source";
    public static final  String PROMOTION_CHANNEL = "promotion_channel";
    /**
     * AccountHelper always sends this key with an empty string.
     */
    public static final  String gaid = "gaid";
    /**
     * identity_id carries the stored token from AccountManager, which is an empty string until a
     * response has set one.
     */
    public static final String IDENTITY_ID = "identity_id";
    public static final  String CMD_ID_USER = "user";
    public static final String CMD_ID_USER_TASK = "user_task";
    public static final String DATA = "data";

    public static final String OS_VERSION = "os_version";

    /**
     * lannerex_id, os_version, country, lang_type, device_model, manufacturer and the screen sizes
     * are sent only inside the encrypted "s" value, never as plain base parameters.
     */
    public static final String LANNEREX_ID = "lannerex_id";
    public static final String COUNTRY = "country";
    public static final String LANG_TYPE = "lang_type";
    public static final String EXTRA_ABTEST = "extra_abtest";
    public static final String DEVICE_MODEL = "device_model";
    public static final String MANUFACTURER = "manufacturer";
    public static final String SCREEN_WIDTH = "screen_width";
    public static final String SCREEN_HEIGHT = "screen_height";
    public static final String GOOGLE_ID = "google_id";
    public static final String AUTHORIZATION_CODE = "authorization_code";
    public static final String AGE_STAGE = "age_stage";
    public static final String GENDER = "gender";
    public static final String INTERESTING = "interesting";
    public static final String USER_TYPE = "user_type";
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String LAUNCH_TIME = "launch_time";

    /**
     * These match the UserInfo field names and the AccountManager preference keys for the phone
     * number and dialing code.
     */
    public static final String PHONE_CODE = "phone_code";
    public static final String COUNTRY_TELE_CODE = "country_tele_code";

    public static final String THIRD_PARTY_ID = "thirdparty_id";

    /**
     * This is filled from AccountManager.getPhoneNum, so it is empty until a phone code has been
     * stored.
     */
    public static final String SIM_PHONE = "sim_phone";

    /**
     * The biz_type codes are written in no numeric order; for example, GET_TOKEN is 20001 but is
     * listed after LOGIN. Each value has to equal the code the gateway expects, so renumbering one
     * changes which operation is requested.
     */
    public static final int BIZ_TYPE_GET_CONFIRM_CODE = 20002;
    public static final int BIZ_TYPE_LOGIN = 20003;
    public static final int BIZ_TYPE_GET_TOKEN = 20001;
    public static final int BIZ_TYPE_USER_AVATAR_UPDATE = 20004; // 上传头像
    public static final int BIZ_TYPE_USER_SET_UPDATE = 20005; // 修改信息

    public static final int BIZ_TYPE_GET_DATA = 20006; // 获取用户信息
    public static final int BIZ_TYPE_FACEBOOK_SING_IN = 20011;
    public static final int BIZ_TYPE_GOOGLE_SING_IN = 20012;
    /**
     * This is the key name that a biz_type code is sent under; it is a string among the int codes.
     */
    public static final String BIZ_TYPE = "biz_type";
    /**
     * The 300xx codes group the task and reward calls; the V3 list code is 30102, next to the
     * older list code 30002.
     */
    public static final int BIZ_TYPE_NEW_USER_TASK_COMPLETED = 30004;
    public static final int BIZ_TYPE_QUERY_NEW_USER_REWARD = 30001; // 查询新用户金币数量
    public static final int BIZ_TYPE_QUERY_REWARD_LIST = 30002; // 拉取推荐金币任务列表
    public static final int BIZ_TYPE_QUERY_REWARD_LIST_V3 = 30102; // 拉取推荐金币任务列表 v3
    public static final int BIZ_TYPE_REWARD_TASK_COMPLETED = 30003; // 用户完成金币任务
    public static final int BIZ_TYPE_AUTO_TASK = 30006;
    public static final int BIZ_TYPE_AUTO_TASK_YESTERDAY_COMPLETED = 30007;
    public static final int BIZ_TYPE_FLOAT_BALL_TASK = 30008;
    public static final int BIZ_TYPE_FLOAT_BALL_TASK_FINISH = 30105 ;
    public static final int BIZ_TYPE_DOWNLOAD_EXEMPT_AD = 30109 ;
    public static final int BIZ_TYPE_REPORT_INVITATION_CODE = 30103;//上报邀请码
    public static final int BIZ_TYPE_PRE_UPLOAD = 30117;

    public static final int BIZ_TYPE_COIN_RECORD = 30101;

    /**
     * This 40013 code stands apart from both the 200xx account block and the 300xx task block.
     */
    public static final int BIZ_TYPE_DIVERSION_INSTALL_TASK_FINISH = 40013;

}
