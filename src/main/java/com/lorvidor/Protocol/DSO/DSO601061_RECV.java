/*
 * Holds the 24 amounts of a balance reply as read-only values. The TDsoResult constructor takes
 * the raw bytes first. Only when isOk reports success are the amounts read, one readDouble call
 * per field in a fixed order; otherwise every field keeps its default 0.0. The getters return the
 * stored values, so nothing changes after construction.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TDsoResult;

/**
 * 資券庫存查詢
 */
public class DSO601061_RECV extends TDsoResult {
	/**
	 * 存出
	 */
	private double deposit;
	/**
	 * 委託存出保證金
	 */
	private double depositBlock;
	/**
	 * 等待提出金額
	 */
	private double waitWithdrawAmount;
	/**
	 * 再動用
	 */
	private double reuseAmount;
	/**
	 * 一般備委
	 */
	private double subNormalAmount;
	/**
	 * 改良型備委
	 */
	private double subMortgateAmount;
	/**
	 * 虛擬存出保證金
	 */
	private double virtualDeposit;
	/**
	 * 已使用虛擬存出保證金
	 */
	private double usedVirtualDeposit;
	/**
	 * 増貸抵融資
	 */
	private double expiredLoanAmount;
	/**
	 * 保證金抵繳融資
	 */
	private double marginLoanAmount;
	/**
	 * 保證金抵繳融資利息
	 */
	private double marginLoanInterest;
	/**
	 * 融資追繳差額
	 */
	private double marginLackAmount;
	/**
	 * 融券追繳差額
	 */
	private double creditLackAmount;
	/**
	 * 融資融券保證金追繳差額合計
	 */
	private double minReqAmount;
	/**
	 * 現股賣出鎖股
	 */
	private double blockNormalOrder;
	/**
	 * 融資賣出鎖股
	 */
	private double blockCreditOrder;
	/**
	 * 可領回金額
	 */
	private double withdrawableAmount;
	/**
	 * PIA金額
	 */
	private double piaAmount;
	/**
	 * 擔保品抵繳
	 */
	private double collateralAmount;
	/**
	 * 買賣價金額(買入交割款)
	 */
	private double loanBuyAmount;
	/**
	 * 借券賣出
	 */
	private double creditLoanAmount;
	/**
	 * 其他資券
	 */
	private double otherLoanAmount;
	/**
	 * 備償後現金
	 */
	private double actualCash;
	/**
	 * 當日買入買券現賣交易可動用額度
	 */
	private double sellAmount;
	
	/**
	 * The data is handed to TDsoResult in the super call, and the readDouble calls below draw on
	 * it.
	 */
	public DSO601061_RECV(byte[] data){
		super(data);
		// An unsuccessful result leaves all amounts at 0.0, so a zero from a getter means nothing
		// unless isOk was true.
		if(!isOk()){
			return;
		}
		
		// Each readDouble call takes the next value, so the order of these assignments is the wire
		// order. The first 23 follow the same sequence as the fields of DSO601040_RECV, with
		// piaAmount in the slot that class calls matchedSellAmount.
		deposit = readDouble();
		depositBlock = readDouble();
		waitWithdrawAmount = readDouble();
		reuseAmount = readDouble();
		subNormalAmount = readDouble();
		subMortgateAmount = readDouble();
		virtualDeposit = readDouble();
		usedVirtualDeposit = readDouble();
		expiredLoanAmount = readDouble();
		marginLoanAmount = readDouble();
		marginLoanInterest = readDouble();
		marginLackAmount = readDouble();
		creditLackAmount = readDouble();
		minReqAmount = readDouble();
		blockNormalOrder = readDouble();
		blockCreditOrder = readDouble();
		withdrawableAmount = readDouble();
		piaAmount = readDouble();
		collateralAmount = readDouble();
		loanBuyAmount = readDouble();
		creditLoanAmount = readDouble();
		otherLoanAmount = readDouble();
		actualCash = readDouble();
		// sellAmount is the one value beyond that shared sequence and is the 24th and last read.
		sellAmount = readDouble();
		
	}
	
	/**
	 * 存出
	 */
	public double getDeposit() {
		// Like every getter here, this returns the value read in the constructor, or 0.0 when isOk
		// was false.
		return deposit;
	}

	/**
	 *	委託存出保證金
	 */
	public double getDepositBlock() {
		return depositBlock;
	}

	/**
	 * 等待提出金額
	 */
	public double getWaitWithdrawAmount() {
		return waitWithdrawAmount;
	}

	/**
	 * 再動用
	 */
	public double getReuseAmount() {
		return reuseAmount;
	}

	/**
	 * 一般備委
	 */
	public double getSubNormalAmount() {
		return subNormalAmount;
	}

	/**
	 * 改良型備委
	 */
	public double getSubMortgateAmount() {
		return subMortgateAmount;
	}

	/**
	 * 虛擬存出保證金
	 */
	public double getVirtualDeposit() {
		return virtualDeposit;
	}

	/**
	 * 已使用虛擬存出保證金
	 */
	public double getUsedVirtualDeposit() {
		return usedVirtualDeposit;
	}

	/**
	 * 増貸抵融資
	 */
	public double getExpiredLoanAmount() {
		return expiredLoanAmount;
	}

	/**
	 * 保證金抵繳融資
	 */
	public double getMarginLoanAmount() {
		return marginLoanAmount;
	}

	/**
	 * 保證金抵繳融資利息
	 */
	public double getMarginLoanInterest() {
		return marginLoanInterest;
	}

	/**
	 * 融資追繳差額
	 */
	public double getMarginLackAmount() {
		return marginLackAmount;
	}

	/**
	 * 融券追繳差額
	 */
	public double getCreditLackAmount() {
		return creditLackAmount;
	}

	/**
	 * 融資融券保證金追繳差額合計
	 */
	public double getMinReqAmount() {
		return minReqAmount;
	}

	/**
	 * 現股賣出鎖股
	 */
	public double getBlockNormalOrder() {
		return blockNormalOrder;
	}

	/** 
	 * 融資賣出鎖股
	 */
	public double getBlockCreditOrder() {
		return blockCreditOrder;
	}

	/**
	 * 可領回金額
	 */
	public double getWithdrawableAmount() {
		return withdrawableAmount;
	}

	/**
	 * PIA金額
	 */
	public double getPiaAmount() {
		return piaAmount;
	}

	/**
	 * 擔保品抵繳
	 */
	public double getCollateralAmount() {
		return collateralAmount;
	}

	/**
	 * 買賣價金額(買入交割款)
	 */
	public double getLoanBuyAmount() {
		return loanBuyAmount;
	}

	/**
	 * 借券賣出
	 */
	public double getCreditLoanAmount() {
		return creditLoanAmount;
	}

	/**
	 * 其他資券
	 */
	public double getOtherLoanAmount() {
		return otherLoanAmount;
	}

	/**
	 * 備償後現金
	 */
	public double getActualCash() {
		return actualCash;
	}

	/**
	 * 當日買入買券現賣交易可動用額度
	 */
	public double getSellAmount() {
		return sellAmount;
	}


	

}
