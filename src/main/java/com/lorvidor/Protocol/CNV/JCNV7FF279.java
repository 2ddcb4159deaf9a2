package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Core.JCNV;

/**
 * End marker of a file stream (type 0x79): header and CNV preamble only, 22 bytes.
 */
public class JCNV7FF279 extends JCNV {
    public JCNV7FF279() {
        super();
    }
}
