// Stand-in for Epic Fight's OpenMatrix4f: a 4x4 matrix kept in a JOML Matrix4f.
package yesman.epicfight.api.utils.math;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

public class OpenMatrix4f {
    private final Matrix4f matrix;

    public OpenMatrix4f() {
        this.matrix = new Matrix4f();
    }

    public OpenMatrix4f(Matrix4fc matrix) {
        this.matrix = new Matrix4f(matrix);
    }

    /** A copy, so callers cannot change this matrix. */
    public Matrix4f toMatrix4f() {
        return new Matrix4f(this.matrix);
    }
}
