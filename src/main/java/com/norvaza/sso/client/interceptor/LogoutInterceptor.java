/*
 * Spring MVC interceptor that handles the configured system logout path in two ways. When the
 * local session still holds a central token, it asks the authentication center to log out that
 * token and then lets the local logout handler run. When the session has no token, the call is
 * taken as the center's own logout notice. In that case the session registered in SessionStorage
 * under the given token is removed and invalidated, and a JSON success status is written instead
 * of running the handler.
 */
package com.norvaza.sso.client.interceptor;

import com.alibaba.fastjson.JSON;
import com.norvaza.sso.client.constant.AuthConst;
import com.norvaza.sso.client.constant.CommonConst;
import com.norvaza.sso.client.storage.SessionStorage;
import com.norvaza.sso.client.util.HTTPUtil;
import com.norvaza.sso.client.util.InterfaceVO;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.util.StringUtils;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

public class LogoutInterceptor implements HandlerInterceptor {
    private Map<String,Object> params;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        HttpSession session = request.getSession(true);
        String logoutUrl = (String) params.get(AuthConst.CENTER_LOGOUT_URL);
        // 获取传给认证中心的token值
        String token = (String) session.getAttribute(AuthConst.CENTRAL_TOKEN);
        String systemToken = null;
        //去掉contextPath后再与配置的SystemLogoutUrl比较
        String path = request.getContextPath();
        String uri = request.getRequestURI();
        //去掉path
        if(StringUtils.hasText(path)){
            uri = uri.replace(path,"");
        }
        if(params.get(AuthConst.SYSTEM_LOGOUT_URL).equals(uri)&&StringUtils.hasText(token)){
            // This local map shadows the params field inside this branch and only carries the POST
            // body; the else-if below reads the field again.
            Map<String,String> params= new HashMap<>();
            params.put(AuthConst.LOGOUT_REQUEST,token);
            System.out.println("向认证中心请求注销--------------------------");
            HTTPUtil.post(logoutUrl,params);
            System.out.println("认证中心注销结束---------------------------");
            return true;
        }else if(params.get(AuthConst.SYSTEM_LOGOUT_URL).equals(uri)&&!StringUtils.hasText(token)){
            systemToken = request.getParameter(AuthConst.LOGOUT_REQUEST);
            if(StringUtils.hasText(systemToken)){
                System.out.println("认证中心请求注销--------------------------");
                session = SessionStorage.INSTANCE.remove(systemToken);
                if(session!=null){
                    session.invalidate();
                }
                InterfaceVO vo = new InterfaceVO();
                PrintWriter out = response.getWriter();
                vo.setStatus(CommonConst.SUCCESS);
                out.append(JSON.toJSONString(vo));
                // Returning false stops the handler, so only the JSON status is sent back; an
                // unknown token still gets success.
                return false;
            }

        }
        return true;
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
}
