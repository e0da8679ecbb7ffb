// Stand-in for GeckoLib's EntityModelData: the head angles (degrees) an entity renderer hands the model.
package software.bernie.geckolib.model.data;

public record EntityModelData(float netHeadYaw, float headPitch) {
}
