// Stand-in for Minecraft's Block, written from this mod's calls; every state of every block gets a global id, air's is 0.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

public class Block extends BlockBehaviour {
    public static final List<BlockState> STATES = new ArrayList<>();
    public static final Block AIR = new Block(Properties.m_284310_().noCollision());

    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>();
        m_7926_(builder);
        f_49792_ = new StateDefinition<>(this, builder);
        defaultState = f_49792_.m_61090_();
    }

    public static int m_49956_(BlockState state) { return state.id; }
    /**
     * An unknown id throws IndexOutOfBoundsException here, where Minecraft falls back to air.
     */
    public static BlockState m_49803_(int id) { return STATES.get(id); }

    protected final void m_49959_(BlockState state) { defaultState = state; }
    public BlockState defaultState() { return defaultState; }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {}

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public boolean m_7899_(BlockState state) { return false; }
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }
    public int m_6376_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
}
