// Stand-in for Minecraft's AbstractClientPlayer (not the real game): a player as the client sees it — game mode and cloak texture as last reported.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    /** The cape texture of this player's skin, null when it has none. */
    public ResourceLocation cloak;
    /** Game mode as reported by the server. */
    public boolean spectator, creative;

    protected AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, new BlockPos(0, 0, 0), 0.0F, profile);
    }

    @Override
    public boolean m_5833_() {
        return spectator;
    }

    @Override
    public boolean m_7500_() {
        return creative;
    }

    /** Takes on the server player's state, as the game's entity packets would: saved data, then the motion fields. */
    public void mirror(Player from) {
        m_20258_(from.m_20240_(new CompoundTag()));
        m_20234_(from.m_19879_());
        f_19854_ = from.f_19854_;
        f_19855_ = from.f_19855_;
        f_19856_ = from.f_19856_;
        f_19859_ = from.f_19859_;
        f_19860_ = from.f_19860_;
        f_19797_ = from.f_19797_;
        f_20883_ = from.f_20883_;
        f_20884_ = from.f_20884_;
        f_20885_ = from.f_20885_;
        f_20886_ = from.f_20886_;
        f_20919_ = from.f_20919_;
        f_19867_ = from.f_19867_;
        f_19787_ = from.f_19787_;
        f_36099_ = from.f_36099_;
        f_36100_ = from.f_36100_;
        f_36102_ = from.f_36102_;
        f_36103_ = from.f_36103_;
        f_36104_ = from.f_36104_;
        f_36105_ = from.f_36105_;
        f_36106_ = from.f_36106_;
        f_36075_ = from.f_36075_;
        spectator = from.m_5833_();
        creative = from.m_7500_();
    }

    public boolean m_108555_() {
        return cloak != null;
    }

    public ResourceLocation m_108561_() {
        return cloak;
    }
}
