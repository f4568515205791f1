// Stand-in for Epic Fight's Armatures: the biped skeleton as a list of joint names.
package yesman.epicfight.gameasset;

import java.util.List;

public final class Armatures {
    public static final Armature BIPED = new Armature(
            "Root", "Torso", "Chest", "Head", "Arm_R", "Hand_R", "Tool_R", "Arm_L", "Hand_L", "Tool_L");

    private Armatures() {
    }

    public record Armature(List<String> joints) {
        public Armature(String... joints) {
            this(List.of(joints));
        }

        public int indexOf(String joint) {
            return this.joints.indexOf(joint);
        }
    }
}
