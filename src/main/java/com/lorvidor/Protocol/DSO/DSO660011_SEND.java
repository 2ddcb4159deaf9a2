/*
 * Builds a margin query request. The constructor initialises the header, sets fixed process,
 * service, window and control-index values, and registers one-byte serial and function-ID
 * parameters. The setters hand account, credentials, codes, margin level, paging key and counts to
 * the inherited setString and setInt, each with its field name.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO660011_SEND  extends JPacket {

	/**
	 * These are written as the header values. Only the service value differs from the DSO660003
	 * and DSO660004 requests.
	 */
	private static final int PROCESS_ID_SIZE		= 660;
	private static final int SERVICE_ID_SIZE		= 11;
	private static final int WINDOW_ID_SIZE			= 5181;
	private static final int CONTROL_INDEX_SIZE		= 0;
	
	public DSO660011_SEND() {
		initPacketHeader();
		
		header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		
		serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		this.functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		// errorCode receives a one-byte value but is not registered as a parameter.
		this.errorCode = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		
		addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
		addParameterWithName("functionID_DSO", functionID, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
		
	}
	
	public void setAccount(String account) {
		setString(account, "account");
	}
	
	public void setPassword(String password) {
		setString(password, "password");
	}
	
	public void setBranchCode(String branchCode) {
		setString(branchCode, "branchCode");
	}
	
	public void setAgencyCode(String agencyCode) {
		setString(agencyCode, "agencyCode");
	}
	
	public void setEmployeeId(String employeeId) {
		setString(employeeId, "employeeId");
	}
	
	public void setMrgnlv(String mrgnlv) {
		setString(mrgnlv, "mrgnlv");
	}
	
	/**
	 * Numeric fields go through setInt and text fields through setString. The names passed here
	 * are the keys they are stored under.
	 */
	public void setIreadCount(int ireadCount) {
		setInt(ireadCount, "ireadCount");
	}
	
	public void setNextKey(String nextkey) {
		setString(nextkey, "nextkey");
	}
	
	public void setListCnt(int listcnt) {
		setInt(listcnt, "listcnt");
	}
	
}
