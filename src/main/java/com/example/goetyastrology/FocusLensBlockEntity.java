package com.example.goetyastrology;

import com.example.goetyastrology.astrology.CelestialBody;
import com.example.goetyastrology.astrology.StarChart;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The lower half of the Focus Lens workstation: the embedded lens and the item being worked
 * under the moon. Shadow essence becomes lunacy on a concentrated lunatigem lens, ectoplasm
 * becomes celestial ectoplasm on a haunted glass lens; the work advances only while the moon is
 * up over an open sky, and the finished item pops out on top.
 */
public class FocusLensBlockEntity extends BlockEntity {
    private static final String KEY_LENS = "Lens";
    private static final String KEY_ITEM = "Item";
    private static final String KEY_PROGRESS = "Progress";
    /** Ticks of moonlight one conversion takes. */
    private static final int CONVERSION_TICKS = 200;

    private ItemStack lens = ItemStack.f_41583_;
    private ItemStack processing = ItemStack.f_41583_;
    private int progress;

    public FocusLensBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FOCUS_LENS.get(), pos, state);
    }

    public ItemStack getLens() {
        return this.lens;
    }

    public void setLens(ItemStack lens) {
        this.lens = lens;
        this.sync();
    }

    public ItemStack getProcessingItem() {
        return this.processing;
    }

    public boolean isWorking() {
        return !this.processing.m_41619_();
    }

    /** Lays one item on the lens to be converted. */
    public void startConversion(ItemStack input) {
        this.processing = input;
        this.progress = 0;
        this.sync();
    }

    /** What {@code input} becomes on {@code lens}, or the empty stack when it becomes nothing. */
    public static ItemStack resultFor(ItemStack lens, ItemStack input) {
        if (lens.m_150930_(ModItems.CONCENTRATED_LUNATIGEM.get()) && input.m_150930_(FocusLensBlock.shadowEssence())) {
            return new ItemStack(ModItems.LUNACY.get());
        }
        if (lens.m_150930_(FocusLensBlock.hauntedGlass()) && input.m_150930_(FocusLensBlock.ectoplasm())) {
            return new ItemStack(ModItems.CELESTIAL_ECTOPLASM.get());
        }
        return ItemStack.f_41583_;
    }

    /** The moon stands above the horizon and nothing blocks the sky over the two-block stand. */
    public static boolean moonReady(Level level, BlockPos pos) {
        return level.m_6042_().f_223549_()
                && StarChart.direction(level, CelestialBody.MOON, 0.0F) != null
                && level.m_45527_(pos.m_6630_(2));
    }

    public static void tick(Level level, BlockPos pos, BlockState state, FocusLensBlockEntity stand) {
        if (!stand.isWorking()) return;
        ItemStack result = resultFor(stand.lens, stand.processing);
        // The work waits while the moon is down or the lens no longer fits the item.
        if (result.m_41619_() || !moonReady(level, pos)) return;
        if (++stand.progress < CONVERSION_TICKS) {
            stand.m_6596_();
            return;
        }
        level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5, result));
        level.m_5594_(null, pos, SoundEvents.f_144243_, SoundSource.BLOCKS, 0.8F, 1.5F);
        stand.processing = ItemStack.f_41583_;
        stand.progress = 0;
        stand.sync();
    }

    private void sync() {
        this.m_6596_();
        if (this.f_58857_ != null) {
            // 2: send the change to clients, so the renderer sees the item
            this.f_58857_.m_7260_(this.m_58899_(), this.m_58900_(), this.m_58900_(), 2);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        this.lens = ItemStack.m_41712_(tag.m_128469_(KEY_LENS));
        this.processing = ItemStack.m_41712_(tag.m_128469_(KEY_ITEM));
        this.progress = tag.m_128451_(KEY_PROGRESS);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_(KEY_LENS, this.lens.m_41739_(new CompoundTag()));
        tag.m_128365_(KEY_ITEM, this.processing.m_41739_(new CompoundTag()));
        tag.m_128405_(KEY_PROGRESS, this.progress);
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        this.m_183515_(tag);
        return tag;
    }

    @Override
    public @Nullable Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
