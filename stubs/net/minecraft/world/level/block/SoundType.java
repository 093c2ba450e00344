// Stand-in for Minecraft's SoundType (not the real game): the sound group a block uses, by name.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56742_ = new SoundType("stone");
    public static final SoundType f_56743_ = new SoundType("metal");
    public static final SoundType f_56740_ = new SoundType("grass");
    public static final SoundType f_56745_ = new SoundType("wool");
    public static final SoundType f_154654_ = new SoundType("amethyst");
    public static final SoundType f_154655_ = new SoundType("amethyst_cluster");
    public static final SoundType f_154677_ = new SoundType("deepslate_bricks");

    private final String name;

    public SoundType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
