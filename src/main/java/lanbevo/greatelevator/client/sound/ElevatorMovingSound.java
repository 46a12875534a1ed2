/*
 * A tickable sound that follows one elevator entity. It starts at the elevator's position with
 * volume 0.6, pitch 1.0, no delay and linear attenuation. Each tick it moves to the elevator's
 * current coordinates, and it stops itself once the elevator is removed.
 */
package lanbevo.greatelevator.client.sound;

import lanbevo.greatelevator.registry.ModSounds;
import lanbevo.greatelevator.world.ElevatorEntity;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;

public class ElevatorMovingSound extends AbstractTickableSoundInstance {

    private final ElevatorEntity elevator;

    public ElevatorMovingSound(ElevatorEntity elevator) {
        super(
                ModSounds.ELEVATOR_MOVE.get(),
                SoundSource.BLOCKS,
                elevator.m_9236_().f_46441_
        );
        this.elevator = elevator;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119573_ = 0.6F;
        this.f_119574_ = 1.0F;
        this.f_119580_ = SoundInstance.Attenuation.LINEAR;
        this.f_119575_ = elevator.m_20185_();
        this.f_119576_ = elevator.m_20186_();
        this.f_119577_ = elevator.m_20189_();
    }

    @Override
    public void m_7788_() {
        // The removal check runs before the position copy, so a removed elevator's position is
        // never applied.
        if (elevator.m_213877_()) {
            m_119609_();
            return;
        }
        this.f_119575_ = elevator.m_20185_();
        this.f_119576_ = elevator.m_20186_();
        this.f_119577_ = elevator.m_20189_();
    }
}
