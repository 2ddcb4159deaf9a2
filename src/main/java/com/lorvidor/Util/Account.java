/*
 * Keeps one process-wide selected trading account, built from the account maps in JStatus.shared()
 * and leaving out numbers whose sub number is "80". The constructor allocates the static lists and
 * calls resetAccount, which copies user fields from JNetwork.shared(), rebuilds the parallel row
 * and menu lists in getListAdapterAccount and then picks a default row in setDefauld.
 * setIndexAccount moves the selection, and the getters read fields of the selected row. Once
 * setInfoUser has stored a DSO690090_RECV, the bank, name and password getters answer from it, and
 * the account counts as non-empty even with no rows.
 */
package com.lorvidor.Util;

import com.lorvidor.Protocol.Core.JNetwork;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.DSO.DSO690090_RECV;

import java.util.ArrayList;
import java.util.HashMap;

public class Account {

    /**
     * When non-null, it answers getBankcd, getBankName, getAccountName, getPass and getBankacntNo
     * in place of the selected row, and it stops setDefauld from changing the selection.
     */
    private static DSO690090_RECV dsoInfor  = null;
    /**
     * Each row holds seven strings in fixed order: account number (first 10 chars of NUMBER), sub
     * number (chars 10-11), bank code, bank name, holder name, password and bank account number;
     * the getters read them by position 0 to 6.
     */
    private static ArrayList<ArrayList<String>>	listAccountAdapter;
    /**
     * Menu text sits at the same index as its row in listAccountAdapter because both are appended
     * under the same condition, so indexAccount selects in both.
     */
    private static ArrayList<String> listAcountMenu;
    private static int indexAccount;
    /**
     * The selected row is a reference to an element of listAccountAdapter, not a separate copy.
     */
    private static ArrayList<String> account;
    private static String htsPass;
    private static String htsAccount;
    private static String userType;

    // MARK: - static methods
    public static void setInfoUser(DSO690090_RECV value) {
        dsoInfor = value;
    }

    public static void log() {
    }

    /**
     * The static lists are created only here, so an instance must exist before clearAccount,
     * setDefauld or setIndexAccount touch them; each new instance replaces the lists and rebuilds
     * them.
     */
    public Account() {
        listAccountAdapter = new ArrayList<ArrayList<String>>();
        listAcountMenu = new ArrayList<String>();
        indexAccount = 0;
        account = new ArrayList<String>();
        resetAccount();
    }

    /**
     * Leaves dsoInfor and the user strings alone, so with dsoInfor still set isEmtyAccount stays
     * false afterwards.
     */
    public static void clearAccount() {
        listAccountAdapter.clear();
        listAcountMenu.clear();
        indexAccount = 0;
        account.clear();
    }

    public static int getSizeAccount() {
        return listAccountAdapter.size();
    }

    public static void resetAccount() {
        // The user type, encrypted password and user ID are refreshed from JNetwork.shared()
        // before the rebuild, so getUserType, getHtsPass and getHtsAccount follow the session
        // after each reset.
        userType =  JNetwork.shared().userType;
        htsPass =  JNetwork.shared().encryptPassword;
        htsAccount = JNetwork.shared().userID;
        getListAdapterAccount(false);
        setDefauld();
    }

    /**
     * Rebuilds with only bank code "9999" rows and keeps the user fields as they were.
     */
    public static void resetAccountBank() {
        getListAdapterAccount(true);
        setDefauld();
    }

    public static void setDefauld() {
        Boolean check = false;
        // Runs only when rows exist and dsoInfor is null. It selects the first row whose sub
        // number is not "00" (ignoring case); for example, subs ["00","01","02"] select index 1.
        // If every row is "00", index 0 is used.
        if(!isEmtyAccount() && dsoInfor == null) {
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

    // Not empty when there are listed accounts or user info has been set.
    public static Boolean isEmtyAccount() {
        if((listAccountAdapter == null || listAccountAdapter.size() <= 0) && dsoInfor == null) {
            return true;
        }
        return false;
    }

    public static void setIndexAccount(int account) {
        // An out-of-range value, e.g. 3 with three rows or any negative, triggers resetAccount
        // instead, which rebuilds in non-bank mode and reselects the default.
        if(account >= 0 && listAccountAdapter.size() > account) {
            indexAccount = account;
            Account.account = listAccountAdapter.get(indexAccount);
        } else {
            resetAccount();
        }
    }

    public static int getIndexAccountMenu() {
        return indexAccount;
    }

    public static ArrayList<String> getListAccountMenu() {
        // Returns the live field, so the caller sees later rebuilds of the same list.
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
        // The bound check matters when dsoInfor makes the account non-empty while the menu has no
        // entries; the result is then an empty list.
        if(indexAccount < listAcountMenu.size()) {
            arr.add(listAcountMenu.get(indexAccount));
        }
        return arr;
    }
    public static String getTextAccountMenu() {
        if(isEmtyAccount()) {
            return null;
        }
        return (listAcountMenu.size() > 0 ) ? listAcountMenu.get(indexAccount) :"";
    }

    public static String getAccountNo() {
        // The account.isEmpty() check covers dsoInfor being set while no row is selected; the
        // account and sub numbers have no dsoInfor fallback.
        if(isEmtyAccount() || account.isEmpty()) {
            return null;
        }
        return account.get(0);
    }

    public static String getSubNo() {
        if(isEmtyAccount() || account.isEmpty()) {
            return null;
        }
        return account.get(1);
    }

    public static String getBankcd() {
        // The dsoInfor value takes precedence even when a row is selected.
        if (dsoInfor != null) {
            return dsoInfor.bankcd1;
        }

        if(isEmtyAccount()) {
            return null;
        }
        return account.get(2);
    }

    public static String getBankName() {
        if (dsoInfor != null) {
            return dsoInfor.banknm1;
        }

        if(isEmtyAccount()) {
            return null;
        }
        return account.get(3);
    }

    public static String getAccountName() {
        if (dsoInfor != null) {
            return dsoInfor.actname;
        }

        if(isEmtyAccount()) {
            return null;
        }
        return  account.get(4);
    }

    /**
     * Rows keep the password they were built with, so after UpdataPassword this still returns the
     * old row value until a rebuild, unless dsoInfor answers first.
     */
    public static String getPass() {
        if (dsoInfor != null) {
            return dsoInfor.actpwd;
        }

        if(isEmtyAccount()) {
            return null;
        }

        return account.get(5);
    }

    public static String getBankacntNo() {
        if (dsoInfor != null) {
            return dsoInfor.bankacc1;
        }

        if(isEmtyAccount()) {
            return null;
        }

        return account.get(6);
    }

    /**
     * Rebuilds both lists from JStatus.shared().accounts; if that source is empty, the previous
     * lists are left untouched. Each account map needs a NUMBER of at least 12 characters, plus
     * NAME, PASSWORD and a BANK list whose maps carry CODE, NAME and ACCOUNT.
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
                    // Skips an empty CODE and a CODE equal (ignoring case) to the one just taken
                    // for this account, so codes "01","01","02" yield two rows. The index variable
                    // restarts empty for each account.
                    if(tmpObjBank.get("CODE").toString().length()>0 && !index.equalsIgnoreCase(tmpObjBank.get("CODE").toString())) {
                        index = tmpObjBank.get("CODE").toString();
                        // Sub number "80" is excluded here; every other sub number is listed.
                        if(!tmpObj.get("NUMBER").toString().substring(10, 12).equalsIgnoreCase("80")){
                            // The text has the form number-sub/code:bank/holder. For example,
                            // NUMBER "000123456701", CODE "9999", bank "B" and holder "H" give
                            // "0001234567-01/9999:B/H".
                            String name = new StringBuilder().append(tmpObj.get("NUMBER").toString().substring(0, 10)).append("-").append(tmpObj.get("NUMBER").toString().substring(10, 12))
                                    .append("/").append(tmpObjBank.get("CODE").toString()).append(":").append(tmpObjBank.get("NAME").toString()).append("/").append(tmpObj.get("NAME").toString()).toString();
                            String name1 = name.toString();
                            // Dropping duplicate text keeps one menu entry per row, and the bank
                            // filter here matches the one below, so menu and adapter indices stay
                            // aligned.
                            if(listAcountMenu.indexOf(name) == -1 && (!dfBank || tmpObjBank.get("CODE").toString().equals("9999"))) {
                                listAcountMenu.add(name1);
                                ArrayList<String> tmpArr = new ArrayList<String>();
                                tmpArr.add(tmpObj.get("NUMBER").toString().substring(0, 10));
                                tmpArr.add(tmpObj.get("NUMBER").toString().substring(10, 12));
                                tmpArr.add(tmpObjBank.get("CODE").toString());
                                tmpArr.add(tmpObjBank.get("NAME").toString());
                                tmpArr.add(tmpObj.get("NAME").toString());
                                tmpArr.add(tmpObj.get("PASSWORD").toString());
                                tmpArr.add(tmpObjBank.get("ACCOUNT").toString());

                                // In bank mode only rows with bank code "9999" enter the adapter.
                                if(dfBank == true){
                                    if(tmpArr.get(2).equals("9999"))
                                        listAccountAdapter.add(tmpArr);
                                }else {
                                    listAccountAdapter.add(tmpArr);
                                }

                            }
                        }
                    }
                    indexLis++;
                }
            }
        }
    }

    /**
     * Writes newPass into PASSWORD of every JStatus account map, not only the selected one; rows
     * already built keep their old value until resetAccount or resetAccountBank rebuilds them.
     * Does nothing while isEmtyAccount is true.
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
