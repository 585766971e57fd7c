/*
 * Wraps the two baked grass block models, plain and snowy, in ArdaGrassBakedModel when the client
 * starts, so both render through it and every other model passes on unchanged.
 */
package com.galdelia.ardagrass;

import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.minecraft.class_2960;

public class ArdaGrassClient implements ClientModInitializer {
    /**
     * Compared by value against each baked model's resource id.
     */
    private static final Set<class_2960> GRASS_MODELS = Set.of(
            class_2960.method_60655("minecraft", "block/grass_block"),
            class_2960.method_60655("minecraft", "block/grass_block_snow")
    );

    @Override
    public void onInitializeClient() {
        // Models are baked again on each resource reload, so each reload wraps fresh ones.
        ModelLoadingPlugin.register(pluginContext -> pluginContext.modifyModelAfterBake().register(
                (model, context) -> GRASS_MODELS.contains(context.resourceId()) ? new ArdaGrassBakedModel(model) : model));
    }
}
