/*
 * Wraps a byte array so marshal writes it to a Pack as varbin32 and unmarshal reads it back from
 * an Unpack.
 */
package com.yy.ent.commons.protopack.util;

import com.yy.ent.commons.protopack.base.Marshallable;
import com.yy.ent.commons.protopack.base.Pack;
import com.yy.ent.commons.protopack.base.Unpack;

public class ByteArray32 implements Marshallable {
    byte[] data;

    public ByteArray32() {
    }

    public ByteArray32(byte[] data) {
        this.data = data;
    }

    @Override
    public void marshal(Pack p) {
        p.putVarbin32(this.data);
    }

    @Override
    public void unmarshal(Unpack p) {
        // Unmarshal replaces any previously held array.
        this.data = p.popVarbin32();
    }
}
