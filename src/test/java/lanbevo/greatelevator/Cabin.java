package lanbevo.greatelevator;

import java.util.ArrayList;
import java.util.List;

/** Console lines that build a cabin: a controller at x y z on a 3x3 floor of platforms one below. */
final class Cabin {
    static String[] at(int x, int y, int z) {
        List<String> lines = new ArrayList<>();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) lines.add("place " + (x + dx) + " " + (y - 1) + " " + (z + dz) + " greatelevator:elevator_platform");
        }
        lines.add("place " + x + " " + y + " " + z + " greatelevator:elevator_controller");
        return lines.toArray(String[]::new);
    }
}
