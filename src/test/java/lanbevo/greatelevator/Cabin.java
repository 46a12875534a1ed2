package lanbevo.greatelevator;

import java.util.ArrayList;
import java.util.List;

/** Console lines that build an elevator. */
final class Cabin {
    /** A controller at x y z on a 3x3 floor of platforms one below. */
    static String[] at(int x, int y, int z) {
        // Nine platforms at y - 1 over x-1..x+1 and z-1..z+1, then the controller: 10 blocks, the
        // cabin size the other tests expect.
        List<String> lines = new ArrayList<>();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) lines.add("place " + (x + dx) + " " + (y - 1) + " " + (z + dz) + " greatelevator:elevator_platform");
        }
        lines.add("place " + x + " " + y + " " + z + " greatelevator:elevator_controller");
        return lines.toArray(String[]::new);
    }

    /** Floor markers beside the cabin of the controller at x, at each y, each linked by sneak-use. */
    static String[] linkedMarkers(int x, int... ys) {
        // Sneak stays on for every use so each use links rather than calls. Markers sit at x + 2,
        // z 0, the column beside the cabin's east edge.
        List<String> lines = new ArrayList<>(List.of("sneak on"));
        for (int y : ys) lines.addAll(List.of("place " + (x + 2) + " " + y + " 0 greatelevator:floor_marker", "use " + (x + 2) + " " + y + " 0"));
        lines.add("sneak off");
        return lines.toArray(String[]::new);
    }
}
