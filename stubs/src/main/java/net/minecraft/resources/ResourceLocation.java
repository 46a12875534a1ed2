// Stand-in for Minecraft's ResourceLocation, written from this mod's calls.
package net.minecraft.resources;

/**
 * No character check here; Minecraft rejects invalid namespaces and paths.
 */
public record ResourceLocation(String namespace, String path) {
    @Override public String toString() { return namespace + ":" + path; }
}
