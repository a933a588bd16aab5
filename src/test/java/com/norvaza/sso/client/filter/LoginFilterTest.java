package com.norvaza.sso.client.filter;

import com.norvaza.sso.client.TestCentre;
import com.norvaza.sso.client.constant.AuthConst;
import com.norvaza.sso.client.storage.SessionStorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class LoginFilterTest {
    private TestCentre centre;
    private LoginFilter filter = new LoginFilter();

    @Before
    public void setUp() throws Exception {
        centre = new TestCentre();
        MockFilterConfig config = new MockFilterConfig();
        config.addInitParameter(AuthConst.LOGIN_URL, centre.url("/login"));
        config.addInitParameter(AuthConst.CHECK_TOKEN_URL, centre.url("/checkToken"));
        config.addInitParameter(AuthConst.SYSTEM_CODE, "demo");
        filter.init(config);
    }

    @After
    public void tearDown() {
        centre.stop();
    }

    @Test
    public void redirectsToCentreWithoutAcceptedToken() throws Exception {
        String loginUrl = centre.url("/login") + "?clientUrl=http://localhost/plain/index.jsp&systemCode=demo";
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/plain/index.jsp");
        MockHttpServletResponse response = new MockHttpServletResponse();
        MockFilterChain chain = new MockFilterChain();
        filter.doFilter(request, response, chain);
        assertEquals(loginUrl, response.getRedirectedUrl());
        assertNull(chain.getRequest());

        request.setParameter(AuthConst.ORIGIN, AuthConst.SSO_SERVER);
        request.setParameter(AuthConst.CENTRAL_TOKEN, TestCentre.token("{\"demo\":42}"));
        response = new MockHttpServletResponse();
        filter.doFilter(request, response, chain);
        assertEquals(loginUrl, response.getRedirectedUrl());
        assertNull(request.getSession().getAttribute(AuthConst.IS_LOGIN));
    }

    @Test
    public void logsSessionInWithTokenTheCentreAccepts() throws Exception {
        String token = TestCentre.token("{\"demo\":42}");
        centre.validTokens.add(token);
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/plain/index.jsp");
        request.setParameter(AuthConst.ORIGIN, AuthConst.SSO_SERVER);
        request.setParameter(AuthConst.CENTRAL_TOKEN, token);
        MockFilterChain chain = new MockFilterChain();
        filter.doFilter(request, new MockHttpServletResponse(), chain);
        assertSame(request, chain.getRequest());
        assertEquals(true, request.getSession().getAttribute(AuthConst.IS_LOGIN));
        assertSame(request.getSession(), SessionStorage.INSTANCE.get(token));
    }
}
