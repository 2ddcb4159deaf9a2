package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

/**
 * Binds the AUTO socket to the session, process 0x7FF8: CT string ("TCP"), then connectIndex and
 * Port as i32, with the values JSYS7FF8_RECV gave. No serial/function bytes.
 */
public class JSYS7FF8_SEND_AUTO extends JPacket {

	private static final int PROCESS_ID = 0x7FF8;

	public JSYS7FF8_SEND_AUTO() {
		initPacketHeader();
		header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}

	public void setCT(String val) {
		setString(val, "CT");
	}

	public void setconnectIndex(int val) {
		setInt(val, "connectIndex");
	}

	public void setPort(int val) {
		setInt(val, "Port");
	}
}
