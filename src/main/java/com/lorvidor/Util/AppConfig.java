/*
 * Provides one lazily created AppConfig and turns its language setting into a concrete language
 * constant.
 */
package com.lorvidor.Util;

import java.util.Locale;

public class AppConfig {

    private static AppConfig instance;
    private int langId;

    /**
     * The second null check inside the class lock stops a thread that waited on the lock from
     * creating another instance.
     */
    public static AppConfig sharedInstance() {
        if (instance == null) {

            synchronized (AppConfig.class) {

                if (instance == null) {
                    instance = new AppConfig();
                }

            }

        }

        return instance;
    }

    public int resolveLangId() {

        // kLang_System defers to the device locale: "en" maps to EN, "vi" to VN and "ko" to KR,
        // and any other language, e.g. "fr", falls back to VN. Any other setting is returned as
        // stored.
        if (this.langId == Constant.kLang_System) {

            String language = Locale.getDefault().getLanguage();

            if (language.startsWith("en")) {
                return Constant.kLang_EN;
            }
            else if (language.startsWith("vi")) {
                return Constant.kLang_VN;
            }
            else if (language.startsWith("ko")) {
                return Constant.kLang_KR;
            }
            else {
                return Constant.kLang_VN;
            }

        }
        
        return this.langId;
    }

}
