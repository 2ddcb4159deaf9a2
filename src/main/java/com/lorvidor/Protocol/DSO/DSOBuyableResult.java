package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TDsoResult;

/** 선물예약 거래 가능내역 결과:DSO601서비스 */
public class DSOBuyableResult extends TDsoResult {

    private long deposit; //예수금
    private long virtualDeposit; // 가상예수금
    private int buyableQuantity; //매수가능수량
    private long buyableAmount; //매수가능금액
    private long t1Deposit; //T+1입금예수금
    private long t2Deposit; //T+2입금예수금
    private long t3Deposit; //T+3입금예수금
    private long t1Sum; //D일 예수금합계
    private long t2Sum; //D+1일 예수금합계
    private long t3Sum; //D+2일 예수금합계
    private long buyingPower;   //전체KRW 구매력
    private long initialAsset;  //전체외화증거금 기초자산
    private long marginBlock; //증거금 블락
    private long creditBlock; //신용콜 블락
    private long priorBlockTotal; //전일블락 합계
    private long maxLoanAmount; //최대대출가능액
    private double cashRatio; //현금비율
    private long lackAmount; //부족금액
    private long pia; //PIA
    private long piaFee; //수수료

    /**
     * Every field except buyableQuantity arrives as a double. All but cashRatio are truncated
     * toward zero into a long. For example, 1234.99 becomes 1234 and -0.5 becomes 0. NaN becomes 0,
     * and out-of-range values clamp to the long limits.
     */
    public DSOBuyableResult(byte[] data) {
        super(data);
        deposit = (long)readDouble();
        virtualDeposit = (long)readDouble();
        // This is the only 4-byte int in the body. Reading it as an 8-byte double would misalign
        // every later field.
        buyableQuantity = readInt32();
        buyableAmount = (long)readDouble();
        t1Deposit = (long)readDouble();
        t2Deposit = (long)readDouble();
        t3Deposit = (long)readDouble();
        t1Sum = (long)readDouble();
        t2Sum = (long)readDouble();
        t3Sum = (long)readDouble();
        buyingPower = (long)readDouble();
        initialAsset = (long)readDouble();
        marginBlock = (long)readDouble();
        creditBlock = (long)readDouble();
        priorBlockTotal = (long)readDouble();
        maxLoanAmount = (long)readDouble();
        // The read order must match the server's sequence exactly, since nothing in the body marks
        // field boundaries.
        cashRatio = readDouble();
        lackAmount = (long)readDouble();
        pia = (long)readDouble();
        piaFee = (long)readDouble();
    }

    public long getDeposit() {
        return deposit;
    }

    public long getVirtualDeposit() {
        return virtualDeposit;
    }

    public int getBuyableQuantity() {
        return buyableQuantity;
    }

    public long getBuyableAmount() {
        return buyableAmount;
    }

    public long getT1Deposit() {
        return t1Deposit;
    }

    public long getT2Deposit() {
        return t2Deposit;
    }

    public long getT3Deposit() {
        return t3Deposit;
    }

    public long getT1Sum() {
        return t1Sum;
    }

    public long getT2Sum() {
        return t2Sum;
    }

    public long getT3Sum() {
        return t3Sum;
    }

    public long getBuyingPower() {
        return buyingPower;
    }

    public long getInitialAsset() {
        return initialAsset;
    }

    public long getMarginBlock() {
        return marginBlock;
    }

    public long getCreditBlock() {
        return creditBlock;
    }

    public long getPriorBlockTotal() {
        return priorBlockTotal;
    }

    public long getMaxLoanAmount() {
        return maxLoanAmount;
    }

    public double getCashRatio() {
        return cashRatio;
    }

    public long getLackAmount() {
        return lackAmount;
    }

    public long getPia() {
        return pia;
    }

    public long getPiaFee() {
        return piaFee;
    }
}
