/*
 * Spring MVC interceptor that lets a request reach its handler only once the session holds a
 * system user id. A request from the authentication center with a token is checked against the
 * center. When confirmed, the user id is read from the token, the session and SessionStorage are
 * filled, and the browser is redirected again. Any other request is sent to the login URL with its
 * own URL and the system code.
 */
package com.norvaza.sso.client.interceptor;

import com.alibaba.fastjson.JSON;
import com.norvaza.sso.client.constant.AuthConst;
import com.norvaza.sso.client.constant.CommonConst;
import com.norvaza.sso.client.storage.SessionStorage;
import com.norvaza.sso.client.util.DesCoderUtil;
import com.norvaza.sso.client.util.HTTPUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.util.StringUtils;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

public class LoginInterceptor implements HandlerInterceptor {
    /**
     * Set through setParams before use; needs CHECK_TOKEN_URL, LOGIN_URL and SYSTEM_CODE entries.
     */
    private Map<String,Object> params;
    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        HttpSession session = request.getSession(true);

        if(session.getAttribute(AuthConst.SYSTEM_USER_ID)!=null){
            return true;
        }
        String origin = request.getParameter(AuthConst.ORIGIN);
        String token = request.getParameter(AuthConst.CENTRAL_TOKEN);
        // 认证中心发来登录信息， 检测token
        if (AuthConst.SSO_SERVER.equals(origin) && StringUtils.hasText(token)) {
            String status = HTTPUtil.get( params.get(AuthConst.CHECK_TOKEN_URL) + "?" + AuthConst.CHECK_TOKEN + "=" + token );
            if (StringUtils.hasText(status) && CommonConst.SUCCESS.toString().equals(status)) {
                //解析token,获取系统用户id
                resolveToken(session,token);
                session.setAttribute(AuthConst.CENTRAL_TOKEN, token);
                String checkPwdStatus = request.getParameter(AuthConst.PASSWORD);
                session.setAttribute(AuthConst.PASSWORD, checkPwdStatus);
                SessionStorage.INSTANCE.set(token, session);
                String clientUrl = request.getParameter(AuthConst.CLIENT_URL);
                // clientUrl is followed only when isLocalUrl accepts it; otherwise the request
                // URL, which excludes the query string, is used, so the token parameters drop out
                // of the address.
                if (isLocalUrl(request, clientUrl)) {
                    response.sendRedirect(clientUrl);
                } else {
                    response.sendRedirect(request.getRequestURL().toString());
                }
                return false;
            }
        }
        // 如果没有发来信息，重定向到登录中心
        response.sendRedirect( params.get(AuthConst.LOGIN_URL) + "?" 
                + AuthConst.CLIENT_URL + "=" + request.getRequestURL() + "&" + AuthConst.SYSTEM_CODE + "=" + params.get(AuthConst.SYSTEM_CODE));
        return false;
    }

    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception {

    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {

    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    /**
     * Relative URLs such as "/home" (no scheme, no authority) pass, as do http or https URLs whose
     * host equals the request's server name ignoring case; "//other.host/x" has an authority but
     * no scheme and fails, and blank or unparseable input gives false.
     */
    private boolean isLocalUrl(HttpServletRequest request, String url) {
        if (!StringUtils.hasText(url)) {
            return false;
        }
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            if (scheme == null && uri.getRawAuthority() == null) {
                return true;
            }
            return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && uri.getHost() != null
                    && uri.getHost().equalsIgnoreCase(request.getServerName());
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * The decoded token must be a JSON object with an entry keyed by the configured system code
     * whose value reads as a long: with system code sys1, {"sys1":"42"} stores 42; without that
     * entry the lookup throws.
     */
    private void resolveToken(HttpSession session,String token){
        String decode = null;
        try {
            decode = DesCoderUtil.decode(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String,Object> tokenInfo = JSON.parseObject(decode, Map.class);
        Long userId = Long.parseLong(tokenInfo.get(params.get(AuthConst.SYSTEM_CODE)).toString());
        session.setAttribute(AuthConst.SYSTEM_USER_ID,userId);
    }
}
