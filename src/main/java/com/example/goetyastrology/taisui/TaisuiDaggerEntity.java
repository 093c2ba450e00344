/*
 * Runs a floating dagger that follows time-based curves on the server. open() places it at y plus
 * the height curve at age 0 and records the spawn point. After that, each server tick repositions
 * it from baseX, baseZ and the synced BASE_Y using TaisuiHaulEntity's sway and daggerHeight
 * curves, and updates the synced LUMP flag from lumpAt. Because BASE_Y, LUMP and PAYLOAD are
 * synced entries, client copies can answer baseY(), hasLump(), payload() and bladeVisible()
 * without running the tick logic.
 */
package com.example.goetyastrology.taisui;

import com.example.goetyastrology.ModEntityTypes;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A floating dagger that sways above its spawn point, carries an item payload
 * and syncs its height and lump state for rendering. Its motion curves come
 * from TaisuiHaulEntity; it discards itself after a fixed lifetime.
 */
public class TaisuiDaggerEntity extends Entity {
    /**
     * m_8097_ gives these entries their defaults. open() and m_7378_ then overwrite them.
     */
    private static final EntityDataAccessor<Float> BASE_Y = SynchedEntityData.m_135353_(TaisuiDaggerEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> LUMP = SynchedEntityData.m_135353_(TaisuiDaggerEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<ItemStack> PAYLOAD = SynchedEntityData.m_135353_(TaisuiDaggerEntity.class, EntityDataSerializers.f_135033_);

    /**
     * The horizontal spawn point is not synced. Only the server tick uses it, and m_7380_ saves it
     * so the dagger keeps swaying around the same spot after a reload.
     */
    private double baseX;
    private double baseZ;

    public TaisuiDaggerEntity(EntityType<? extends TaisuiDaggerEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * Spawns a dagger at the given position carrying a copy of the payload stack.
     */
    public static void open(ServerLevel level, double x, double y, double z, ItemStack payload) {
        TaisuiDaggerEntity dagger = new TaisuiDaggerEntity(ModEntityTypes.TAISUI_DAGGER.get(), level);
        // Starts at the curve's age-0 height, while BASE_Y keeps the raw y that every later height
        // is added to.
        dagger.m_7678_(x, y + TaisuiHaulEntity.daggerHeight(0), z, 0, 0);
        dagger.f_19804_.m_135381_(BASE_Y, (float) y);
        dagger.f_19804_.m_135381_(PAYLOAD, payload.m_41777_());
        dagger.baseX = x;
        dagger.baseZ = z;
        level.m_7967_(dagger);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(BASE_Y, 0.0f);
        this.f_19804_.m_135372_(LUMP, false);
        this.f_19804_.m_135372_(PAYLOAD, ItemStack.f_41583_);
    }

    public ItemStack payload() {
        return this.f_19804_.m_135370_(PAYLOAD);
    }

    @Override
    public boolean m_20068_() {
        // floats in place
        return true;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    public double baseY() {
        return this.f_19804_.m_135370_(BASE_Y);
    }

    /**
     * Both heights are fixed offsets from the synced BASE_Y, so they stay put while the dagger
     * itself moves.
     */
    public double anchorY() {
        return this.baseY() + TaisuiHaulEntity.ANCHOR_Y;
    }

    public double planeY() {
        return this.baseY() + TaisuiHaulEntity.PLANE_Y;
    }

    public boolean hasLump() {
        return this.f_19804_.m_135370_(LUMP);
    }

    /**
     * renderY is absolute, so BASE_Y is subtracted before comparing. The blade counts as visible
     * up to HIDDEN_ABOVE above the spawn height, inclusive.
     */
    public boolean bladeVisible(double renderY) {
        return renderY - this.baseY() <= TaisuiHaulEntity.HIDDEN_ABOVE;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Only the server moves the dagger and sets LUMP. Client copies run just the superclass
        // tick.
        if (!(this.m_9236_() instanceof ServerLevel)) {
            return;
        }
        // lifetime is over
        if (this.f_19797_ > 248) {
            // Ages up to 248 are animated. The first age above 248 discards the dagger before any
            // further move.
            this.m_146870_();
            return;
        }
        int age = this.f_19797_;
        double base = this.baseY();
        // sway around the spawn point while following the height curve
        this.m_6034_(this.baseX + TaisuiHaulEntity.sway(age, 0.0f), base + TaisuiHaulEntity.daggerHeight(age), this.baseZ + TaisuiHaulEntity.sway(age, 2.1f));

        boolean lump = TaisuiHaulEntity.lumpAt(age);
        // Written only on change, so the synced entry is not set again on ticks where lumpAt gives
        // the same value.
        if (lump != this.hasLump()) {
            this.f_19804_.m_135381_(LUMP, lump);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Reads back exactly the keys m_7380_ writes: BaseY as a float to match the synced entry,
        // and BaseX and BaseZ as doubles.
        this.f_19804_.m_135381_(BASE_Y, tag.m_128457_("BaseY"));
        this.f_19804_.m_135381_(PAYLOAD, ItemStack.m_41712_(tag.m_128469_("Payload")));
        this.baseX = tag.m_128459_("BaseX");
        this.baseZ = tag.m_128459_("BaseZ");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("BaseY", this.f_19804_.m_135370_(BASE_Y));
        // The payload stack is written into a fresh sub-tag under "Payload", the key m_7378_ reads
        // it back from.
        tag.m_128365_("Payload", this.payload().m_41739_(new CompoundTag()));
        tag.m_128347_("BaseX", this.baseX);
        tag.m_128347_("BaseZ", this.baseZ);
    }
}
