/*
 * Builds the 320010 request. The constructor sets the header ids and registers the one-byte serial
 * and function id. The setters then add code, date, read count and, for later pages, the previous
 * status.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

/**
 * Foreigners' trading request, process 320 and service 10: code string, date i32 (yyyymmdd), read
 * count u32, then the status string of the previous reply for the next page.
 */
public class DSO320010_SEND extends JPacket {

	private static final int PROCESS_ID_SIZE = 320;
	private static final int SERVICE_ID_SIZE = 10;
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int CONTROL_INDEX_SIZE = 0x00;

	public DSO320010_SEND() {
		initPacketHeader();

		header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

		// Both parameters are registered in the constructor, so they come before every field a
		// setter adds.
		this.serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		this.functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		this.addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
		this.addParameterWithName("functionID_DSO", functionID, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
	}

	public void setStkCode(String code) {
		this.setString(code, "stkcode");
	}

	public void setiDate(int date) {
		this.setInt(date, "idate");
	}

	public void setIReadCount(String count) {
		// The parameter is registered before count is parsed. count must be decimal text that
		// Integer.parseInt accepts, such as "20"; otherwise a NumberFormatException is thrown
		// after addParameterWithName has already run.
		JNSNumber ireadCount = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_UNSIGNED_LONG);
		this.addParameterWithName("ireadcount", ireadCount, JNSNumber.FORMAT.FM_UNSIGNED_LONG, 4);
		ireadCount.setJNSNumberWith(Long.valueOf(Integer.parseInt(count)), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
	}

	/**
	 * Appends the status and sets function id 1 (next page).
	 */
	public void setStatus(String status) {
		this.setString(status, "status");
		// If setStatus is never called, the function id keeps the value it got in the constructor;
		// that is how a first page is requested.
		setFunctionId(1);
	}
}
