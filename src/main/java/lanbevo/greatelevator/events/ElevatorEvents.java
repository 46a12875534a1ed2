/*
 * Moves server-side players between elevator pad blocks stacked in the same x/z column. At the end
 * of each player tick, it checks for a pad under the player. Sneaking sends the player to the
 * nearest pad below, and an upward speed above 0.18 sends them to the nearest pad above. After a
 * teleport, a per-player cooldown skips pad checks, and each teleport spawns particles and a sound
 * at both pads.
 */
package lanbevo.greatelevator.events;

import lanbevo.greatelevator.registry.ModBlocks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "greatelevator")
public class ElevatorEvents {

    /**
     * Searches exclude the start pad and run from start Y + 1 up to start Y + 64, or from start Y
     * - 1 down to start Y - 64.
     */
    private static final int SEARCH_RANGE = 64;
    private static final int COOLDOWN_TICKS = 10; // 0.5秒くらい

    /**
     * Keyed by player UUID and shared across all levels, a player in this map is ignored for pad
     * movement until the count runs out.
     */
    private static final Map<UUID, Integer> COOLDOWNS = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {

        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        Level level = player.m_9236_();

        // Client-side ticks are skipped, so teleports and cooldowns happen only on the server.
        if (level.f_46443_) return;
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        UUID id = player.m_20148_();

        // クールダウン処理
        if (COOLDOWNS.containsKey(id)) {
            // Trace with 10: the first tick after a teleport stores 9, the tenth reaches 0 and
            // removes the entry, and checks resume on the eleventh. Each of these ticks returns
            // early.
            int time = COOLDOWNS.get(id) - 1;
            if (time <= 0) {
                COOLDOWNS.remove(id);
            } else {
                COOLDOWNS.put(id, time);
            }
            return;
        }

        // The 0.1 drop puts a player standing on a pad's top face inside the pad: at Y 64.0 above
        // a pad at 63, the position is 63.9, which floors to 63.
        BlockPos feetPos = BlockPos.m_274561_(player.m_20185_(), player.m_20186_() - 0.1, player.m_20189_());
        BlockPos belowPos = feetPos.m_7495_();

        boolean onPad = isPad(level.m_8055_(feetPos))
                || isPad(level.m_8055_(belowPos));
        if (!onPad) return;

        // The feet block wins when both positions hold pads.
        BlockPos currentPad =
                isPad(level.m_8055_(feetPos)) ? feetPos : belowPos;

        // =========================
        // スニーク優先：下のパッドへ
        // =========================
        if (player.m_6144_()) {

            // Sneaking is checked first and returns even when no pad is below, so a sneaking jump
            // never moves the player up.
            BlockPos target = findPadBelow(level, currentPad);

            if (target != null) {
                teleportToPad(serverPlayer, currentPad, target);
                COOLDOWNS.put(id, COOLDOWN_TICKS);
            }

            return;
        }

        // =========================
        // ジャンプ上昇
        // =========================
        double verticalSpeed = player.m_20184_().f_82480_;

        // Upward speed must exceed 0.18. Without a pad above, nothing happens and no cooldown
        // starts.
        if (verticalSpeed > 0.18) {

            BlockPos target = findPadAbove(level, currentPad);

            if (target != null) {
                teleportToPad(serverPlayer, currentPad, target);
                COOLDOWNS.put(id, COOLDOWN_TICKS);
            }
        }
    }

    // =========================
    // パッド判定
    // =========================
    private static boolean isPad(BlockState state) {
        return state.m_60713_(ModBlocks.ELEVATOR_PAD.get());
    }

    // =========================
    // 上方向探索
    // =========================
    private static BlockPos findPadAbove(Level level, BlockPos start) {
        // The scan steps outward one block at a time, so the nearest pad wins.
        for (int y = start.m_123342_() + 1; y <= start.m_123342_() + SEARCH_RANGE; y++) {
            BlockPos check = new BlockPos(start.m_123341_(), y, start.m_123343_());
            if (isPad(level.m_8055_(check))) return check;
        }
        return null;
    }

    // =========================
    // 下方向探索
    // =========================
    private static BlockPos findPadBelow(Level level, BlockPos start) {
        for (int y = start.m_123342_() - 1; y >= start.m_123342_() - SEARCH_RANGE; y--) {
            BlockPos check = new BlockPos(start.m_123341_(), y, start.m_123343_());
            if (isPad(level.m_8055_(check))) return check;
        }
        return null;
    }

    // =========================
    // テレポート処理
    // =========================
    private static void teleportToPad(ServerPlayer player, BlockPos sourcePadPos, BlockPos targetPadPos) {
        ServerLevel level = player.m_284548_();
        // Source effects use the player's Y before the move plus 0.2, so they appear where the
        // player stood.
        spawnPadTeleportEffects(level, sourcePadPos, player.m_20186_() + 0.2);

        // パッドの上に着地させる
        player.m_6021_(
                targetPadPos.m_123341_() + 0.5,
                targetPadPos.m_123342_() + 1,
                targetPadPos.m_123343_() + 0.5
        );

        // 落下距離をリセット
        player.f_19789_ = 0;

        // Target effects sit at the landing height, one block above the target pad.
        spawnPadTeleportEffects(level, targetPadPos, targetPadPos.m_123342_() + 1.0);
    }

    private static void spawnPadTeleportEffects(ServerLevel level, BlockPos padPos, double y) {
        double x = padPos.m_123341_() + 0.5;
        double z = padPos.m_123343_() + 0.5;

        level.m_8767_(
                ParticleTypes.f_123760_,
                x,
                y,
                z,
                32,
                0.28,
                0.45,
                0.28,
                0.08
        );
        level.m_8767_(
                ParticleTypes.f_123789_,
                x,
                y + 0.15,
                z,
                12,
                0.22,
                0.18,
                0.22,
                0.01
        );
        level.m_5594_(
                null,
                padPos,
                SoundEvents.f_11852_,
                SoundSource.BLOCKS,
                0.8F,
                1.15F
        );
    }
}
