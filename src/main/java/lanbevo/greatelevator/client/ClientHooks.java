/*
 * Static entry points that open the elevator controller screen for a block position and start a
 * new moving sound that follows a given elevator entity on the client.
 */
package lanbevo.greatelevator.client;

import lanbevo.greatelevator.client.screen.ElevatorControllerScreen;
import lanbevo.greatelevator.client.sound.ElevatorMovingSound;
import lanbevo.greatelevator.world.ElevatorEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

public class ClientHooks {
    public static void openElevatorControllerScreen(BlockPos pos) {
        Minecraft.m_91087_().m_91152_(new ElevatorControllerScreen(pos));
    }

    public static void playElevatorMovingSound(ElevatorEntity elevator) {
        Minecraft.m_91087_().m_91106_().m_120367_(new ElevatorMovingSound(elevator));
    }
}
