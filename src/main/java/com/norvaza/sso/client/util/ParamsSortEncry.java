/*
 * Signs parameter lists and checks signatures: validateSign recomputes the value with createSing
 * and accepts only an exact, case-sensitive match.
 */
package com.norvaza.sso.client.util;

import java.util.Arrays;

public class ParamsSortEncry {

    private static final String key = "YOUR_SIGN_KEY";

    public static String sortLetter(String[] input) {
        // Sorting happens in place, so the caller's array is reordered; for example {"b=2","A=1"}
        // yields "A=1&b=2".
        Arrays.sort(input, String.CASE_INSENSITIVE_ORDER);

        StringBuilder sb = new StringBuilder();
        // An empty array yields an empty string.
        for (int i = 0; i < input.length; i++) {
            if (i == (input.length - 1)) {
                sb.append(input[i]);
            } else {
                sb.append(input[i]).append("&");
            }

        }

        return sb.toString();
    }

    public static String encodeParam(String param) {
        // Hashing is delegated entirely to Md5Utils.
        return Md5Utils.md5(param);
    }

    public static boolean validateSign(String[] param, String sign) {

        if ((sign == null) || (sign == "")) {
            return false;
        }
        String encodeParam = ParamsSortEncry.createSing(param);
        if (encodeParam.equals(sign)) {
            return true;
        } else {
            return false;

        }
    }

    // Signature: first 16 characters of the MD5 of the sorted params joined with the key
    public static String createSing(String[] param) {
        String sortParam = ParamsSortEncry.sortLetter(param);
        // The key is appended after sorting, so it is never reordered among the parameters.
        sortParam = sortParam + "&t=" + ParamsSortEncry.key;
        String encodeParam = encodeParam(sortParam);
        encodeParam = encodeParam.substring(0, 16);
        return encodeParam;
    }
}
