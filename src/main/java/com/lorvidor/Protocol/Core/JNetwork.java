/*
 * Lazily created process-wide singleton obtained through shared(), with double-checked locking on
 * the class, holding the current user's type, id, security index and password strings as public
 * fields.
 */
package com.lorvidor.Protocol.Core;

public class JNetwork {
    static JNetwork __netCoreInstance;

    public static JNetwork shared() {
        if (__netCoreInstance == null) {
            synchronized(JNetwork.class) {
                if (__netCoreInstance == null) {
                    __netCoreInstance = new JNetwork();
                }
            }
        }
        return __netCoreInstance;
    }

    public String userType;
    public String userID;
    public String securityIndex;
    public String securityPassword;
    public String encryptPassword;
}
