// The stand-in host (not the game): loads the mod as Forge does, holds one world and its player, ticks them and keeps the client in step.
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.blaze3d.vertex.PoseStack;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

public class Host {
    public static final Map<ResourceKey<?>, Map<String, Object>> REGISTRIES = new LinkedHashMap<>();
    private static final Map<Object, String> NAMES = new IdentityHashMap<>();
    public static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new HashMap<>();
    public static final List<String> MODS = new ArrayList<>();
    public static PrintStream out = System.out;
    public static Host current;

    static {
        // Filled in this order, so each registry finds the ones it needs already filled.
        for (ResourceKey<?> k : List.of(ForgeRegistries.SOUND_EVENTS, ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS,
                ForgeRegistries.BLOCK_ENTITY_TYPES, ForgeRegistries.ENTITY_TYPES, Registries.f_279569_)) {
            REGISTRIES.put(k, new LinkedHashMap<>());
        }
        register(ForgeRegistries.BLOCKS, "minecraft:air", Block.AIR);
        register(ForgeRegistries.BLOCKS, "minecraft:stone", new Block(BlockBehaviour.Properties.m_284310_()));
        register(ForgeRegistries.BLOCKS, "minecraft:grass", new Block(BlockBehaviour.Properties.m_284310_().noCollision()));
        register(ForgeRegistries.ITEMS, "minecraft:stick", Items.f_42398_);
        register(ForgeRegistries.ITEMS, "minecraft:name_tag", Items.f_42656_);
    }

    public final ServerLevel server = new ServerLevel();
    public final ClientLevel client = new ClientLevel();
    public final ServerPlayer player = new ServerPlayer(server);
    private final Player clientPlayer = new Player(client);
    private final Map<Entity, Entity> twins = new HashMap<>();

    public Host() {
        if (MODS.isEmpty()) {
            try {
                loadMods();
            } catch (Exception e) {
                throw new IllegalStateException("the mod did not load", e);
            }
        }
        current = this;
        server.m_7967_(player);
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91073_ = client;
        mc.screen = null;
        mc.sounds = new SoundManager();
    }

    public static void say(String line) { out.println(line); }
    public static String xyz(double x, double y, double z) { return String.format(Locale.ROOT, "%.2f %.2f %.2f", x, y, z); }
    public static String name(Object registered) { return NAMES.get(registered); }

    public static void register(ResourceKey<?> registry, String id, Object value) {
        REGISTRIES.get(registry).put(id, value);
        NAMES.put(value, id);
    }

    // Like Forge: the classpath entry holding META-INF/mods.toml is scanned for @Mod and @Mod.EventBusSubscriber classes.
    private static void loadMods() throws Exception {
        ClassLoader cl = Host.class.getClassLoader();
        Path root = Path.of(cl.getResource("META-INF/mods.toml").toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(p).toString().replace(File.separatorChar, '.');
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, cl));
            }
        }
        IEventBus modBus = new IEventBus();
        FMLJavaModLoadingContext.get().modEventBus = modBus;
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (s != null && List.of(s.value()).contains(Dist.CLIENT)) {
                subscribe(c, s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS);
            }
        }
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod == null) continue;
            MODS.add(mod.value());
            try (InputStream in = cl.getResourceAsStream("assets/" + mod.value() + "/lang/en_us.json")) {
                if (in != null) {
                    Component.LANG.putAll(new Gson().<Map<String, String>>fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                            new TypeToken<Map<String, String>>() {}.getType()));
                }
            }
            c.getConstructor().newInstance();
        }
        for (ResourceKey<?> k : REGISTRIES.keySet()) modBus.post(k);
        EntityRenderersEvent.RegisterRenderers event = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(event);
        event.providers.forEach((type, p) -> RENDERERS.put(type, p.create(new EntityRendererProvider.Context())));
    }

    private static void subscribe(Class<?> c, IEventBus bus) {
        for (Method m : c.getMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(m.getModifiers())) continue;
            bus.addListener(e -> {
                if (!m.getParameterTypes()[0].isInstance(e)) return;
                try {
                    m.invoke(null, e);
                } catch (InvocationTargetException x) {
                    if (x.getCause() instanceof RuntimeException r) throw r;
                    throw new IllegalStateException(x.getCause());
                } catch (IllegalAccessException x) {
                    throw new IllegalStateException(x);
                }
            });
        }
    }

    public void tick() {
        // Only the server level's start and end tick events are posted; the game also posts tick
        // events for the client level, the client, the server and each player, and none of those
        // reach the mod here.
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, server));
        for (Entity e : List.copyOf(server.entities)) if (!e.m_213877_()) e.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, server));
        sync();
        for (Entity e : List.copyOf(client.entities)) e.m_8119_();
        Minecraft.m_91087_().sounds.tick();
    }

    // Brings the client in step: block states, block entities through their update packets, entities through their spawn packets.
    public void sync() {
        server.entities.removeIf(Entity::m_213877_);
        Set<BlockPos> changed = new HashSet<>(server.blocks.keySet());
        changed.addAll(client.blocks.keySet());
        for (BlockPos p : changed) if (server.m_8055_(p) != client.m_8055_(p)) client.m_7731_(p, server.m_8055_(p), 3);
        server.blockEntities.forEach((p, be) -> {
            // Every block entity's update packet is fetched and loaded into its client copy on
            // every sync, whereas the game sends it only when the server marks that block for an
            // update.
            if (be.m_58483_() instanceof ClientboundBlockEntityDataPacket packet) client.m_7702_(p).m_142466_(packet.tag());
        });
        for (Entity e : server.entities) {
            if (e instanceof Player || twins.containsKey(e) || !(e.m_5654_() instanceof NetworkHooks.SpawnEntity s)) continue;
            Entity c = s.type().create(client);
            c.m_6034_(s.x(), s.y(), s.z());
            if (c instanceof IEntityAdditionalSpawnData d) d.readSpawnData(s.data());
            client.m_7967_(c);
            twins.put(e, c);
        }
        twins.entrySet().removeIf(t -> {
            Entity e = t.getKey(), c = t.getValue();
            if (e.m_213877_()) c.m_146870_();
            else c.m_6034_(e.m_20185_(), e.m_20186_(), e.m_20189_());
            return e.m_213877_();
        });
        client.entities.removeIf(Entity::m_213877_);
    }

    // A right click: the block's use runs on the client with the client player, then on the server.
    public void use(BlockPos pos) {
        clientPlayer.sneaking = player.sneaking;
        clientPlayer.hand = player.hand;
        BlockState c = client.m_8055_(pos);
        // The block's use always runs on both sides here, even when the player sneaks while
        // holding an item, a case where the game skips the block and uses the item instead; the
        // held item's own use is never tried.
        c.block.m_6227_(c, client, pos, clientPlayer, InteractionHand.MAIN_HAND, new BlockHitResult());
        BlockState s = server.m_8055_(pos);
        s.block.m_6227_(s, server, pos, player, InteractionHand.MAIN_HAND, new BlockHitResult());
    }

    @SuppressWarnings("unchecked")
    public void render() {
        for (Entity e : client.entities) {
            EntityRenderer<Entity> r = (EntityRenderer<Entity>) RENDERERS.get(e.type());
            if (r == null || !r.m_5523_(e, new Frustum(), player.m_20185_(), player.m_20186_(), player.m_20189_())) continue;
            PoseStack pose = new PoseStack();
            pose.m_85837_(e.m_20185_(), e.m_20186_(), e.m_20189_());
            // The partial tick is fixed at 1 and the packed light is a fixed value, whereas the
            // game passes the frame's interpolation fraction and the light at the entity's
            // position.
            r.m_7392_(e, e.m_146908_(), 1.0f, pose, new MultiBufferSource() {}, 0xF000F0);
        }
    }

    private record SavedEntity(String type, double x, double y, double z, CompoundTag tag) implements Serializable {}

    public void save(Path file) throws Exception {
        HashMap<Long, Integer> blocks = new HashMap<>();
        server.blocks.forEach((p, s) -> blocks.put(p.m_121878_(), s.id));
        HashMap<Long, CompoundTag> blockEntities = new HashMap<>();
        server.blockEntities.forEach((p, be) -> blockEntities.put(p.m_121878_(), be.m_187482_()));
        ArrayList<SavedEntity> entities = new ArrayList<>();
        for (Entity e : server.entities) {
            if (!(e instanceof Player)) entities.add(new SavedEntity(name(e.type()), e.m_20185_(), e.m_20186_(), e.m_20189_(), e.save()));
        }
        try (ObjectOutputStream o = new ObjectOutputStream(Files.newOutputStream(file))) {
            o.writeObject(new Object[] {blocks, blockEntities, entities, server.m_8895_().save()});
        }
    }

    @SuppressWarnings("unchecked")
    public void load(Path file) throws Exception {
        Object[] world;
        try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
            world = (Object[]) in.readObject();
        }
        ((Map<Long, Integer>) world[0]).forEach((p, s) -> server.m_7731_(BlockPos.m_122022_(p), Block.m_49803_(s), 3));
        ((Map<Long, CompoundTag>) world[1]).forEach((p, tag) -> {
            BlockEntity be = server.m_7702_(BlockPos.m_122022_(p));
            if (be != null) be.m_142466_(tag);
        });
        for (SavedEntity s : (List<SavedEntity>) world[2]) {
            Entity e = ((EntityType<?>) REGISTRIES.get(ForgeRegistries.ENTITY_TYPES).get(s.type())).create(server);
            e.m_6034_(s.x(), s.y(), s.z());
            e.load(s.tag());
            server.m_7967_(e);
        }
        server.m_8895_().saved.putAll((Map<String, CompoundTag>) world[3]);
    }
}
