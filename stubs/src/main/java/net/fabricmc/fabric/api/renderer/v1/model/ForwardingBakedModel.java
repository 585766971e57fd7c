package net.fabricmc.fabric.api.renderer.v1.model;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.minecraft.class_1087;
import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_5819;
import net.minecraft.class_777;

// Stand-in for Fabric API's ForwardingBakedModel: hands everything on to the wrapped model.
public abstract class ForwardingBakedModel implements class_1087 {
    // Each face in id order, then the null face.
    public static final class_2350[] FACES = Arrays.copyOf(class_2350.values(), 7);

    protected class_1087 wrapped;

    @Override
    public List<class_777> method_4707(class_2680 state, class_2350 face, class_5819 random) {
        return wrapped.method_4707(state, face, random);
    }

    /**
     * Fixed true here; Fabric API asks the wrapped model. Host calls emitBlockQuads only for
     * overrides returning false.
     */
    public boolean isVanillaAdapter() {
        return true;
    }

    public void emitBlockQuads(class_1920 blockView, class_2680 state, class_2338 pos, Supplier<class_5819> randomSupplier, RenderContext context) {
        for (class_2350 face : FACES) {
            wrapped.method_4707(state, face, randomSupplier.get()).forEach(context::emit);
        }
    }
}
