package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.util.ArrayList;

/**
 * Live-price (AUTO) subscription on the main socket, process 0x7FF3: u8 command (1 bind, 3
 * register, 4 remove), u8 type (0x11, 0x12, 0x19, 0x28, 0x29), u16 item count, then each code
 * left-aligned and space-padded or cut to the item width.
 */
public class SYS7FF3_SEND extends JPacket {

	private static final int PROCESS_ID = 0x7FF3;

	private JNSNumber command;
	private JNSNumber type;
	private JNSNumber count;
	private int numByte = 12;
	private int itemCount = 0;

	public SYS7FF3_SEND() {
		initPacketHeader();
		header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);

		command = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		type = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		count = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		addParameterWithName("command", command, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
		addParameterWithName("type", type, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
		addParameterWithName("count", count, JNSNumber.FORMAT.FM_UNSIGNED_WORD, 2);
	}

	public void setCommand(byte cmd) {
		command.setJNSNumberWith(cmd, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}

	public void setType(byte t) {
		type.setJNSNumberWith(t, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	}

	/**
	 * Width of each item on the wire; applies to the items set afterwards.
	 */
	public void setStringNumByte(int num) {
		numByte = num;
	}

	public void setItems(ArrayList<String> items) {
		for (String code : items) {
			StringBuilder item = new StringBuilder(code.length() > numByte ? code.substring(0, numByte) : code);
			while (item.length() < numByte) {
				item.append(' ');
			}
			JNSNumber value = new JNSNumber(new byte[numByte], JNSNumber.FORMAT.FM_FIXED_STRING);
			addParameterWithName("item" + itemCount, value, JNSNumber.FORMAT.FM_FIXED_STRING, numByte);
			value.setJNSNumberWith(item.toString(), JNSNumber.FORMAT.FM_FIXED_STRING);
			itemCount++;
		}
		count.setJNSNumberWith(itemCount, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}
}
