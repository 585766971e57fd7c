package net.minecraft;

// Stand-in for Minecraft's BakedQuad: four corners (x, y, z in block space), a tint index
// (-1 for none), its face and its sprite.
public class class_777 {
    /**
     * Plain corner positions, where Minecraft's quad holds packed vertex data.
     */
    public final float[][] corners;
    private final int tintIndex;
    private final class_2350 face;
    private final class_1058 sprite;

    public class_777(float[][] corners, int tintIndex, class_2350 face, class_1058 sprite) {
        this.corners = corners;
        this.tintIndex = tintIndex;
        this.face = face;
        this.sprite = sprite;
    }

    public int method_3359() {
        return tintIndex;
    }

    public boolean method_3360() {
        return tintIndex != -1;
    }

    public class_2350 method_3358() {
        return face;
    }

    public class_1058 method_35788() {
        return sprite;
    }
}
