// Stand-in for Epic Fight's MathUtils: applies an OpenMatrix4f to a PoseStack.
package yesman.epicfight.api.utils.math;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public final class MathUtils {
    private MathUtils() {
    }

    public static void mulStack(PoseStack poseStack, OpenMatrix4f matrix) {
        Matrix4f m = matrix.toMatrix4f();
        poseStack.last().pose().mul(m);
        // Normals follow the inverse transpose so a scaled matrix still lights correctly.
        poseStack.last().normal().mul(new Matrix3f(m).invert().transpose());
    }
}
