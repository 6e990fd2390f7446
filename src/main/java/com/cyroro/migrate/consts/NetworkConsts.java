/*
 * Holds server endpoint paths as string constants that request code refers to by name, grouped by
 * feature: account and login, payment, courses and classrooms, homework, events, evaluation, arena
 * battles, messages and logging. Nearly all are relative paths starting with a service segment
 * such as student/, courseplan/, interact_class_service/, message-service/ or stat2/, and they
 * carry no scheme or host. Several features keep an older path and a /v2 or other variant side by
 * side, so the constant a caller names decides which one it hits. Each field is a compile-time
 * constant, which Java inlines into the classes that use it, so changing a value needs those
 * callers recompiled.
 */
package com.cyroro.migrate.consts;

/**
 * Only static constants live here, so it is used through the class name and never needs an
 * instance.
 */
public class NetworkConsts {
    public static final String CAPTCHA = "student/captcha";
	//系统
	public static final String OUTNET_INFO = "http://ip.taobao.com/service/getIpInfo.php?ip=myip";//获取外网ip
	/**
	 * The app, server config and rn update checks are separate endpoints and are asked separately.
	 */
	public static final String ANDROID_UPDATE_CHECK = "student/android/update/check"; // 检查更新
    public static final String CONFIG_UPDATE = "student/config/update"; // 配置更新
	public static final String RN_UPDATE_CHECK = "student/rn/update/check"; // 检查rn更新
	/**
	 * Only the v4 path of the book home is kept here.
	 */
	public static final String BOOK_HOME_V4 = "student/book/home/v4";
	//登录注册
	public static final String LOGIN = "student/login";
	public static final String FASTLOGIN = "student/fast_login";
	public static final String REGISTER = "student/register";
	/**
	 * The password reset code has two routes: send here and fast_send below; the fast login and wx
	 * login codes follow the same send and fast_send split.
	 */
	public static final String SMSCODE_SEND_PASSWORD = "student/info/password/reset/smscode/send"; // 忘记密码发送短信验证码
	public static final String SMSCODE_CHANGEPASSWORD = "student/info/password/reset/smscode/fast_send";//忘记密码快速发送短信验证码
	public static final String PORTRAIT_UPLOAD = "student/portrait/upload";
	public static final String SMSCODE_CHECK = "student/smscode/check";
	public static final String INFO_PASSWORD_RESET = "student/info/password/reset";
	public static final String INFO_UPDATE = "student/info/update";
	public static final String INFO_V3 = "student/info/v3";
	public static final String VIP_PRICE_LIST = "student/vip/price/list";
	public static final String VIP_ORDER_CREATE = "student/vip/order/create";
	/**
	 * The name says smslogin but the path is the fast_send route of fast login, while
	 * SMSCODE_SEND_FASTLOGIN below is its plain send route.
	 */
	public static final String SMSCODE_SMSLOGIN = "student/fast_login/smscode/fast_send";
	public static final String SMSCODE_SEND_FASTLOGIN = "student/fast_login/smscode/send";
	public static final String SMSCODE_SEND_WEIXINLOGIN = "student/wx_login/smscode/send";
	public static final String SMSCODE_WEIXINLOGIN = "student/wx_login/smscode/fast_send";
	public static final String VIP_PURCHASE_CHECK = "student/vip/purchase/check";
	public static final String ORDER_FINISH_LIST = "student/vip/order/finished/list";
	public static final String WX_LOGIN = "student/wx_login";
	/**
	 * Starts with a slash and has no student/ segment, unlike the other login paths.
	 */
	public static final String WX_3RD_LOGIN = "/wx/3rd_login";
	/**
	 * Both payment channels share the order/precreate shape and differ only in the channel
	 * segment.
	 */
	public static final String VIP_PAYMENT_ALIPAY = "student/payment/alipay/order/precreate";
	public static final String VIP_PAYMENT_WEIXIN = "student/payment/wxpay/order/precreate";
	/**
	 * Both agreement paths end in url, so they return where to load the document rather than the
	 * document itself.
	 */
	public static final String VIP_DOCUMENT_URL = "student/vip/document/url";     //会员服务协议
	public static final String VIP_AGREEMENT_URL = "student/vip/agreement/url";    //订购协议
	/**
	 * The fast_auth variant of book code activation; BOOK_ACTIVATE further down uses the plain
	 * auth path.
	 */
	public static final String FAST_AUTH_CONSUME_CODE = "student/book/consumecode/fast_auth";

    //聊天登录
    public static final String IM_LOGIN_INFO = "student/chatroom/login/info";
    //直播详情
    public static final String LIVEROOM_DETAIL = "student/liveroom/detail";
    //直播分享
    public static final String LIVEROOM_SHARE = "student/liveroom/share/info";
	//课程体系入口
	public static final String COURSE_PLAN_ENTRANCE = "courseplan/student/entrance";
	//课程体系班级信息
	public static final String COURSEPLAN_STUDENT_CLASS_INFO = "courseplan/student/class/info";
	//课程体系学生课时信息
	public static final String COURSEPLAN_STUDENT_LESSON_INFO = "courseplan/student/student_lesson/info";
	//课程体系加入班级
	public static final String CLASS_JOIN = "courseplan/student/class/join";
	//发现首页
	public static final String DISCOVERY_HOME = "student/discover/home";
	//活动列表
	public static final String EVENT_LIST = "student/event/list";
	//活动详情
	public static final String EVENT_DETAIL = "student/event/detail";
	//获取榜单
	public static final String EVENT_RANK = "student/event/rank";
	//分享活动
	public static final String EVENT_SHARE = "student/event/share/info";
	//报名活动
	public static final String EVENT_JOIN = "student/event/join";

	public static final String EVENT_TASK_DETAIL = "student/event/task/detail";//活动任务详情

	/**
	 * The two error code map paths differ only in the provider segment, one map per provider.
	 */
	public static final String CHIVOX_ERROR_CODE_MAP = "student/chivox/error_code_map";

	public static final String IFLY_ERROR_CODE_MAP = "student/ifly/error_code_map";

	public static final String VAPP_CONFIG = "student/vapp/config";
	//评测
	public static final String NELTS_INFO = "student/eval/entrance";//评测入口
	public static final String EVAL_HOME = "student/eval/home";//评测首页
	/**
	 * EVAL_TOPICS points at eval/next and EVAL_NEXT at eval/next/v2, so the names do not say which
	 * version each uses.
	 */
	public static final String EVAL_TOPICS = "student/eval/next";
	/**
	 * Creation also exists in a plain and a v2 form.
	 */
	public static final String EVAL_CREATE = "student/eval/create";
	public static final String EVAL_CREATE_V2 = "student/eval/create/v2";
	public static final String EVAL_NEXT = "student/eval/next/v2";
	public static final String EVAL_FINISH = "student/eval/finish";
	public static final String EVAL_INFO = "student/eval/info";//评测信息
	public static final String EVAL_SHARE_INFO = "student/eval/share/info"; //评测分享信息
	public static final String EVAL_LIST = "student/eval/list";//评测记录列表
    //直播历史回顾
    public static final String LIVEROOM_HISTORY = "student/liveroom/history/list";
    //班级直播列表
    public static final String LIVEROOM_CLASS_LIST = "student/class/liveroom/list";
    //更多直播
    public static final String LIVEROOM_MORE = "student/liveroom/more/list";
    //首页直播
    public static final String LIVE_HOME = "student/liveroom/home";
	//班级首页
	public static final String STUDENT_CLASS_HOME = "student/class/home";
	//活动作品列表
	public static final String EVENT_WORK_LIST = "student/event/work/list";
	//删除活动作品
	public static final String EVENT_WORK_DELETE = "student/event/work/delete/batch";

	//已完成作业列表
	public static final String HW_FINISHED_LIST = "student/hw/finished/list";
	/**
	 * Sits under hw even though the name has no hw prefix.
	 */
	public static final String SHOW_LIST = "student/hw/show/list";
	public static final String TEACHER_LIST = "student/org/teacher/list";
    /**
     * Weekly reports come from the stat2 service rather than student/.
     */
    public static final String WEEKLY_REPORT_LIST = "stat2/student/weekly/report/list";
	//作业完成
	public static final String HW_COMPLETE_V2 = "student/hw/complete/v2";
	//已参加活动列表
	public static final String EVENT_JOINED_LIST="student/event/joined/list";
    /**
     * The sts_authority path is the current one; the _OLD constant keeps the earlier authority
     * path.
     */
    public static final String OSS_AUTHORITY="student/oss/sts_authority";
    public static final String OSS_AUTHORITY_OLD="student/oss/authority";
    /**
     * Filename encoding has a single and a batch form; the batch path only adds /batch.
     */
    public static final String OSS_FILENAME="student/oss/filename/encode";
    public static final String OSS_FILENAME_BATCH="student/oss/filename/encode/batch";
    /**
     * A separate sts authority path under its own oral evaluation segment.
     */
    public static final String QC_EVAL_AUTHORITY="student/qcloud_oral_eval/sts_authority";
	//公告未读数
    public static final String NOTICE_UNREAD_COUNT="student/notice/announcement/unread/count";
    public static final String AD_SHARE_INFO="student/advertisement/share/info";
    public static final String HW_SHARE_CONFIRM="student/hw/share/confirm";
	public static final String STUDENT_CREDIT="student/record/credit";
	public static final String ORG_ANNOUNCEMENT_LIST="student/org/announcement/list";
    public static final String CREDITMALL_HOMEPAGE="student/creditmall/homepage";
    public static final String COMMODITY_LIST="student/commodity/list";
    public static final String COMMODITY_EXCHANGE="student/commodity/exchange";
    /**
     * The name says info but the path is the year report entrance; the constant below adds a /2019
     * segment for that year.
     */
    public static final String YEARREPORT_INFO="student/year_report/entrance";//年度报告入口
	public static final String YEARREPORT_INFO_2019="student/year_report/entrance/2019";//2019
	public static final String RANKING_LIST="student/ranking/list";//排行榜
	/**
	 * Arena constants share the student/arena/ prefix and mix PK_ and ARENA_ names for the same
	 * service.
	 */
	public static final String PK_ENTRANCE="student/arena/entrance";//pk入口信息
	public static final String PK_HOME="student/arena/home";//pk首页
	public static final String CUR_SEASON_RANK_LIST="student/arena/season_ranking/current_season/list";//当前赛季排名
	public static final String SEASON_LIST="student/arena/season/list";//赛季列表
	public static final String PK_CREATE="student/arena/battle/create"; //创建对战
	public static final String PK_GIVE_UP = "student/arena/battle/give_up";
	public static final String ARENA_EQUIP_ITEM = "student/arena/item/equip";
	public static final String ARENA_UNEQUIP_ITEM="student/arena/item/unequip"; //脱下道具
	public static final String ARENA_USE_ITEM="student/arena/item/use";
	/**
	 * Batch item use differs from single use only by the /batch suffix.
	 */
	public static final String ARENA_USE_ITEM_BATCH="student/arena/item/use/batch";
	//已完成对战
	public static final String BATTLE_FINISHED_BRIEF="student/arena/battle/finished/brief";
	public static final String BATTLE_FINISHED_LIST="student/arena/battle/finished/list";
	public static final String ARENA_INVENTORY_ITEM="student/arena/item/inventory";
	public static final String PK_TUTORIAL_START = "student/arena/tutorial/start";
	public static final String PK_TUTORIAL_FINISH = "student/arena/tutorial/finish";
	public static final String PK_START = "student/arena/battle/start";
	public static final String PK_FINISH = "student/arena/battle/finish";
	public static final String ARENA_ITEM_INVENTORY_ENTRANCE = "student/arena/item/inventory/entrance";
	public static final String SHARE_BATTLE = "student/arena/battle/share/info";
	public static final String SHARE_SEASON = "student/arena/battle/season_brief/share/info";
	/**
	 * Named like the arena battle paths but served under interact_class_service, not
	 * student/arena.
	 */
	public static final String BATTLE_PREPARE = "interact_class_service/student/battle/prepare";

	//课堂列表
	public static final String CLASSROOM_LIST = "interact_class_service/student/classroom/list";
	//课程列表
	public static final String COURSE_LIST = "student/course/list";
	//课程入口
	public static final String COURSE_ENTRANCE = "student/course/entrance";
	//课堂状态
	public static final String CLASSROOM_STATUS = "interact_class_service/student/classroom/status";
	//创建课堂
	public static final String CLASSROOM_CREATE = "interact_class_service/student/classroom/create";
	//开启课堂
	public static final String CLASSROOM_ACTIVE = "interact_class_service/student/classroom/open";
	//班级列表
	public static final String CLASS_LIST = "student/class/list";
	public static final String HW_INFO = "student/hw/info";
	//作业预览
	public static final String HOMEWORK_PREVIEW = "student/book/lesson/info";
	//分享作业
	public static final String HW_SHARE_INFO = "student/hw/share/info";
	/**
	 * A variant of HW_SHARE_INFO with one extra trailing segment.
	 */
	public static final String DOUYIN_SHARE_INFO = "student/hw/share/info/douyin";
	public static final String BOOK_INFO = "student/book/info";
	public static final String APP_NOTICE = "student/app_notice";
	//分享课程
	public static final String BOOK_SHARE = "student/book/lesson/share/info";
	//积分记录
	public static final String CREDIT_LOG_LIST = "student/credit/log/list";
	//积分配置
	public static final String CREDIT_CONFIG = "student/credit/config";
	/**
	 * Only the v2 event entrance is kept here.
	 */
	public static final String EVENT_ENTRANCE_V2 = "student/event/entrance/v2";
	//提交自练作业给老师
	public static final String HW_POST_TEACHER = "student/hw/exercise/submit";
	public static final String LIVEROOM_HEARTBEAT = "student/liveroom/heartbeat";
	public static final String HW_BRIEF = "student/hw/brief";
	public static final String EXERCISE_LIST = "student/hw/exercise/list";//自练列表
	/**
	 * Exercise homework has create and delete paths, while event homework has only create.
	 */
	public static final String EXERCISE_CREATE = "student/hw/exercise/create";
	public static final String EVENT_HW_CREATE = "student/hw/event/create";
	public static final String EXERCISE_DELETE = "student/hw/exercise/delete";
	public static final String EVENT_STEP_DETAIL = "student/event/step/detail"; //活动步骤详情
	public static final String HW_UNFINISHED_LIST = "student/hw/unfinished/list";
	public static final String RECORD_SHARE = "student/liveroom/record/share/info";
	/**
	 * Share picture steps have a notify path and a separate path that updates the picture url.
	 */
	public static final String EVENT_STEP_NOTIFY_SHARE_PICTURE = "student/event/step/share_picture/share/notify";
	public static final String EVENT_STEP_UPDATE_SHARE_PICTURE = "student/event/step/share_picture_url/update";
	public static final String SPEECH_RECOGNIZER_TOKEN = "student/speech_recognizer/token";
	public static final String HOMEPAGE_IMAGE = "student/homepage/image";// 起始页图片
	//作业答案上传
	public static final String HW_ANSWER_UPLOAD = "student/hw/answer/upload";
	//教材目录
	public static final String MENU_BOOK_LIST = "student/book/menu";
	//应用模块配置
	public static final String APP_MODULE_CONFIG = "student/app_module_config/detail/v2";




	//消息中心
	public static final String MESSAGE_LIST ="message-service/student/message/list";
	/**
	 * Message paths use the message-service segment instead of student/.
	 */
	public static final String MESSAGE_UNREAD_COUNT="message-service/student/message/unread/count";
	public static final String MESSAGE_NOTIFY_READ ="message-service/student/message/read";

	//aliyun
	public static final String ALIYUN_LOG_TAG = "stat2/student/log/tag";
	public static final String ALIYUN_LOG_TOKEN = "stat2/student/log/token";

	// 教材章节详情
	public static final String BOOK_SECTION_DETAIL = "student/book_section/detail";
    /**
     * The name spells BUDGE but the path is badge/list.
     */
    public static final String BUDGE_LIST = "student/badge/list";
	public static final String BOOK_ACTIVATE = "student/book/consumecode/auth";
	public static final String BOOK_SEARCH = "student/book/search";
	public static final String BOOK_RACK = "student/book/rack";
	public static final String BOOK_HOTSEARCH_TAGS = "student/book/hot_search";
	/**
	 * Classroom paths in this block go to interact_class_service, while CLASS_BOOK_LIST stays
	 * under student/.
	 */
	public static final String CLASSROOM_DEFAULT_INFO = "interact_class_service/student/classroom/default/info";
    public static final String CLASS_BOOK_LIST = "student/class/book/list";
    // 课时作业类型与模式列表
    public static final String HOMEWORK_TYPE_MODE_LIST = "student/book/lesson/hw/type_and_mode/list";

	/**
	 * Changelog list and detail share one prefix and differ only in the last segment.
	 */
	public static final String CHANGELOG_LIST = "student/changelog/list";
	public static final String CHANGELOG_DETAIL = "student/changelog/detail";

	/**
	 * Live classroom join, detail and login info are all under
	 * interact_class_service/student/classroom.
	 */
	public static final String CLASSROOM_JOIN = "interact_class_service/student/classroom/join";//直播课加入
	public static final String CLASSROOM_DETAIL="interact_class_service/student/classroom/detail";//直播课详情
	public static final String CLASSROOM_LOGIN_INFO = "interact_class_service/student/classroom/login/info";
	/**
	 * Check-in and its info both use the v2 form.
	 */
	public static final String CHECKIN_V2 = "student/checkin/v2"; // 签到
	public static final String CHECKIN_INFO_V2 = "student/checkin/info/v2"; // 签到信息

	/**
	 * Quiz communication room detail and next question share the quiz/communication/room prefix;
	 * the next question path adds question/next.
	 */
	public static final String QUIZ_COMMUNICATION_ROOM_DETAIL = "interact_class_service/student/quiz/communication/room/detail";
	public static final String QUIZ_COMMUNICATION_NEXT_QUESTION = "interact_class_service/student/quiz/communication/room/question/next";
    /**
     * The part submit path lets a quiz be submitted in sections before QUIZ_SUBMIT finishes the
     * whole quiz.
     */
    public static final String QUIZ_DETAIL = "interact_class_service/student/quiz/detail"; //测试详情
    public static final String QUIZ_PART_SUBMIT = "interact_class_service/student/quiz/part/submit"; //测试分项完成
    public static final String QUIZ_SUBMIT = "interact_class_service/student/quiz/submit"; //测试完成
	/**
	 * The name says info while the path ends in entrance/status.
	 */
	public static final String CLASSROOM_ENTRANCE_INFO = "interact_class_service/student/classroom/entrance/status";

	/**
	 * Medals use medal/mylist, a different shape from the badge list path.
	 */
	public static final String GET_MYMEDAL_LIST="student/medal/mylist";
	/**
	 * Recorded class playback info and the resolution config map are the last classroom paths,
	 * both under interact_class_service.
	 */
	public static final String CLASSROOM_RECORD_VIDEO_PLAY_INFO = "interact_class_service/student/classroom/record/video/play/info";
    public static final String CLASSROOM_VIDEO_RESOLUTION_MAP = "interact_class_service/student/classroom/config/map";
}
