package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.BlackHoleEntity;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/**
 * The low, looping hum of one black hole. It sits on the hole every tick, swells and fades with
 * the hole's radius, and stops itself once the hole is gone. {@link BlackHoleHush} starts one per
 * hole and lets it through its hush.
 */
public class BlackHoleAmbience extends AbstractTickableSoundInstance {
    /** Volume at full radius; above 1 it carries further (linear attenuation reaches 16 blocks per unit). */
    private static final float FULL_VOLUME = 2.0F;
    /** Pitched well down, so the beacon drone becomes a deep hum. */
    private static final float PITCH = 0.5F;

    private final BlackHoleEntity hole;

    public BlackHoleAmbience(BlackHoleEntity hole) {
        super(SoundEvents.f_11737_, SoundSource.HOSTILE, SoundInstance.m_235150_());
        this.hole = hole;
        // Loops without a gap; starts silent, since a new hole has no radius yet.
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119574_ = PITCH;
        this.f_119573_ = 0.0F;
        this.follow();
    }

    @Override
    public boolean m_7784_() {
        return true;
    }

    @Override
    public void m_7788_() {
        if (this.hole.m_213877_()) {
            this.m_119609_();
            return;
        }
        this.follow();
    }

    /** Moves onto the hole and sets the volume from its radius: half radius gives half volume. */
    private void follow() {
        this.f_119575_ = this.hole.m_20185_();
        this.f_119576_ = this.hole.m_20186_();
        this.f_119577_ = this.hole.m_20189_();
        this.f_119573_ = FULL_VOLUME * Math.max(0.0F, this.hole.radius()) / BlackHoleEntity.MAX_RADIUS;
    }
}
