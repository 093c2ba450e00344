// Stand-in for the single-player game's boot (not the real game): loads the mod, starts the integrated server, logs one player in.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import mezz.jei.library.JeiRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.network.NetworkRegistry;

public final class StandInGame {
    /** One line a command reported: feedback, or a failure. */
    public record Line(String text, boolean failure) {
        @Override public String toString() { return failure ? "[failure] " + text : text; }
    }

    private final Path worldDir;
    private final MinecraftServer server;
    private final Commands commands;
    private final ServerPlayer player;
    private final int opLevel;
    private final Minecraft client;
    private final JeiRuntime jei;
    private int messagesSeen;
    private boolean stopped;

    private StandInGame(Path worldDir, String playerName, int opLevel) {
        // The game takes only profile names of 3 to 16 letters, digits and underscores.
        if (!playerName.matches("[A-Za-z0-9_]{3,16}")) throw new IllegalArgumentException("Invalid player name: " + playerName);
        this.worldDir = worldDir;
        this.opLevel = opLevel;
        // The game folder is the one holding the world folder.
        StandInLoader.loadAll(worldDir.toAbsolutePath().getParent());
        server = new MinecraftServer(worldDir);
        commands = new Commands();
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + playerName).getBytes(StandardCharsets.UTF_8));
        player = new ServerPlayer(server, server.m_129783_(), new GameProfile(id, playerName));
        CompoundTag saved = read(playerFile());
        if (saved != null) player.m_20258_(saved);
        NetworkRegistry.link(server, player);
        server.m_6846_().login(player);
        client = FMLEnvironment.dist == Dist.CLIENT ? Minecraft.m_91087_() : null;
        if (client != null) client.join(player.m_9236_(), player);
        jei = client != null ? JeiRuntime.start() : null;
    }

    /** Loads the mod (once per process) and its configs, starts a server over a world folder and logs in one player with this op level (0 = none). */
    public static StandInGame boot(Path worldDir, String playerName, int opLevel) {
        return new StandInGame(worldDir, playerName, opLevel);
    }

    public MinecraftServer server() { return server; }
    public ServerLevel overworld() { return server.m_129783_(); }
    public ServerPlayer player() { return player; }
    public Commands commands() { return commands; }
    public Path worldDir() { return worldDir; }
    /** The in-process client (null on a dedicated server) and the recipe viewer it loaded. */
    public Minecraft client() { return client; }
    public JeiRuntime jei() { return jei; }

    /** Runs n game ticks (20 make a second): the server's, then the client's tick and one frame. */
    public void tick(int n) {
        for (int i = 0; i < n && !stopped; i++) {
            server.tick();
            if (client != null) {
                client.tick();
                client.frame(1.0F);
            }
        }
    }

    /** Runs a command as the player (with the player's op level); returns what it reported. */
    public List<Line> run(String command) {
        List<Line> out = new ArrayList<>();
        ServerLevel level = (ServerLevel) player.m_9236_();
        commands.perform(new CommandSourceStack(server, level, player, opLevel,
                (msg, failure) -> out.add(new Line(msg.getString(), failure))), command);
        return out;
    }

    /** Runs a command from the server console (no player, full permission). */
    public List<Line> runAsConsole(String command) {
        List<Line> out = new ArrayList<>();
        commands.perform(new CommandSourceStack(server, overworld(), null, 4,
                (msg, failure) -> out.add(new Line(msg.getString(), failure))), command);
        return out;
    }

    /** Chat and action-bar messages the player received since the last call. */
    public List<Player.Message> newMessages() {
        List<Player.Message> all = player.receivedMessages();
        List<Player.Message> fresh = new ArrayList<>(all.subList(Math.min(messagesSeen, all.size()), all.size()));
        messagesSeen = all.size();
        return fresh;
    }

    /** Logs the player out, saves the player and every level's saved data, stops the server. */
    public void stop() {
        if (stopped) return;
        stopped = true;
        if (client != null) client.leave();
        server.m_6846_().logout(player);
        try {
            Files.createDirectories(playerFile().getParent());
            NbtIo.writeCompressed(player.m_20240_(new CompoundTag()), playerFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.stop();
        NetworkRegistry.link(null, null);
    }

    private Path playerFile() { return worldDir.resolve("playerdata").resolve(player.m_20148_() + ".dat"); }

    private static CompoundTag read(Path file) {
        if (!Files.isRegularFile(file)) return null;
        try {
            return NbtIo.readCompressed(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
