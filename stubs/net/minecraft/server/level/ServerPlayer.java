// Stand-in for Minecraft's ServerPlayer (not the real game): the server side of a connected player, with game mode and dimension travel.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    private GameType gameMode = GameType.SURVIVAL;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), 0.0f, profile);
        this.f_8924_ = server;
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public GameType gameMode() { return gameMode; }
    public boolean m_143403_(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        m_150110_().f_35937_ = mode == GameType.CREATIVE;
        m_150110_().f_35936_ = m_150110_().f_35934_ = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        if (!m_150110_().f_35936_) m_150110_().f_35935_ = false;
        return true;
    }
    @Override public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }
    @Override public boolean m_7500_() { return gameMode == GameType.CREATIVE; }

    /** Opens a menu from the provider; the player's container menu becomes it. */
    public java.util.OptionalInt m_5893_(MenuProvider provider) {
        if (provider == null) return java.util.OptionalInt.empty();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, m_150109_(), this);
        if (menu == null) return java.util.OptionalInt.empty();
        f_36096_ = menu;
        return java.util.OptionalInt.of(containerCounter);
    }
    public void m_6915_() { f_36096_.m_6877_(this); f_36096_ = f_36095_; }

    /** Moves to a spot, in another level if given one (the player leaves the old level's list). */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        Level old = m_9236_();
        m_7678_(x, y, z, yRot, xRot);
        if (level != old) {
            setLevel(level);
            level.m_7967_(this);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
        }
    }

    /** Takes over what survives respawn from the old player: the persisted tag, and everything when asked to keep it. */
    public void m_9015_(ServerPlayer old, boolean keepEverything) {
        if (keepEverything) { CompoundTag t = new CompoundTag(); old.m_7380_(t); m_7378_(t); }
        CompoundTag persisted = old.getPersistentData().m_128469_(PERSISTED_NBT_TAG);
        getPersistentData().m_128365_(PERSISTED_NBT_TAG, persisted);
        m_143403_(old.gameMode);
    }

    @Override protected void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128405_("playerGameType", gameMode.ordinal()); }
    @Override protected void m_7378_(CompoundTag tag) { super.m_7378_(tag); if (tag.m_128441_("playerGameType")) m_143403_(GameType.values()[tag.m_128451_("playerGameType")]); }
}
