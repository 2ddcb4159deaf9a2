/*
 * Keeps a process-wide selected account over every account number, including sub number "80", with
 * no override object, so emptiness depends only on listAccountAdapter. The constructor allocates
 * the static lists and calls resetAccount, which copies user fields from JNetwork.shared(),
 * rebuilds the parallel row and menu lists from JStatus.shared().accounts and selects a default
 * row. setIndexAccount changes the selection, and the getters read positions 0 to 6 of the
 * selected row.
 */
package com.lorvidor.Util;

import com.lorvidor.Protocol.Core.JNetwork;
import com.lorvidor.Protocol.Core.JStatus;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountAll {
    /**
     * Each row holds seven strings: account number, sub number, bank code, bank name, holder name,
     * password and bank account number.
     */
    private static ArrayList<ArrayList<String>>	listAccountAdapter;
    /**
     * Menu text at the same index as its row in listAccountAdapter; the two are appended together.
     */
    private static ArrayList<String> listAcountMenu;
    private static int indexAccount;
    /**
     * The selected row is a reference into listAccountAdapter, not a separate copy.
     */
    private static ArrayList<String> account;
    private static String htsPass;
    private static String htsAccount;
    private static String userType;

    // MARK: - static methods

    public static void log() {
    }

    /**
     * This is the only place the static lists are created, so it must run before the static
     * methods that clear or read them; each new instance discards the previous lists.
     */
    public AccountAll() {
        listAccountAdapter = new ArrayList<ArrayList<String>>();
        listAcountMenu = new ArrayList<String>();
        indexAccount = 0;
        account = new ArrayList<String>();
        resetAccount();
    }

    public static void clearAccount() {
        listAccountAdapter.clear();
        listAcountMenu.clear();
        indexAccount = 0;
        account.clear();
    }

    /**
     * Refreshes user type, encrypted password and user ID from JNetwork.shared(), then rebuilds
     * all rows without bank filtering and selects the default.
     */
    public static void resetAccount() {
        userType =  JNetwork.shared().userType;
        htsPass =  JNetwork.shared().encryptPassword;
        htsAccount = JNetwork.shared().userID;
        getListAdapterAccount(false);
        setDefauld();
    }

    /**
     * Keeps only bank code "9999" rows and leaves the JNetwork-derived fields unchanged.
     */
    public static void resetAccountBank() {
        getListAdapterAccount(true);
        setDefauld();
    }

    public static void setDefauld() {
        Boolean check = false;
        // Selects the first row whose sub number is not "00"; for example, subs ["00","80"] select
        // index 1. If all rows are "00", it falls back to index 0. Does nothing when the list is
        // empty.
        if(!isEmtyAccount()) {
            indexAccount = 0;
            while (indexAccount < listAccountAdapter.size()) {
                account = listAccountAdapter.get(indexAccount);
                if(!account.get(1).equalsIgnoreCase("00")) {
                    check = true;
                    break;
                }
                indexAccount++;
            }
            if(!check){
                indexAccount = 0;
                account = listAccountAdapter.get(indexAccount);
            }
        }
    }

    public static Boolean isEmtyAccount() {
        if(listAccountAdapter == null || listAccountAdapter.size() <= 0 ) {
            return true;
        }
        return false;
    }

    public static void setIndexAccount(int account) {
        // Negative or too-large values trigger resetAccount, so the selection returns to the
        // default after a full rebuild.
        if(account >= 0 && listAccountAdapter.size() > account) {
            indexAccount = account;
            AccountAll.account = listAccountAdapter.get(indexAccount);
        } else {
            resetAccount();
        }
    }

    public static int getIndexAccountMenu() {
        return indexAccount;
    }

    public static ArrayList<String> getListAccountMenu() {
        if(isEmtyAccount()) {
            return null;
        }
        return listAcountMenu;
    }
    public static ArrayList<String> getCurrentAccountList()
    {
        if(isEmtyAccount()) {
            return null;
        }
        ArrayList<String> arr = new   ArrayList<String>();
        // Relies on indexAccount lying within the menu list, which follows from setDefauld and
        // setIndexAccount keeping it inside listAccountAdapter and from both lists having the same
        // size.
        arr.add(listAcountMenu.get(indexAccount));
        return arr;
    }
    public static String getTextAccountMenu() {
        if(isEmtyAccount()) {
            return null;
        }
        return (listAcountMenu.size() > 0 ) ? listAcountMenu.get(indexAccount) :"";
    }

    public static String getAccountNo() {
        if(isEmtyAccount()) {
            return null;
        }
        return account.get(0);
    }

    public static String getSubNo() {
        if(isEmtyAccount()) {
            return null;
        }
        return account.get(1);
    }

    public static String getBankcd() {
        if(isEmtyAccount()) {
            return null;
        }
        return account.get(2);
    }

    public static String getBankName() {
        if(isEmtyAccount()) {
            return null;
        }
        return account.get(3);
    }

    public static String getAccountName() {
        if(isEmtyAccount()) {
            return null;
        }
        return  account.get(4);
    }

    public static String getPass() {
        if(isEmtyAccount()) {
            return null;
        }
        return account.get(5);
    }

    public static String getBankacntNo() {
        if(isEmtyAccount()) {
            return null;
        }
        return account.get(6);
    }

    /**
     * Rebuilds both lists from JStatus.shared().accounts; an empty source leaves the previous
     * lists in place. NUMBER must have at least 12 characters: chars 0-9 form the account number
     * and chars 10-11 the sub number. Every sub number is accepted here.
     */
    private static void getListAdapterAccount(boolean dfBank) {
        if(JStatus.shared().accounts.size() > 0) {
            listAccountAdapter.clear();
            listAcountMenu.clear();
            HashMap<String, Object> tmpObj;
            HashMap<String, Object> tmpObjBank;
            String index = "";
            int indexLis = 0;
            for (int i = 0; i < JStatus.shared().accounts.size(); i++) {
                tmpObj = JStatus.shared().accounts.get(i);
                index = "";
                indexLis = 0;
                while(indexLis < ((ArrayList<HashMap<String, Object>>)tmpObj.get("BANK")).size()) {
                    tmpObjBank = ((ArrayList<HashMap<String, Object>>)tmpObj.get("BANK")).get(indexLis);
                    // An empty CODE is skipped, as is a CODE matching (ignoring case) the previous
                    // one taken for the same account; the index variable restarts empty per
                    // account.
                    if(tmpObjBank.get("CODE").toString().length() > 0 && !index.equalsIgnoreCase(tmpObjBank.get("CODE").toString())) {
                        index = tmpObjBank.get("CODE").toString();
                        // For example, NUMBER "000123456780", CODE "01", bank "B" and holder "H"
                        // give "0001234567-80/01:B/H".
                        String name = tmpObj.get("NUMBER").toString().substring(0, 10) + "-" + tmpObj.get("NUMBER").toString().substring(10, 12) + "/" + tmpObjBank.get("CODE").toString() + ":" + tmpObjBank.get("NAME").toString() + "/" + tmpObj.get("NAME").toString();
                        String name1 = name.toString();
                        // Text already in the menu means the row is skipped, so each menu entry
                        // maps to exactly one row.
                        if(listAcountMenu.indexOf(name) == -1) {
                            ArrayList<String> tmpArr = new ArrayList<String>();
                            tmpArr.add(tmpObj.get("NUMBER").toString().substring(0, 10));
                            tmpArr.add(tmpObj.get("NUMBER").toString().substring(10, 12));
                            tmpArr.add(tmpObjBank.get("CODE").toString());
                            tmpArr.add(tmpObjBank.get("NAME").toString());
                            tmpArr.add(tmpObj.get("NAME").toString());
                            tmpArr.add(tmpObj.get("PASSWORD").toString());
                            tmpArr.add(tmpObjBank.get("ACCOUNT").toString());

                            // In bank mode only bank code "9999" rows enter the adapter, and the
                            // menu text is added only for rows that enter the adapter.
                            if(dfBank == true){
                                if(tmpArr.get(2).equals("9999")) {
                                    listAcountMenu.add(name1);
                                    listAccountAdapter.add(tmpArr);
                                }
                            }else {
                                listAcountMenu.add(name1);
                                listAccountAdapter.add(tmpArr);
                            }
                        }
                    }
                    indexLis++;
                }
            }
        }
    }

    /**
     * Sets PASSWORD on every JStatus account map; rows already built keep their old password until
     * the next rebuild. Returns early while no rows exist.
     */
    public static void UpdataPassword(String newPass) {
        if(isEmtyAccount()) {
            return;
        }
        for (int i = 0; i < JStatus.shared().accounts.size(); i++) {
            HashMap<String, Object> tmpObj = JStatus.shared().accounts.get(i);
            tmpObj.remove("PASSWORD");
            tmpObj.put("PASSWORD", newPass);
            JStatus.shared().accounts.set(i, tmpObj);
        }
    }

    public static void setUserType(String value) {
        userType = value;
    }
    public static String getUserType() {
        return userType;
    }

    public static void setHtsPass(String value) {
        htsPass = value;
    }

    public static String getHtsPass() {
        return htsPass;
    }

    public static void setHtsAccount(String value) {
        htsAccount = value;
    }

    public static String getHtsAccount() {
        return htsAccount;
    }
}
