/*
 * Builds an index history request whose service id comes from the caller, so one class covers the
 * 20, 21 and 22 variants. The constructor fills the header and registers serial and function id.
 * Setters then add index code, base date, read count and status.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

/**
 * Index history request, process 380 with service 20 (daily), 21 (weekly) or 22 (monthly):
 * index code and base date strings, read count u32, then the status string of the previous reply
 * for the next page.
 */
public class DSO38002x_SEND extends JPacket {

	private static final int PROCESS_ID_SIZE = 380;
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int CONTROL_INDEX_SIZE = 0x00;

	public DSO38002x_SEND(int serviceId) {
		initPacketHeader();

		header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		// serviceId is written as an unsigned word with no check that it is 20, 21 or 22.
		header.serviceID.setJNSNumberWith(serviceId, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

		this.serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		this.functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		this.addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
		this.addParameterWithName("functionID_DSO", functionID, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
	}

	public void setIndexCode(String code) {
		this.setString(code, "indexcode");
	}

	public void setBaseDate(String date) {
		this.setString(date, "basedate");
	}

	public void setIReadCount(String count) {
		JNSNumber ireadCount = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_UNSIGNED_LONG);
		this.addParameterWithName("ireadcount", ireadCount, JNSNumber.FORMAT.FM_UNSIGNED_LONG, 4);
		// count is parsed only after addParameterWithName has run. A non-numeric string such as
		// "abc" makes parseInt throw at that point.
		ireadCount.setJNSNumberWith(Long.valueOf(Integer.parseInt(count)), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
	}

	/**
	 * Unlike DSO320010_SEND.setStatus, this leaves the function id as the caller set it.
	 */
	public void setStatus(String status) {
		this.setString(status, "status");
	}
}
