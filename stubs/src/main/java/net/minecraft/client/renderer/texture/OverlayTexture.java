// Stand-in for Minecraft's OverlayTexture: the packed overlay coordinate meaning "no hurt tint".
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    // u = 0 in the low half, v = 10 in the high half.
    public static final int NO_OVERLAY = 10 << 16;
}
