// The console, the start of the stand-in host (not the game): reads a player's commands, one a line, and prints what the game shows.
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Collectors;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public class Console {
    private static final String USAGE = "usage: place X Y Z ID [key=value] | look X Y Z | player X Y Z | hold [ID [name]]"
            + " | sneak on|off | jump | use X Y Z | tick [N] | screen | click N | render | kill | quit";
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final Path file;
    public final Host host;
    public boolean quit;

    public Console(Path file) throws Exception {
        Host.out = new PrintStream(printed, true, StandardCharsets.UTF_8);
        host = new Host();
        this.file = file;
        if (file != null && Files.exists(file)) host.load(file);
        host.sync();
        Host.say("loaded mod " + String.join(", ", Host.MODS));
        for (Object o : Host.REGISTRIES.get(Registries.f_279569_).values()) {
            CreativeModeTab tab = (CreativeModeTab) o;
            Host.say("creative tab " + tab.title.getString() + ", icon " + tab.icon.get().m_41786_().getString() + ": "
                    + tab.items().stream().map(i -> new ItemStack(i).m_41786_().getString()).collect(Collectors.joining(", ")));
        }
    }

    public static void main(String[] args) throws Exception {
        Console c = new Console(args.length > 0 ? Path.of(args[0]) : null);
        System.out.print(c.run());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; !c.quit && (line = in.readLine()) != null; ) System.out.print(c.run(line));
        if (!c.quit) System.out.print(c.run("quit"));
    }

    // Runs each line as a command and answers what was printed meanwhile.
    public String run(String... lines) throws Exception {
        for (String line : lines) {
            String[] a = line.trim().split("\\s+");
            if (a[0].isEmpty() || a[0].startsWith("#")) continue;
            String before = where();
            try {
                command(a);
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                Host.say(USAGE);
            }
            host.sync();
            if (!a[0].equals("player") && !where().equals(before)) Host.say("player at " + where());
        }
        String s = printed.toString(StandardCharsets.UTF_8);
        printed.reset();
        return s;
    }

    private String where() { return Host.xyz(host.player.m_20185_(), host.player.m_20186_(), host.player.m_20189_()); }

    private void command(String[] a) throws Exception {
        switch (a[0]) {
            case "place" -> place(pos(a), a[4], Arrays.copyOfRange(a, 5, a.length));
            case "look" -> look(pos(a));
            case "player" -> host.player.m_6021_(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            case "hold" -> hold(a);
            case "sneak" -> {
                if (a[1].matches("on|off")) host.player.sneaking = a[1].equals("on");
                else Host.say(USAGE);
            }
            case "jump" -> host.player.jumping = true;
            case "use" -> host.use(pos(a));
            case "tick" -> {
                for (int n = a.length > 1 ? Integer.parseInt(a[1]) : 1; n > 0; n--) host.tick();
            }
            case "screen" -> screen();
            case "click" -> {
                Screen s = Minecraft.m_91087_().screen;
                if (s == null) Host.say("no screen open");
                else s.widgets.get(Integer.parseInt(a[1]) - 1).press();
            }
            case "render" -> host.render();
            case "kill" -> host.server.entities.stream().filter(e -> !(e instanceof Player)).forEach(Entity::m_146870_);
            case "quit" -> {
                if (file != null) host.save(file);
                quit = true;
            }
            default -> Host.say(USAGE);
        }
    }

    private static BlockPos pos(String[] a) { return new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])); }

    private void place(BlockPos pos, String id, String[] properties) {
        Block block = (Block) Host.REGISTRIES.get(ForgeRegistries.BLOCKS).get(id);
        if (block == null) {
            Host.say("unknown block " + id);
            return;
        }
        BlockState state = block.defaultState();
        for (String kv : properties) {
            String[] p = kv.split("=", 2);
            Property<?> property = state.values.keySet().stream().filter(x -> x.name.equals(p[0])).findFirst().orElse(null);
            if (property == null || p.length < 2) {
                Host.say("no property " + kv + " on " + id);
                return;
            }
            state = with(state, property, p[1]);
        }
        host.server.m_7731_(pos, state, 3);
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> p, String value) {
        for (T v : p.values) if (v.toString().equals(value)) return state.m_61124_(p, v);
        throw new IllegalArgumentException(p.name + " has no value " + value);
    }

    private void look(BlockPos pos) {
        BlockState s = host.server.m_8055_(pos);
        StringBuilder line = new StringBuilder(Host.name(s.block));
        s.values.forEach((p, v) -> line.append(' ').append(p.name).append('=').append(v));
        boolean source = s.block.m_7899_(s);
        line.append(", light ").append(s.block.properties.light.applyAsInt(s))
                .append(", signal ").append(source ? s.block.m_6378_(s, host.server, pos, Direction.UP) : 0)
                .append(", direct ").append(source ? s.block.m_6376_(s, host.server, pos, Direction.UP) : 0);
        Host.say(line.toString());
    }

    private void hold(String[] a) {
        if (a.length == 1) {
            host.player.hand = ItemStack.EMPTY;
            return;
        }
        Item item = (Item) Host.REGISTRIES.get(ForgeRegistries.ITEMS).get(a[1]);
        if (item == null) {
            Host.say("unknown item " + a[1]);
            return;
        }
        ItemStack stack = new ItemStack(item);
        if (a.length > 2) stack.customName = Component.m_237113_(String.join(" ", Arrays.copyOfRange(a, 2, a.length)));
        host.player.hand = stack;
    }

    private void screen() {
        Screen s = Minecraft.m_91087_().screen;
        if (s == null) {
            Host.say("no screen open");
            return;
        }
        GuiGraphics g = new GuiGraphics();
        // The screen is always drawn with the mouse at 0, 0 and a partial tick of 0, whereas the
        // game passes the real cursor position and the frame's partial tick.
        s.m_88315_(g, 0, 0, 0);
        g.texts.forEach(Host::say);
        for (int i = 0; i < g.buttons.size(); i++) Host.say((i + 1) + ": " + g.buttons.get(i));
    }
}
