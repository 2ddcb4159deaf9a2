package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.Core.JPacket;

/**
 * One matching row, filled by DSO401005_RECV or from an AUTO11 push. Counts and rates are kept as
 * decimal text.
 */
public class DSO401005_DATA_LIST extends JPacket {
	public String stkcd;
	public TINT last;
	public TINT change;
	public String rate;
	public String volume;
	public String matchVol;
	public String refprice;
	public TINT avgprice;
	public TINT ceiling;
	public TINT floor;
	public TINT open;
	public TINT high;
	public TINT low;
	public TINT bid1;
	public String bvol1;
	public TINT offer1;
	public String ovol1;
	public TINT bid2;
	public String bvol2;
	public TINT offer2;
	public String ovol2;
	public TINT bid3;
	public String bvol3;
	public TINT offer3;
	public String ovol3;
	public TINT projectopen;
	public String controlcode;
	public String nnmua;
	public String nnban;
	public String totoffervolume;
	public String totbidvolume;
	public String offerorders;
	public String bidorders;
	public String securityname;
	public String totceilingqtty;
	public String curweight;
	public String matchingTime;

	/**
	 * Fills code, last, change, rate, volumes and matchingTime from one pushed trade and returns
	 * this row.
	 */
	public DSO401005_DATA_LIST mergeFromAuto(AUTO11 auto) {
		stkcd = auto.ShortCode;
		matchingTime = auto.Time;
		last = auto.Last;
		change = auto.Change;
		rate = String.valueOf(auto.Rate);
		matchVol = String.valueOf(auto.MatchVol.getValue());
		volume = String.valueOf(auto.Volume);
		return this;
	}
}
