package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

//구  프로토콜 - 데이터 받기
public class DSO660077_LIST extends JPacket
{
    public static final int DOUBLE_SIZE = 8;
    private long cursor = 0;

    //---- 거래일자
    public String trddt;

    //---- 결제예정일자
    public String setldt;

    //---- 계좌번호
    public String account;

    //---- 계좌명
    public String acntname;

    //---- 종목번호
    public String subno;

    //---- 증거금
    public double vm;

    //---- 수수료
    public double fee;

    //---- 제세금
    public double tax;

    //---- 가수금
    public double availcash;

    //---- 미수금
    public double deficitamt;

    //---- 증거금 여부 "X":No "O":yes"
    public String vmstatus;

    //---- 수수료 여부 "X":No "O":yes"
    public String feestatus;

    //---- 제세금 여부 "X":No "O":yes"
    public String taxstatus;

    /**
     * Decodes one row starting at byte offset bytePass of dataB. Each read continues where the
     * previous one stopped, so the reads below must stay in wire order.
     */
    public DSO660077_LIST(byte[] dataB, long bytePass) {
        this.cursor = bytePass;
        // The offset is narrowed to int here. The reader works from that int position.
        setArrayByte(dataB, (int)cursor);

        //거래일자
        this.trddt = getString();

        //결제예정일자
        this.setldt = getString();

        //계좌번호
        this.account = getString();

        //계좌명
        this.acntname = getString();

        //종목번호
        this.subno = getString();


        //증거금(하위 소수점2자리)
        this.vm = getDouble();


        //수수료(하위 소수점2자리)
        this.fee = getDouble();


        //제세금(하위 소수점2자리)
        this.tax = getDouble();


        //가수금(하위 소수점2자리)
        this.availcash = getDouble();


        //미수금(하위 소수점2자리)
        this.deficitamt = getDouble();

        //증거금 여부 "X":No "O":yes"
        this.vmstatus = getString();

        //수수료 여부 "X":No "O":yes"
        this.feestatus = getString();

        //제세금 여부 "X":No "O":yes"
        this.taxstatus = getString();

        // Saves where this row ended so the caller can start the next row at that offset.
        cursor = getCursor();
    }

    /**
     * Gives the offset just past this row. It is meaningful only after the constructor has run.
     */
    public long getBytePass(){
        return cursor;
    }
}
