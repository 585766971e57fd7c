package net.minecraft;

import java.util.List;

// Stand-in for Minecraft's BakedModel.
public interface class_1087 {
    // The quads on that face; a null face gives the quads on no face.
    List<class_777> method_4707(class_2680 state, class_2350 face, class_5819 random);
}
