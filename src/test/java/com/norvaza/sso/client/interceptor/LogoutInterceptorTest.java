package com.norvaza.sso.client.interceptor;

import com.norvaza.sso.client.TestCentre;
import com.norvaza.sso.client.constant.AuthConst;
import com.norvaza.sso.client.storage.SessionStorage;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

public class LogoutInterceptorTest {
    private TestCentre centre;
    private LogoutInterceptor interceptor = new LogoutInterceptor();

    @Before
    public void setUp() throws Exception {
        centre = new TestCentre();
        Map<String, Object> params = new HashMap<>();
        params.put(AuthConst.CENTER_LOGOUT_URL, centre.url("/logout"));
        params.put(AuthConst.SYSTEM_LOGOUT_URL, "/app/logout");
        interceptor.setParams(params);
    }

    @After
    public void tearDown() {
        centre.stop();
    }

    @Test
    public void userLogoutIsSentToCentre() throws Exception {
        String token = TestCentre.token("{\"demo\":42}");
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/logout");
        request.getSession().setAttribute(AuthConst.CENTRAL_TOKEN, token);
        assertTrue(interceptor.preHandle(request, new MockHttpServletResponse(), null));
        assertEquals(Collections.singletonList(AuthConst.LOGOUT_REQUEST + "=" + token), centre.logoutRequests);
    }

    @Test
    public void centreLogoutInvalidatesStoredSession() throws Exception {
        String token = TestCentre.token("{\"demo\":43}");
        MockHttpSession stored = new MockHttpSession();
        SessionStorage.INSTANCE.set(token, stored);
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/app/logout");
        request.setParameter(AuthConst.LOGOUT_REQUEST, token);
        MockHttpServletResponse response = new MockHttpServletResponse();
        assertFalse(interceptor.preHandle(request, response, null));
        assertTrue(stored.isInvalid());
        assertNull(SessionStorage.INSTANCE.get(token));
        assertEquals("{\"status\":1}", response.getContentAsString());
    }
}
