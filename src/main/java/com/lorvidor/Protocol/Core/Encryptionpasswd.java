package com.lorvidor.Protocol.Core;

import org.apache.commons.codec.digest.UnixCrypt;

/**
 * Account password hashing: crypt(3) DES of plain with the two-character salt at the start of
 * salt (callers pass the two characters followed by a NUL).
 */
public class Encryptionpasswd {

    public static String encrypt(String plain, String salt) {
        return UnixCrypt.crypt(plain, salt.substring(0, 2));
    }
}
