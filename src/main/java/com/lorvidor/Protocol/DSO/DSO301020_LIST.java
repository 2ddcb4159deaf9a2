/*
 * Decodes one quote row from a byte array, starting at a caller-given offset, into public fields.
 * The constructor walks a cursor through the row: a length-prefixed time string, then fixed-width
 * fields for price, change, change rate, the volume of the latest match, total volume, open, high
 * and low. After construction, getPassByte returns the offset just past the row, so a caller can
 * decode consecutive rows back to back. mergeFromAuto instead fills the same fields from an AUTO11
 * object.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;


public class DSO301020_LIST extends JPacket {

 private String TAG = "DSO301020";

 private static final int QTIME_SIZE = 8;
 private static final int QVOLUME_SIZE = 4;
 /**
  * Four bytes, the width ByteBuffer.getFloat consumes.
  */
 private static final int QCHANGE_RATE_SIZE = 4; 

 public  String qTime;
 public  TINT   qPrice;
 public  TINT   qChange;
 public  float  qChangeRate;
 public  TINT   qNowVol;
 public  long  qVolume  ;
 public  TINT   qOpen;
 public  TINT   qHigh;
 public  TINT   qLow; 
 
 /**
  * Leaves every field at its Java default, for rows later filled by mergeFromAuto.
  */
 public DSO301020_LIST() {
 }
 
 /**
  * Absolute offset into the source array of the next unread byte; the constructor sets it to the
  * given start and moves it past each field as it reads.
  */
 private long mCursor = 0;
 
 public DSO301020_LIST(byte[] pBytes, long cursor) {
	 mCursor = cursor;
  
     long pos = mCursor;
     // ByteBuffer reads big-endian, and char is unsigned, so the length is 0 to 65535; for
     // example, bytes 0x00 0x08 give a length of 8.
     char len = ByteBuffer.wrap(ByteUtils.subbytes(pBytes, (int)pos, (int)pos + 2)).getChar();
     mCursor += 2;
     JNSNumber qTimeS = new JNSNumber(new byte[len], JNSNumber.FORMAT.FM_FIXED_STRING);
     
     pos = mCursor;
     qTimeS.setJNSNumberWith(ByteUtils.subbytes(pBytes, (int)pos, (int)pos + len),JNSNumber.FORMAT.FM_FIXED_STRING);
     mCursor += len;
     
     qTime = (String) qTimeS.getValue();   
	 
     pos = mCursor;
     // Each TINT field takes exactly 5 bytes; changing that width means changing every literal 5
     // below and the cursor steps that follow them.
     byte[] qPriceV = ByteUtils.subbytes(pBytes, (int)pos, (int)pos + 5);
	 qPrice = new TINT(qPriceV);
	 mCursor += 5;
     pos = mCursor;

     byte[] qChangeV = ByteUtils.subbytes(pBytes, (int)pos, (int)pos + 5);
     qChange = new TINT(qChangeV);
	 mCursor += 5;
     pos = mCursor;
     qChangeRate = ByteBuffer.wrap(ByteUtils.subbytes(pBytes, (int)pos, (int)pos + QCHANGE_RATE_SIZE)).getFloat();
     mCursor += QCHANGE_RATE_SIZE;
     pos = mCursor;
     byte[] qNowVolV = ByteUtils.subbytes(pBytes, (int)pos, (int)pos + 5);
     qNowVol = new TINT(qNowVolV);
	 mCursor += 5;
	 
	 pos = mCursor;
	 byte[] qVolumeF = ByteUtils.subbytes(pBytes, (int)pos, (int)pos +4);
	 // Builds an unsigned big-endian 32-bit value. Casting the top byte to long before the shift
	 // keeps it from going negative, so bytes FF 00 00 01 give 4278190081.
	 qVolume = (qVolumeF[3] & 0xFF) | (qVolumeF[2] & 0xFF) << 8
				| (qVolumeF[1] & 0xFF) << 16 | (long) (qVolumeF[0] & 0xFF) << 24;
     mCursor += QVOLUME_SIZE;
     pos = mCursor;

     byte[] qOpenV = ByteUtils.subbytes(pBytes, (int)pos, (int)pos + 5);
     qOpen = new TINT(qOpenV);
	 mCursor += 5;
     pos = mCursor;
     byte[] qHighV = ByteUtils.subbytes(pBytes, (int)pos, (int)pos + 5);
     qHigh = new TINT(qHighV);
	 mCursor += 5;
     pos = mCursor; 
	 byte[] qLowV = ByteUtils.subbytes(pBytes, (int)pos, (int)pos + 5);
	 qLow = new TINT(qLowV);
	 // The row takes 40 + len bytes in total: 2 for the length, len for the time string, six
	 // 5-byte fields, and two 4-byte fields. With len 8 the row is 48 bytes.
	 mCursor += 5;   

 }
 

 /**
  * Returns an absolute offset, not a byte count: a row starting at 100 with an 8-byte time ends at
  * 148.
  */
 public long getPassByte(){

     return  mCursor;

 }
 
	 /**
	  * Assigns references, so the TINT fields end up shared with the AUTO11 object. The cursor is
	  * left unchanged.
	  */
	 public void mergeFromAuto(AUTO11 auto) {      
	     qTime      =  auto.Time;
	     qPrice     =  auto.Last;
	     qChange    =  auto.Change;
	     qChangeRate=  auto.Rate;
	     qNowVol    =  auto.MatchVol;
	     qVolume    =  auto.Volume;
	     qOpen      =  auto.Open;
	     qHigh      =  auto.High;
	     qLow       =  auto.Low;
	            
	}

}
