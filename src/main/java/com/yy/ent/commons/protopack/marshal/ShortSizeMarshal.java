package com.yy.ent.commons.protopack.marshal;

import com.yy.ent.commons.protopack.base.Marshallable;
import com.yy.ent.commons.protopack.base.Pack;
import com.yy.ent.commons.protopack.base.Unpack;
import com.yy.ent.commons.protopack.exception.PackException;
import com.yy.ent.commons.protopack.exception.UnpackException;

import java.nio.ByteBuffer;

/**
 * 在对象前写入2字节的大小字段
 * <br>
 * <p> 1.for concrete packing, the only valid constructor is the one with param
 * <p> 2.for concrete unpacking, the only valid constructor is the default one,
 * and call {@link #popObjectAfterUnmarshal(Object obj)} method for real unpacking.
 * <p> this method is designed for more flexible unpacking. maybe when unpacking, you cannot tell what the kind of
 * the object is when just unpack the byte[].
 * <br>
 * 用于解压时容易分不清需要序列化那个对象的情况
 */

public class ShortSizeMarshal<P> implements Marshallable {

	/**
	 * Body length, 0 to 65535, not counting the 2-byte prefix.
	 */
	protected int size;
	protected boolean hasUnmarshal;
	protected int objStartPosition;
	protected Unpack refUnpack;
	protected P object;

	public ShortSizeMarshal() {
	}

	public ShortSizeMarshal(P object) {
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
		pack.putShort((short) 0);
		if (object instanceof Marshallable) {
			pack.putMarshallable((Marshallable) object);
		} else {
			pack.putMarshallable(new ObjectMarshal(object));
		}
		int endPosition = pack.position();
		int intsize = endPosition - startposition - 2;
		// The prefix is an unsigned 16-bit field; a larger body cannot be written and fails after
		// the bytes have already gone into the pack.
		if (intsize <= 65535) {
			size = intsize;
			// Values above 32767 become negative as a short but keep the same 16 bits.
			pack.replaceShort(startposition, (short) size);
			return;
		} else {
			throw new PackException("the object size is larger than 65535");
		}
	}

	public void unmarshal(Unpack unpack) {
		refUnpack = unpack;
		// Masking reads the prefix as unsigned; for example a stored short of -1 gives 65535.
		size = unpack.popShort().shortValue() & 0xffff;
		ByteBuffer byteBuffer = unpack.getOriBuffer();
		objStartPosition = byteBuffer.position();
		// With the default constructor object is null and nothing is read until
		// popObjectAfterUnmarshal is called.
		unmarshalObject(object, byteBuffer);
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
			// The current position is saved so it can be restored after the second read of the
			// body.
			int originPosition = byteBuffer.position();
			byteBuffer.position(objStartPosition);

			unmarshalObject(object, byteBuffer);

			// 调整回正确的position
			byteBuffer.position(originPosition);
		} else {
			throw new UnpackException("you have not unmarshal the ShortSizeMarshal instance");
		}
	}

	private void unmarshalObject(Object object, ByteBuffer byteBuffer) {
		if (object != null) {
			// The read uses a duplicate limited to the body, so the shared buffer position stays
			// put and the read cannot go past the body.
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
