/*
 * Receives the reply to an AUTO12 registration. A failure is printed to standard output with its
 * message; success and the reply data are ignored.
 */
package com.lorvidor.activity;

import com.lorvidor.Protocol.Socket.MessageListener;

class TradeQuickOrderActivityAuto12Listener implements MessageListener {
	final TradeQuickOrderActivity activity;

	TradeQuickOrderActivityAuto12Listener(TradeQuickOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(boolean success, String msg, byte[] data) {
		if(!success) {
			System.out.println(">>> ========= SYS7FF3_RECV register all AUTO12 Fail: " + msg);
		}
	}
}
