/*
 * Wraps a block model so that full-height side faces of a block take on a top texture and tint
 * when the same block continues one step down beside it, or when the block is snowy.
 * emitBlockQuads installs a quad transform around the wrapped model's output. For each side quad
 * it picks a source state from neighbour checks: the block itself, or the state above it when
 * snowy. It then retextures the quad with a random top sprite of that source via spriteBake and
 * sets the tint found by topTintIndex. Tint indices are cached per state in TOP_TINT, which each
 * constructor call empties.
 */
package com.galdelia.ardagrass;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import me.pepperbell.continuity.client.util.SpriteCalculator;

import net.fabricmc.fabric.api.renderer.v1.mesh.MutableQuadView;
import net.fabricmc.fabric.api.renderer.v1.model.ForwardingBakedModel;
import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_1920;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5819;
import net.minecraft.class_777;

public class ArdaGrassBakedModel extends ForwardingBakedModel {
    /**
     * Top sprite identifiers that spriteBake never picks.
     */
    private static final Set<class_2960> EXCLUDED_TOP_SPRITES = Set.of(
            class_2960.method_60655("minecraft", "block/best_grass")
    );
    public ArdaGrassBakedModel(class_1087 baseModel) {
        this.wrapped = baseModel;
        // Emptying the shared cache here makes each new wrapper recompute tint indices instead of
        // reusing ones found for earlier models.
        TOP_TINT.clear();
    }

    @Override
    public boolean isVanillaAdapter() {
        // Returning false makes the Fabric renderer call emitBlockQuads, so the transform below
        // runs.
        return false;
    }

    @Override
    public void emitBlockQuads(class_1920 blockView, class_2680 state, class_2338 pos, Supplier<class_5819> randomSupplier, RenderContext context) {
        boolean snowy = isSnowy(blockView, pos);
        // Indexed by face id; records which side face has already received a top sprite during
        // this call.
        boolean[] painted = new boolean[6];
        context.pushTransform(quad -> {
            class_2350 face = quad.nominalFace();
            // Only process block side faces, not top or bottom
            if (face == null || face.method_10166() == class_2350.class_2351.field_11052) {
                return true;
            }
            // Skip quads that do not cover a full block side
            if (!isRealSideQuad(quad, face)) {
                return true;
            }


            try {
                // A null source leaves the quad unchanged. When snowy, the source is the state
                // above pos, used when a field_10477 block or the same state lies beside or
                // below-beside. Otherwise it is pos's own state.
                class_2680 source = null;
                if (snowy) {
                    if (canFullyConnectSnow(blockView, state, pos, face)) {
                        source = blockView.method_8320(pos.method_10084());
                    } else if (canFullyConnect(blockView, state, pos, face)) {
                        source = blockView.method_8320(pos.method_10084());
                    }
                } else {
                    if (canFullyConnect(blockView, state, pos, face)) {
                        source = state;
                    }
                }

                if (source == null) {
                    return true;
                }

                // Only the first qualifying quad per face is retextured and kept; later ones on
                // that face return false and are dropped, so overlays do not stack on it. If no
                // sprite is available, the face stays unmarked and the next quad gets a try.
                if (!painted[face.method_10146()]) {
                    if (spriteBake(quad, source, randomSupplier)) {
                        quad.colorIndex(topTintIndex(source));
                        painted[face.method_10146()] = true;
                    }
                    return true;
                }

                return false;
            } catch (Exception error) {
                return true;
            }
        });

        // The transform only sees quads emitted between push and pop, which are the wrapped
        // model's.
        super.emitBlockQuads(blockView, state, pos, randomSupplier, context);
        context.popTransform();
    }

    /**
     * True when the quad's bounding box is at most 1/16 thick along the face's axis and covers
     * that side's full unit square within 1/16. For example, corners spanning x 0..1 and y 0..1 at
     * z 0 pass, while a quad with y 0..0.5 fails fullHeight.
     */
    private static boolean isRealSideQuad(MutableQuadView quad, class_2350 face) {
        float tolerance = 1.0F / 16.0F;
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        float minZ = Float.MAX_VALUE;
        float maxZ = -Float.MAX_VALUE;

        for (int i = 0; i < 4; i++) {
            float x = quad.x(i);
            float y = quad.y(i);
            float z = quad.z(i);

            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
            minZ = Math.min(minZ, z);
            maxZ = Math.max(maxZ, z);
        }

        boolean fullHeight = minY <= tolerance && maxY >= 1.0F - tolerance;

        return switch (face.method_10166()) {
            case field_11051 -> maxZ - minZ <= tolerance
                    && fullHeight
                    && minX <= tolerance
                    && maxX >= 1.0F - tolerance;
            case field_11048 -> maxX - minX <= tolerance
                    && fullHeight
                    && minZ <= tolerance
                    && maxZ >= 1.0F - tolerance;
            // The caller filters out Y-axis faces, so only horizontal faces reach the cases above.
            default -> false;
        };
    }

    /**
     * Checks the block one step toward direction and one step down.
     */
    private static boolean canFullyConnect(class_1920 world, class_2680 self, class_2338 selfPos, class_2350 direction) {
        return canConnect(world, self, selfPos, selfPos.method_10093(direction).method_10074());
    }

    private static boolean canConnect(class_1920 world, class_2680 self, class_2338 selfPos, class_2338 adjacentPos) {
        class_2680 adjacent = world.method_8320(adjacentPos);
        class_2338 upPos = adjacentPos.method_10084();
        class_2680 up = world.method_8320(upPos);

        // States are compared by identity, so their properties must match too. The block directly
        // beside self must be air, or self must be snowy, or that block must lack a full solid
        // downward face covering the lower neighbour.
        return canConnect(self, adjacent)
                && (up.method_26215() || isSnowy(world, selfPos) || !up.method_26206(world, upPos, class_2350.field_11033));
    }

    private static boolean isSnowy(class_1920 world, class_2338 pos) {
        // True when the state's text form contains the bracketed snowy=true, or when the block at
        // pos is field_10477.
        return String.valueOf(world.method_8320(pos)).contains("[snowy=true]")
                || world.method_8320(pos).method_26204() == class_2246.field_10477;
    }

    private static boolean canConnect(class_2680 self, class_2680 adjacent) {
        return self == adjacent;
    }

    private static boolean canFullyConnectSnow(class_1920 world, class_2680 self, class_2338 selfPos, class_2350 direction) {
        // Unlike canFullyConnect, this looks at the block directly beside self, not one below it.
        return canConnectSnow(world, self, selfPos, selfPos.method_10093(direction));
    }

    private static boolean canConnectSnow(class_1920 world, class_2680 self, class_2338 selfPos, class_2338 adjacentPos) {
        class_2680 adjacent = world.method_8320(adjacentPos);
        class_2338 upPos = adjacentPos.method_10084();
        class_2680 up = world.method_8320(upPos);

        // Reached only from the snowy branch, where isSnowy on selfPos is true, so the block type
        // test alone decides.
        return canConnectSnow(adjacent)
                && (up.method_26215() || isSnowy(world, selfPos) || !up.method_26206(world, upPos, class_2350.field_11033));
    }

    private static boolean canConnectSnow(class_2680 adjacent) {
        return adjacent.method_26204() == class_2246.field_10477;
    }

    private static int topTintIndex(class_2680 source) {
        // Scans the state's up-face quads with a fixed seed of 42 so the cached value is stable.
        // The first quad reporting a tint gives its index, and -1 means none.
        return TOP_TINT.computeIfAbsent(source, s -> {
            class_1087 model = class_310.method_1551().method_1541().method_3349(s);
            for (class_777 q : model.method_4707(s, class_2350.field_11036, class_5819.method_43049(42L))) {
                if (q.method_3360()) {
                    return q.method_3359();
                }
            }
            return -1;
        });
    }

    static final Map<class_2680, Integer> TOP_TINT = new ConcurrentHashMap<>();

    private static boolean spriteBake(MutableQuadView quad, class_2680 state, Supplier<class_5819> randomSupplier) {
        // Continuity's sprite lookup for the source's up face; excluded identifiers are removed
        // before one is chosen.
        Set<class_1058> sprites = SpriteCalculator.getSprites(state, class_2350.field_11036);
        List<class_1058> candidates = sprites.stream()
                .filter(sprite -> !EXCLUDED_TOP_SPRITES.contains(sprite.method_45851().method_45816()))
                .toList();
        if (candidates.isEmpty()) {
            return false;
        }

        // Chooses a candidate with the render random; BAKE_LOCK_UV derives UVs from vertex
        // positions, so the top sprite maps onto the side quad.
        class_1058 sprite = candidates.get(randomSupplier.get().method_43048(candidates.size()));
        quad.spriteBake(0, sprite, MutableQuadView.BAKE_LOCK_UV);
        return true;
    }


}
