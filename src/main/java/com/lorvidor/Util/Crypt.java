package com.lorvidor.Util;

import org.apache.commons.codec.digest.UnixCrypt;

/**
 * crypt(3) DES with the two-character salt at the start of salt (callers pass the two
 * characters followed by a NUL). The result starts with the salt, like the stored value.
 */
public class Crypt {

    public static String crypt(String salt, String original) {
        return UnixCrypt.crypt(original, salt.substring(0, 2));
    }
}
