/*
 * Shared string keys and integer codes that screens use to agree on broadcast action names, intent
 * extra keys, event names, tab indexes and request or result codes. Only two values are computed,
 * each derived from another field when the class initializes. Fields without final are ordinary
 * mutable statics that any code can reassign, and the derived values do not follow such changes.
 * Final fields are compile-time constants copied into the classes that use them.
 */
package com.prirarix.ebus;

public class Const {
    /**
     * Non-final, so senders and receivers both read the current value at run time and stay matched
     * only by using this same field.
     */
    public static String ACTION_REFRESH_TICKET_DETAIL = "ACTION_REFRESH_TICKET_DETAIL";

    public static String ACTION_SEARCH_HISTORY = "ACTION_SEARCH_HISTORY";
    public static String ACTION_STATION = "ACTION_STATION";
    public static final String FIRST_IN = "FIRST_IN";
    // 首页，刷新班次 刷新众筹
    public static final String ACTION_REFRESH_SHIFT_LIST = "ACTION_REFRESH_SHIFT_LIST";
    public static final String ACTION_REFRESH_CROW_LIST = "ACTION_REFRESH_CROW_LIST";
    public static final String ACTION_REFRESH_TICKET_LIST = "ACTION_REFRESH_TICKET_LIST";
    public static  String ACTION_APPOTION_LIST = "ACTION_APPOTION_LIST";

    // 城市切换
    public static final String ACTION_CITY_CHANGE = "ACTION_CITY_CHANGE";
    public static  String ACTION_CITY_CHANGE_C = "ACTION_CITY_CHANGE_C";
    // 登录退出
    public static final String ACTION_LOGIN_OUT = "ACTION_LOGIN_OUT";
    public static final String ACTION_LOGIN_IN = "ACTION_LOGIN_IN";
    // 修改绑定手机号
    public static final String ACTION_CHANGE_PHONE = "ACTION_CHANGE_PHONE";
    public static final String ACTION_GONE_NEWS_ICON = "ACTION_GONE_NEWS_ICON";
    public static final String ACTION_NEWS_NUM = "ACTION_NEWS_NUM";
    // 线路收藏变化
    public static final String ACTION_COLLECTION_CHANGE = "ACTION_COLLECTION_CHANGE";
    //购票完成
    public  static final  String ACTION_BUY_TICKRT ="ACTION_BUY_TICKRT";
    //跳转到登录页
    public static String ACTION_LOGIN_CLOSE ="ACTION_LOGIN_CLOSE";
    public static final String ACTION_LOGIN_JUMP ="ACTION_LOGIN_JUMP";
    //微信登录
    public static String ACTION_WEICHAT_LOGIN = "ACTION_WEICHAT_LOGIN";
    // 购买众筹
    public  static  final String ACTION_BUY_CROWD_TICKRT = "ACTION_BUY_CROWD_TICKRT";
    //首页tab
    public final static String HOME_TAB_INDEX = "HOME_TAB_INDEX";
    /**
     * Values carried under the HOME_TAB_INDEX key; 0 and 1 are the only tab indexes defined here.
     */
    public final static int HOME_TAB_INDEX_SHIFT = 0;
    public final static int HOME_TAB_INDEX_CROWD = 1;
    //众筹 订单
    public final static String CROWDFUND_ORDER_ID = "crowdfund_order_id";
    public final static String CROWDFUND_ORDER_TICKET_ID = "CROWDFUND_ORDER_TICKET_ID";
    public final static String CROWDFUNDING_LINE_ID = "crowdfunding_line_id";


    /**
     * This holds "carpool", while CARPOOL below holds "teamAppoint", so the two are not
     * interchangeable.
     */
    public static final String CARPOOKING_TYPE = "carpool";
    /**
     * Two distinct outcome strings; compare them with equals, since an equal string from another
     * source need not be the same object.
     */
    public static final String CHECK_SUCCESS = "CHECK_SUCCESS";
    public static final String CHECK_FAIL = "CHECK_FAIL";


    /**
     * EXTAR_CHECKT_TYPE and EXTRA_CHECKOUT_TYPE hold different strings, so an extra put under one
     * is not found under the other.
     */
    public static final String EXTAR_CHECKT_TYPE = "EXTAR_CHECKT_TYPE";

    public static final String EXTRA_IS_ORDER = "EXTRA_IS_ORDER";
    public static String EXTRA_CHECKOUT_TYPE = "EXTRA_CHECKOUT_TYPE";
    /**
     * PAY_CHARTER and CHARTER both hold "charter". The final one is inlined where it is used,
     * while CHARTER is read at run time.
     */
    public static final String PAY_CHARTER = "charter";
    public static String EXTAR_LEFT_NUM = "EXTAR_LEFT_NUM";
    public static final String PAY_INFO ="PAY_INFO";
    public static String CHARTER = "charter";

    /**
     * Event-name values use lower-case snake case, unlike the upper-case keys elsewhere in this
     * class.
     */
    public static final String CUSTOM_ROUTE_ONCLICK_EVENT = "custom_route_onclick";
    public static final String TICKET_SCAN_ONCLICK_EVENT = "ticket_scan_onclick";
    public static final String MYINFO_TICKETS_ONCLICK_EVENT = "myinfo_tickets_onclick";
    public static final String TICKET_DETAIL_ONCLICK_EVENT = "ticket_detail_onclick";
    public static final String REFUND_TICKET_ONCLICK_EVENT = "refund_ticket_onclick";

    public static final String UMENG_HOME_SCAN_COUNT = "home_scan_count";
    public static final String UMENG_BANNER_CLICK_COUNT = "banner_click_count";

    public static final String UMENG_SHIFT_DETAIL_BUY_TICKET = "shift_detail_buy_ticket";
    public static final String UMENG_SHIFT_DETAIL_SHOW_DETAIL = "shift_detail_show_detail";
    public static final String UMENG_SHIFT_DETAIL_SHARE = "shift_detail_share";
    /**
     * END is computed once when the class initializes, as 101 + 1 = 102. Reassigning
     * BUYTICKET_START_REQUEST_CODE later leaves END at 102.
     */
    public static int BUYTICKET_START_REQUEST_CODE = 101;
    public static int BUYTICKET_END_REQUEST_CODE = BUYTICKET_START_REQUEST_CODE +1;
    public static String SUBJECT_TAG = "SUBJECT_TAG";
    public static String BACK_SHIFT_TAG = "BACK_SHIFT_TAG";

    public static String CARPOOL = "teamAppoint";



    public static String TICKET_MONTH_TYPE = "office.batchPlan";




    public static final String EXTAR_BUY_TAG = "EXTAR_BUY_TAG";

    public static String DYNAMIC_ID = "DYNAMIC";






    public static final String GET_LOCATION_SUCCESS = "GET_LOCATION_SUCCESS";

    public static final String ACTIVITY_TAG = "ACTIVITY_TAG";



    /**
     * 上下拉刷新
     */
    public static int MODE_DEFAULT = 0x1;
    /**
     * Computed as 0x1 + 1 = 2 and fixed when the class initializes.
     */
    public static int MODE_PULL_TO_REFRESH = MODE_DEFAULT + 1;

	/**
	 * A final int, so its value is compiled into each class that uses it. It matches none of the
	 * request or result codes here.
	 */
	public static final int PAY_FAIL_TAG = 22222;

    public static String EXTAR_MONTH = "EXTAR_MONTH";

    public static String EXTAR_WEEK = "EXTAR_WEEK";

    public static String EXTAR_MONTH_NOTE = "EXTAR_MONTH_NOTE";

    public static String EXTAR_WEEK_NOTE = "EXTAR_WEEK_NOTE";

    public static String EXTAR_MONTH_DISCOUNT = "EXTAR_MONTH_DISCOUNT";

    public static String EXTAR_WEEK_DISCOUNT = "EXTAR_WEEK_DISCOUNT";

    public static String EXTAR_CLICKLIST = "EXTAR_CLICKLIST";

    // 周票月票选择
    public static String WEEK = "WEEK";

    public static String MONTH = "MONTH";

    public static String DAY = "DAY";
    public static final String EXTAR_APPOINT_DATA = "EXTAR_APPOINT_DATA";
    public static final String EXTAR_APPOINT_LINE = "EXTAR_APPOINT_LINE";

    public static final String EXTAR_NOTIFY_MINUTE = "EXTAR_NOTIFY_MINUTE";



    public static String DISCOUNT_LIST_PARAMS = "DISCOUNT_LIST_PARAMS";

    public static String DISCOUNT_RESULT = "DISCOUNT_RESULT";

    public static String EXTAR_TAB_INDEX = "EXTAR_TAB_INDEX";

    public static String SEARCH_CONTENT = "SEARCH_CONTENT";

    public static String STATION_NAME = "STATION_NAME";

    public static String EXTAR_SHIFT_ID = "EXTAR_SHIFT_ID";

    public static String COUPON_ID = "COUPON_ID";

    public static String DISCOUNT_SELECTOR_TAG = "DISCOUNT_SELECTOR_TAG";

    public static String EXTRA_STATION_NAME = "EXTRA_STATION_NAME";

    public static String EXTRA_CUEWORD_COORD = "EXTRA_CUEWORD_COORD";



    /**
     * Request and result codes here are 100, 101, 102, 104, 105, 106 and 107. All are distinct,
     * and none equals BaseActivity's 0 or 1, so results can be routed by code alone.
     */
    public static int EXTAR_CHOOSE_MONTH_RESULT_CODE = 105;

    public static int EXTAR_CHOOSE_WEEK_RESULT_CODE = 104;

    public static int EXTAR_CHOOSE_DATE_REQUES_CODE = 106;

    public static int EXTAR_CHOOSE_DAY_RESULT_CODE = 107;

    /**
     * Keys for the chosen month, week and day, separate from EXTAR_MONTH and EXTAR_WEEK above,
     * which hold different strings.
     */
    public static String EXTAR_CHOOSE_MONTH = "EXTAR_CHOOSE_MONTH";

    public static String EXTAR_CHOOSE_WEEK = "EXTAR_CHOOSE_WEEK";

    public static String EXTAR_CHOOSE_DAY = "EXTAR_CHOOSE_DAY";

    public static int DISCOUNT_REQUEST_CODE = 100;

    public static final String TICKET_ID = "TICKET_ID";

    public static String BUS_ID = "BUS_ID";
    public static String EXTAR_FLOAT_TIME = "EXTAR_FLOAT_TIME";



    public static final String EXTRA_BUY_MODLE = "EXTRA_BUY_MODLE";

    public static String EXTRA_APPOINT_START = "EXTRA_APPOINT_START";
    public static String EXTRA_APPOINT_END = "EXTRA_APPOINT_END";
    public static String EXTRA_APPOINT_RESUTE = "EXTRA_APPOINT_RESUTE";
    public static String EXTRA_APPOINT_MODLE = "EXTRA_APPOINT_MODLE";

    /**
     * EXTAR_APPOINT_MODLE and EXTRA_APPOINT_MODLE are separate keys with different strings, so
     * sender and receiver must use the same one.
     */
    public static String EXTAR_APPOINT_MODLE = "EXTAR_APPOINT_MODLE";
    public static String EXTAR_APPOINT_ENDSTATION = "EXTAR_APPOINT_ENDSTATION";
    public final static String EXTRA_AREA_ID = "EXTRA_AREA_ID";
    public final static String EXTRA_CLASS_NAME = "EXTRA_CLASS_NAME";
    public final static String EXTRA_TICKET_ID = "EXTRA_TICKET_ID";
    public static String EXTAR_LOGIN_DATA = "EXTAR_LOGIN_DATA";
    public static String EXTAR_APPOINT_ID = "EXTAR_APPOINT_ID";

    public static String EXTAR_TICKET_INFO = "EXTAR_TICKET_INFO";
    public static final String EXTRA_RUTE_ID ="EXTRA_RUTE_ID";
    /**
     * EXTRA_ORDER_ID and EXTRA_FROM_TAG are final and inlined, while non-final keys nearby such as
     * EXTRA_TITLE are read from this class each time.
     */
    public final static String EXTRA_ORDER_ID = "EXTRA_ORDER_ID";
    public final static String EXTRA_FROM_TAG = "EXTRA_FROM_TAG";

    public static String EXTRA_CHILD_INDEX = "EXTRA_CHILD_INDEX";
    public static String EXTRA_TITLE = "EXTRA_TITLE";
    public static String EXTAR_TRAVEL_CALENDER  = "EXTAR_TRAVEL_CALENDER";
}
