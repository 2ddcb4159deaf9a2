/*
 * Keeps application-wide state in one lazily created instance: lists of maps for issues, accounts,
 * business and product, a map for encryptDSS, the language, the WWAN setting, and the path of a
 * selectedIssues.dat file under external storage.
 */
package com.lorvidor.Protocol.Core;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class JStatus {

    static volatile JStatus __statusInstance;

    public ArrayList<HashMap<String,Object>> issues;
    public ArrayList<HashMap<String,Object>> accounts;
    public ArrayList<HashMap<String,Object>> business;
    public HashMap<String, Object> encryptDSS;
    public ArrayList<HashMap<String,Object>> product;
    
    public String language;
    public String selectedIssues;
    public Boolean usingWWAN;
    /* SINGLE TON */
    public static JStatus shared() {
        // Double-checked locking; the volatile field makes the created instance visible to other
        // threads.
        if (__statusInstance == null) {
            synchronized (JStatus.class) {
                if (__statusInstance == null) {
                    __statusInstance = new JStatus();
                }
            }
        }
        return __statusInstance;
    }

    private JStatus() {
        this.issues = new ArrayList<>();
        this.accounts = new ArrayList<>();
        this.business = new ArrayList<>();
        this.encryptDSS = new HashMap<>();
        this.product = new ArrayList<>();
        
        this.selectedIssues = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "selectedIssues.dat";
        this.usingWWAN = true;
    }
    
    public HashMap<String,Object> issueFromCode(String code){
        // Linear search on each map's CODE entry. A null code returns null, and every map in
        // issues needs a CODE value because equals is called on it.
        if(code == null)
            return null;
        for(HashMap<String,Object> current:issues){
            if(current.get("CODE").equals(code) ) return current;
        }
        return null;
    }
}
