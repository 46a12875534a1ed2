// Stand-in for Minecraft's Level, written from this mod's calls: blocks in a map, absent is air.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import standin.Host;

public abstract class Level implements BlockGetter {
    public final boolean f_46443_;
    public final RandomSource f_46441_ = new RandomSource() {};
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();

    protected Level(boolean clientSide) { f_46443_ = clientSide; }

    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Block.AIR.defaultState()); }
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    // A new block drops the old block entity and gets its own; a new state of the same block keeps it.
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_()) return false;
        BlockState old = m_8055_(pos);
        // The flags argument is ignored here, while in Minecraft it chooses neighbour updates and
        // client sends.
        if (state.m_60795_()) blocks.remove(pos); else blocks.put(pos, state);
        if (old.block != state.block) {
            blockEntities.remove(pos);
            if (state.block instanceof BaseEntityBlock b) blockEntities.put(pos, b.m_142194_(pos, state));
        }
        return true;
    }

    public boolean m_7471_(BlockPos pos, boolean isMoving) { return m_7731_(pos, Block.AIR.defaultState(), 3); }
    // The client is brought in step after every tick and command, so a single update has nothing more to send.
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}
    /**
     * Every position counts as loaded here, while Minecraft answers false where the chunk isn't
     * loaded.
     */
    public boolean m_46749_(BlockPos pos) { return true; }
    public boolean m_7967_(Entity e) { return entities.add(e); }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return entities.stream().filter(e -> type.isInstance(e) && !e.m_213877_() && e.box().intersects(box)).map(type::cast).toList();
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_45976_(Entity.class, box).stream().filter(e -> e != except && filter.test(e)).toList();
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Host.say("sound " + sound.location() + " at " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_());
    }

    /**
     * These are fixed at -64 and 320 here, while Minecraft takes them from each dimension's type.
     */
    public int m_141937_() { return -64; }
    public int m_151558_() { return 320; }
}
