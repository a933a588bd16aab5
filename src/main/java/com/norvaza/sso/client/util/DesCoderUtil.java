package com.norvaza.sso.client.util;

import com.norvaza.sso.client.constant.AuthConst;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 认证中心token的DES解密,token为URL安全的Base64文本
 */
public class DesCoderUtil {

    public static String decode(String token) throws Exception {
        DESKeySpec keySpec = new DESKeySpec(AuthConst.YNCJSSO_SERVER_KEYPAIR.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
        return new String(cipher.doFinal(Base64.getUrlDecoder().decode(token)), StandardCharsets.UTF_8);
    }
}
