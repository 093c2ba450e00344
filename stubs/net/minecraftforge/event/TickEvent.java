// Stand-in for Forge's TickEvent (not the real Forge): fired at the START and END of each level, player, client and frame tick.
package net.minecraftforge.event;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.LogicalSide;

public class TickEvent extends Event {
    public enum Phase { START, END }

    public final LogicalSide side;
    public final Phase phase;

    public TickEvent(LogicalSide side, Phase phase) { this.side = side; this.phase = phase; }

    private static LogicalSide sideOf(Level level) { return level.f_46443_ ? LogicalSide.CLIENT : LogicalSide.SERVER; }

    /** A level's tick; the side follows the level. */
    public static class LevelTickEvent extends TickEvent {
        public final Level level;

        public LevelTickEvent(Phase phase, Level level) { super(sideOf(level), phase); this.level = level; }
    }

    /** A player's tick; the side follows the player's level. */
    public static class PlayerTickEvent extends TickEvent {
        public final Player player;

        public PlayerTickEvent(Phase phase, Player player) { super(sideOf(player.m_9236_()), phase); this.player = player; }
    }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) { super(LogicalSide.CLIENT, phase); }
    }

    /** A rendered frame. */
    public static class RenderTickEvent extends TickEvent {
        public RenderTickEvent(Phase phase) { super(LogicalSide.CLIENT, phase); }
    }
}
