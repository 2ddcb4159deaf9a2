/*
 * Builds the request for service 660/50. The header comes from the hex constants and serial and
 * functionID are registered as one-byte parameters. Setters add the date range, account, password,
 * read count and paging fields by name.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO660050_SEND extends JPacket {

	private static final int PROCESS_ID_SIZE = 0x0294;
	/**
	 * 0x32 is 50, the service number. Process 0x0294 = 660 and window 0x143D = 5181 match the
	 * other DSO requests.
	 */
	private static final int SERVICE_ID_SIZE = 0x0032;
	private static final int WINDOW_ID_SIZE = 0x143D;
	private static final int CONTROL_INDEX_SIZE = 0x0000;

	public DSO660050_SEND() {
		super();

		initPacketHeader();

		header.processID.setJNSNumberWith(PROCESS_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, FORMAT.FM_UNSIGNED_BYTE);

		serial = new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
		functionID = new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
		// errorCode is created but not registered. Only serial and functionID are added below.
		errorCode = new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);

		addParameterWithName("serial_DSO", serial, FORMAT.FM_UNSIGNED_BYTE, 1);
		addParameterWithName("functionID_DSO", functionID, FORMAT.FM_UNSIGNED_BYTE, 1);

	}
	
	public void setFromDate(String value) {
		setString(value, "fromDate");
	}

	public void setToDate(String value) {
		setString(value, "toDate");
	}

	public void setAccount(String value) {
		setString(value, "account");
	}

	public void setPassword(String value) {
		setString(value, "password");
	}


	//required readcount
	public void setIreadCount(int value) {
		// The key "ireadCount" matches the 660/31 request, not the lowercase form used by 660/20
		// and 660/21.
		setInt(value, "ireadCount");
	}

	//nextkey
	public void setNextKey(String nextKey) {
		// The 660/50 reply exposes this value as nextKey when its next flag is 1.
		setString(nextKey,"nextkey");
	}

	//listcnt
	public void setListCnt(int listCnt) {
		setInt(listCnt, "listcnt");
	}
	
}
