// Stand-in for Minecraft's LocalPlayer (not the real game): the player this client controls, following its server player.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer extends AbstractClientPlayer {
    private Player source;

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    /** The server player this client plays; item use is read from it live. */
    public void follow(Player serverPlayer) {
        source = serverPlayer;
    }

    public Player source() {
        return source;
    }

    @Override
    public boolean m_6117_() {
        return source != null ? source.m_6117_() : super.m_6117_();
    }

    @Override
    public ItemStack m_21211_() {
        return source != null ? source.m_21211_() : super.m_21211_();
    }

    @Override
    public int m_21212_() {
        return source != null ? source.m_21212_() : super.m_21212_();
    }

    @Override
    public InteractionHand m_7655_() {
        return source != null ? source.m_7655_() : super.m_7655_();
    }
}
