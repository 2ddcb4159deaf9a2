/*
 * Holds the decoded code, name, ceiling and floor from a result payload, and exposes them through
 * getters.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TDsoResult;

public class DSO301003_RECV extends TDsoResult {
    /**
     * Field initializers run after super(data) returns, in declaration order, so the reads happen
     * in this order: code, name, ceiling, floor.
     */
    private String code = readTString();
    private String name = readTString();
    private TINT ceiling = readTInt();
    private TINT floor = readTInt();
    public DSO301003_RECV(byte[] data) {
        super(data);
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public TINT getCeiling() {
        return ceiling;
    }
    public TINT getFloor()
    {
    	return floor;
    }
}
