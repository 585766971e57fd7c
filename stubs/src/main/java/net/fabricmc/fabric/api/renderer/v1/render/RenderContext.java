package net.fabricmc.fabric.api.renderer.v1.render;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.renderer.v1.mesh.MutableQuadView;
import net.minecraft.class_777;

// Stand-in for Fabric API's RenderContext: emitted quads run through the pushed transforms, and
// those that every transform keeps are kept in emit order.
public class RenderContext {
    private final List<QuadTransform> transforms = new ArrayList<>();
    public final List<MutableQuadView> quads = new ArrayList<>();

    public void pushTransform(QuadTransform transform) {
        transforms.add(transform);
    }

    public void popTransform() {
        transforms.remove(transforms.size() - 1);
    }

    public void emit(class_777 baked) {
        MutableQuadView quad = new MutableQuadView(baked);
        for (QuadTransform transform : transforms) {
            if (!transform.transform(quad)) {
                return;
            }
        }
        quads.add(quad);
    }

    @FunctionalInterface
    public interface QuadTransform {
        boolean transform(MutableQuadView quad);
    }
}
