// Stand-in for Minecraft's MinecraftServer (not the real game): holds the overworld, nether and end plus the player list; ticks on request; saves SavedData and the clocks (level.dat) on stop.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStoppedEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final GameRules gameRules = new GameRules();
    private final StructureTemplateManager structureTemplates;
    private final Path levelDat;
    private Difficulty difficulty = Difficulty.NORMAL;
    private int tickCount;
    private boolean running = true;

    /** A server over a world folder: overworld data in <world>/data, the others in <world>/DIM-1/data and <world>/DIM1/data. */
    public MinecraftServer(Path worldFolder) {
        net.minecraft.world.damagesource.DamageTypes.bootstrap();
        structureTemplates = new StructureTemplateManager(worldFolder.resolve("generated"));
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, worldFolder.resolve("data")));
        levels.put(Level.f_46429_, new ServerLevel(this, Level.f_46429_, worldFolder.resolve("DIM-1").resolve("data")));
        levels.put(Level.f_46430_, new ServerLevel(this, Level.f_46430_, worldFolder.resolve("DIM1").resolve("data")));
        levelDat = worldFolder.resolve("level.dat");
        // The clocks go on from where the world was saved.
        if (Files.isRegularFile(levelDat)) {
            try {
                CompoundTag data = NbtIo.readCompressed(levelDat);
                for (ServerLevel level : levels.values()) {
                    level.setGameTime(data.m_128454_("Time"));
                    level.m_8615_(data.m_128454_("DayTime"));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }

    public Iterable<ServerLevel> m_129785_() { return levels.values(); }

    public PlayerList m_6846_() { return playerList; }

    public GameRules m_129900_() { return gameRules; }

    public StructureTemplateManager m_236738_() { return structureTemplates; }


    public Difficulty difficulty() { return difficulty; }


    /** One server tick: every level ticks once. */
    public void tick() {
        if (!running) return;
        tickCount++;
        for (ServerLevel level : levels.values()) level.tick();
    }

    /** Saves the SavedData of every level. */
    public void save() {
        for (ServerLevel level : levels.values()) level.m_8895_().m_78151_();
        CompoundTag data = new CompoundTag();
        data.m_128356_("Time", m_129783_().m_46467_());
        data.m_128356_("DayTime", m_129783_().m_46468_());
        try {
            Files.createDirectories(levelDat.getParent());
            NbtIo.writeCompressed(data, levelDat);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stops: saves all SavedData, then Forge's ServerStoppedEvent fires. */
    public void stop() {
        if (!running) return;
        running = false;
        save();
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }
}
