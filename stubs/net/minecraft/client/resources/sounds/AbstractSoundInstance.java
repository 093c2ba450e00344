// Stand-in for Minecraft's AbstractSoundInstance (not the real game): a sound's fixed id and source plus its playing settings.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    private final SoundSource source;
    protected final RandomSource random;
    protected float f_119573_ = 1.0F;
    protected float f_119574_ = 1.0F;
    protected double f_119575_, f_119576_, f_119577_;
    protected boolean f_119578_;
    protected int f_119579_;
    protected SoundInstance.Attenuation f_119580_ = SoundInstance.Attenuation.LINEAR;
    protected boolean f_119582_;

    protected AbstractSoundInstance(SoundEvent event, SoundSource source, RandomSource random) {
        this.location = event.m_11660_();
        this.source = source;
        this.random = random;
    }

    @Override
    public ResourceLocation m_7904_() {
        return location;
    }

    @Override
    public SoundSource m_8070_() {
        return source;
    }

    /**
     * This stub returns the raw field, whereas Minecraft multiplies it by a value sampled from the
     * resolved sound's volume; pitch likewise.
     */
    @Override
    public float volume() {
        return f_119573_;
    }

    public float pitch() {
        return f_119574_;
    }

    public boolean looping() {
        return f_119578_;
    }

    public boolean relative() {
        return f_119582_;
    }

    public SoundInstance.Attenuation attenuation() {
        return f_119580_;
    }

    public double x() {
        return f_119575_;
    }

    public double y() {
        return f_119576_;
    }

    public double z() {
        return f_119577_;
    }
}
