// Stand-in for GeckoLib's CoreGeoBone: a model bone's rotation (radians), scale and visibility.
package software.bernie.geckolib.core.animatable.model;

public interface CoreGeoBone {
    String getName();

    float getRotX();
    float getRotY();
    float getRotZ();
    void setRotX(float value);
    void setRotY(float value);
    void setRotZ(float value);

    float getScaleX();
    float getScaleY();
    float getScaleZ();
    void setScaleX(float value);
    void setScaleY(float value);
    void setScaleZ(float value);

    boolean isHidden();
    void setHidden(boolean hidden);

    /** Clears the marker set whenever the bone's rotation, scale or visibility is changed. */
    void resetStateChanges();
}
