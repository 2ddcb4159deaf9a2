package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TByteBuffer;
import com.lorvidor.Protocol.Base.TDsoQuery;

/** @brief ETF 구성종목 요청 / TDsoResult DSO330030_RECV */
public class DSO330030_SEND extends TDsoQuery {
    private static final String KEY_CODE = "code";
    private static final String KEY_MARKET = "market";
    private static final String KEY_MODE = "mode";
    private static final String KEY_SORTTYPE = "sortType";
    private static final String KEY_READ_COUNT = "readCount";
    private static final String KEY_NEXT_CODE = "nextCode";
    private static final String KEY_NEXT_DATE = "nextDate";
    private static final String KEY_NEXT_RATE = "nextRate";
    /**
     * Eight parameters are sent, and the three next* strings keep their defaults for the first
     * page.
     */
    public DSO330030_SEND() {
        //모든 전송 프로토콜은 초기화시에 해당 프로토콜의 ID를 지정해주어야 합니다
        super(330, 30);
        // Code and market come from the 330010 list reply that this query drills into.
        addParameter(KEY_CODE, new TByteBuffer(TByteBuffer.Type.TSTRING, ""));
        addParameter(KEY_MARKET, new TByteBuffer(TByteBuffer.Type.INT32, 0));
        addParameter(KEY_MODE, new TByteBuffer(TByteBuffer.Type.INT32, 0));
        addParameter(KEY_SORTTYPE, new TByteBuffer(TByteBuffer.Type.INT32, 0));
        // 10 is the per-page count used for the first request.
        addParameter(KEY_READ_COUNT, new TByteBuffer(TByteBuffer.Type.INT32, 10));
        addParameter(KEY_NEXT_CODE, new TByteBuffer(TByteBuffer.Type.TSTRING, ""));
        addParameter(KEY_NEXT_DATE, new TByteBuffer(TByteBuffer.Type.TSTRING, ""));
        addParameter(KEY_NEXT_RATE, new TByteBuffer(TByteBuffer.Type.TSTRING, ""));
    }

    /**
     * 펀드/ETF/ETN 업종목록 조회 응답 데이터중 종목코드에 해당하는 데이터
     * @param code
     */
    public void setCode(String code){
        setParameter(KEY_CODE, new TByteBuffer(TByteBuffer.Type.TSTRING, code));
    }

    /**
     * 펀드/ETF/ETN 업종목록 조회 응답 데이터중 시장구분에 해당하는 데이터
     * @param marketKind
     */
    public void setMarket(int marketKind){
        setParameter(KEY_MARKET, new TByteBuffer(TByteBuffer.Type.INT32, marketKind));
    }

    /**
     * 펀드/ETF/ETN 업종목록 조회 응답 데이터중 기초자산명에 대한 데이터
     * @param mode
     */
    public void setMode(int mode){
        setParameter(KEY_MODE, new TByteBuffer(TByteBuffer.Type.INT32, mode));
    }

    /**
     * 구성종목 정렬순서<br>
     * 0:나열한 순서, 1:주식수 내림차순, 2:주식수 오름차순<br>
     * 3:평균가 내림차순, 4:평균가 오름차순<br>
     * 5:구성비율 내림차순, 6:구성비율 오름차순
     * @param sortType
     */
    public void setSortType(int sortType){
        // Only the values 0 to 6 listed above have a defined order.
        setParameter(KEY_SORTTYPE, new TByteBuffer(TByteBuffer.Type.INT32, sortType));
    }

    /**
     * 요청일 때 10 입력
     * @param readCount
     */
    public void setReadCount(int readCount){
        setParameter(KEY_READ_COUNT, new TByteBuffer(TByteBuffer.Type.INT32, readCount));
    }

    /**
     * 다음 이전 페이지 검색 시 결과의 Status 값을 사용
     * @param s
     */
    public void setStatus(DSO330030_RECV.Status s){
        // Paging uses subfunction 1, the same as the queries that page with a nextKey.
        setSubfunctionId(1);
        // s must be non-null, and all three cursor values come from that one Status so they stay
        // paired.
        setParameter(KEY_NEXT_CODE, new TByteBuffer(TByteBuffer.Type.TSTRING, s.nextCode));
        setParameter(KEY_NEXT_DATE, new TByteBuffer(TByteBuffer.Type.TSTRING, s.nextDate));
        setParameter(KEY_NEXT_RATE, new TByteBuffer(TByteBuffer.Type.TSTRING, s.nextRate));
    }
}
