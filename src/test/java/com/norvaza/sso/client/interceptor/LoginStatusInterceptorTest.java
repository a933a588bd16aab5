package com.norvaza.sso.client.interceptor;

import com.norvaza.sso.client.TestCentre;
import com.norvaza.sso.client.constant.AuthConst;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * 需要本机6379端口上的redis
 */
public class LoginStatusInterceptorTest {
    private TestCentre centre;
    private RedisTemplate<String, Object> redisTemplate = new RedisTemplate<>();
    private Map<String, Object> params = new HashMap<>();
    private LoginStatusInterceptor interceptor = new LoginStatusInterceptor();

    @Before
    public void setUp() throws Exception {
        centre = new TestCentre();
        JedisConnectionFactory factory = new JedisConnectionFactory();
        factory.afterPropertiesSet();
        redisTemplate.setConnectionFactory(factory);
        redisTemplate.afterPropertiesSet();
        redisTemplate.delete(AuthConst.SERVER_STATUS_KEY);
        params.put(AuthConst.SERVER_STATUS_URL, centre.url("/serverStatus"));
        params.put(AuthConst.CHECK_LOGIN_STATUS_URL, centre.url("/checkLoginStatus"));
        params.put(AuthConst.SYSTEM_NEED_AUTH_URI, "http://localhost:8080/app/user");
        interceptor.setParams(params);
        interceptor.setRedisTemplate(redisTemplate);
    }

    @After
    public void tearDown() {
        redisTemplate.delete(AuthConst.SERVER_STATUS_KEY);
        centre.stop();
    }

    @Test
    public void asksCentreOnceWhileItIsUp() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/home");
        MockHttpServletResponse response = new MockHttpServletResponse();
        assertFalse(interceptor.preHandle(request, response, null));
        assertEquals(centre.url("/checkLoginStatus") + "?clientUrl=http://localhost/app/home"
                + "&systemNeedAuthUri=http://localhost:8080/app/user", response.getRedirectedUrl());
        assertEquals("1", redisTemplate.opsForValue().get(AuthConst.SERVER_STATUS_KEY));

        //认证中心返回后带有loginFlag, 放行并清除标记
        assertTrue(interceptor.preHandle(request, new MockHttpServletResponse(), null));
        assertNull(request.getSession().getAttribute(AuthConst.LOGIN_FLAG));
    }

    @Test
    public void passesWhenCentreIsDown() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            params.put(AuthConst.SERVER_STATUS_URL, "http://127.0.0.1:" + socket.getLocalPort() + "/serverStatus");
        }
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/home");
        assertTrue(interceptor.preHandle(request, new MockHttpServletResponse(), null));
        assertEquals("-1", redisTemplate.opsForValue().get(AuthConst.SERVER_STATUS_KEY));
        assertTrue(interceptor.preHandle(new MockHttpServletRequest("GET", "/app/home"), new MockHttpServletResponse(), null));
    }

    @Test
    public void closesConnectionToCentre() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            params.put(AuthConst.SERVER_STATUS_URL, "http://127.0.0.1:" + server.getLocalPort() + "/serverStatus");
            CompletableFuture<Integer> next = CompletableFuture.supplyAsync(() -> {
                try (Socket socket = server.accept()) {
                    socket.setSoTimeout(3000);
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    while (!in.readLine().isEmpty()) {
                    }
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes());
                    return in.read();
                } catch (IOException e) {
                    return 0;
                }
            });
            assertFalse(interceptor.preHandle(new MockHttpServletRequest("GET", "/app/home"), new MockHttpServletResponse(), null));
            //探测之后连接已由客户端关闭
            assertEquals(-1, next.get().intValue());
        }
    }

    @Test
    public void passesAjaxRequests() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/home");
        request.addHeader("X-Requested-With", "XMLHttpRequest");
        assertTrue(interceptor.preHandle(request, new MockHttpServletResponse(), null));
        assertNull(request.getSession(false));
    }
}
