// Host: what one rendered frame recorded: camera angles, GUI drawing, first-person hands and the world pass.
package standin;

import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;

import org.joml.Matrix4f;

/**
 * handPoses holds each drawn hand's pose after RenderHandEvent, before its item was drawn; world
 * holds the local player pass (RenderPlayerEvent.Post) and the level's other entities.
 */
public record Frame(float yaw, float pitch, float roll, GuiGraphics gui, MultiBufferSource.Recording hands,
        Map<InteractionHand, Matrix4f> handPoses, MultiBufferSource.Recording world) {
}
