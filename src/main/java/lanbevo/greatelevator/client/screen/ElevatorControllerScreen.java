/*
 * Builds a paged list of floor buttons for one controller block from data already in the client
 * level. Initialisation reads the controller's block entity for its current floor and elevator id,
 * then looks up that elevator's floors and clamps the page. rebuildPage then replaces the widgets
 * with up to six floor buttons plus previous and next buttons. Clicking a floor sends a
 * GoToFloorC2SPacket with the controller position and floor Y, then closes the screen. Rendering
 * adds text around the widgets, and which messages appear depends on whether a controller was
 * found and whether it has floors.
 */
package lanbevo.greatelevator.client.screen;

import lanbevo.greatelevator.blockentity.ElevatorControllerBlockEntity;
import lanbevo.greatelevator.network.ModMessages;
import lanbevo.greatelevator.network.c2s.GoToFloorC2SPacket;
import lanbevo.greatelevator.util.ElevatorCabinUtil;
import lanbevo.greatelevator.util.ElevatorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Elevator controller UI.
 *
 * Shows the destination floors that can be reached from this controller.
 * The current floor is shown with a separate label.
 */
public class ElevatorControllerScreen extends Screen {

    private static final int FLOORS_PER_PAGE = 6;

    private final BlockPos controllerPos;
    private List<Integer> floors = new ArrayList<>();
    /**
     * This sentinel matches no real floor Y, so no button is marked current until a controller has
     * been read.
     */
    private int currentFloorY = Integer.MIN_VALUE;
    private int page = 0;
    /**
     * Both flags start false, so the missing-controller message shows if initialisation never
     * finds the block entity.
     */
    private boolean controllerFound = false;
    private boolean hasLinkedFloors = false;
    private UUID elevatorId;

    public ElevatorControllerScreen(BlockPos controllerPos) {
        super(Component.m_237115_("screen.greatelevator.title"));
        this.controllerPos = controllerPos;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // With no client level, no buttons are added and the flags keep their previous values.
        if (level == null) return;

        BlockEntity be = level.m_7702_(controllerPos);
        if (!(be instanceof ElevatorControllerBlockEntity controllerBE)) {
            controllerFound = false;
            hasLinkedFloors = false;
            return;
        }

        controllerFound = true;
        currentFloorY = controllerBE.getCurrentFloorY();
        elevatorId = controllerBE.getElevatorId();

        // Get destination floors using BlockPos data already available on the client.
        floors = ElevatorCabinUtil.findFloorsForElevator(level, controllerPos, elevatorId, ElevatorUtil.FLOOR_SEARCH_RANGE);

        // A null result and an empty result are treated alike, and the screen then has no floor or
        // page buttons.
        hasLinkedFloors = floors != null && !floors.isEmpty();
        if (!hasLinkedFloors) return;

        // The last page index is (size - 1) / 6 with integer division, so 6 floors give 0, 7 give
        // 1 and 13 give 2. Clamping keeps the current page valid when this runs again with fewer
        // floors.
        int maxPage = Math.max(0, (floors.size() - 1) / FLOORS_PER_PAGE);
        if (page > maxPage) page = maxPage;

        rebuildPage();
    }

    private void rebuildPage() {
        // Existing widgets are dropped first, so calling this again for paging replaces the
        // buttons instead of stacking them.
        this.m_169413_();

        if (floors == null || floors.isEmpty()) return;

        int buttonWidth = 180;
        int buttonHeight = 20;

        int startX = this.f_96543_ / 2 - buttonWidth / 2;
        // Buttons sit 24 pixels apart (20 high plus a 4 gap). Six of them run from height/2 - 84
        // to height/2 + 56, above the page buttons at height/2 + 68.
        int startY = this.f_96544_ / 2 - 84;

        int startIndex = page * FLOORS_PER_PAGE;
        int endIndex = Math.min(startIndex + FLOORS_PER_PAGE, floors.size());

        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;

        for (int i = startIndex; i < endIndex; i++) {
            int floorY = floors.get(i);
            // Numbering follows the whole list, not the page: index 7, shown on the second page,
            // is floor 8.
            int floorNumber = i + 1;

            String customName = ElevatorCabinUtil.getFloorNameForElevator(level, controllerPos, elevatorId, floorY);
            // A blank custom name falls back to the default translated label with the floor
            // number.
            Component label = customName.isBlank()
                    ? Component.m_237110_("screen.greatelevator.floor_default", floorNumber)
                    : Component.m_237113_(customName);

            // The current floor keeps its name or number, wrapped in a second translated label.
            if (floorY == currentFloorY) {
                label = Component.m_237110_("screen.greatelevator.floor_current", label);
            }

            int localIndex = i - startIndex;

            // floorY is captured per button, so each click sends its own floor.
            Button button = Button.m_253074_(label, b -> {
                ModMessages.INSTANCE.sendToServer(
                        new GoToFloorC2SPacket(controllerPos, floorY)
                );
                m_7379_();
            }).m_252987_(startX, startY + localIndex * 24, buttonWidth, buttonHeight)
                    .m_253136_();

            this.m_142416_(button);
        }

        // Pagination buttons
        int maxPage = Math.max(0, (floors.size() - 1) / FLOORS_PER_PAGE);

        // Both page buttons are added on every page; at either end, a click does nothing.
        Button prev = Button.m_253074_(Component.m_237113_("<"), b -> {
            if (page > 0) {
                page--;
                rebuildPage();
            }
        }).m_252987_(this.f_96543_ / 2 - 100, this.f_96544_ / 2 + 68, 40, 20)
                .m_253136_();

        Button next = Button.m_253074_(Component.m_237113_(">"), b -> {
            if (page < maxPage) {
                page++;
                rebuildPage();
            }
        }).m_252987_(this.f_96543_ / 2 + 60, this.f_96544_ / 2 + 68, 40, 20)
                .m_253136_();

        this.m_142416_(prev);
        this.m_142416_(next);

    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        guiGraphics.m_280653_(
                this.f_96547_,
                this.f_96539_,
                this.f_96543_ / 2,
                this.f_96544_ / 2 - 108,
                0xFFFFFF
        );

        // Exactly one branch draws. It shows either the missing-controller message, or the
        // no-floors message with two hints, or the current-floor legend, rename hint and page
        // counter.
        if (!controllerFound) {
            guiGraphics.m_280653_(
                    this.f_96547_,
                    Component.m_237115_("screen.greatelevator.no_controller"),
                    this.f_96543_ / 2,
                    this.f_96544_ / 2 - 80,
                    0xFF5555
            );
        } else if (!hasLinkedFloors) {
            guiGraphics.m_280653_(
                    this.f_96547_,
                    Component.m_237115_("screen.greatelevator.no_floors"),
                    this.f_96543_ / 2,
                    this.f_96544_ / 2 - 80,
                    0xFF5555
            );

            guiGraphics.m_280653_(
                    this.f_96547_,
                    Component.m_237115_("screen.greatelevator.rebuild_hint"),
                    this.f_96543_ / 2,
                    this.f_96544_ / 2 - 66,
                    0xAAAAAA
            );
            guiGraphics.m_280653_(
                    this.f_96547_,
                    Component.m_237115_("screen.greatelevator.link_hint"),
                    this.f_96543_ / 2,
                    this.f_96544_ / 2 - 52,
                    0xAAAAAA
            );
        } else {
            int maxPage = Math.max(0, (floors.size() - 1) / FLOORS_PER_PAGE);

            guiGraphics.m_280653_(
                    this.f_96547_,
                    Component.m_237115_("screen.greatelevator.current_floor_marked"),
                    this.f_96543_ / 2,
                    this.f_96544_ / 2 - 94,
                    0xAAAAAA
            );

            guiGraphics.m_280653_(
                    this.f_96547_,
                    Component.m_237115_("screen.greatelevator.rename_hint"),
                    this.f_96543_ / 2,
                    this.f_96544_ / 2 + 112,
                    0xAAAAAA
            );

            // Pages are shown one-based, so page index 0 with maxPage 2 reads as page 1 of 3.
            guiGraphics.m_280653_(
                    this.f_96547_,
                    Component.m_237110_("screen.greatelevator.page", page + 1, maxPage + 1),
                    this.f_96543_ / 2,
                    this.f_96544_ / 2 + 74,
                    0xCCCCCC
            );
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
