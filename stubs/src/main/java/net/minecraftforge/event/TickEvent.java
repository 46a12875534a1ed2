// Stand-in for Forge's TickEvent, written from this mod's calls.
package net.minecraftforge.event;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class TickEvent {
    public enum Phase { START, END }

    /**
     * These carry only the phase, while Forge's also carry a type and logical side.
     */
    public final Phase phase;

    protected TickEvent(Phase phase) { this.phase = phase; }

    public static class PlayerTickEvent extends TickEvent {
        public final Player player;

        public PlayerTickEvent(Phase phase, Player player) { super(phase); this.player = player; }
    }

    public static class LevelTickEvent extends TickEvent {
        public final Level level;

        public LevelTickEvent(Phase phase, Level level) { super(phase); this.level = level; }
    }
}
