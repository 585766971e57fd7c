package net.fabricmc.fabric.api.client.model.loading.v1;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.Event;

// Stand-in for Fabric API's ModelLoadingPlugin; the host runs the registered plugins at each bake.
@FunctionalInterface
public interface ModelLoadingPlugin {
    List<ModelLoadingPlugin> PLUGINS = new ArrayList<>();

    static void register(ModelLoadingPlugin plugin) {
        PLUGINS.add(plugin);
    }

    void onInitializeModelLoader(Context pluginContext);

    /**
     * Fabric API's Context also offers on-load and before-bake events, among others.
     */
    interface Context {
        Event<ModelModifier.AfterBake> modifyModelAfterBake();
    }
}
