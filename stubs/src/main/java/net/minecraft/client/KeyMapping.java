// Stand-in for Minecraft's KeyMapping: a named binding with held state and a queue of presses.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final int key;
    private final String category;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.key = keyCode;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    /** Host-facing: the bound key code, handed to screens on release. */
    public int keyCode() {
        return key;
    }

    public boolean isDown() {
        return down;
    }

    /** Each press (up to down) queues one click for consumeClick. */
    public void setDown(boolean value) {
        if (value && !down) {
            clickCount++;
        }
        down = value;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public boolean matches(int keyCode, int scanCode) {
        return keyCode == key;
    }
}
