package com.yy.ent.commons.protopack.marshal;

import com.yy.ent.commons.protopack.base.Marshallable;
import com.yy.ent.commons.protopack.base.Pack;
import com.yy.ent.commons.protopack.base.Unpack;
import com.yy.ent.commons.protopack.exception.UnpackException;

import java.nio.ByteBuffer;

/**
 * 在对象前写入4字节的大小字段
 * <br>
 * <p> 1.for concrete packing, the only valid constructor is the one with param
 * <p> 2.for concrete unpacking, the only valid constructor is the default one,
 * and call {@link #popObjectAfterUnmarshal(Object obj)} method for real unpacking.
 * <p> this method is designed for more flexible unpacking. maybe when unpacking, you cannot tell what the kind of
 * the object is when just unpack the byte[].
 * <br>
 *用于解压时容易分不清需要序列化那个对象的情况
 */

public class IntSizeMarshal<P> implements Marshallable {

    /**
     * Byte count of the object body, not counting the 4-byte prefix.
     */
    protected int size;
    protected boolean hasUnmarshal;
    /**
     * Buffer offset where the body starts, kept so the body can be read again later.
     */
    protected int objStartPosition;
    protected Unpack refUnpack;
    protected P object;

    public IntSizeMarshal() {
    }

    public IntSizeMarshal(P object) {
        this.object = object;
    }

    public P getObject() {
        return object;
    }

    public void setObject(P object) {
        this.object = object;
    }

    public void marshal(Pack pack) {
        int startposition = pack.position();
        // Placeholder for the size; it is overwritten once the body length is known.
        pack.putInt(0);
        if (object instanceof Marshallable) {
            pack.putMarshallable((Marshallable) object);
        } else {
            pack.putMarshallable(new ObjectMarshal(object));
        }
        int endPosition = pack.position();
        // Example: start at 10, end at 30 gives a size of 30 - 10 - 4 = 16.
        size = endPosition - startposition - 4;
        pack.replaceInt(startposition, size);
    }

    public void unmarshal(Unpack unpack) {
        refUnpack = unpack;
        size = unpack.popInt();
        ByteBuffer byteBuffer = unpack.getOriBuffer();
        objStartPosition = byteBuffer.position();
        // With the default constructor object is null and nothing is read here; the bytes are only
        // skipped.
        unmarshalObject(object, byteBuffer);
        // Skipping by the declared size keeps the outer read aligned even when the body was not
        // read, or was read only in part.
        int skipPosition = objStartPosition + size;
        byteBuffer.position(skipPosition);
        hasUnmarshal = true;
    }

    /**
     * @param object 解压后的结果对象
     */
    public void popObjectAfterUnmarshal(Object object) {
        if (hasUnmarshal) {
            ByteBuffer byteBuffer = refUnpack.getOriBuffer();
            int originPosition = byteBuffer.position();
            byteBuffer.position(objStartPosition);

            unmarshalObject(object, byteBuffer);

            // 调整回正确的position
            byteBuffer.position(originPosition);
        } else {
            throw new UnpackException("you have not unmarshal the IntSizeMarshal instance");
        }
    }

    private void unmarshalObject(Object object, ByteBuffer byteBuffer) {
        if (object != null) {
            // A duplicate with the limit set to the body end keeps the nested read from running
            // past its own bytes or moving the shared position.
            Unpack tmpUnpack = new Unpack(byteBuffer.duplicate());
            int newlimit = objStartPosition + size;
            tmpUnpack.getOriBuffer().limit(newlimit);
            if (object instanceof Marshallable) {
                tmpUnpack.popMarshallable((Marshallable) object);
            } else {
                ObjectMarshal marshal = new ObjectMarshal(object);
                tmpUnpack.popMarshallable(marshal);
                // A String or boxed number cannot be filled in place: getObject() gives the decoded value.
                this.object = (P) marshal.getObj();
            }
        }
    }

}
