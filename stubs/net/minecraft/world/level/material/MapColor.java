// Stand-in for Minecraft's MapColor (not the real game): a map colour index and RGB value.
package net.minecraft.world.level.material;

/**
 * Only seven of the game's map colours exist in this stub, and it has no lookup of a colour by its
 * id, unlike the game's MapColor, which defines many more and keeps them in a table by id.
 */
public final class MapColor {
    public static final MapColor f_283808_ = new MapColor(0, 0x000000);
    public static final MapColor f_283869_ = new MapColor(7, 0x007C00);
    public static final MapColor f_283875_ = new MapColor(25, 0x334CB2);
    public static final MapColor f_283889_ = new MapColor(24, 0x7F3FB2);
    public static final MapColor f_283906_ = new MapColor(6, 0xA7A7A7);
    public static final MapColor f_283931_ = new MapColor(23, 0x6699D8);
    public static final MapColor f_283947_ = new MapColor(11, 0x707070);

    public final int f_283805_;
    public final int f_283871_;

    private MapColor(int id, int color) {
        this.f_283805_ = id;
        this.f_283871_ = color;
    }
}
