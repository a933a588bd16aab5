package com.norvaza.sso.client.interceptor;

import com.norvaza.sso.client.TestCentre;
import com.norvaza.sso.client.constant.AuthConst;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class LoginInterceptorTest {
    private TestCentre centre;

    @After
    public void tearDown() {
        centre.stop();
    }

    @Test
    public void acceptedTokenPutsSystemUserIdIntoSessionAndRedirects() throws Exception {
        centre = new TestCentre();
        Map<String, Object> params = new HashMap<>();
        params.put(AuthConst.LOGIN_URL, centre.url("/login"));
        params.put(AuthConst.CHECK_TOKEN_URL, centre.url("/checkToken"));
        params.put(AuthConst.SYSTEM_CODE, "demo");
        LoginInterceptor interceptor = new LoginInterceptor();
        interceptor.setParams(params);
        String token = TestCentre.token("{\"other\":7,\"demo\":42}");
        centre.validTokens.add(token);

        assertEquals("http://localhost/app/home", login(interceptor, token, "http://localhost/app/home"));
        assertEquals("http://localhost/app/user", login(interceptor, token, "http://other.example/app/home"));
    }

    private String login(LoginInterceptor interceptor, String token, String clientUrl) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/user");
        request.setParameter(AuthConst.ORIGIN, AuthConst.SSO_SERVER);
        request.setParameter(AuthConst.CENTRAL_TOKEN, token);
        request.setParameter(AuthConst.CLIENT_URL, clientUrl);
        MockHttpServletResponse response = new MockHttpServletResponse();
        assertFalse(interceptor.preHandle(request, response, null));
        assertEquals(42L, request.getSession().getAttribute(AuthConst.SYSTEM_USER_ID));
        assertEquals(token, request.getSession().getAttribute(AuthConst.CENTRAL_TOKEN));
        return response.getRedirectedUrl();
    }
}
