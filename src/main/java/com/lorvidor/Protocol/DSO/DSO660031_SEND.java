/*
 * Builds the request for service 660/31. The constructor sets the routing header from the hex
 * constants and registers one-byte serial and functionID parameters. Each setter adds one named
 * string or int field: date range, account, password, product, branch, agency, employee, read
 * count or paging value.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO660031_SEND extends JPacket {

	private static final int PROCESS_ID_SIZE = 0x0294;
	/**
	 * 0x1f is 31, the service number of this request.
	 */
	private static final int SERVICE_ID_SIZE = 0X001f;
	private static final int WINDOW_ID_SIZE = 0x143D;
	private static final int CONTROL_INDEX_SIZE = 0x0000;

	public DSO660031_SEND() {
		super();

		initPacketHeader();

		// 0x0294 = 660 and 0x143D = 5181 are the process and window numbers shared with the other
		// DSO requests.
		header.processID.setJNSNumberWith(PROCESS_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, FORMAT.FM_UNSIGNED_BYTE);

		serial = new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
		functionID = new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
		// errorCode is not registered below. Only serial and functionID become parameters.
		errorCode = new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);

		addParameterWithName("serial_DSO", serial, FORMAT.FM_UNSIGNED_BYTE, 1);
		addParameterWithName("functionID_DSO", functionID, FORMAT.FM_UNSIGNED_BYTE, 1);

	}
	//fromDate
	public void setFromDate(String value) {
		setString(value, "fromDate");
	}

	//toDate
	public void setToDate(String value) {
		setString(value, "toDate");
	}
	//account
	public void setAccount(String value) {
		setString(value, "account");
	}
	//password
	public void setPassword(String value) {
		setString(value, "password");
	}

	//product code
	public void setProductCode(String value) {
		setString(value, "productCode");
	}

	public void setBranchCode(String productCode) {
		// This writes under the "branchCode" key.
		setString(productCode, "branchCode");
	}

//agency code
	public void setAgencyCode(String agencyCode) {
		setString(agencyCode, "agencyCode");
	}

	public void setEmployeeId(String eid) {
		setString(eid, "employeeId");
	}

	/**
	 * The key is "ireadCount" with a capital C, unlike "ireadcount" in the 660/20 and 660/21
	 * requests.
	 */
	public void setIreadCount(int value) {setInt(value, "ireadCount");	}
	public void setNextKey(String nextKey) {
		// This pairs with setListCnt. The 660/31 reply exposes both values as nextKey and listcnt
		// when its next flag is 1.
		setString(nextKey,"nextkey");
	}

	public void setListCnt(int listCnt) {
		setInt(listCnt, "listcnt");
	}
	
}
