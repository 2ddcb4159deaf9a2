package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.Core.JPacketHeader;

/**
 * Looks at any incoming packet and flags it as an error only when it is a DSO reply (processID
 * 100-999) whose status block has non-zero error flags (offset 18); msg is then the error text
 * that follows the 2-byte error code.
 */
public class DSO_RECV_MSG_ERROR extends JPacket {

	public boolean isError = false;
	public String msg = "";

	@Override
	public void decoding(byte[] data) {
		header = new JPacketHeader(data);
		setArrayByte(data);

		int processID = Integer.parseInt(header.processID.getValue().toString());
		if (processID < 100 || processID > 999) {
			return;
		}
		// serial, subfunction, error flags
		cursor = 16 + 2;
		if (getByte() != 0) {
			isError = true;
			getShort();
			msg = getString();
		}
	}
}
