package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

/**
 * One list entry parsed from a shared buffer at a given offset. Each getter advances the position,
 * so the read order must match the entry layout field for field.
 */
public class DSO601010_LIST extends JPacket{
	
	// Constants
	public static final int DOUBLE_SIZE = 8;
	
	public String orddt;
	public String ordtm;
	public String stkcd;
	public String sellbuytp;
	public String ordtp;
	public int ordqty;
	public int topqty;
	public int ordpri;
	public int stoppri;
	public int mthqty;
	public int mthpri;
	public double mthamt;
	public int unmthqty;
	public String modcantp;
	public int modcanqty;
	public String ordstat;
	public String acntno;
	public String subno;
	public int ordno;
	public int orgordno;
	public String usrid;
	public String mdmtp;

	  
	//결과 Parsing할 때 사용
	private long cursor = 0L; //지금 패킷 위치

	  ///////////////////////////////////////////////////////////
	 /// constructors
	///////////////////////////////////////////////////////////	
	  
	
	public DSO601010_LIST(byte[] array,  long cursor){
		
		
		// This private cursor hides the inherited one. It holds the start offset now and the end
		// offset after parsing.
		this.cursor = cursor;
				
		setArrayByte(array, this.cursor);
		
		orddt = getString(); //주문일자
		ordtm = getString(); //주문시간
		stkcd = getString(); //종목코드
		sellbuytp = getString(); //매도매수

		ordtp = getString(); //호가유형
		ordqty = getInt(); //주문수량
		topqty = getInt();
		ordpri = getInt(); //주문가격

		stoppri = getInt(); //stop가
		mthqty = getInt(); //체결수량
		mthpri = getInt(); //체결단가
		// mthamt stays a double here, while DSO601001_RECV truncates its amount to long.
		mthamt = getDouble(); //체결금액

		unmthqty = getInt(); //미체결수량
		modcantp = getString(); //정정취소구분
		modcanqty = getInt(); //정정취소수량
		ordstat = getString(); //주문상태

		acntno = getString(); //계좌번호
		subno = getString(); //종목별서브계좌
		ordno = getInt(); //주문번호

		orgordno = getInt(); //원주문번호

		usrid = getString(); //사용자ID
		mdmtp = getString(); //매체구분

		// 자기 자신 cursor 변경
		this.cursor = getCursor();
	}
	
	// Get current cursor 
		public long getPassByte(){
			// This is the position just after this entry, which the caller uses as the start of
			// the next entry.
			return cursor;
		}
	
}
