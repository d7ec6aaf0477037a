/*
 * Integer codes for API failures, grouped by value range: LOCAL_ codes at 9000 and up, server
 * codes from 1000, then blocks for booking (3000s), circles and talks (4000s), works and video
 * (64000s) and credit tasks (74000s). The codes travel in MPApiThrowable.errorCode. The JSON
 * transformer in this package raises LOCAL_DECODE_FAILED when a reply cannot be read, and takes
 * its network Toast text from LOCAL_NETWORK_ERROR. All members are compile-time int constants, so
 * callers can switch on them, but a value declared twice can appear only once among the case
 * labels.
 */
package com.eltator.yueshan.base.network;

public class ErrorCode {
    /**
     * Local codes run one apart from 9000 to 9020, apart from LOCAL_ERROR_HAS_SUPERWORDS at 47001
     * and LOCAL_ARTICLE_COPY_ERROR, which reuses 9015.
     */
    public static final int LOCAL_UNKNOWN_ERROR = 9000;
    public static final int LOCAL_BAD_PARAMS = 9001;
    public static final int LOCAL_ENCODE_FAILED = 9002;
    public static final int LOCAL_DECODE_FAILED = 9003;
    public static final int LOCAL_NETWORK_ERROR = 9004;
    public static final int LOCAL_YOUKU_COMMON_ERROR = 9005;
    public static final int LOCAL_YOUKU_NOUSER = 9006;
    public static final int LOCAL_UPLOAD_PIC_FAILED = 9007;
    public static final int LOCAL_SNS_AUTH_FAILED = 9008;
    public static final int LOCAL_SNS_NOT_INSTALLED = 9009;
    public static final int LOCAL_ACTION_TOO_FREQUENT = 9010;
    public static final int LOCAL_YOUKU_PARSE_URL_FAILED = 9011;
    public static final int LOCAL_SAME_COMMENT = 9012;
    public static final int LOCAL_CONTENT_LOST = 9013;
    public static final int LOCAL_CANCEL = 9014;
    public static final int LOCAL_UPLOAD_PIC_LOST = 9015;

    public static final int LOCAL_UPLOAD_PIC_LOST_PIC = 9016;//上传正文中的图片错误
    public static final int LOCAL_UPLOAD_PIC_LOST_THUMB = 9017;
    public static final int LOCAL_UPLOAD_PIC_LOST_VIDEO = 9018;
    public static final int LOCAL_COMPRESS_FAILD = 9019;
    public static final int LOCAL_UPLOAD_PIC_LOST_COVER = 9020;
    /**
     * At 47001 this sits far outside the 9000 block, so a range test such as code >= 9000 && code
     * < 10000 does not pick it up as a local code.
     */
    public static final int LOCAL_ERROR_HAS_SUPERWORDS = 47001;

    /**
     * Holds 9015, the same value as LOCAL_UPLOAD_PIC_LOST, so a received 9015 compares equal to
     * both and the two cannot be separate case labels in one switch.
     */
    public static final int LOCAL_ARTICLE_COPY_ERROR = 9015;

    public final static int SUCCESS = 1000;//表示请求成功

    public final static int SERVER_BAD_REQUEST = 1001;
    public final static int SERVER_AUTH_FAILED = 1002;   //校验失败，帐号密码不对
    public final static int SERVER_INVALID_TIME = 1003;
    public final static int SERVER_SERVER_ERROR = 1004;  //服务器出错
    public final static int SERVER_USER_NOT_EXISTS = 1005;
    public final static int SERVER_USER_AUTH_FAILED = 1006;
    public final static int SERVER_INVALID_PARAMS = 1007;

    public final static int SERVER_SNS_AUTH_FAILED = 1008;   //第三方token过期
    public final static int SERVER_SNS_ALREADY_BOUND = 1009;
    public final static int SERVER_SNS_EXISTS = 1010;
    public final static int SERVER_UNBIND_ONLY_ONE = 1011;

    public final static int SERVER_BAD_ARTICLE_CONTENT = 1012;
    public final static int SERVER_ARTICLE_NOT_EXISTS = 1013;
    public final static int SERVER_ARTICLE_NOT_BELONG = 1014;

    public final static int SERVER_ACCOUT_BLOCKED = 1015; //被屏蔽帐号
    public final static int SERVER_CONTENT_FORBIDDEN = 1016;

    public final static int SERVER_NORIGHT_DELETE_COMMENT = 1017;
    public final static int SERVER_COMMENT_TOO_FREQUENT = 1018;
    public final static int SERVER_SAME_COMMENT = 1019;
    public final static int SERVER_REGISTER_NO_AVAILABLE = 1020; // 设备注册用户数超出上限
    public final static int SERVER_ACCOUNT_STOPED = 1021;  //账户暂停使用
    public final static int SERVER_SMS_REGISTERED = 1022;

    public final static int SERVER_SMS_CODE_FAILED = 1023;
    public final static int SERVER_SMS_TOO_FREQUENT = 1024;
    public final static int SERVER_SMS_CODE_EXPIRED = 1025;
    public final static int SERVER_SMS_BAD_CODE = 1026;

    public final static int SERVER_FORBIDDEN_TO_COMMENT = 1027; //用户被禁止评论

    public final static int SERVER_CONTRIBUTION_FAILED = 1028; //用户投稿失败
    /**
     * Declaration order does not follow value order: 1032 comes before 1030, 2002 before 2001, and
     * the 64xxx works codes count down. Before adding a code, check every value for a clash, not
     * just the last one declared.
     */
    public final static int SERVER_CHARGE_FAILED = 1032; //支付宝用户 打赏失败

    public final static int SERVER_ARTICLE_BANNED = 1030; //文章已经被删除

    /**
     * At 10403 this is five digits, unlike the four-digit 1xxx server codes declared around it.
     */
    public final static int SERVER_ERROR_ARTICLE_PUBLISH_VIP = 10403; //非vip不能发文或不能发原创文

    public final static int SERVER_ADDED_BLACK = 1036;     //用户添加到黑名单

    public final static int SERVER_ADD_BLACK = 1037;      //用户将文章作者加入黑名单

    public final static int SERVER_FETCH_NEAR_ARTICLE = 1039;//周边找人,有获得文章

    public final static int SERVER_ERROR_COMMENT_ILLEGAL = 1041;  //评论不合法

    public final static int SERVER_SERVER_UPGRADING = 2002;    //服务器升级中
    public final static int SERVER_VERSION_TOO_OLD = 2001;

    public final static int BOOK_ORDER_REPEAT = 3004;//预约订单 重复下单
    public final static int BOOK_ORDER_ERROR = 3006;

    public final static int BOOK_DB_ERROR = 3017;
    public final static int BOOK_DB_ERROR2 = 3018;

    public final static int SERVER_CIRCLE_FORBIDEN = 4007;//圈子被禁,不能讨论

    public final static int CIRCLE_MANAGER_MAX_LIMTI = 4013;    //圈主能管理最大数量达到上限

    public final static int SERVER_TALK_DEL = 4112;
    public final static int SERVER_FLOOR_DEL = 4132;   //回复楼层已经被删除
    public final static int SERVER_TALK_DEL_BY_ADMIN = 4130;//话题被版主删除
    public final static int SERVER_TALK_DEL_BY_MEIPIAN = 4131;//话题被平台删除

    public final static int SERVER_CONTIRBUTE_LIMIT = 4134;   //投稿到圈子已达上限

    public final static int SERVER_ERROR_WORKS_NOTFOUND = 64232;//作品不存在
    public final static int SERVER_ERROR_WORKS_REVIEWING = 64231;//作品审核中
    public final static int SERVER_ERROR_WORKS_ENCRYPT_ERROR = 64230;//作品打开密码错误
    public final static int SERVER_ERROR_WORKS_ENCRYPT = 64229;
    public final static int SERVER_ERROR_WORKS_SECRET = 64228;//作品被禁止查看
    public final static int SERVER_ERROR_WORKS_BLOCK = 64227;//作品被禁止查看

    public final static int SERVER_ERROR_WORKS_COMMENT_NOTFOUND = 64045;

    public final static int SERVER_ERROR_VIDEO_NOT_EXIT = 64042;//视频不存在

    public final static int SERVER_ERROR_VIDEO1 = 64221;
    public final static int SERVER_ERROR_VIDEO2 = 64222;
    public final static int SERVER_ERROR_VIDEO3 = 64223;

    public final static int SERVER_BONUS_OVER = 1093;

    public final static int SERVER_ERROR_LOGIN_CHECK = 1201;
    public final static int SERVER_ERROR_MUSIC_REPEAT = 1060;
    public final static int SERVER_ERROR_MUSIC_NONE = 1061;

    public final static int SERVER_NEWS_BLACK = 1071;// 被对方拉入黑名单

    public final static int SERVER_USER_NOT_EXIST = 1103;// 微信支付，提现，用户信息未补全

    /**
     * Credit codes form the 74xxx block, with gaps after 74002 and 74009.
     */
    public final static int CREDIT_PARAMS_ERROR = 74000;  //任务请求参数错误
    public final static int CREDIT_TASK_MAXTIME = 74001;  //做任务数量达到上线
    public final static int CREDIT_TASK_DOWN = 74002;     //任务下架
    public final static int CREDIT_EXCHANGE_NOT_MUCH = 74009; //兑换余额不足

    public final static int CREDIT_CONTENT_NO_EXIST = 74041;//积分兑换内容不存在
}
