/*
 * Gathers one record of eighteen string fields and turns it into a byte block for DSO910013_SEND.
 * The constructor copies ten values unchanged from its arguments. It takes the code, quantity,
 * amounts, tax and fee from a DSO910011_LIST row, rounding the floating amounts to whole-number
 * strings. getDecodeSendByte then registers every field, in a fixed order, as a fixed-string
 * parameter and returns what build() assembles. account through stldate and loantype are sized to
 * their own length, shortcode to 20 bytes, and every other field to 12.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.io.UnsupportedEncodingException;

public class DSO910013_INPUT extends JPacket{

	/**
	 * Byte widths of the fixed slots: 12 for every numeric field, including loanamt and feerate,
	 * which arrive as strings, and 20 for shortcode.
	 */
	private final int STRING_ITEMS_SIZE = 12;
	private final int STRING_SHORT_CODE_SIZE = 20;
	
	public String account;
	public String subno;
	public String passwd;
	public String loanbankcd;
	public String bankcd;
	public String selldate;
	public String stldate;
	public String shortcode;
	public String sellqtty; 
	public String sellamt;  
	public String trdcommision;
	public String adjustamt;
	public String loanpsnlamt; 
	public String loanamt;
	public String feerate; 
	public String tax; 
	public String loantype;
	public String fee;

	/**
	 * The row is read directly, so it must not be null. Arguments are stored without checks, so a
	 * null account, subno, passwd, loanbankcd, bankcd, selldate, stldate or loantype only fails
	 * later, as a NullPointerException in getDecodeSendByte.
	 */
	public DSO910013_INPUT(DSO910011_LIST List, String account, String subno, String passwd,
			String loanbankcd, String bankcd, String selldate, String stldate,
			String loanamt, String feerate, String loantype) 
	{
		this.account = account;
		this.subno = subno; 
		this.passwd = passwd; 
		this.loanbankcd = loanbankcd;  
		this.bankcd = bankcd;
		this.selldate = selldate; 
		this.stldate = stldate; 
		
//----------------------- 910011으로부터 넘어오는 정보 
		
		this.shortcode = List.shortcode; 
		// String concatenation gives the value's plain string form; unlike the amounts below, it
		// is not rounded through %.0f.
		this.sellqtty = List.sellqtty + ""; 
		// %.0f rounds half up and drops the fraction with no grouping separators: 2499.5 becomes
		// "2500", 2499.4 becomes "2499" and -12.5 becomes "-13".
		this.sellamt = String.format("%.0f", List.sellamt); 
		this.trdcommision = String.format("%.0f", List.trdcommision);
		this.adjustamt = String.format("%.0f", List.adjustamt);
		this.loanpsnlamt  = String.format("%.0f", List.loanpsnlamt);

//----------------------- 액티비티로 부터 넘어오는 정보 		
		
	 	this.loanamt = loanamt; 
	 	// loanamt and feerate are kept exactly as passed, so any rounding or formatting of them is
	 	// up to the caller.
	 	this.feerate = feerate; 
	 	// tax is read from the row and rounded like the amounts above; the caller does not supply
	 	// it.
	 	this.tax = String.format("%.0f", List.tax); 
	 	this.loantype = loantype; 
	 	// Rounded the same way as the other amounts, e.g. 1500.0 becomes "1500" and 10^7 becomes
	 	// "10000000".
	 	this.fee = String.format("%.0f", List.trdfee);
		
	}

	public byte[] getDecodeSendByte() {
		
		// A new JNSNumber is created for each field before this variable is reused, so an item
		// already handed to addParameterWithName is never changed by later steps.
		JNSNumber item; 
		
		// 계좌번호
		item = new JNSNumber(new byte[account.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		item.setJNSNumberWith(account, JNSNumber.FORMAT.FM_FIXED_STRING);
		// The width comes from account.length(), so the slot follows the value; for example, a
		// 10-character account gets a 10-byte buffer.
		addParameterWithName("account", item, JNSNumber.FORMAT.FM_FIXED_STRING, account.length()); 
		
		// 계좌구분
		item = new JNSNumber(new byte[subno.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		item.setJNSNumberWith(subno, JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("subno", item, JNSNumber.FORMAT.FM_FIXED_STRING, subno.length()); 
		
		// 비밀번호
		item = new JNSNumber(new byte[passwd.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		item.setJNSNumberWith(passwd, JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("passwd", item, JNSNumber.FORMAT.FM_FIXED_STRING, passwd.length()); 

		// 대출은행
		item = new JNSNumber(new byte[loanbankcd.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		item.setJNSNumberWith(loanbankcd, JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("loanbankcd", item, JNSNumber.FORMAT.FM_FIXED_STRING, loanbankcd.length());	

		// 상환은행
		item = new JNSNumber(new byte[bankcd.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		item.setJNSNumberWith(bankcd, JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("bankcd", item, JNSNumber.FORMAT.FM_FIXED_STRING, bankcd.length());	

		// 매도 날짜
		item = new JNSNumber(new byte[selldate.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		item.setJNSNumberWith(selldate, JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("selldate", item, JNSNumber.FORMAT.FM_FIXED_STRING, selldate.length());		

		// 상환날짜
		item = new JNSNumber(new byte[stldate.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		item.setJNSNumberWith(stldate, JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("stldate", item, JNSNumber.FORMAT.FM_FIXED_STRING, stldate.length());		

		// 종목코드
		item = new JNSNumber(new byte[STRING_SHORT_CODE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		// shortcode always gets a 20-byte slot, whatever its own length.
		item.setJNSNumberWith(shortcode, JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("shortcode", item, JNSNumber.FORMAT.FM_FIXED_STRING, STRING_SHORT_CODE_SIZE);		

		// 매도수량
		item = new JNSNumber(new byte[STRING_ITEMS_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		// From here on, the numeric strings each get a 12-byte slot, so "2500" sits in 12 bytes
		// rather than 4.
		item.setJNSNumberWith(sellqtty, JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("sellqtty", item, JNSNumber.FORMAT.FM_FIXED_STRING, STRING_ITEMS_SIZE);		

		// 매도금액
		item = new JNSNumber(new byte[STRING_ITEMS_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		item.setJNSNumberWith(sellamt, JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("sellamt", item, JNSNumber.FORMAT.FM_FIXED_STRING, STRING_ITEMS_SIZE);	

		// 매도수수료
		item = new JNSNumber(new byte[STRING_ITEMS_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		item.setJNSNumberWith(trdcommision, JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("trdcommision", item, JNSNumber.FORMAT.FM_FIXED_STRING, STRING_ITEMS_SIZE);	

		// 정산금액
		item = new JNSNumber(new byte[STRING_ITEMS_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		item.setJNSNumberWith(adjustamt, JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("adjustamt", item, JNSNumber.FORMAT.FM_FIXED_STRING, STRING_ITEMS_SIZE);	

		// 자기 대출금
		item = new JNSNumber(new byte[STRING_ITEMS_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		item.setJNSNumberWith(loanpsnlamt, JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("loanpsnlamt", item, JNSNumber.FORMAT.FM_FIXED_STRING, STRING_ITEMS_SIZE);		

		// 대출금액
		item = new JNSNumber(new byte[STRING_ITEMS_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		item.setJNSNumberWith(loanamt, JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("loanamt", item, JNSNumber.FORMAT.FM_FIXED_STRING, STRING_ITEMS_SIZE);		

		// 연 이자율
		item = new JNSNumber(new byte[STRING_ITEMS_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		item.setJNSNumberWith(feerate, JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("feerate", item, JNSNumber.FORMAT.FM_FIXED_STRING, STRING_ITEMS_SIZE);	

		// 세금
		item = new JNSNumber(new byte[STRING_ITEMS_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		item.setJNSNumberWith(tax, JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("tax", item, JNSNumber.FORMAT.FM_FIXED_STRING, STRING_ITEMS_SIZE);	

		// 대출종류
		item = new JNSNumber(new byte[loantype.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
		item.setJNSNumberWith(loantype, JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("loantype", item, JNSNumber.FORMAT.FM_FIXED_STRING, loantype.length());		
		
		// 수수료
		item = new JNSNumber(new byte[STRING_ITEMS_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		item.setJNSNumberWith(fee, JNSNumber.FORMAT.FM_FIXED_STRING);
		addParameterWithName("fee", item, JNSNumber.FORMAT.FM_FIXED_STRING, STRING_ITEMS_SIZE);	

		// build() combines the parameters registered above; if it raises
		// UnsupportedEncodingException, the trace is printed and null is returned in place of the
		// bytes.
		try { 
			return build();
	    } catch (UnsupportedEncodingException uee) { 
	    	uee.printStackTrace();  
	    	return null;
	    }
	}

}
