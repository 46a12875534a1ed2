// Stand-in for Forge's ForgeRegistries, written from this mod's calls.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistries {
    public static final ResourceKey<Object> SOUND_EVENTS = key("sound_event"), BLOCKS = key("block"), ITEMS = key("item"),
            BLOCK_ENTITY_TYPES = key("block_entity_type"), ENTITY_TYPES = key("entity_type");

    private static ResourceKey<Object> key(String name) { return new ResourceKey<>(new ResourceLocation("minecraft", name)); }
}
