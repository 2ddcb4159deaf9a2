/*
 * Holds one index quote as text fields, filled either by decoding a received byte array or by
 * copying an AUTO19 update through mergeFromAuto. The constructor allocates fixed-width JNSNumber
 * holders and registers them by name with the JPacket base. decoding does not use those holders:
 * it skips 4 bytes, then reads each value in sequence through the inherited cursor readers and
 * stores it as a String. Callers read the results through the getters, and setters can overwrite
 * them afterwards. A decoding failure is logged and swallowed, which can leave the object only
 * partly filled.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.AUTO.AUTO19;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Util.LogUtils;

/**
 * 大盤指數成交資訊(Quote)
 */
public class DSO380010_RECV extends JPacket {

    private static final int OFFSET_DATE_TIME = 2;
    /**
     * Byte widths used twice in the constructor, once to size each zero-filled holder and once as
     * the width given to addParameterWithName. Every width is 4 except QDATE_SIZE and QTIME_SIZE,
     * which are 8.
     */
    private static final int LASTPRICE_SIZE = 4;
    private static final int LASTCHANGE_SIZE = 4;
    private static final int LASTRATE_SIZE = 4;
    private static final int VOLUME_SIZE = 4;
    private static final int PREVVOL_SIZE = 4;
    private static final int MONEY_SIZE = 4;
    private static final int OPEN_SIZE = 4;
    private static final int HIGH_SIZE = 4;
    private static final int LOW_SIZE = 4;
    private static final int CNTCEILING_SIZE = 4;
    private static final int CNTUP_SIZE = 4;
    private static final int CNTSAME_SIZE = 4;
    private static final int CNTDOWN_SIZE = 4;
    private static final int CNTFLOOR_SIZE = 4;
    private static final int SESS1LAST_SIZE = 4;
    private static final int SESS1CHANGE_SIZE = 4;
    private static final int SESS1RATE_SIZE = 4;
    private static final int SESS1VOLUME_SIZE = 4;
    private static final int SESS1MONEY_SIZE = 4;
    private static final int SESS2LAST_SIZE = 4;
    private static final int SESS2CHANGE_SIZE = 4;
    private static final int SESS2RATE_SIZE = 4;
    private static final int SESS2VOLUME_SIZE = 4;
    private static final int SESS2MONEY_SIZE = 4;
    private static final int SESS3LAST_SIZE = 4;
    private static final int SESS3CHANGE_SIZE = 4;
    private static final int SESS3RATE_SIZE = 4;
    private static final int SESS3VOLUME_SIZE = 4;
    private static final int SESS3MONEY_SIZE = 4;
    private static final int QDATE_SIZE = 8;
    private static final int QTIME_SIZE = 8;

    public String separater = "";

    /**
     * Raw holders registered with the base packet in the constructor; nothing in this class reads
     * or assigns them after that.
     */
    private JNSNumber _lastprice;
    private JNSNumber _lastchange;
    private JNSNumber _lastrate;
    private JNSNumber _volume;
    private JNSNumber _prevvol;
    private JNSNumber _money;
    private JNSNumber _open;
    private JNSNumber _high;
    private JNSNumber _low;
    private JNSNumber _cntceiling;
    private JNSNumber _cntup;
    private JNSNumber _cntsame;
    private JNSNumber _cntdown;
    private JNSNumber _cntfloor;
    private JNSNumber _sess1last;
    private JNSNumber _sess1change;
    private JNSNumber _sess1rate;
    private JNSNumber _sess1volume;
    private JNSNumber _sess1money;
    private JNSNumber _sess2last;
    private JNSNumber _sess2change;
    private JNSNumber _sess2rate;
    private JNSNumber _sess2volume;
    private JNSNumber _sess2money;
    private JNSNumber _sess3last;
    private JNSNumber _sess3change;
    private JNSNumber _sess3rate;
    private JNSNumber _sess3volume;
    private JNSNumber _sess3money;
    private JNSNumber _qdate;
    private JNSNumber _qtime;

    /**
     * Text form of each value, set by decoding, mergeFromAuto or a setter. Each one stays null
     * until one of these runs, or when decoding fails before reaching that field.
     */
    private String lastprice;
    private String lastchange;
    private String lastrate;
    private String volume;
    private String prevvol;
    private String money;
    private String open;
    private String high;
    private String low;
    private String cntceiling;
    private String cntup;
    private String cntsame;
    private String cntdown;
    private String cntfloor;
    private String sess1last;
    private String sess1change;
    private String sess1rate;
    private String sess1volume;
    private String sess1money;
    private String sess2last;
    private String sess2change;
    private String sess2rate;
    private String sess2volume;
    private String sess2money;
    private String sess3last;
    private String sess3change;
    private String sess3rate;
    private String sess3volume;
    private String sess3money;
    private String qdate;
    private String qtime;
    /**
     * Read last in decoding, after qtime. It has no accessor, is not logged, and mergeFromAuto
     * never sets it on the copy.
     */
    private String ptvolume;

    /**
     * Tag for the info logs in decoding; the error log uses the class's simple name instead.
     */
    private String TAG = "DSO380010";

    /**
     * Creates 31 zero-filled holders, one per named field, and registers each with the
     * fixed-string format and its width: 29 × 4 + 2 × 8 = 132 bytes of declared parameters.
     * mergeFromAuto runs this constructor too, so every instance built there gets a fresh set of
     * registrations.
     */
    public DSO380010_RECV() {
        super();
        initPacketHeader();

        _lastprice = new JNSNumber(new byte[LASTPRICE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _lastchange = new JNSNumber(new byte[LASTCHANGE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _lastrate = new JNSNumber(new byte[LASTRATE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _volume = new JNSNumber(new byte[VOLUME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _prevvol = new JNSNumber(new byte[PREVVOL_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _money = new JNSNumber(new byte[MONEY_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _open = new JNSNumber(new byte[OPEN_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _high = new JNSNumber(new byte[HIGH_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _low = new JNSNumber(new byte[LOW_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _cntceiling = new JNSNumber(new byte[CNTCEILING_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _cntup = new JNSNumber(new byte[CNTUP_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _cntsame = new JNSNumber(new byte[CNTSAME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _cntdown = new JNSNumber(new byte[CNTDOWN_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _cntfloor = new JNSNumber(new byte[CNTFLOOR_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sess1last = new JNSNumber(new byte[SESS1LAST_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sess1change = new JNSNumber(new byte[SESS1CHANGE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sess1rate = new JNSNumber(new byte[SESS1RATE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sess1volume = new JNSNumber(new byte[SESS1VOLUME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sess1money = new JNSNumber(new byte[SESS1MONEY_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sess2last = new JNSNumber(new byte[SESS2LAST_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sess2change = new JNSNumber(new byte[SESS2CHANGE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sess2rate = new JNSNumber(new byte[SESS2RATE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sess2volume = new JNSNumber(new byte[SESS2VOLUME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sess2money = new JNSNumber(new byte[SESS2MONEY_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sess3last = new JNSNumber(new byte[SESS3LAST_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sess3change = new JNSNumber(new byte[SESS3CHANGE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sess3rate = new JNSNumber(new byte[SESS3RATE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sess3volume = new JNSNumber(new byte[SESS3VOLUME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sess3money = new JNSNumber(new byte[SESS3MONEY_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _qdate = new JNSNumber(new byte[QDATE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _qtime = new JNSNumber(new byte[QTIME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);

        // Parameters are registered in the same order that decoding reads the values, including
        // the session blocks of last, change, rate, volume and money; ptvolume has no registered
        // parameter.
        addParameterWithName("lastprice", _lastprice, JNSNumber.FORMAT.FM_FIXED_STRING, LASTPRICE_SIZE);
        addParameterWithName("lastchange", _lastchange, JNSNumber.FORMAT.FM_FIXED_STRING, LASTCHANGE_SIZE);
        addParameterWithName("lastrate", _lastrate, JNSNumber.FORMAT.FM_FIXED_STRING, LASTRATE_SIZE);
        addParameterWithName("volume", _volume, JNSNumber.FORMAT.FM_FIXED_STRING, VOLUME_SIZE);
        addParameterWithName("prevvol", _prevvol, JNSNumber.FORMAT.FM_FIXED_STRING, PREVVOL_SIZE);
        addParameterWithName("money", _money, JNSNumber.FORMAT.FM_FIXED_STRING, MONEY_SIZE);
        addParameterWithName("open", _open, JNSNumber.FORMAT.FM_FIXED_STRING, OPEN_SIZE);
        addParameterWithName("high", _high, JNSNumber.FORMAT.FM_FIXED_STRING, HIGH_SIZE);
        addParameterWithName("low", _low, JNSNumber.FORMAT.FM_FIXED_STRING, LOW_SIZE);
        addParameterWithName("cntceiling", _cntceiling, JNSNumber.FORMAT.FM_FIXED_STRING, CNTCEILING_SIZE);
        addParameterWithName("cntup", _cntup, JNSNumber.FORMAT.FM_FIXED_STRING, CNTUP_SIZE);
        addParameterWithName("cntsame", _cntsame, JNSNumber.FORMAT.FM_FIXED_STRING, CNTSAME_SIZE);
        addParameterWithName("cntdown", _cntdown, JNSNumber.FORMAT.FM_FIXED_STRING, CNTDOWN_SIZE);
        addParameterWithName("cntfloor", _cntfloor, JNSNumber.FORMAT.FM_FIXED_STRING, CNTFLOOR_SIZE);
        addParameterWithName("sess1last", _sess1last, JNSNumber.FORMAT.FM_FIXED_STRING, SESS1LAST_SIZE);
        addParameterWithName("sess1change", _sess1change, JNSNumber.FORMAT.FM_FIXED_STRING, SESS1CHANGE_SIZE);
        addParameterWithName("sess1rate", _sess1rate, JNSNumber.FORMAT.FM_FIXED_STRING, SESS1RATE_SIZE);
        addParameterWithName("sess1volume", _sess1volume, JNSNumber.FORMAT.FM_FIXED_STRING, SESS1VOLUME_SIZE);
        addParameterWithName("sess1money", _sess1money, JNSNumber.FORMAT.FM_FIXED_STRING, SESS1MONEY_SIZE);
        addParameterWithName("sess2last", _sess2last, JNSNumber.FORMAT.FM_FIXED_STRING, SESS2LAST_SIZE);
        addParameterWithName("sess2change", _sess2change, JNSNumber.FORMAT.FM_FIXED_STRING, SESS2CHANGE_SIZE);
        addParameterWithName("sess2rate", _sess2rate, JNSNumber.FORMAT.FM_FIXED_STRING, SESS2RATE_SIZE);
        addParameterWithName("sess2volume", _sess2volume, JNSNumber.FORMAT.FM_FIXED_STRING, SESS2VOLUME_SIZE);
        addParameterWithName("sess2money", _sess2money, JNSNumber.FORMAT.FM_FIXED_STRING, SESS2MONEY_SIZE);
        addParameterWithName("sess3last", _sess3last, JNSNumber.FORMAT.FM_FIXED_STRING, SESS3LAST_SIZE);
        addParameterWithName("sess3change", _sess3change, JNSNumber.FORMAT.FM_FIXED_STRING, SESS3CHANGE_SIZE);
        addParameterWithName("sess3rate", _sess3rate, JNSNumber.FORMAT.FM_FIXED_STRING, SESS3RATE_SIZE);
        addParameterWithName("sess3volume", _sess3volume, JNSNumber.FORMAT.FM_FIXED_STRING, SESS3VOLUME_SIZE);
        addParameterWithName("sess3money", _sess3money, JNSNumber.FORMAT.FM_FIXED_STRING, SESS3MONEY_SIZE);
        addParameterWithName("qdate", _qdate, JNSNumber.FORMAT.FM_FIXED_STRING, QDATE_SIZE);
        addParameterWithName("qtime", _qtime, JNSNumber.FORMAT.FM_FIXED_STRING, QTIME_SIZE);

    }

    /**
     * Parses a received quote body. The base class processes the buffer first, then the same array
     * is loaded for cursor reads and every value is read strictly in wire order. Each decoded
     * value is stored with String.valueOf, or as the getString result for the date and time.
     * Nothing is returned and no exception escapes, so callers must check the fields to tell
     * whether decoding succeeded.
     */
    @Override
    public void decoding(byte[] byteBuffer) {
        // Runs JPacket's own decoding of the buffer before this class reads the field values
        // itself.
        super.decoding(byteBuffer);
        try {
            // Loads the array for the get* readers used below; the next line then moves the
            // inherited cursor directly.
            setArrayByte(byteBuffer);

            // SKIP 4 BYTE
            cursor = cursor + 4;

            // Each reader consumes the next value at the cursor, so this sequence is the wire
            // layout. Inserting, removing or reordering a read shifts every field after it. Prices
            // come from getTFloat().getValue(), change and rate from getFloat(), and volume and
            // money from getUInt().
            lastprice = String.valueOf(getTFloat().getValue());
            lastchange = String.valueOf(getFloat());
            lastrate = String.valueOf(getFloat());
            volume = String.valueOf(getUInt());
            prevvol = String.valueOf(getUInt());
            money = String.valueOf(getUInt());
            open = String.valueOf(getTFloat().getValue());
            high = String.valueOf(getTFloat().getValue());
            low = String.valueOf(getTFloat().getValue());
            // The five counts are read with signed getInt, unlike the volume and money fields,
            // which use getUInt.
            cntceiling = String.valueOf(getInt());
            cntup = String.valueOf(getInt());
            cntsame = String.valueOf(getInt());
            cntdown = String.valueOf(getInt());
            cntfloor = String.valueOf(getInt());
            // The three session blocks repeat one pattern, last, change, rate, volume, money, read
            // with the same readers as the matching top-level fields.
            sess1last = String.valueOf(getTFloat().getValue());
            sess1change = String.valueOf(getFloat());
            sess1rate = String.valueOf(getFloat());
            sess1volume = String.valueOf(getUInt());
            sess1money = String.valueOf(getUInt());
            sess2last = String.valueOf(getTFloat().getValue());
            sess2change = String.valueOf(getFloat());
            sess2rate = String.valueOf(getFloat());
            sess2volume = String.valueOf(getUInt());
            sess2money = String.valueOf(getUInt());
            sess3last = String.valueOf(getTFloat().getValue());
            sess3change = String.valueOf(getFloat());
            sess3rate = String.valueOf(getFloat());
            sess3volume = String.valueOf(getUInt());
            sess3money = String.valueOf(getUInt());
            // The date and time use getString, which takes no length, so QDATE_SIZE and QTIME_SIZE
            // are not passed to these reads.
            qdate = getString();
            qtime = getString();
            // Read after qtime; a shorter buffer that ends at qtime makes this the read that
            // fails.
            ptvolume = String.valueOf(getUInt());
            // Logs through the getters, so it shows the stored text. The session values are logged
            // rates first and volumes second, not in read order, and ptvolume is not logged.
            LogUtils.logInfo(TAG, "getLastprice: " + getLastprice());
            LogUtils.logInfo(TAG, "getLastchange: " + getLastchange());
            LogUtils.logInfo(TAG, "getLastrate: " + getLastrate());
            LogUtils.logInfo(TAG, "getVolume: " + getVolume());
            LogUtils.logInfo(TAG, "getPrevvol: " + getPrevvol());
            LogUtils.logInfo(TAG, "Get money: " + getMoney());
            LogUtils.logInfo(TAG, "getOpen: " + getOpen());
            LogUtils.logInfo(TAG, "getHigh: " + getHigh());
            LogUtils.logInfo(TAG, "getLow: " + getLow());
            LogUtils.logInfo(TAG, "getCntceiling: " + getCntceiling());
            LogUtils.logInfo(TAG, "getCntup: " + getCntup());
            LogUtils.logInfo(TAG, "getCntsame: " + getCntsame());
            LogUtils.logInfo(TAG, "getCntdown: " + getCntdown());
            LogUtils.logInfo(TAG, "getCntfloor: " + getCntfloor());
            LogUtils.logInfo(TAG, "getSess1last: " + getSess1last());
            LogUtils.logInfo(TAG, "getSess1change: " + getSess1change());
            LogUtils.logInfo(TAG, "getSess1rate: " + getSess1rate());
            LogUtils.logInfo(TAG, "getSess2last: " + getSess2last());
            LogUtils.logInfo(TAG, "getSess2change: " + getSess2change());
            LogUtils.logInfo(TAG, "getSess2rate: " + getSess2rate());
            LogUtils.logInfo(TAG, "getSess3last: " + getSess3last());
            LogUtils.logInfo(TAG, "getSess3change: " + getSess3change());
            LogUtils.logInfo(TAG, "getSess3rate: " + getSess3rate());
            LogUtils.logInfo(TAG, "getSess1volume: " + getSess1volume());
            LogUtils.logInfo(TAG, "getSess1money: " + getSess1money());
            LogUtils.logInfo(TAG, "getSess2volume: " + getSess2volume());
            LogUtils.logInfo(TAG, "getSess2money: " + getSess2money());
            LogUtils.logInfo(TAG, "getSess3volume: " + getSess3volume());
            LogUtils.logInfo(TAG, "getSess3money: " + getSess3money());
            LogUtils.logInfo(TAG, "getQdate: " + getQdate());
            LogUtils.logInfo(TAG, "getQtime: " + getQtime());
        } catch (Exception e) {
            // Only the exception message is logged and the exception is swallowed. Fields assigned
            // before the failing read keep their new values, and later ones keep whatever they
            // held before, which is null on a fresh instance.
            LogUtils.logError(DSO380010_RECV.class.getSimpleName(), "exception decode: " + e.getMessage());
        }
    }

    /**
     * Returns the decoded text as stored, with no parsing or formatting; the other getters below
     * behave the same way.
     */
    public String getLastprice() {
        return lastprice;
    }

    /**
     * Plain overwrite; a later decoding or mergeFromAuto call on the same object can replace it
     * again.
     */
    public void setLastprice(String lastprice) {
        this.lastprice = lastprice;
    }

    public String getLastchange() {
        return lastchange;
    }

    public void setLastchange(String lastchange) {
        this.lastchange = lastchange;
    }

    public String getLastrate() {
        return lastrate;
    }

    public void setLastrate(String lastrate) {
        this.lastrate = lastrate;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    /**
     * The fifth value read in decoding. In a merged copy it comes from AUTO19.NowVol, not from a
     * field named PrevVol.
     */
    public String getPrevvol() {
        return prevvol;
    }

    public void setPrevvol(String prevvol) {
        this.prevvol = prevvol;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    /**
     * The count getters return text of a signed int read with getInt.
     */
    public String getCntceiling() {
        return cntceiling;
    }

    public void setCntceiling(String cntceiling) {
        this.cntceiling = cntceiling;
    }

    public String getCntup() {
        return cntup;
    }

    public void setCntup(String cntup) {
        this.cntup = cntup;
    }

    public String getCntsame() {
        return cntsame;
    }

    public void setCntsame(String cntsame) {
        this.cntsame = cntsame;
    }

    public String getCntdown() {
        return cntdown;
    }

    public void setCntdown(String cntdown) {
        this.cntdown = cntdown;
    }

    public String getCntfloor() {
        return cntfloor;
    }

    public void setCntfloor(String cntfloor) {
        this.cntfloor = cntfloor;
    }

    /**
     * The session getters return the matching value from the three repeated blocks read in
     * decoding.
     */
    public String getSess1last() {
        return sess1last;
    }

    public void setSess1last(String sess1last) {
        this.sess1last = sess1last;
    }

    public String getSess1change() {
        return sess1change;
    }

    public void setSess1change(String sess1change) {
        this.sess1change = sess1change;
    }

    public String getSess1rate() {
        return sess1rate;
    }

    public void setSess1rate(String sess1rate) {
        this.sess1rate = sess1rate;
    }

    public String getSess2last() {
        return sess2last;
    }

    public void setSess2last(String sess2last) {
        this.sess2last = sess2last;
    }

    public String getSess2change() {
        return sess2change;
    }

    public void setSess2change(String sess2change) {
        this.sess2change = sess2change;
    }

    public String getSess2rate() {
        return sess2rate;
    }

    public void setSess2rate(String sess2rate) {
        this.sess2rate = sess2rate;
    }

    public String getSess3last() {
        return sess3last;
    }

    public void setSess3last(String sess3last) {
        this.sess3last = sess3last;
    }

    public String getSess3change() {
        return sess3change;
    }

    public void setSess3change(String sess3change) {
        this.sess3change = sess3change;
    }

    public String getSess3rate() {
        return sess3rate;
    }

    public void setSess3rate(String sess3rate) {
        this.sess3rate = sess3rate;
    }

    /**
     * Read right after sess1rate in decoding, although the accessors list all volumes after all
     * rates.
     */
    public String getSess1volume() {
        return sess1volume;
    }

    public void setSess1volume(String sess1volume) {
        this.sess1volume = sess1volume;
    }

    public String getSess1money() {
        return sess1money;
    }

    public void setSess1money(String sess1money) {
        this.sess1money = sess1money;
    }

    public String getSess2volume() {
        return sess2volume;
    }

    public void setSess2volume(String sess2volume) {
        this.sess2volume = sess2volume;
    }

    public String getSess2money() {
        return sess2money;
    }

    public void setSess2money(String sess2money) {
        this.sess2money = sess2money;
    }

    public String getSess3volume() {
        return sess3volume;
    }

    public void setSess3volume(String sess3volume) {
        this.sess3volume = sess3volume;
    }

    public String getSess3money() {
        return sess3money;
    }

    public void setSess3money(String sess3money) {
        this.sess3money = sess3money;
    }

    /**
     * Text from getString in decoding. A merged copy takes this value from the instance that
     * mergeFromAuto was called on, not from the AUTO19 update.
     */
    public String getQdate() {
        return qdate;
    }

    /**
     * Because mergeFromAuto copies this object's qdate into the new instance, setting it before
     * merging carries the date over to the copy.
     */
    public void setQdate(String qdate) {
        this.qdate = qdate;
    }

    /**
     * In a merged copy this is AUTO19.Time assigned directly, without String.valueOf.
     */
    public String getQtime() {
        return qtime;
    }

    public void setQtime(String qtime) {
        this.qtime = qtime;
    }

    /**
     * Builds and returns a new instance from an AUTO19 update and leaves this object unchanged,
     * except that its qdate is read for the copy. Values use the same String.valueOf rendering as
     * decoding. Last, Open, High, Low and the session last prices are unwrapped through
     * getValue(), while the other values are rendered directly.
     */
    public DSO380010_RECV mergeFromAuto(final AUTO19 auto) {
        // The new instance's registered holders stay at their zero-filled initial bytes, because
        // only the String fields are assigned.
        final DSO380010_RECV dsoIndexQuote = new DSO380010_RECV();
        dsoIndexQuote.lastprice = String.valueOf(auto.Last.getValue());
        dsoIndexQuote.lastchange = String.valueOf(auto.Change);
        dsoIndexQuote.lastrate = String.valueOf(auto.Rate);
        dsoIndexQuote.volume = String.valueOf(auto.Volume);
        // prevvol is filled from NowVol.
        dsoIndexQuote.prevvol = String.valueOf(auto.NowVol);
        dsoIndexQuote.money = String.valueOf(auto.Money);
        dsoIndexQuote.open = String.valueOf(auto.Open.getValue());
        dsoIndexQuote.high = String.valueOf(auto.High.getValue());
        dsoIndexQuote.low = String.valueOf(auto.Low.getValue());
        dsoIndexQuote.cntceiling = String.valueOf(auto.CntCeiling);
        dsoIndexQuote.cntup = String.valueOf(auto.CntUp);
        dsoIndexQuote.cntsame = String.valueOf(auto.CntSame);
        dsoIndexQuote.cntdown = String.valueOf(auto.CntDown);
        dsoIndexQuote.cntfloor = String.valueOf(auto.CntFloor);
        dsoIndexQuote.sess1last = String.valueOf(auto.Sess1Last.getValue());
        dsoIndexQuote.sess1change = String.valueOf(auto.Sess1Change);
        dsoIndexQuote.sess1rate = String.valueOf(auto.Sess1Rate);

        dsoIndexQuote.sess2last = String.valueOf(auto.Sess2Last.getValue());
        dsoIndexQuote.sess2change = String.valueOf(auto.Sess2Change);
        dsoIndexQuote.sess2rate = String.valueOf(auto.Sess2Rate);

        dsoIndexQuote.sess3last = String.valueOf(auto.Sess3Last.getValue());
        dsoIndexQuote.sess3change = String.valueOf(auto.Sess3Change);
        dsoIndexQuote.sess3rate = String.valueOf(auto.Sess3Rate);

        dsoIndexQuote.sess1volume = String.valueOf(auto.Sess1Volume);
        dsoIndexQuote.sess1money = String.valueOf(auto.Sess1Money);

        dsoIndexQuote.sess2volume = String.valueOf(auto.Sess2Volume);
        dsoIndexQuote.sess2money = String.valueOf(auto.Sess2Money);

        dsoIndexQuote.sess3volume = String.valueOf(auto.Sess3Volume);
        dsoIndexQuote.sess3money = String.valueOf(auto.Sess3Money);
        // The date comes from this instance, so merging into an object that was never decoded or
        // given a date yields a null qdate.
        dsoIndexQuote.qdate = qdate;
        // The time comes straight from the update, and ptvolume is left null on the copy.
        dsoIndexQuote.qtime = auto.Time;

        return dsoIndexQuote;
    }

}
