package net.fabricmc.fabric.api.renderer.v1.mesh;

import net.minecraft.class_1058;
import net.minecraft.class_2350;
import net.minecraft.class_777;

// Stand-in for Fabric API's MutableQuadView: a baked quad whose sprite and tint index can change.
public class MutableQuadView {
    public static final int BAKE_LOCK_UV = 4;

    private final class_777 quad;
    private class_1058 sprite;
    private int colorIndex;

    /**
     * Fabric API's MutableQuadView is an interface filled by the renderer's emitter; here each one
     * wraps one baked quad.
     */
    public MutableQuadView(class_777 quad) {
        this.quad = quad;
        this.sprite = quad.method_35788();
        this.colorIndex = quad.method_3359();
    }

    public class_2350 nominalFace() {
        return quad.method_3358();
    }

    public float x(int vertexIndex) {
        return quad.corners[vertexIndex][0];
    }

    public float y(int vertexIndex) {
        return quad.corners[vertexIndex][1];
    }

    public float z(int vertexIndex) {
        return quad.corners[vertexIndex][2];
    }

    public MutableQuadView colorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
        return this;
    }

    public int colorIndex() {
        return colorIndex;
    }

    // No UVs are kept, so the flags change nothing here.
    public MutableQuadView spriteBake(int spriteIndex, class_1058 sprite, int bakeFlags) {
        this.sprite = sprite;
        return this;
    }

    public class_1058 sprite() {
        return sprite;
    }
}
