// Stand-in for Minecraft's MouseHandler: the raw left button, set by the host.
package net.minecraft.client;

public class MouseHandler {
    private boolean leftPressed;

    public boolean isLeftPressed() {
        return leftPressed;
    }

    public void setLeftPressed(boolean pressed) {
        leftPressed = pressed;
    }
}
