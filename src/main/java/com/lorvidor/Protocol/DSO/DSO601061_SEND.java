/*
 * Builds a request whose header names process 601, service 61, window 5181 and control index 0,
 * and whose body the setters fill in. Each setter registers its pieces through
 * addParameterWithName in a fixed sequence. Every string is written as fixed bytes followed by a
 * 2-byte word holding 0x20. setSubno, setBankcd and setBankacntno also put a 2-byte length word in
 * front, while setAccount records its length in the header's warningFlags instead.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;

/**
 * 資券庫存-詳細列表
 */
public class DSO601061_SEND extends DSO {
	private static final int PROCESS_ID_SIZE    = 601;
	private static final int SERVICE_ID_SIZE    = 61;
	private static final int WINDOW_ID_SIZE     = 5181;
	private static final int CONTROL_INDEX_SIZE = 0;
	private static final int REQUEST_KEY_SIZE   = 56;

	public JNSNumber _account;
	public JNSNumber _subno;
	public JNSNumber _bankcd;
	public JNSNumber _bankacntno;

	public JNSNumber _stktype;

	public String stktype;
	public String account;
	public String subno;
	public String bankcd;
	public String bankacntno;

	/**
	 * The header is stamped here, but requestKey is only filled by setRequestKey.
	 */
	public DSO601061_SEND(){
		this.header.processID.setJNSNumberWith(PROCESS_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		this.header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		this.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		this.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, FORMAT.FM_UNSIGNED_BYTE);
	}

	public String getAccount() {
		return account;
	}
	/**
	 * The account's length goes into warningFlags as length + 2, covering the string and its
	 * 2-byte suffix, so an 8-character account gives 10. A null account throws
	 * NullPointerException at the first length call, before any parameter is added.
	 */
	public void setAccount(String account) {
		this.warningFlags.setJNSNumberWith(account.length()+2, FORMAT.FM_UNSIGNED_BYTE); 

		this._account = new JNSNumber(new byte[account.length()],FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("account", this._account, FORMAT.FM_FIXED_STRING, account.length());
		this.account = account;
		this._account.setJNSNumberWith(this.account, FORMAT.FM_FIXED_STRING);

		// Every string field in this class ends with the same 2-byte word holding 0x20.
		JNSNumber accountSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		accountSuffix.setJNSNumberWith(0x20, FORMAT.FM_WORD);
		this.addParameterWithName("accountSuffix", accountSuffix, FORMAT.FM_WORD, 2);
	}
	
	
	public String getSubno() {
		return subno;
	}

	/**
	 * Writes a 2-byte length word, then the string, then the 0x20 suffix word. The length counts
	 * the suffix, so a subno of "01" gets a length word of 4, followed by the two characters and
	 * then 0x0020.
	 */
	public void setSubno(String subno) {
		JNSNumber subnoSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		subnoSize.setJNSNumberWith(subno.length()+2, FORMAT.FM_WORD);
		this.addParameterWithName("subnoSize", subnoSize, FORMAT.FM_WORD, 2);
		this._subno = new JNSNumber(new byte[subno.length()],FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("subno", this._subno, FORMAT.FM_FIXED_STRING, subno.length());
		this.subno = subno;
		this._subno.setJNSNumberWith(this.subno, FORMAT.FM_FIXED_STRING);

		JNSNumber accountSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		accountSuffix.setJNSNumberWith(0x20, FORMAT.FM_WORD);
		this.addParameterWithName("subnoSuffix", accountSuffix, FORMAT.FM_WORD, 2);
	}

	

	public String getBankcd() {
		return bankcd;
	}

	/**
	 * Uses the same three-part layout as setSubno: length + 2, the bytes of bankcd, then the 0x20
	 * word.
	 */
	public void setBankcd(String bankcd) {
		JNSNumber bankcdSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		bankcdSize.setJNSNumberWith(bankcd.length()+2, FORMAT.FM_WORD);
		this.addParameterWithName("bankcdSize", bankcdSize, FORMAT.FM_WORD, 2);
		this._bankcd = new JNSNumber(new byte[bankcd.length()],FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("bankcd", this._bankcd, FORMAT.FM_FIXED_STRING, bankcd.length());
		this.bankcd = bankcd;
		this._bankcd.setJNSNumberWith(this.bankcd, FORMAT.FM_FIXED_STRING);

		JNSNumber accountSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		accountSuffix.setJNSNumberWith(0x20, FORMAT.FM_WORD);
		this.addParameterWithName("bankcdSuffix", accountSuffix, FORMAT.FM_WORD, 2);
	}
	

	public String getBankacntno() {
		return bankacntno;
	}

	/**
	 * Uses the same layout again for bankacntno. The field keeps the plain string only for
	 * getBankacntno.
	 */
	public void setBankacntno(String bankacntno) {
		JNSNumber bankacntnoSize = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		bankacntnoSize.setJNSNumberWith(bankacntno.length()+2, FORMAT.FM_WORD);
		this.addParameterWithName("bankacntnoSize", bankacntnoSize, FORMAT.FM_WORD, 2);
		this._bankacntno = new JNSNumber(new byte[bankacntno.length()],FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("bankacntno", this._bankacntno, FORMAT.FM_FIXED_STRING, bankacntno.length());
		this.bankacntno = bankacntno;
		this._bankacntno.setJNSNumberWith(this.bankacntno, FORMAT.FM_FIXED_STRING);

		JNSNumber accountSuffix = new JNSNumber(new byte[2], FORMAT.FM_WORD);
		accountSuffix.setJNSNumberWith(0x20, FORMAT.FM_WORD);
		this.addParameterWithName("bankacntnoSuffix", accountSuffix, FORMAT.FM_WORD, 2);
	}

	/**
	 * Fills the header's requestKey as an unsigned 2-byte word, which the constructor leaves
	 * untouched.
	 */
	public void setRequestKey(int key){
		this.header.requestKey.setJNSNumberWith(key, FORMAT.FM_UNSIGNED_WORD);
	}

	/**
	 * Replaces the window ID of 5181 that the constructor stamps.
	 */
	public void setWindowID(int id){
		this.header.windowID.setJNSNumberWith(id, FORMAT.FM_UNSIGNED_WORD);
	}
}
