package com.norvaza.sso.client.constant;

/**
 * @Description: 常量类
 **/
public class CommonConst {

    /**
     * 校验码00000-99999
     */

    //正确
    public static final Integer SUCCESS = 1;
    //错误
    public static final Integer FAILURE = -1;


    /**
     * 通用校验错误码100001-100099
     */
    //参数为空或者为空字符串
    public static final Integer NULL_OR_EMPTY_PARAM = 100001;

    /**
     * ---------------------------------------
     * 服务器端返回错误码200000-200999
     */

    //非法的token
    public static final Integer WRONG_TOKEN = 200001;

    //非法的手机号或者密码
    public static final Integer WRONG_PHONE_OR_PASSWORD = 200002;


    //错误的SystemCode配置
    public static final Integer WRONG_SYSTEMCODE_CONFIG = 200003;

    //绑定失败
    public static final Integer BOUND_FAILURE = 200004;

    //错误的初始密码密文
    public static final Integer WRONG_PNOHECODE = 200005;

    //无效的用户标识DeviceId
    public static final Integer NULL_DEVICEID = 200006;

    //手机号为空
    public static final Integer PHONE_NUMBER_IS_NULL = 200007;

    //错误的图形验证码
    public static final Integer WRONG_IMAGE_AUTHCODE = 200008;

    //非法的手机号码
    public static final Integer ILLEGAL_PHONE_NUMBER = 200009;

    //校验码请求次数过多
    public static final Integer REQUEST_TOO_MUCH = 200010;

    //错误的和生成token
    public static final Integer WRONG_WITH_GENERATE_TOKEN=200011;

    //手机号加密错误
    public static final Integer PHONE_ENCODE_FAILURE=200012;

    //原始密码（传入的密码加密后的格式）有
    public static final Integer ORIGINAL_PASSWORD_YES=200013;
    //原始密码（传入的密码加密后的格式）没有
    public static final Integer ORIGINAL_PASSWORD_NO=200014;

    //错误的传入密码
    public static final Integer WRRONG_ORIGINAL_PASSWORD=200015;

    //手机号已存在
    public static final Integer PHONE_ALREADLY_EXISTS=200016;

    //两次输入密码不匹配
    public static final Integer PASSWORD_MISMATCH=200017;

    //手机号码解密失败
    public static final Integer PHONE_DECODE_FAILURE=200018;

    //手机号码不存在
    public static final Integer PHONE_NOT_EXISTS=200019;

    //图形验证码为空
    public static final Integer NULL_IMAGE_AUTHCODE=200020;

    //非法的密码
    public static final Integer ILLEGAL_PASSWORD=200021;

    //已经登陆
    public static final Integer ALREADLY_LOGIN=200022;

    //未登录
    public static final Integer NOT_LOGIN=200023;

    //用户已存在
    public static final Integer USER_ALREADY_EXIST=200024;

    //短信发送太频繁或者超限等情况,短信发送失败
    public static final Integer SMS_FAILED=200025;

    //密码为空
    public static final Integer WRONG_PASSWORD_EMPTY=200026;

    //用户未绑定当前系统
    public static final Integer USER_SYSTEM_BOUND_NOEXIST=200027;

    //用户不存在,请重新登陆
    public static final Integer USER_NOEXIST=200028;


    /**
     * 业务错误码300000-3001000
     */

    //身份证号联网失败
    public static final Integer IDCARD_ERROR = 300001;

    //相关均通过
    public static final Integer IDCARD_ADOPT = 300002;

    //相关不全都通过
    public static final Integer NOIDCARD_ADOPT = 300003;

    //无风险
    public static final Integer NORISK_ADOPT = 300004;

    //没有相关记录
    public static final Integer NOIDCARD_ADOPTCOUNT = 300005;

    //部分相关
    public static final Integer NOIDCARD_ADOPTCOUNTUP = 300006;

}
