package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

/**
 * Price versus rise/fall request, process 310 and service 70. Every field is an i32, appended in
 * call order.
 */
public class DSO310070_SEND extends JPacket {

	private static final int PROCESS_ID_SIZE = 310;
	private static final int SERVICE_ID_SIZE = 70;
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int CONTROL_INDEX_SIZE = 0x00;

	public DSO310070_SEND() {
		initPacketHeader();

		header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

		this.serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		this.functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		this.addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
		this.addParameterWithName("functionID_DSO", functionID, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
	}

	public void setMarketType(int type) {
		this.setInt(type, "marketType");
	}

	public void setUdType(int type) {
		this.setInt(type, "udType");
	}

	public void setIreadCount(int cnt) {
		this.setInt(cnt, "ireadCount");
	}

	/**
	 * The status of the previous reply, sent with function id 1 for the next page.
	 */
	public void setStatus(int status) {
		this.setInt(status, "status");
	}
}
