// Stand-in for Minecraft's FriendlyByteBuf (not the real game): a Netty ByteBuf with var-ints, NBT and item stacks.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf {
    private final ByteBuf buf;

    public FriendlyByteBuf(ByteBuf buf) { this.buf = buf; }

    public int readableBytes() { return buf.readableBytes(); }

    public FriendlyByteBuf writeBoolean(boolean v) { buf.writeBoolean(v); return this; }
    public boolean readBoolean() { return buf.readBoolean(); }
    public FriendlyByteBuf writeFloat(float v) { buf.writeFloat(v); return this; }
    public float readFloat() { return buf.readFloat(); }

    /** Writes an int in 7-bit groups, low bits first (1 to 5 bytes). */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
        return this;
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    /** A stack as a present flag and, if present, its saved NBT. */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        if (stack.m_41619_()) return writeBoolean(false);
        writeBoolean(true);
        // The game follows the flag with the item's registry id, a count byte and the shareable
        // tag; this writes the stack's whole saved NBT instead, so the bytes do not match the
        // game's.
        try (ByteBufOutputStream out = new ByteBufOutputStream(buf)) {
            stack.m_41739_(new CompoundTag()).writeNamed(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public ItemStack m_130267_() {
        if (!readBoolean()) return ItemStack.f_41583_;
        try (ByteBufInputStream in = new ByteBufInputStream(buf)) {
            return ItemStack.m_41712_(CompoundTag.readNamed(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
