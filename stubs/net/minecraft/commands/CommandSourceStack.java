// Stand-in for Minecraft's CommandSourceStack (not the real game): who runs a command (player or console), where, with what permission; output goes to a listener.
package net.minecraft.commands;

import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    /** Receives what a command reports; failure marks sendFailure output. */
    public interface Output { void send(Component message, boolean failure); }

    private final MinecraftServer server;
    private final ServerLevel level;
    @Nullable private final ServerPlayer player;
    private final int permissionLevel;
    private final Output output;

    public CommandSourceStack(MinecraftServer server, ServerLevel level, @Nullable ServerPlayer player, int permissionLevel, Output output) {
        this.server = server;
        this.level = level;
        this.player = player;
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    /** A player's source: in the player's level, replies shown in the player's chat. */
    public static CommandSourceStack ofPlayer(ServerPlayer player, int permissionLevel) {
        ServerLevel level = (ServerLevel) player.m_9236_();
        return new CommandSourceStack(level.m_7654_(), level, player, permissionLevel, (msg, failure) -> player.m_5661_(msg, false));
    }

    public boolean m_6761_(int level) { return permissionLevel >= level; }
    public ServerLevel m_81372_() { return level; }
    public MinecraftServer m_81377_() { return server; }
    @Nullable public ServerPlayer m_230896_() { return player; }

    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) { output.send(message.get(), false); }
    public void m_81352_(Component message) { output.send(message, true); }
}
