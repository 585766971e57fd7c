package net.minecraft;

import java.util.HashMap;
import java.util.Map;

// Stand-in for Minecraft's BlockRenderManager: the baked model of each state, filled by the host.
public class class_776 {
    public final Map<class_2680, class_1087> models = new HashMap<>();

    public class_1087 method_3349(class_2680 state) {
        // An unknown state gives null here; Minecraft returns its missing model.
        return models.get(state);
    }
}
