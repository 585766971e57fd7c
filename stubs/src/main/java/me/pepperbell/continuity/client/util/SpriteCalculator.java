package me.pepperbell.continuity.client.util;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.class_1058;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_5819;
import net.minecraft.class_777;

// Replacement for Continuity's SpriteCalculator, written from the mod's call.
public final class SpriteCalculator {
    // The sprites, in order and without repeats, of the quads that the state's model has on that face.
    public static Set<class_1058> getSprites(class_2680 state, class_2350 face) {
        Set<class_1058> sprites = new LinkedHashSet<>();
        for (class_777 quad : class_310.method_1551().method_1541().method_3349(state).method_4707(state, face, class_5819.method_43049(0L))) {
            sprites.add(quad.method_35788());
        }
        return sprites;
    }
}
