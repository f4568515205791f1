// Stand-in for Minecraft's EntityModelSet: only passed to item renderers, so it holds nothing.
package net.minecraft.client.model.geom;

public class EntityModelSet {
}
