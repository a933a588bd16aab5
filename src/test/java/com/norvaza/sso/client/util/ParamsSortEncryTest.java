package com.norvaza.sso.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ParamsSortEncryTest {

    @Test
    public void signIsTheSameInAnyOrderAndIsChecked() {
        String sign = ParamsSortEncry.createSing(new String[]{"b=2", "a=1", "C=3"});
        //排序后的参数与密钥拼接, 取MD5小写十六进制的前16位
        assertEquals("814fb757ceae4a91", sign);
        assertEquals(sign, ParamsSortEncry.createSing(new String[]{"C=3", "b=2", "a=1"}));
        assertTrue(ParamsSortEncry.validateSign(new String[]{"a=1", "C=3", "b=2"}, sign));
        assertFalse(ParamsSortEncry.validateSign(new String[]{"a=1", "C=3", "b=2"}, "0123456789abcdef"));
        assertFalse(ParamsSortEncry.validateSign(new String[]{"a=1", "C=3", "b=2"}, null));
        assertFalse(ParamsSortEncry.validateSign(new String[]{"a=1", "C=3", "b=2"}, ""));
    }
}
