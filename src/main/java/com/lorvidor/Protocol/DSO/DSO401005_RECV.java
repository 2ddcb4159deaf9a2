/*
 * Decodes a quote response packet into a list of per-security records held in dataList, plus a
 * trailing next value and status string. After the base class decodes the header, decoding checks
 * that the leading 4-byte big-endian length equals the buffer length and skips past the header
 * body. It then reads a 2-byte record count and walks each record field by field with the shared
 * cursor, using 2-byte length prefixes for the three text fields. The private fields act as
 * scratch storage that every record overwrites, and any exception while reading sets the list to
 * null.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO401005_RECV extends JPacket {
    /**
     * Byte widths of the wire fields. The four text widths only size the JNSNumber holders made in
     * the constructor; decoding takes each text length from its 2-byte prefix, and the cursor
     * moves by that prefixed length, not by these widths.
     */
    private static final int     CURWEIGHT_SIZE = 8;
    private static final int    SECURITYNAME_SIZE = 23;
    private static final int             RATE_SIZE = 4;
    private static final int            NOWVOL_SIZE = 4;
    private static final int           REFPRICE_SIZE = 4;
    private static final int            BVOL1_SIZE = 4;
    private static final int            OVOL1_SIZE = 4;
    private static final int            BVOL2_SIZE = 4;
    private static final int            OVOL2_SIZE = 4;
    private static final int            BVOL3_SIZE = 4;
    private static final int            OVOL3_SIZE = 4;
    private static final int             NNMUA_SIZE = 4;
    private static final int             NNBAN_SIZE = 4;
    private static final int     TOTOFFERVOLUME_SIZE = 4;
    private static final int      TOTBIDVOLUME_SIZE = 4;
    private static final int		STKCD_SIZE	 = 3;
    private static final int	  CONTROLCODE_SIZE	 = 1;
    private static final int	      STATUS_SIZE	 = 3;
    private static final int         VOLUME_SIZE = 4;
    private static final int     OFFERORDERS_SIZE = 4;
    private static final int       BIDORDERS_SIZE = 4;
    private static final int        NEXT_SIZE = 4;
    private static final int TOTCEILINGQTTY_SIZE = 8;
	
    
    /**
     * Holder reused for every record: each record loads its bytes into it with setJNSNumberWith
     * before getValue turns them into a String.
     */
    private	JNSNumber		_stkcd;				// 股票代码 (char[3])
    private String		stkcd;
    /**
     * These scalar fields are reassigned for every record, and the same values are set on that
     * record's item, so after decoding they show only the last record read.
     */
    private	TINT		last;		// 前收盘价, 最新价
   	private	TINT		change;		// 涨跌
  	private String		rate;		// 涨跌幅
    private	String		volume;		// 成交量
    private	String 		nowvol;		// 现量
    private	String 		refprice;	// 参考价格
    private	TINT		avgprice;	// 均价
    private	TINT		ceiling;	// 涨停板位
    private	TINT		floor;		// 跌停板位
    private	TINT		open;		// 开盘价
    private	TINT		high;		// 最高价
    private	TINT		low;		// 最低价
    private	TINT		bid1;		// 申买价1
    private String 		bvol1	;	// 申买量1
   	private	TINT		offer1;		// 申卖价1
    private String 		ovol1;		// 申卖量1
   	private	TINT		bid2;		// 申买价2
    private String 		bvol2;		// 申买量2
  	private	TINT		offer2;		// 申卖价2
    private String 		ovol2	;	// 申卖量2
    private	TINT		bid3;		// 申买价3
    private String 		bvol3	;	// 申买量3
    private	TINT		offer3;		// 申卖价3
    private String 		ovol3	;	// 申卖量3
    private TINT			projectopen	;
    
    private	JNSNumber		_controlcode;	// 状态 (char[1])
    private String		controlcode;	// 状态
    private String 		nnmua;		// 内盘
    private String 		nnban;		// 外盘
    private String		totoffervolume;		// 卖出委托总量	int
    private String		totbidvolume;		// 买入委托总量	int
    private String		offerorders	;	// 卖出委托总笔数	int
    private String		bidorders;	// 买入委托总笔数	int
    
    private	JNSNumber		_securityname;	// 证券名称 (char[23])
    private String		securityname;	// 证券名称
    private String		totceilingqtty;	// 累计限价申报买入数量
    private String		curweight	;	//加权平均限价
    
    private	JNSNumber		_status;		// 状态 (char[3])
	/**
	 * Assigned from the trailer that follows the records, so these change only when every record
	 * was read without error.
	 */
	public String		status;		// 状态
	public int			next;		// 下条数据指针
	
	/**
	 * null after a length mismatch or any exception; left untouched when the buffer is 159 bytes
	 * or shorter; otherwise a new list filled in wire order.
	 */
	public ArrayList<DSO401005_DATA_LIST>	dataList;
    
	
    
    /**
     * Sets up the packet header, then makes fixed-string holders sized by the width constants;
     * decoding later refills them from each record.
     */
    public DSO401005_RECV() {
        initPacketHeader();
        _stkcd 		= new JNSNumber	(new byte[STKCD_SIZE]	, 	  JNSNumber.FORMAT.FM_FIXED_STRING);
    
        _controlcode= new JNSNumber	(new byte[CONTROLCODE_SIZE], 	  JNSNumber.FORMAT.FM_FIXED_STRING);
        _securityname = new JNSNumber	(new byte[SECURITYNAME_SIZE], 	  JNSNumber.FORMAT.FM_FIXED_STRING);
        _status 	= new JNSNumber	(new byte[STATUS_SIZE]	, 	  JNSNumber.FORMAT.FM_FIXED_STRING);
        
    }
    
    /**
     * Reads the buffer with the inherited cursor, so the order of steps below is the wire order,
     * and moving, adding or dropping a read shifts every later field. With text lengths of 3, 1
     * and 23 bytes a record takes 161 fixed bytes plus 27, or 188 bytes: fifteen 5-byte TINT
     * values, sixteen 4-byte numbers, two 8-byte doubles and three 2-byte prefixes.
     */
    @Override
	public void decoding(byte[] buffer) {
       super.decoding(buffer);
       
		// The first 4 bytes, read big-endian, must equal the whole buffer length, so a 300-byte
		// buffer must start with the int 300; on a mismatch the list is set to null and nothing
		// else is read.
		int packetSize	=	ByteBuffer.wrap(ByteUtils.subbytes(buffer, 0, 4)).getInt();
		if(packetSize != buffer.length)
		{
			dataList = null;
			return;
		}

		// The cast needs header.size to hold an Integer, and it runs outside the try, so a
		// ClassCastException here reaches the caller.
		int bodySize = (Integer) header.size.getValue();
	    
	    // Buffers of 159 bytes or fewer return here without touching dataList, next or status.
	    if(buffer.length <= 159)
	    {
	    	return;
	    }
	    
	    // The cursor moves past the body size only when that size is smaller than the buffer;
	    // otherwise it stays where the base decoding left it. Four more bytes are then skipped
	    // unread.
	    if (bodySize < buffer.length) cursor += bodySize;
	    
	    try
	    {
		    cursor += 4;
		    
		    dataList	= new ArrayList <DSO401005_DATA_LIST> ();
		    
		    // getChar reads the 2-byte count as unsigned, so it ranges from 0 to 65535, and a
		    // count of 0 leaves an empty, non-null list.
		    char count	= ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 2)).getChar();
			cursor += 2;
		 	for(int i = 0; i < count; ++i)
			{
			   DSO401005_DATA_LIST item = new DSO401005_DATA_LIST();

			   // Each text field is a big-endian 2-byte length followed by that many bytes, so a
			   // 6-byte code moves the cursor by 2 + 6 = 8.
			   short stkcdLen = ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 2)).getShort();
				cursor += 2;
	
				_stkcd.setJNSNumberWith(ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + stkcdLen), JNSNumber.FORMAT.FM_FIXED_STRING);
				stkcd = (String)_stkcd.getValue();
				cursor += stkcdLen;
				item.stkcd = stkcd;
				
				// Prices and the change are 5-byte slices handed to the TINT constructor, and each
				// such field advances the cursor by 5.
				byte bs[] = ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 5);
				last         		= 			new TINT(bs);					// 前收盘价, 최신가
				cursor += 5;
				item.last		= last;
				bs = ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 5);
				change   		= 			new TINT(bs);						// 涨跌
			    cursor += 5;
			    item.change = change;
		  	    // The rate is a 4-byte big-endian float turned into text by String.valueOf, so
		  	    // 1.5f becomes "1.5".
		  	    rate	= 			String.valueOf((ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 4)).getFloat()));				// 涨跌幅
		        cursor += 4;
		        item.rate = rate;
		        // Volumes, counts and the reference price are 4-byte signed big-endian ints stored
		        // as decimal text.
		        volume	=			String.valueOf((ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 4)).getInt()));		// 成交量
		        cursor += 4;
		        item.volume = volume;
		        nowvol=			String.valueOf((ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 4)).getInt()));		// 現量
		        cursor += 4;
		        // The current volume goes into the item's matchVol field.
		        item.matchVol = nowvol;
		        refprice=		String.valueOf((ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 4)).getInt()));		// 参考價格
		        cursor += 4;
		        item.refprice = refprice;
		        bs = ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 5);
		        avgprice   		= 			new TINT(bs);						// 均價
		        cursor += 5;
		        item.avgprice = avgprice;
		        bs = ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 5);
		        ceiling  		= 			new TINT(bs);						// 涨停板位
			    cursor += 5;
			    item.ceiling = ceiling;
		        bs = ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 5);
		        floor 		= 			new TINT(bs);						// 跌停板位
			    cursor += 5;
			    item.floor = floor;
		        bs = ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 5);
		        open     		= 			new TINT(bs);						// 開盤價
		        cursor += 5;
		        item.open = open;
		        bs = ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 5);
		        high    		= 			new TINT(bs);						// 最高價
			    cursor += 5;
			    item.high = high;
			    bs = ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 5);
				low   		= 			new TINT(bs);						// 最低價
			    cursor += 5;
			    item.low = low;
			    bs = ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 5);
				bid1   		= 			new TINT(bs);						// 申买价1
			    cursor += 5;
			    item.bid1 = bid1;
			    bvol1= 			String.valueOf((ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 4)).getInt()));	// 申买量1
			    cursor += 4;
			    item.bvol1 = bvol1;
			    bs = ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 5);
			    offer1  		= 			new TINT(bs);						// 申卖价1
			    cursor += 5;
			    item.offer1 = offer1;
			    ovol1	= 	        String.valueOf((ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 4)).getInt()));	// 申卖量1
			    cursor += 4;
			    item.ovol1 = ovol1;
			    bs = ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 5);
			    bid2	= 			new TINT(bs);						// 申买价2
			    cursor += 5;
			    item.bid2 = bid2;
			    bvol2	= 			String.valueOf((ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 4)).getInt()));	// 申买量2
			    cursor += 4;
			    item.bvol2 = bvol2;
			    bs = ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 5);
			    offer2 = 			new TINT(bs);						// 申卖价2
			    cursor += 5;
			    item.offer2 = offer2;
			    ovol2	= 	        String.valueOf((ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 4)).getInt()));	// 申卖量2
			    cursor += 4;
			    item.ovol2 = ovol2;
			    bs = ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 5);
			    bid3	= 			new TINT(bs);						// 申买价3
			    cursor += 5;
			    item.bid3 = bid3;
			    bvol3	= 			String.valueOf((ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 4)).getInt()));	// 申买量3
			    cursor += 4;
			    item.bvol3 = bvol3;
			    bs = ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 5);
			    offer3  		=	 		new TINT(bs);					    // 申卖价3
			    cursor += 5;
			    item.offer3 = offer3;
			    ovol3	= 	        String.valueOf((ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 4)).getInt()));	// 申卖量3
			    cursor += 4;
			    item.ovol3 = ovol3;
			    bs = ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 5);
			    // projectopen closes the price block; the control code's length prefix follows
			    // directly.
			    projectopen    	=	 		new TINT(bs);
			    cursor += 5;
			    item.projectopen = projectopen;
			    
	  			short codeLen = ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 2)).getShort();
	    		cursor += 2;
	 	        
	    		_controlcode.setJNSNumberWith(ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + codeLen), JNSNumber.FORMAT.FM_FIXED_STRING);
	    		controlcode = (String)_controlcode.getValue();
	    		cursor += codeLen;
	    		item.controlcode = controlcode;
			    
			    // Six consecutive 4-byte ints follow the control code, each stored as decimal
			    // text.
			    nnmua		=			String.valueOf((ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 4)).getInt()));	// 内盘
			    cursor += 4;
			    item.nnmua = nnmua;
				nnban		=			String.valueOf((ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 4)).getInt()));// 外盘
			    cursor += 4;
			    item.nnban = nnban;
			    totoffervolume	= 			String.valueOf((ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 4)).getInt()));	// 卖出委托总量
			    cursor += 4;
			    item.totoffervolume = totoffervolume;
			    totbidvolume =	        String.valueOf((ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 4)).getInt()));	// 买入委托总量
			    cursor += 4;
			    item.totbidvolume = totbidvolume;
			    offerorders	 = 	        String.valueOf((ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 4)).getInt()));	// 卖出委托总笔数
			    cursor += 4;
			    item.offerorders = offerorders;
			    bidorders	 = 	        String.valueOf((ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 4)).getInt()));	// 买入委托总笔数
			    cursor += 4;
			    item.bidorders = bidorders;
			    
	  			short namelen = ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 2)).getShort();
	    		cursor += 2;
	 	        
	    		_securityname.setJNSNumberWith(ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + namelen), JNSNumber.FORMAT.FM_FIXED_STRING);
	    		securityname = (String)_securityname.getValue();
	    		cursor += namelen;
	    		item.securityname = securityname;
			    
	    		// The last two values are 8-byte big-endian doubles, so a value of 1234 is stored
	    		// as "1234.0".
	    		totceilingqtty	 = 	        String.valueOf((ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 8)).getDouble()));	// 累计限价申报买入数量
			    cursor += 8;
			    item.totceilingqtty = totceilingqtty;
			    curweight	 = 	        String.valueOf((ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 8)).getDouble()));	// 加权平均限价
			    cursor += 8;
			    item.curweight = curweight;
			    // A record is added only after all of its fields have been read. An exception
			    // part-way through leaves dataList null, and next and status keep their earlier
			    // values.
			    dataList.add(item);
			}
		 	
		 	
			// After the last record the trailer holds a 4-byte next value and a length-prefixed
			// status string.
			next	= ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 4)).getInt();
		    cursor += 4;
	  
	 		short statusLen	= ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + 2)).getShort();
		    cursor += 2;
 	        
		    _status.setJNSNumberWith(ByteUtils.subbytes(buffer, (int)cursor, (int)cursor + statusLen), JNSNumber.FORMAT.FM_FIXED_STRING);
		    status = (String)_status.getValue();
		    cursor += statusLen;
	    
	    }catch (Exception e)
	    {
	    	// Any exception thrown by the reads discards the whole list rather than keeping the
	    	// records already parsed, and the cursor is not moved back.
	    	dataList = null;
	    	
	    }
	}

}
