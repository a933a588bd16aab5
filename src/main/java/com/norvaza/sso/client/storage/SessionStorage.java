/*
 * Holds one process-wide concurrent map from token to HTTP session, shared by all callers through
 * the single enum constant.
 */
package com.norvaza.sso.client.storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpSession;

public enum SessionStorage {
    INSTANCE;

    private Map<String, HttpSession> map = new ConcurrentHashMap<String, HttpSession>();

    /**
     * Storing under an existing token replaces the earlier session.
     */
    public void set(String token, HttpSession session) {
        map.put(token, session);
    }

    public HttpSession remove(String token) {
        if (map.containsKey(token)) {
            return map.remove(token);
        }

        return null;
    }

    public HttpSession get(String token) {
        return map.get(token);
    }
}
