// Stand-in for Minecraft's InputConstants: the keyboard codes the mod binds.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_B = 66;
    public static final int KEY_G = 71;
    public static final int KEY_V = 86;
    public static final int KEY_Z = 90;
}
