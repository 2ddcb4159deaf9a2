package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.DSO;

import java.nio.ByteBuffer;

/**
 * @brief 바이트 배열의 지정 위치부터 차분 데이터 한 건을 읽는다
 */
public class DSO350020_LIST extends DSO {
  /**
   * This is an absolute offset into Data, and after construction it points just past this record.
   */
  private long mCursor = 0L;

  /**
   * 변경 시간
   */
  public String time;
  /**
   * 현재가
   */
  public TFLOAT last;
  /**
   * 전일대비
   */
  public Float change;
  /**
   * 등락률
   */
  public Float rate;
  /**
   * 시가
   */
  public TFLOAT open;
  /**
   * 고가
   */
  public TFLOAT high;
  /**
   * 저가
   */
  public TFLOAT low;
  /**
   * 이론가
   */
  public Float teval;
  /**
   * 이론괴리율
   */
  public Float terate;


  /**
   * DSO350020_LIST 생성자
   * @param Data
   * @param CurrentCursor
   * DSO350020_LIST data = new DSO350020_LIST(PriceBuffer, prev.getPassByte());
   */
  public DSO350020_LIST (byte[] Data, long CurrentCursor){
    //해당 바이트배열에서 이전 데이터 이후의 주소 세팅
    mCursor = CurrentCursor;

    //시간 문자열 길이
    long tCursor = mCursor;
    // The time length is a 2-byte unsigned big-endian value, because getChar uses ByteBuffer's
    // default byte order.
    char offsetTime = ByteBuffer.wrap(ByteUtils.subbytes(Data,(int)tCursor,(int)tCursor+2)).getChar();
    mCursor += 2;

    //time
    tCursor = mCursor;
    byte[] Temp = ByteUtils.subbytes(Data,(int)tCursor,(int)tCursor+offsetTime);
    // The bytes are decoded with the platform default charset.
    time = new String(Temp);
    mCursor += offsetTime;

    //현재가
    tCursor = mCursor;
    // Prices are 5-byte TFLOAT fields, while change and rate are plain 4-byte floats.
    Temp = ByteUtils.subbytes(Data,(int)tCursor,(int)tCursor+5);
    last = new TFLOAT(Temp);
    mCursor += 5;

    change = ByteBuffer.wrap(ByteUtils.subbytes(Data,(int)mCursor,(int)mCursor+4)).getFloat();
    mCursor += 4;
    rate = ByteBuffer.wrap(ByteUtils.subbytes(Data,(int)mCursor,(int)mCursor+4)).getFloat();
    mCursor += 4;
    //시가
    tCursor = mCursor;
    Temp = ByteUtils.subbytes(Data,(int)tCursor,(int)tCursor+5);
    open = new TFLOAT(Temp);
    mCursor += 5;

    //고가
    tCursor = mCursor;
    Temp = ByteUtils.subbytes(Data,(int)tCursor,(int)tCursor+5);
    high = new TFLOAT(Temp);
    mCursor += 5;

    //저가
    tCursor = mCursor;
    Temp = ByteUtils.subbytes(Data,(int)tCursor,(int)tCursor+5);
    low = new TFLOAT(Temp);
    mCursor += 5;

    //이외 변수들
    teval = ByteBuffer.wrap(ByteUtils.subbytes(Data,(int)mCursor,(int)mCursor+4)).getFloat();
    mCursor += 4;
    terate = ByteBuffer.wrap(ByteUtils.subbytes(Data,(int)mCursor,(int)mCursor+4)).getFloat();
    mCursor += 4;
  }

  /**
   * A record takes 38 bytes plus the time length, so a 6-byte time moves the cursor from 100 to
   * 144, where the next record starts.
   */
  public long getPassByte(){
    return mCursor;
  }
}
