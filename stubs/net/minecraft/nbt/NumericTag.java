// Stand-in for Minecraft's numeric NBT tags (not the real game): one class for byte/short/int/long/float/double.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    private NumericTag(byte id, Number value) { this.id = id; this.value = value; }

    public static NumericTag of(byte v) { return new NumericTag((byte) TAG_BYTE, v); }
    public static NumericTag of(short v) { return new NumericTag((byte) TAG_SHORT, v); }
    public static NumericTag of(int v) { return new NumericTag((byte) TAG_INT, v); }
    public static NumericTag of(long v) { return new NumericTag((byte) TAG_LONG, v); }
    public static NumericTag of(float v) { return new NumericTag((byte) TAG_FLOAT, v); }
    public static NumericTag of(double v) { return new NumericTag((byte) TAG_DOUBLE, v); }

    public Number number() { return value; }

    @Override public byte getId() { return id; }
    @Override public Tag copy() { return this; }

    @Override public void write(DataOutput out) throws IOException {
        switch (id) {
            case TAG_BYTE -> out.writeByte(value.byteValue());
            case TAG_SHORT -> out.writeShort(value.shortValue());
            case TAG_INT -> out.writeInt(value.intValue());
            case TAG_LONG -> out.writeLong(value.longValue());
            case TAG_FLOAT -> out.writeFloat(value.floatValue());
            default -> out.writeDouble(value.doubleValue());
        }
    }

    /**
     * Float and double values compare through Number.equals, so NaN equals NaN and 0.0 differs
     * from -0.0, while the game's FloatTag and DoubleTag compare with ==.
     */
    @Override public boolean equals(Object o) { return o instanceof NumericTag n && n.id == id && n.value.equals(value); }
    @Override public int hashCode() { return value.hashCode() * 31 + id; }
    @Override public String toString() {
        return value + switch (id) { case TAG_BYTE -> "b"; case TAG_SHORT -> "s"; case TAG_LONG -> "L"; case TAG_FLOAT -> "f"; case TAG_DOUBLE -> "d"; default -> ""; };
    }
}
