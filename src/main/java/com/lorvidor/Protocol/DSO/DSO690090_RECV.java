/*
 * Decodes the account-information response: after the parent decoding it jumps to offset 20 and
 * reads thirteen strings in fixed order with getString. The strings run from account holder and
 * password, through three bank code, name and account triples, to the mobile number and the
 * agency-order flag.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO690090_RECV extends JPacket
{
    public String actname;          //은행계좌예금주명
    public String actpwd;           //은행계좌비밀번호
    public String bankcd1;          //은행코드1
    public String banknm1;          //은행명1
    public String bankacc1;         //은행계좌번호1
    public String bankcd2;          //은행코드2
    public String banknm2;          //은행명2
    public String bankacc2;         //은행계좌번호2
    public String bankcd3;          //은행코드3
    public String banknm3;          //은행명3
    public String bankacc3;         //은행계좌번호3
    public String mobile;           //핸드폰번호
    public String agnc_ord_yn;      //대리점매매여부



    public DSO690090_RECV() {
        super();  //부모 클래스의 생성자 호출, 패킷 header 초기화..
        initPacketHeader();
    }

    public void decoding(byte[] dataB)
    {
        super.decoding(dataB);

        // Any exception is swallowed: fields read before the failure keep their values and the
        // rest stay null.
        try {

            // This fixed start offset replaces whatever position the parent decoding left.
            cursor = 20;

            ////------------------- 제출계좌정보
            setArrayByte(dataB, cursor);
            this.actname = getString();
            this.actpwd = getString();
            this.bankcd1 = getString();
            this.banknm1 = getString();
            this.bankacc1 = getString();
            this.bankcd2 = getString();
            this.banknm2 = getString();
            this.bankacc2 = getString();
            this.bankcd3 = getString();
            this.banknm3 = getString();
            this.bankacc3 = getString();
            this.mobile = getString();
            this.agnc_ord_yn = getString();


        } catch (Exception e) {
        }
    }

}
