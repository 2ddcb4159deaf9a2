/*
 * Builds a paged query request on top of DSO. The constructor sets only the fixed header values
 * and a warning-flags byte. Each setter then registers its own parameters when it is called, so
 * the wire order follows the order of setter calls. Most string setters register three parameters:
 * a two-byte word holding the text length plus 2, the text as a fixed string, and a two-byte word
 * holding 32. setAccount instead puts length plus 2 into warningFlags. setNextKey and
 * setIreadcount go through the inherited setString and setInt.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO660010_SEND extends DSO {
	
	private static final int PROCESS_ID_SIZE		= 660;
	private static final int SERVICE_ID_SIZE		= 10;
	private static final int WINDOW_ID_SIZE			= 5181;
	private static final int CONTROL_INDEX_SIZE		= 0;

	/**
	 * These hold the wire-form values built by the setters. The plain String fields below keep the
	 * text that the getters return.
	 */
	private JNSNumber _account;
	private JNSNumber _password;
	private JNSNumber _fromdate;
	private JNSNumber _todate;
	private JNSNumber _branchcd;
	private JNSNumber _agnccd;
	private JNSNumber _empid;
	

	private String account;			//계좌번호
	private String password;		//비밀번호
	private String fromdate;
	private String todate;
	private String branchcd;
	private String agnccd;
	private String empid;
	

	public DSO660010_SEND() 
	{		
		header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		
		// Starts warningFlags at 4. A later setAccount call overwrites it.
		warningFlags.setJNSNumberWith(4, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	
		
	}

	public String getAccount() {
		return this.account;
	}

	public void setAccount(String account) {
		// Instead of registering a size word like the other setters, this stores the length plus 2
		// in warningFlags. For example, a 10-character account sets it to 12.
		warningFlags.setJNSNumberWith(account.length()+2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

		
		// The buffer is sized by String.length(), which counts chars. So the byte size matches
		// only when each character takes one byte in the fixed-string form.
		_account = new JNSNumber(new byte[account.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("account", _account, JNSNumber.FORMAT.FM_FIXED_STRING, account.length());

		this.account = account;
		// Fills the object that was registered just above with the account text.
		_account.setJNSNumberWith(this.account, JNSNumber.FORMAT.FM_FIXED_STRING);

		JNSNumber accountSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		// Every group built in this class ends with a two-byte word holding 32.
		accountSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);

		addParameterWithName("accountSuffix", accountSuffix, JNSNumber.FORMAT.FM_WORD, 2);
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		
		JNSNumber passwordSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		// The size word counts the text plus 2. For example, a 4-character password gives 6.
		passwordSize.setJNSNumberWith(2+password.length(), JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("passwordSize", passwordSize, JNSNumber.FORMAT.FM_WORD, 2);
		
		_password = new JNSNumber(new byte[password.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("password", _password, JNSNumber.FORMAT.FM_FIXED_STRING, password.length());

		this.password = password;
		_password.setJNSNumberWith(this.password, JNSNumber.FORMAT.FM_FIXED_STRING);

		JNSNumber userIDSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		userIDSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("passwordSuffix", userIDSuffix, JNSNumber.FORMAT.FM_WORD, 2);
		
	}
	
	public String getFromdate() {
		return this.fromdate;
	}

	/**
	 * Uses the same three-part layout as setPassword: a size word of length plus 2, the fixed
	 * string, and a trailing word of 32.
	 */
	public void setFromdate(String fromdate) {
		
		JNSNumber fromdateSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		fromdateSize.setJNSNumberWith(2+fromdate.length(), JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("fromdateSize", fromdateSize, JNSNumber.FORMAT.FM_WORD, 2);
		
		_fromdate = new JNSNumber(new byte[fromdate.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("fromdate", _fromdate, JNSNumber.FORMAT.FM_FIXED_STRING, fromdate.length());

		this.fromdate = fromdate;
		_fromdate.setJNSNumberWith(this.fromdate, JNSNumber.FORMAT.FM_FIXED_STRING);

		JNSNumber  fromdateSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		 fromdateSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("fromdateSuffix",  fromdateSuffix, JNSNumber.FORMAT.FM_WORD, 2);
		
	}
	
	public String getTodate() {
		return this.todate;
	}

	/**
	 * Uses the same size, text and trailing-word layout as setFromdate. Each call creates and
	 * registers new objects.
	 */
	public void setTodate(String todate) {
		
		JNSNumber todateSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		todateSize.setJNSNumberWith(2+todate.length(), JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("todateSize", todateSize, JNSNumber.FORMAT.FM_WORD, 2);
		
		_todate = new JNSNumber(new byte[todate.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("todate", _todate, JNSNumber.FORMAT.FM_FIXED_STRING, todate.length());

		this.todate = todate;
		_todate.setJNSNumberWith(this.todate, JNSNumber.FORMAT.FM_FIXED_STRING);

		JNSNumber  todateSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		 todateSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("todateSuffix",  todateSuffix, JNSNumber.FORMAT.FM_WORD, 2);
		
	}
	
	public String getBranchcd() {
		return this.branchcd;
	}

	/**
	 * Uses the same three-part layout. A 3-character code gives a size word of 5.
	 */
	public void setBranchcd(String branchcd) {
		
		JNSNumber branchcdSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		branchcdSize.setJNSNumberWith(2+branchcd.length(), JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("branchcdSize", branchcdSize, JNSNumber.FORMAT.FM_WORD, 2);
		
		_branchcd = new JNSNumber(new byte[branchcd.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("branchcd", _branchcd, JNSNumber.FORMAT.FM_FIXED_STRING, branchcd.length());

		this.branchcd = branchcd;
		_branchcd.setJNSNumberWith(this.branchcd, JNSNumber.FORMAT.FM_FIXED_STRING);

		JNSNumber  branchcdSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		branchcdSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("branchcdSuffix",  branchcdSuffix, JNSNumber.FORMAT.FM_WORD, 2);
		
	}
	
	
	public String geTagnccd() {
		return this.agnccd;
	}

	/**
	 * Uses the same three-part layout. geTagnccd returns the text stored here.
	 */
	public void setAgnccd(String agnccd) {
		
		JNSNumber agnccdSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		agnccdSize.setJNSNumberWith(2+agnccd.length(), JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("agnccdSize", agnccdSize, JNSNumber.FORMAT.FM_WORD, 2);
		
		_agnccd = new JNSNumber(new byte[agnccd.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("agnccd", _agnccd, JNSNumber.FORMAT.FM_FIXED_STRING, agnccd.length());

		this.agnccd = agnccd;
		_agnccd.setJNSNumberWith(this.agnccd, JNSNumber.FORMAT.FM_FIXED_STRING);

		JNSNumber  agnccdSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		agnccdSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("agnccdSuffix",  agnccdSuffix, JNSNumber.FORMAT.FM_WORD, 2);
		
	}
	
	
	public String geTempid() {
		return this.empid;
	}

	/**
	 * Uses the same three-part layout for the value that geTempid returns.
	 */
	public void seTempid(String empid) {
		
		JNSNumber empidSize = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		empidSize.setJNSNumberWith(2+empid.length(), JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("empidSize", empidSize, JNSNumber.FORMAT.FM_WORD, 2);
		
		_empid = new JNSNumber(new byte[empid.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("empid", _empid, JNSNumber.FORMAT.FM_FIXED_STRING, empid.length());

		this.empid = empid;
		_empid.setJNSNumberWith(this.empid, JNSNumber.FORMAT.FM_FIXED_STRING);

		JNSNumber  empidSuffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
		empidSuffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("empidSuffix",  empidSuffix, JNSNumber.FORMAT.FM_WORD, 2);
		
	}

	
	/**
	 * These two are passed by field name to the inherited setString and setInt rather than being
	 * built here.
	 */
	public void setNextKey(String nextKey)
	{
		setString(nextKey, "nextkey");
	}
	
	public void setIreadcount(int num)
	{
		setInt(num, "ireadcount");
	}

	
}
