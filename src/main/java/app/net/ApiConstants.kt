/*
 * Holds shared string constants: relative API endpoint paths, absolute web page addresses for the
 * agreement and about pages, and analytics event names. The endpoint paths have no leading slash,
 * and BASE_URL ends in a slash. So when a path is resolved against BASE_URL, it is appended under
 * the v1 segment rather than replacing it. Event names are lowercase snake case, prefixed by the
 * screen they belong to.
 */
package app.net

/**
 * des:接口常量
 */
const val GET_COPY_API: String = "copy"

/**
 * app相关协议
 */
const val AGREEMENT_USER_HTML: String =
    "https://static.example/web/agreement/user.html"
/**
 * These are full absolute page addresses, unlike the endpoint paths below, so they are not meant
 * to be joined with BASE_URL.
 */
const val AGREEMENT_PRIVACY_HTML: String =
    "https://static.example/web/agreement/privacy.html"
const val ABOUT_US_HTML: String = "https://static.example/web/app/about.html"

/**
 * 数据埋点
 */
const val LOGIN_FAST_CLICK_EVENT: String = "login_fast_click_event"
/**
 * Each event name is a screen prefix followed by the action. For example, home_forward_qq_friend
 * belongs to the home screen's forward flow. Each value has to stay distinct, or two events would
 * be recorded under one name.
 */
const val LOGIN_CLICK_EVENT: String = "login_click_event"
const val HOME_CLICK_LIST_EVENT: String = "home_click_list_event"
const val HOME_CLICK_FOLLOW_EVENT: String = "home_click_follow_event"
const val HOME_CLICK_FORWARD_EVENT: String = "home_click_forward_event"
const val HOME_FORWARD_WECHAT_FRIEND: String = "home_forward_wechat_friend"
const val HOME_FORWARD_WECHAT_MOMENTS: String = "home_forward_wechat_moments"
const val HOME_FORWARD_QQ_FRIEND: String = "home_forward_qq_friend"
const val HOME_CLICK_CATEGORY_EVENT: String = "home_click_category_event"
const val HOME_CLICK_SEARCH_EVENT: String = "home_click_search_event"

/**
 * Square screen events: a banner click and a list click are tracked under separate names.
 */
const val SQUARE_CLICK_BANNER_EVENT: String = "square_click_banner_event"
const val SQUARE_CLICK_LIST_EVENT: String = "square_click_list_event"

const val SEARCH_HOT_CLICK_EVENT: String = "search_hot_click_event"

const val SEARCH_DETAILS_CLICK_EVENT: String = "search_details_click_event"

const val MY_LOGOUT_EVENT: String = "my_logout_event"
const val MY_MODIFY_NICKNAME_EVENT: String = "my_modify_nickname_event"
const val MY_CHANGE_AVATAR_EVENT: String = "my_change_avatar_event"
const val MY_JUMP_LOGIN_EVENT: String = "my_jump_login_event"
const val MY_JUMP_COMPLETE_LOGIN_EVENT: String = "my_jump_complete_login_event"

const val DETAILS_JUMP_LOGIN_EVENT: String = "details_jump_login_event"
const val DETAILS_JUMP_LOGIN_COMPLETE_EVENT: String = "details_jump_login_complete_event"
const val DETAILS_COPY_BUTTON_EVENT: String = "details_copy_button_event"

/**
 * 基础url
 */
const val BASE_URL: String = "https://api.example/api/v1/"

//埋点日志
const val TASK_LOG_EVENT: String = "task_log_event"


/**
 * 激活
 */
const val ACTIVATE: String = "activate"

/**
 * 登录-短信
 */
const val LOGIN_SMS: String = "loginSms"

/**
 * 登录
 */
const val LOGIN: String = "login"

//一键登录
const val FLASH_LOGIN: String = "flashLogin"

/**
 * 获取用户个人信息
 */
const val USERS: String = "users"

/**
 * 退出登录
 */
const val LOGIN_OUT: String = "loginOut"

/**
 * 问题反馈问题列表
 */
const val OPINIONS_QUESTIONS: String = "opinions/questions"

/**
 * 提交反馈
 */
const val OPINIONS_SUBMIT: String = "opinions/submit"

/**
 * 获取授权
 */
const val STS_TOKEN: String = "stsToken"

/**
 * 类目
 */
const val CATEGORYS: String = "categorys"

/**
 * 任务
 */
const val TASKS: String = "tasks"

/**
 * 关注
 */
const val FOLLOW: String = "follow"

const val CONTACT: String = "contact"

/**
 * 分享
 */
const val FORWARD: String = "forward"
const val SQUARES: String = "squares"
const val BANNERS: String = "banners"

/**
 * 搜索
 */
const val SEARCH_HOT: String = "search/hot"
/**
 * Differs from SEARCH_HOT only by the /hot suffix, so both paths sit under the same search
 * segment.
 */
const val SEARCH: String = "search"

const val ACTION: String = "action"
const val CANCEL: String = "cancel"
const val MY_JOIN: String = "myJoin"
const val MY_FOLLOW: String = "myFollow"
/**
 * Endpoint names here are camelCase path segments, unlike the snake_case event names above, and
 * are used exactly as spelled.
 */
const val VERSION_UPDATE: String = "appVersionUpdate"
const val GET_CHANNEL_AB: String = "getChannelAb"

/**
 * copy指令
 */
const val GET_COPY: String = "activate/copy"
