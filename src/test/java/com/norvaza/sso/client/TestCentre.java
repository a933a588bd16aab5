package com.norvaza.sso.client;

import com.norvaza.sso.client.constant.AuthConst;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 测试用认证中心: 本机空闲端口上的http服务, 按认证中心的方式应答
 */
public class TestCentre {
    public final Set<String> validTokens = ConcurrentHashMap.newKeySet();
    public final List<String> logoutRequests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public TestCentre() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/checkToken", exchange -> answer(exchange,
                validTokens.contains(exchange.getRequestURI().getRawQuery().replace(AuthConst.CHECK_TOKEN + "=", "")) ? "1" : "-1"));
        server.createContext("/logout", exchange -> {
            logoutRequests.add(URLDecoder.decode(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next(), "UTF-8"));
            answer(exchange, "1");
        });
        server.createContext("/serverStatus", exchange -> answer(exchange, "1"));
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    //按认证中心的协议生成token: DES加密后URL安全的Base64
    public static String token(String json) throws Exception {
        DESKeySpec keySpec = new DESKeySpec(AuthConst.YNCJSSO_SERVER_KEYPAIR.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
