/*
 * Wraps one Ubyte as a Marshallable, passing it straight to Pack.putUbyte and refilling it from
 * Unpack.popUbyte.
 */
package com.yy.ent.commons.protopack.marshal;

import com.yy.ent.commons.protopack.base.Marshallable;
import com.yy.ent.commons.protopack.base.Pack;
import com.yy.ent.commons.protopack.base.Unpack;
import com.yy.ent.commons.protopack.util.Ubyte;

public class UbyteMarshal implements Marshallable{
    public Ubyte data;

    public UbyteMarshal() {

    }

    public UbyteMarshal(Ubyte data) {
        this.data = data;
    }

    public void marshal(Pack pack) {
        pack.putUbyte(data);
    }

    public void unmarshal(Unpack unpack) {
        data = unpack.popUbyte();

    }

    /**
     * String.valueOf yields "null" while data is unset.
     */
    public String toString(){
        return String.valueOf(data);
    }
}
