/*
 * Holds shared configuration: the server address and timeouts, switches for chat and
 * multi-tenancy, route paths, and the string or int keys used in intents, arguments and list-item
 * tags. Nested classes group keys by purpose: lock-screen modes, login modes, language codes,
 * contact-picker arguments, service route segments and storage bucket names.
 */
package com.zennomex.baselibrary.config;

public class Constants {

    public final static String BASE_URL = "https://api.example:8081/";

    public final static String IM_PLATFORM = "Jpush";

    public final static int TIME_OUT = 15;

    public final static int SHORT_TIME_OUT = 5;

    public final static boolean MULTI_TENANT;

    public final static String LOGIN_ROUTE = "/login/loginactivity";

    public final static String PATH_SERVICE_MESSAGE = "/message/messageprovider";

    /**
     * ALL_IN_ONE is a compile-time constant, so the compiler copies its value into callers, unlike
     * IM_ENABLE and MULTI_TENANT.
     */
    public final static boolean ALL_IN_ONE = false;

    public final static boolean IM_ENABLE;

    // Assigned at class initialization so the values are not inlined by callers
    static {
        IM_ENABLE = false;
        MULTI_TENANT = true;
    }

    public final static String HAND_IM = "HIM";

    public final static String MSG_IM_CODE = "msg_im_code";

    public final static String MSG_OTHER_TENANTS_CODE = "msg_other_tenants_code";


    //登录传递的类型
    public final static String LAUNCH_TYPE = "launch_type";
    //登录类型
    public final static String LAUNCH_TYPE_LOGIN = "launch_type_login";

    /**
     * These tags tell item kinds and add or remove status apart. They only need to differ from one
     * another, and all seven do.
     */
    public final static String APPLICATION_TITLE = "application_title";
    public final static String APPLICATION_CATEGORY_TITLE = "application_category_title";
    public final static String APPLICATION_DIVIDER = "application_divider";
    public final static String APPLICATION_BLANK = "application_blank";
    public final static String APPLICATION_STATUS_ADD = "application_status_add";
    public final static String APPLICATION_STATUS_SUB = "application_status_sub";
    public final static String APPLICATION_STATUS_NONE = "application_status_none";

    public final static String APPLICATION_TYPE_MORE = "application_type_more";
    public final static String APPLICATION_CLOUD_ADAPTER = "cloud";

    public final static String APPLICATION_FUNCTION_OFFLINE = "offline";


    /**
     * These source-type values are separate strings, so "rn" and "react" never compare equal to
     * each other.
     */
    public final static String APPLICATION_OFFLINE = "local";
    public final static String APPLICATION_ONLINE = "online";
    public final static String APPLICATION_RN = "rn";
    public final static String APPLICATION_REACT_NATIVE = "react";
    public final static String APPLICATION_NATIVE = "native";

    /**
     * Each login entry is the four-letter text "null", not a null reference, so null or isEmpty
     * checks on it return false.
     */
    public static final String LOGIN_PAGE_TYPE = "native";
    public static final String LOGIN_ONLINE_URL = "null";
    public static final String LOGIN_OFFLINE_PATH = "null";
    public static final String LOGIN_RN_COMPONENT = "null";
    public static final String LOGIN_RN_PATH = "null";


    //初始化密码
    public static class PatternFrgPage {
        /**
         * These mode numbers are static ints without final, so callers read the current value at
         * run time. FingerFrgPage repeats the same 0 to 3 numbering and the same "type" key.
         */
        public static int TYPE_SET_LOCK = 0;
        public static int TYPE_UN_LOCK = 1;
        public static int TYPE_CLEAR_LOCK = 2;
        public static int TYPE_SET_LOCK_FROM_SETTING = 3;
        public static final String TYPE = "type";
    }

    //初始化指纹登录
    public static class FingerFrgPage {
        public static int TYPE_SET_LOCK = 0;
        public static int TYPE_UN_LOCK = 1;
        public static int TYPE_CLEAR_LOCK = 2;
        public static int TYPE_SET_LOCK_FROM_SETTING = 3;
        public static final String TYPE = "type";
    }


    public static class Language {
        /**
         * ZH_CN is ZH plus a region suffix, so an exact comparison with ZH does not match it.
         */
        public static final String ZH_CN = "zh_CN";
        public static final String ZH = "zh";
        public static final String EN = "en";
        public static final String JA = "ja";
    }

    //选择人员页面的参数
    public static class ContactSelect {
        /**
         * These are the contact picker's argument keys: the current selection, the preselected
         * entries, and the entries shown but not selectable.
         */
        public static final String ARG_SELECT_LIST = "select_list";
        public static final String ARG_DEFAULT_SELECT_LIST = "default_select_list";
        public static final String ARG_UN_SELECTABLE_LIST = "unselectablelist";
    }

    public static final class ApiRoute {
        public static final String SST = "hipsst";
        public static final String SSM = "hipssm";
        public static final String PFM = "hipspfm";  //PFM服务
        public static final String SAM = "hipsam";   //SAM服务
        public static final String IAM = "iam";   //iam服务
        public static final String MSG = "hipsmsg";
        public static final String HIMS = "hims";
        public static final String DV = "hipsdv";

        public static final String HZERO_PFM = "hpfm";
    }

    //登录页面参数
    public static class LoginPage {

        /**
         * TYPE is the argument key, and the five modes numbered 0 to 4 are distinct, with 0 as the
         * default.
         */
        public static final String TYPE = "TYPE";
        public static final int TYPE_DEFAULT = 0;
        public static final int TYPE_UNLOCK_FINGERPRINT = 1;
        public static final int TYPE_UNLOCK_PATTERN = 2;
        public static final int TYPE_PATTERN_SET = 3;
        public static final int TYPE_FINGERPRINT_SET = 4;

    }

    //存储桶名称
    public static class BucketName {
        /**
         * MSG and SAM repeat the ApiRoute values of the same names, and PUBLIC and IAM are both
         * "public", so code keyed on bucket name cannot tell those two apart.
         */
        public static final String MSG = "hipsmsg";
        public static final String IMFILE = "hipsimfile";
        public static final String SAM = "hipsam";
        public static final String SUBMENU = "hippius-submenu";
        public static final String PUBLIC = "public";
        public static final String IAM = "public";
    }
}
