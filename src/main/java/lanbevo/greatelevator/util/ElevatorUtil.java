/*
 * Moves a player up or down to the next pad in one vertical column, or between floor-marker
 * heights in a controller's column, and stores a per-player cooldown in persistent data. tryUsePad
 * runs findNextPad, then hasTwoBlockSpace, then teleportToPad. tryMoveBetweenFloors runs
 * findFloors, getNearestFloorIndex and hasTwoBlockSpace before it moves the player itself. The
 * cooldown methods share only the KEY_CD entry, which tickCooldown lowers by one per call until it
 * reaches zero.
 */
package lanbevo.greatelevator.util;

import lanbevo.greatelevator.registry.ModBlocks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;

public class ElevatorUtil {

    /**
     * The search covers up to 256 blocks past the start pad, not counting the pad itself;
     * searching up from y=64 checks 65 through 320.
     */
    public static final int PAD_SEARCH_RANGE = 256;
    /**
     * The window is centred on the controller and inclusive at both ends, so it holds 513 heights;
     * cy=64 scans -192 through 320.
     */
    public static final int FLOOR_SEARCH_RANGE = 256;

    /** Player persistent NBT key for cooldown (ticks) */
    public static final String KEY_CD = "greatelevator_cd";

    /**
     * プレイヤーが即座にブロック上に立っているかをチェックします。
     * @param player チェック対象のプレイヤー
     * @param blockPos チェック対象のブロック座標
     */
    public static boolean isOnTopOf(ServerPlayer player, BlockPos blockPos) {
        // プレイヤーが足をちょうどブロックの上面に置いているか（足元のすぐ下にブロックがあるか）
        BlockPos below = BlockPos.m_274561_(player.m_20185_(), player.m_20186_() - 0.1, player.m_20189_());
        // Only an exact match counts. The 0.1 offset reaches into the block under the feet: feet
        // at y=65.0 probe y=64.9, which is block 64.
        return below.equals(blockPos);
    }

    /**
     * 対象となるブロック座標の上2マスが空いているか（空気 or 非実体ブロック）をチェックします。
     * @param level Minecraftのレベル
     * @param targetPadPos 転送先ブロックの座標
     */
    public static boolean hasTwoBlockSpace(ServerLevel level, BlockPos targetPadPos) {
        BlockPos p1 = targetPadPos.m_6630_(1);
        BlockPos p2 = targetPadPos.m_6630_(2);

        BlockState s1 = level.m_8055_(p1);
        BlockState s2 = level.m_8055_(p2);

        // Both heights above the pad must pass, so an obstacle at either one rejects the pad.
        return s1.m_60812_(level, p1).m_83281_() && s2.m_60812_(level, p2).m_83281_();
    }

    /**
     * プレイヤーをブロック上にテレポートさせます
     * @param player テレポート対象のプレイヤー
     * @param padPos 目的地ブロックの座標（パッドブロックの座標）
     */
    public static void teleportToPad(ServerPlayer player, BlockPos padPos) {
        // The 0.5 offsets centre the player on the block and the 1.0 puts the feet on its top
        // face; a pad at (10, 64, -3) gives (10.5, 65.0, -2.5).
        double tx = padPos.m_123341_() + 0.5;
        double ty = padPos.m_123342_() + 1.0;
        double tz = padPos.m_123343_() + 0.5;

        player.m_6021_(tx, ty, tz);
        player.f_19789_ = 0.0f;
    }

    /**
     * 指定された範囲内で次のパッドブロックを検索します。
     * @param level レベル
     * @param fromPad 現在のブロック座標
     * @param down 下方検索かどうか
     */
    public static BlockPos findNextPad(ServerLevel level, BlockPos fromPad, boolean down) {
        int x = fromPad.m_123341_();
        int z = fromPad.m_123343_();
        int startY = fromPad.m_123342_();

        // Each loop walks outward from the start, so the nearest pad in the chosen direction wins;
        // null means none lies within range.
        if (!down) {
            // 上方検索
            for (int y = startY + 1; y <= startY + PAD_SEARCH_RANGE; y++) {
                BlockPos p = new BlockPos(x, y, z);
                if (level.m_8055_(p).m_60713_(ModBlocks.ELEVATOR_PAD.get())) {
                    return p;
                }
            }
        } else {
            // 下方検索
            for (int y = startY - 1; y >= startY - PAD_SEARCH_RANGE; y--) {
                BlockPos p = new BlockPos(x, y, z);
                if (level.m_8055_(p).m_60713_(ModBlocks.ELEVATOR_PAD.get())) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * ブロック使用時のテレポート試行ロジック。
     * 次のパッドが見つかり、かつ2マス空いていれば移動します。
     * @param level レベル
     * @param player プレイヤー
     * @param padPos 現在のブロック座標
     * @param down 下方移動かどうか
     */
    public static boolean tryUsePad(ServerLevel level, ServerPlayer player, BlockPos padPos, boolean down) {
        BlockPos next = findNextPad(level, padPos, down);
        if (next == null) return false;
        // Only the nearest pad is tried; if it is blocked the method returns false and does not
        // look for a farther one.
        if (!hasTwoBlockSpace(level, next)) return false;

        teleportToPad(player, next);
        return true;
    }

    /**
     * 指定範囲内のフロア（マーカーブロックのY座標）を全て検索し、ソート済みのリストを返します。
     * @param level レベル
     * @param controllerPos コントローラーの座標（この座標のXZ列を、このY座標を中心に検索）
     * @return フロアのY座標のリスト（昇順）
     */
    public static List<Integer> findFloors(ServerLevel level, BlockPos controllerPos) {
        int x = controllerPos.m_123341_();
        int z = controllerPos.m_123343_();
        int cy = controllerPos.m_123342_();
        List<Integer> floors = new ArrayList<>();

        // Only the controller's own XZ column is scanned. Because y rises through the loop,
        // heights are added in ascending order.
        for (int y = (cy - FLOOR_SEARCH_RANGE); y <= (cy + FLOOR_SEARCH_RANGE); y++) {
            BlockPos p = new BlockPos(x, y, z);
            if (level.m_8055_(p).m_60713_(ModBlocks.FLOOR_MARKER.get())) {
                floors.add(y);
            }
        }
        Collections.sort(floors);
        return floors;
    }

    /**
     * 現在のY座標に最も近いフロアのインデックスを検索します。
     * @param floorsSorted ソート済みのフロアY座標リスト
     * @param currentY 現在のプレイヤーのY座標
     * @return 最も近いフロアのインデックス（リストが空なら -1）
     */
    public static int getNearestFloorIndex(List<Integer> floorsSorted, int currentY) {
        if (floorsSorted.isEmpty()) return -1;
        int bestIdx = 0;
        int bestDist = Math.abs(floorsSorted.get(0) - currentY);
        for (int i = 1; i < floorsSorted.size(); i++) {
            int d = Math.abs(floorsSorted.get(i) - currentY);
            // Only a strictly smaller distance replaces the best, so a tie keeps the lower floor:
            // floors [60, 70] with y=65 give index 0.
            if (d < bestDist) {
                bestDist = d;
                bestIdx = i;
            }
        }
        return bestIdx;
    }

    /**
     * フロア間の移動ロジック。
     * 現在のフロアの上下隣の座標へテレポートを試みます。
     * @param level レベル
     * @param player プレイヤー
     * @param controllerPos コントローラー座標
     * @param down 下方移動かどうか
     */
    public static boolean tryMoveBetweenFloors(ServerLevel level, ServerPlayer player, BlockPos controllerPos, boolean down) {
        List<Integer> floors = findFloors(level, controllerPos);
        if (floors.isEmpty()) return false;

        // This is the block at the player's feet, not below them. With floors [64, 80] and feet at
        // 65, the nearest floor is 64 and moving up targets 80.
        BlockPos cur = BlockPos.m_274561_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        int nearestIdx = getNearestFloorIndex(floors, cur.m_123342_());
        if (nearestIdx < 0) return false;

        int targetIdx = down ? (nearestIdx - 1) : (nearestIdx + 1);
        // Moving down from the lowest floor or up from the highest returns false with no teleport.
        if (targetIdx < 0 || targetIdx >= floors.size()) return false;

        int targetY = floors.get(targetIdx);
        // The target is the marker's own position, so the player lands on top of the marker,
        // centred the same way as teleportToPad.
        BlockPos target = new BlockPos(controllerPos.m_123341_(), targetY, controllerPos.m_123343_());

        if (!hasTwoBlockSpace(level, target)) return false;

        double tx = target.m_123341_() + 0.5;
        double ty = target.m_123342_() + 1.0;
        double tz = target.m_123343_() + 0.5;

        player.m_6021_(tx, ty, tz);
        player.f_19789_ = 0.0f;
        return true;
    }

    /**
     * プレイヤーのクールダウンを取得します。
     */
    public static int getCooldown(ServerPlayer player) {
        return player.getPersistentData().m_128451_(KEY_CD);
    }

    /**
     * プレイヤーのクールダウンを設定します。
     */
    public static void setCooldown(ServerPlayer player, int ticks) {
        player.getPersistentData().m_128405_(KEY_CD, ticks);
    }

    /**
     * プレイヤーのクールダウンを1減らします。
     */
    public static void tickCooldown(ServerPlayer player) {
        int cd = getCooldown(player);
        // Only positive values are lowered, so zero stays at zero and a negative value written by
        // setCooldown is left as it is.
        if (cd > 0) {
            setCooldown(player, cd - 1);
        }
    }
}
