/*
 * Spring MVC interceptor that, for a session with no central token, sends the browser once to the
 * authentication center's login-status URL so that an existing login at the center can be picked
 * up. Whether the center is reachable is probed with a GET and cached in Redis for 30 seconds;
 * when it is unreachable, requests pass without the redirect. The LOGIN_FLAG session attribute
 * marks that a redirect was just sent, so the next request passes and clears it instead of
 * redirecting again.
 */
package com.norvaza.sso.client.interceptor;

import com.norvaza.sso.client.constant.AuthConst;
import com.norvaza.sso.client.constant.CommonConst;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

public class LoginStatusInterceptor implements HandlerInterceptor {
    private Map<String,Object> params;

    @Autowired
    private RedisTemplate<String, Object> redisTemplate;



    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        if("XMLHttpRequest".equals(request.getHeader("X-Requested-With"))){
            return true;
        }
        HttpSession session = request.getSession();
        if(session.getAttribute(AuthConst.CENTRAL_TOKEN)==null&&session.getAttribute(AuthConst.LOGIN_FLAG)==null){

            //先从redis中获取server是否有效的状态
            Object serverStatus = redisTemplate.opsForValue().get(AuthConst.SERVER_STATUS_KEY);
            // No cached status, so probe now. A refused connection caches "-1" and passes, so for
            // the next 30 seconds requests pass without probing; other I/O errors pass without
            // caching, so the next request probes again. ConnectException must stay before its
            // superclass IOException.
            if(serverStatus==null){
                CloseableHttpClient httpclient = HttpClients.createDefault();
                HttpGet httpGet = new HttpGet( params.get(AuthConst.SERVER_STATUS_URL).toString());
                // Any response, whatever its status code, counts as reachable, since only whether
                // the request completes is checked.
                try {
                    //发送get请求,并关闭响应
                    httpclient.execute(httpGet).close();
                    //请求成功,记录server有效
                    redisTemplate.opsForValue().set(AuthConst.SERVER_STATUS_KEY,CommonConst.SUCCESS.toString(),30,TimeUnit.SECONDS);
                } catch (ConnectException e){
                    e.printStackTrace();
                    //将server失败的状态存入redis
                    redisTemplate.opsForValue().set(AuthConst.SERVER_STATUS_KEY,CommonConst.FAILURE.toString(),30,TimeUnit.SECONDS);
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    return true;
                } finally {
                    httpclient.close();
                }
            }else if(CommonConst.FAILURE.toString().equals(serverStatus)){
                //如果server地址无效,直接放行
                return true;
            }

            // Reached when the probe just succeeded or "1" is cached; the flag makes the request
            // that returns from the center take the else branch and pass.
            session.setAttribute(AuthConst.LOGIN_FLAG,true);
            response.sendRedirect(params.get(AuthConst.CHECK_LOGIN_STATUS_URL)+ "?" + AuthConst.CLIENT_URL + "=" + request.getRequestURL() + 
                    "&" + AuthConst.SYSTEM_NEED_AUTH_URI + "=" + params.get(AuthConst.SYSTEM_NEED_AUTH_URI));
            return false;
            
        }else{
            // Clearing the flag means a later request is redirected again if the session still has
            // no token.
            session.removeAttribute(AuthConst.LOGIN_FLAG);
            return true;
        }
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

    public RedisTemplate<String, Object> getRedisTemplate() {
        return redisTemplate;
    }

    public void setRedisTemplate(RedisTemplate<String, Object> redisTemplate) {
        this.redisTemplate = redisTemplate;
    }
}
