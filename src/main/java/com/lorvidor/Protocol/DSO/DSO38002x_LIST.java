/*
 * Decodes one row of a list reply into public String fields, which callers read directly. The
 * constructor flag picks the layout. A daily row is the date, then last, change, rate, volume,
 * money, open, high and low. A non-daily row has an extra unsigned count right after the date.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO38002x_LIST extends JPacket {

    public String date;
    public String last;
    public String change;
    public String changerate;
    public String volume;
    public String money;
    public String high;
    public String open;
    public String low;
    public String cntday;
    public boolean mIsDailyList = true;

    public DSO38002x_LIST(boolean mIsDailyList) {
        this.mIsDailyList = mIsDailyList;
    }

    /**
     * These cursor overrides only pass through to JPacket.
     */
    @Override
    public int getCursor() {
        return super.getCursor();
    }

    @Override
    public void setCursor(int cursor) {
        super.setCursor(cursor);
    }

    @Override
    public void decoding(byte[] buffer) {
        // Unlike the quote decoder, there is no base decoding call and no skipped bytes; reads
        // start wherever setArrayByte leaves the cursor.
        setArrayByte(buffer);

        try {
            date = getString();
            // With the wrong flag every field after date shifts by the width of the count read.
            if (!mIsDailyList) {
                cntday = String.valueOf(getUInt());
            }
            last = String.valueOf(getTFloat().getValue());
            change = String.valueOf(getFloat());
            changerate = String.valueOf(getFloat());
            volume = String.valueOf(getUInt());
            money = String.valueOf(getUInt());
            open = String.valueOf(getTFloat().getValue());
            high = String.valueOf(getTFloat().getValue());
            low = String.valueOf(getTFloat().getValue());
        } catch (Exception e) {
            // A failure prints the stack trace, keeps the fields read so far and leaves the rest
            // unchanged.
            e.printStackTrace();
        }
    }

}
