// Stand-in for Minecraft's Camera: first person at the local player's eye.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class Camera {
    private float partialTick = 1.0F;

    /** Host-facing: the partial tick of the frame being drawn. */
    public void setup(float partialTick) {
        this.partialTick = partialTick;
    }

    public Vec3 getPosition() {
        Entity e = Minecraft.getInstance().player;
        if (e == null) {
            return Vec3.ZERO;
        }
        // Step back from this tick's eye toward last tick's by the part of the tick not yet run.
        double back = 1.0 - partialTick;
        return e.getEyePosition().subtract((e.getX() - e.xo) * back, (e.getY() - e.yo) * back,
                (e.getZ() - e.zo) * back);
    }

    /** Turns a quad's +Z face toward the eye: yaw about Y, then pitch about X. */
    public Quaternionf rotation() {
        Entity e = Minecraft.getInstance().player;
        if (e == null) {
            return new Quaternionf();
        }
        float yaw = (float) Math.toRadians(e.getViewYRot(partialTick));
        float pitch = (float) Math.toRadians(e.xRotO + partialTick * (e.getXRot() - e.xRotO));
        return new Quaternionf().rotationYXZ((float) Math.PI - yaw, -pitch, 0.0F);
    }
}
