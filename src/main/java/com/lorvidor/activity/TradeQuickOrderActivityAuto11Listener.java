/*
 * Receives the reply to an AUTO11 registration. A failure is printed to standard output with its
 * message; success and the reply data are ignored.
 */
package com.lorvidor.activity;

import com.lorvidor.Protocol.Socket.MessageListener;

class TradeQuickOrderActivityAuto11Listener implements MessageListener{
	final TradeQuickOrderActivity activity;

	TradeQuickOrderActivityAuto11Listener(TradeQuickOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(boolean success, String msg, byte[] data) {
		if(!success) {
			System.out.println(">>> ========= SYS7FF3_RECV register all AUTO11 Fail: " + msg);
		}
	}
}
