// Stand-in for GeckoLib's CustomInstructionKeyframeData: a timeline keyframe's instructions ("a" or "a,b").
package software.bernie.geckolib.core.keyframe.event.data;

public final class CustomInstructionKeyframeData {
    private final String instructions;

    public CustomInstructionKeyframeData(String instructions) {
        this.instructions = instructions;
    }

    public String getInstructions() { return instructions; }
}
