/*
 * Builds the request for process ID 350 and service ID 30. The constructor sets the header IDs and
 * registers one-byte error code and error flag parameters. Callers then fill the ETF code, base
 * date, read count and status through setters, which store each value under a fixed parameter name
 * in the inherited parameter set.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO350030_SEND extends JPacket //intput
{
    private static final int PROCESS_ID_SIZE = 350;
    private static final int SERVICE_ID_SIZE = 30;
    private static final int WINDOW_ID_SIZE = 5190;
    private static final int CONTROL_INDEX_SIZE = 0;

    public DSO350030_SEND() {
        super();

        //jPacketHeader에 값 넣어줌
        initPacketHeader();

        // IDs are written as unsigned 16-bit words and the control index as an unsigned byte. The
        // window ID is the same 5190 used by DSO350020_SEND; only the service ID differs.
        header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        //컨셉이 조금 쓰기, 읽기로 나눴는데 서버에서 num으로 읽음,근데 서버에서 보내는 사이즈는 각 DSO별로 상이
        errorCode = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        errorFlags = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        addParameterWithName("errorcode", errorCode, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
        addParameterWithName("errorFlags_DSO", errorFlags, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
    }

    public void setEtfCode(String etfcode) {
        setString(etfcode, "etfcode");
    }

    /**
     * The base date is sent as a string. Among these setters, it is the only one that
     * DSO350020_SEND lacks.
     */
    public void setBasedate(String basedate) {
        setString(basedate, "basedate");
    }

    public void setIreadcount(int ireadcount) {
        setInt(ireadcount, "ireadcount");
    }

    public void setStatus(int status) {
        // setErrorCode is called before the status is stored, and setStatus is the only setter
        // here that calls it.
        setErrorCode();      //카피본 등록
        setInt(status, "status");
    }
}
