/*
 * Servlet filter that lets a request through only when its session is marked logged in, or when it
 * arrives from the authentication center with a token the center confirms. A confirmed token is
 * stored in the session and in SessionStorage under the token, so a later logout for that token
 * can find the session, and the request continues. Any other request is redirected to the login
 * URL with its own URL and the system code.
 */
package com.norvaza.sso.client.filter;

import com.norvaza.sso.client.constant.AuthConst;
import com.norvaza.sso.client.constant.CommonConst;
import com.norvaza.sso.client.storage.SessionStorage;
import com.norvaza.sso.client.util.HTTPUtil;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.util.StringUtils;

/**
 * 应用系统过滤器
 */
public class LoginFilter implements Filter {
    /**
     * Set in init and read on every request, so init must run first.
     */
    private FilterConfig config;

    public void destroy() {

    }

    public void init(FilterConfig filterConfig) throws ServletException {
        this.config = filterConfig;
    }

    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) req;
        HttpServletResponse response = (HttpServletResponse) res;
        HttpSession session = request.getSession();

        if(session.getAttribute(AuthConst.IS_LOGIN)!=null){
            chain.doFilter(req, res);
            return ;
        }

        String origin = request.getParameter(AuthConst.ORIGIN);
        String token = request.getParameter(AuthConst.CENTRAL_TOKEN);
        // 认证中心发来登录信息， 检测token
        if (AuthConst.SSO_SERVER.equals(origin) && token != null) {
            String status = HTTPUtil.get(config.getInitParameter(AuthConst.CHECK_TOKEN_URL) + "?" + AuthConst.CHECK_TOKEN + "=" + token);
            // Only a body of exactly "1" counts as valid; an empty body or any other text falls
            // through to the redirect.
            if (StringUtils.hasText(status) && CommonConst.SUCCESS.toString().equals(status)) {
                session.setAttribute(AuthConst.IS_LOGIN, true);
                session.setAttribute(AuthConst.CENTRAL_TOKEN, token);
                session.setAttribute(AuthConst.NEED_USER_FLAG, 1);
                SessionStorage.INSTANCE.set(token, session);
                chain.doFilter(req, res);
                return;
            }
        }
        // 如果没有发来信息，重定向到登录中心
        response.sendRedirect(config.getInitParameter(AuthConst.LOGIN_URL) + "?" + AuthConst.CLIENT_URL + "=" + request.getRequestURL() + "&" + AuthConst.SYSTEM_CODE + "=" + config.getInitParameter(AuthConst.SYSTEM_CODE));

    }
}
