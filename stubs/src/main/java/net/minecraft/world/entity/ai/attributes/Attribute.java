// Stand-in for Minecraft's Attribute: a stat that item modifiers change, known by its identity.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
}
