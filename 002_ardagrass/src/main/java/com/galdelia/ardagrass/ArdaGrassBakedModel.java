/*
 * Wraps a block model so that, while its quads are emitted, side quads covering a full block face
 * get a top-face sprite wherever the neighbouring blocks allow a connection. emitBlockQuads
 * installs a quad transform, lets the wrapped model emit, then removes the transform. The
 * transform filters quads through isRealSideQuad and the connection checks before spriteBake picks
 * a sprite. Snow decides which checks run and whose sprites are used: a snowy block takes them
 * from the state at pos.method_10084().
 */
package com.galdelia.ardagrass;

import java.util.List;
import java.util.Set;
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
import net.minecraft.class_5819;

public class ArdaGrassBakedModel extends ForwardingBakedModel {

    /**
     * Sprite identifiers that spriteBake never picks, even when the top face offers them; each is
     * compared with the sprite's content id.
     */
    private static final Set<class_2960> EXCLUDED_TOP_SPRITES = Set.of(class_2960.method_60655("minecraft", "block/best_grass"));

    public ArdaGrassBakedModel(class_1087 baseModel) {
        this.wrapped = baseModel;
    }

    @Override
    public boolean isVanillaAdapter() {
        // Returning false makes the Fabric renderer call emitBlockQuads for this model, which the
        // quad transform depends on.
        return false;
    }

    @Override
    public void emitBlockQuads(class_1920 blockView, class_2680 state, class_2338 pos, Supplier<class_5819> randomSupplier, RenderContext context) {
        
        // Computed once per block outside the transform, since every quad of this block shares the
        // answer.
        boolean snowy = isSnowy(blockView,pos);
        // The transform always returns true, so quads are only changed in place and never dropped.
        context.pushTransform((quad) -> {
            class_2350 face = quad.nominalFace();
            // Quads with no nominal face, or whose face lies on the field_11052 axis, pass through
            // untouched.
            if (face == null || face.method_10166() == class_2350.class_2351.field_11052) {
                return true;
            }

            if (!isRealSideQuad(quad, face)) {
                return true;
            }

            // Any exception from the checks or the sprite lookup is swallowed, and the quad is
            // emitted with its original sprite.
            try {
                if (snowy) {
                    // On a snowy block, either a field_10477 block directly beside the face or an
                    // equal state at the lower offset is enough, and the sprite comes from the
                    // state at pos.method_10084() rather than from this block.
                    if (canFullyConnectSnow(blockView, state, pos, face) || canFullyConnect(blockView, state, pos, face)) {
                        spriteBake(quad, blockView.method_8320(pos.method_10084()), randomSupplier);
                    }
                    
                } else {
                    if (canFullyConnect(blockView, state, pos, face)) {
                        spriteBake(quad, state, randomSupplier);
                    }
                }
            }catch(Exception e) {}
            
            return true;
        });

        // The transform is pushed before and popped after the wrapped model emits, so it applies
        // only to this block's quads.
        super.emitBlockQuads(blockView, state, pos, randomSupplier, context);

        context.popTransform();
    }

    /**
     * Tests whether the four vertices form a flat quad spanning a whole face, within one
     * sixteenth. Example: x all 1.0 with y and z spanning 0 to 1 gives an x spread of 0 and full
     * extents, so the field_11048 case is true. A quad reaching only y = 0.5 fails fullHeight,
     * since 0.5 < 0.9375.
     */
    private static boolean isRealSideQuad(MutableQuadView quad, class_2350 face) {
        float tolerance = 1.0f / 16.0f; // Tolerance for treating the quad as a complete face of a block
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
        boolean fullHeight = minY <= tolerance && maxY >= 1.0f - tolerance;
        return switch (face.method_10166()) {
            case field_11048 -> (maxX - minX) <= tolerance && fullHeight && minZ <= tolerance && maxZ >= 1.0f - tolerance;
            case field_11051 -> (maxZ - minZ) <= tolerance && fullHeight && minX <= tolerance && maxX >= 1.0f - tolerance;
            default -> false;
        };
    }

    /**
     * Checks the position reached by offsetting selfPos toward the face and then applying
     * method_10074.
     */
    private static boolean canFullyConnect(class_1920 world, class_2680 self, class_2338 selfPos, class_2350 direction) {
        return canConnect(world, self, selfPos, selfPos.method_10093(direction).method_10074());
    }

    private static boolean canConnect(class_1920 world, class_2680 self, class_2338 selfPos, class_2338 adjacentPos) {
        class_2680 adjacent = world.method_8320(adjacentPos);
        class_2338 upPos = adjacentPos.method_10084();
        class_2680 up = world.method_8320(upPos);

        // The neighbour must equal this state. Also, the block at the neighbour's method_10084
        // position must be empty by method_26215, or this block snowy, or that block's
        // method_26206 test toward field_11033 false.
        return canConnect(self, adjacent) &&
                (up.method_26215() || isSnowy(world, selfPos) || !up.method_26206(world, upPos, class_2350.field_11033));
    }

    private static boolean isSnowy(class_1920 world, class_2338 pos) {
        // Snowy when the state's text form contains the snowy=true property, or when the block is
        // class_2246.field_10477.
        return String.valueOf(world.method_8320(pos)).contains("[snowy=true]") || world.method_8320(pos).method_26204() == class_2246.field_10477;
    }

    private static boolean canConnect(class_2680 self, class_2680 adjacent) {
        // Reference comparison: only the identical state object matches, so a neighbour differing
        // in any property does not connect.
        return self == adjacent;
    }
    private static boolean canFullyConnectSnow(class_1920 world, class_2680 self, class_2338 selfPos, class_2350 direction) {
        // Unlike canFullyConnect, this looks at the position directly toward the face, with no
        // method_10074 step.
        return canConnectSnow(world, self, selfPos, selfPos.method_10093(direction));
    }

    private static boolean canConnectSnow(class_1920 world, class_2680 self, class_2338 selfPos, class_2338 adjacentPos) {
        class_2680 adjacent = world.method_8320(adjacentPos);
        class_2338 upPos = adjacentPos.method_10084();
        class_2680 up = world.method_8320(upPos);

        return canConnectSnow(adjacent) &&
                (up.method_26215() || isSnowy(world, selfPos) || !up.method_26206(world, upPos, class_2350.field_11033));
    }

    private static boolean canConnectSnow(class_2680 adjacent) {
        return adjacent.method_26204() == class_2246.field_10477;
    }

    /**
     * Returns whether a sprite was applied, though callers ignore it. Candidates are the sprites
     * SpriteCalculator reports for the state's field_11036 face.
     */
    private static boolean spriteBake(MutableQuadView quad, class_2680 state, Supplier<class_5819> randomSupplier) {
        Set<class_1058> sprites = SpriteCalculator.getSprites(state, class_2350.field_11036);
        // Collect the top sprites that could be the grass
        List<class_1058> candidates = sprites.stream()
                // remove excluded sprites
                .filter(spriteEntry -> !EXCLUDED_TOP_SPRITES.contains(spriteEntry.method_45851().method_45816()))
                .toList();

        // With no candidate left, the quad keeps its sprite; this also keeps the index draw below
        // away from a size of zero.
        if (candidates.isEmpty()) {
            return false;
        }

        // Choose and render
        class_1058 sprite = candidates.get(randomSupplier.get().method_43048(candidates.size()));
        // BAKE_LOCK_UV derives texture coordinates from vertex positions, so the chosen sprite
        // maps onto the face whatever the quad's original UVs were.
        quad.spriteBake(0, sprite, MutableQuadView.BAKE_LOCK_UV);

        return true;
    }
}
