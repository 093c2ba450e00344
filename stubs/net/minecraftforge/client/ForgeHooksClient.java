// Stand-in for Forge's ForgeHooksClient (not the real loader): client-side helper values the mod reads.
package net.minecraftforge.client;

public final class ForgeHooksClient {
    /** GUI layers open on top of the screen (none in the stand-in unless a driver pushes some). */
    public static int guiLayers;

    private ForgeHooksClient() {
    }

    public static float getGuiFarPlane() {
        return 1000.0F + 10000.0F * (1 + guiLayers);
    }
}
