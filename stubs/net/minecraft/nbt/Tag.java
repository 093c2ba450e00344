// Stand-in for Minecraft's NBT Tag (not the real game): a typed value that writes itself to a DataOutput.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    int TAG_END = 0, TAG_BYTE = 1, TAG_SHORT = 2, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6,
            TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11, TAG_ANY_NUMERIC = 99;

    byte getId();

    Tag copy();

    void write(DataOutput out) throws IOException;

    default String getAsString() { return toString(); }

    /** Reads the payload of a tag of the given type. */
    static Tag read(byte id, DataInput in, int depth) throws IOException {
        if (depth > 512) throw new IOException("NBT too deep");
        return switch (id) {
            case TAG_BYTE -> NumericTag.of(in.readByte());
            case TAG_SHORT -> NumericTag.of(in.readShort());
            case TAG_INT -> NumericTag.of(in.readInt());
            case TAG_LONG -> NumericTag.of(in.readLong());
            case TAG_FLOAT -> NumericTag.of(in.readFloat());
            case TAG_DOUBLE -> NumericTag.of(in.readDouble());
            case TAG_STRING -> StringTag.m_129297_(in.readUTF());
            case TAG_LIST -> ListTag.read(in, depth);
            case TAG_COMPOUND -> CompoundTag.read(in, depth);
            case TAG_INT_ARRAY -> IntArrayTag.read(in);
            default -> throw new IOException("Unknown NBT tag type " + id);
        };
    }
}
