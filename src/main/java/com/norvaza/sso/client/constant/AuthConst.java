/*
 * Holds the string keys shared by the client filter and interceptors: request parameter names,
 * session attribute keys, entries of the configuration map or filter init parameters, and Redis
 * keys. The center and the client must use the same parameter names, so changing a value here
 * changes both what is sent and what is read.
 */
package com.norvaza.sso.client.constant;

/**
 * Several keys play two roles: CENTRAL_TOKEN names both the incoming request parameter and the
 * session attribute that keeps the token, and SYSTEM_CODE names both a configuration entry and the
 * query parameter sent to the login center.
 */
public class AuthConst {

    //标识用户是否登录
    public static final String IS_LOGIN="isLogin";
    //登录中心URL
    public static final String LOGIN_URL="loginUrl";
    //token验证地址
    public static final String CHECK_TOKEN_URL="checkTokenUrl";
    //登录中心注销接口
    public static final String CENTER_LOGOUT_URL="centerLogoutUrl";
    //业务系统注销接口
    public static final String SYSTEM_LOGOUT_URL="systemLogoutUrl";
    //客户端回调地址
    public static final String CLIENT_URL="clientUrl";
    //认证中心token
    public static final String CENTRAL_TOKEN="centralToken";
    //注销请求参数名
    public static final String LOGOUT_REQUEST="logoutRequest";
    //验证token请求参数名
    public static final String CHECK_TOKEN="checkToken";

    //请求来源参数名
    public static final String ORIGIN = "origin";

    /**
     * Expected value of the origin parameter; a central token on the request is checked only when
     * origin equals this.
     */
    public static final String SSO_SERVER = "yncjsso_server";

    //系统代码
    public static final String SYSTEM_CODE ="systemCode";

    //拦截器验证标记
    public static final String NEED_USER_FLAG="needUser";

    //返回信息标记
    public static final String STATUS="status";

    //数据
    public static final String DATA="data";

    //错误信息
    public static final String ERROR_MESSAGE="errorMessage";

    //跳转页面
    public static final String REDIRECT_URL="redirectUrl";
    //默认密钥
    public static final String YNCJSSO_SERVER_KEYPAIR="yncjsso_server_keypair";

    //手机号码
    public static final String PHONE="phone";
    //系统用户id
    public static final String SYSTEM_USER_ID="systemUserId";
    //业务系统跳转证书中心逻辑地址标记
    public static final String LOGOUT_REDIRECT_URL="logoutRedirectUrl";
    //图形验证码标记
    public static final String IMAGE_AUTHCODE="ImageAuthCode";
    //短信验证码标记
    public static final String PHONE_MESSAGE_AUTHCODE="phoneMessageAuthCode";
    //签名
    public static final String SING="sing";
    //需要判断登录的系统地址
    public static final String SYSTEM_NEED_AUTH_URI="systemNeedAuthUri";
    //密码
    public static final String PASSWORD="password";
    //再次密码
    public static final String PASSWORD_AGAIN="passwordAgain";
    //检查登录状态地址
    public static final String CHECK_LOGIN_STATUS_URL="checkLoginStatusUrl";
    //是否登陆标记
    public static final String LOGIN_FLAG="loginFlag";
    //判断server地址
    public static final String SERVER_STATUS_URL="serverStatusUrl";

    //记录server地址状态
    public static final String SERVER_STATUS_KEY="serverStatusKey";

    //记录用户信息到redis前缀
    public static final String USERINFO="USERINFO_";
}
