package standin;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelModifier;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.renderer.v1.mesh.MutableQuadView;
import net.fabricmc.fabric.api.renderer.v1.model.ForwardingBakedModel;
import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_1920;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5819;
import net.minecraft.class_777;

// Stand-in for the game: what Minecraft with Fabric Loader does for the mod. It reads a layout,
// loads the mods, bakes the layout's block models and prints the quads each block renders.
public final class Host implements class_1920 {
    private static final List<class_2248> BLOCKS = List.of(class_2246.field_10124, class_2246.field_10219, class_2246.field_10566, class_2246.field_10340, class_2246.field_10477);
    private static final class_2680 AIR = new class_2680(class_2246.field_10124, "");
    private static final Map<String, class_2680> STATES = new HashMap<>();
    private static final Map<String, class_1058> SPRITES = new HashMap<>();

    private final Map<class_2338, class_2680> world = new LinkedHashMap<>();

    // One block a line, "x y z state"; every position not listed is air.
    public Host(List<String> layout) {
        for (int line = 1; line <= layout.size(); line++) {
            String[] fields = layout.get(line - 1).trim().split("\\s+");
            if (fields[0].isEmpty()) {
                continue;
            }
            int number = line;
            String name = fields[3].replaceFirst("\\[.*", "");
            class_2248 block = BLOCKS.stream().filter(b -> b.id().toString().equals(name)).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("line " + number + ": unknown block " + name));
            class_2338 pos = new class_2338(Integer.parseInt(fields[0]), Integer.parseInt(fields[1]), Integer.parseInt(fields[2]));
            world.remove(pos);
            if (block != class_2246.field_10124) {
                world.put(pos, STATES.computeIfAbsent(fields[3], text -> new class_2680(block, text.substring(name.length()))));
            }
        }
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return world.getOrDefault(pos, AIR);
    }

    // Creates each class that a fabric.mod.json on the class path names under entrypoints.client.
    public static void loadMods() throws Exception {
        // Reads only plain class names in a client array, found by pattern; Fabric Loader also
        // takes object entries and method or field references, and runs main entrypoints before
        // client ones.
        for (URL url : Collections.list(Host.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (InputStream in = url.openStream()) {
                Matcher client = Pattern.compile("\"client\"\\s*:\\s*\\[([^\\]]*)]").matcher(new String(in.readAllBytes()));
                Matcher name = Pattern.compile("\"([^\"]+)\"").matcher(client.find() ? client.group(1) : "");
                while (name.find()) {
                    ((ClientModInitializer) Class.forName(name.group(1)).getDeclaredConstructor().newInstance()).onInitializeClient();
                }
            }
        }
    }

    // Bakes a full cube for each state of the layout and runs every after-bake modifier on it.
    public void bake() {
        Event<ModelModifier.AfterBake> afterBake = new Event<>();
        ModelLoadingPlugin.PLUGINS.forEach(plugin -> plugin.onInitializeModelLoader(() -> afterBake));
        Map<class_2680, class_1087> models = class_310.method_1551().method_1541().models;
        models.clear();
        for (class_2680 state : new LinkedHashSet<>(world.values())) {
            String name = state.method_26204().id().path();
            boolean grass = state.method_26204() == class_2246.field_10219;
            boolean snowy = grass && state.toString().endsWith("[snowy=true]");
            Map<class_2350, List<class_777>> faces = new EnumMap<>(class_2350.class);
            // Each state gets a plain cube of full-face quads rather than the models the game
            // loads from resource files.
            for (class_2350 face : class_2350.values()) {
                List<class_777> quads = new ArrayList<>();
                if (!grass || face == class_2350.field_11033) {
                    quads.add(quad(face, grass ? "dirt" : name, -1));
                } else if (face == class_2350.field_11036) {
                    quads.add(quad(face, "grass_block_top", 0));
                } else if (snowy) {
                    quads.add(quad(face, "grass_block_snow", -1));
                } else {
                    // The game draws grass sides in two quads.
                    quads.add(quad(face, "grass_block_side", -1));
                    quads.add(quad(face, "grass_block_side_overlay", 0));
                }
                faces.put(face, quads);
            }
            class_1087 model = (s, face, random) -> faces.getOrDefault(face, List.of());
            class_2960 id = class_2960.method_60655("minecraft", "block/" + (snowy ? "grass_block_snow" : name));
            for (ModelModifier.AfterBake modifier : afterBake.listeners) {
                model = modifier.modifyModelAfterBake(model, () -> id);
            }
            models.put(state, model);
        }
    }

    // Each block in layout order, then each quad that reached its render context.
    public String render() {
        StringBuilder out = new StringBuilder();
        world.forEach((pos, state) -> {
            class_1087 model = class_310.method_1551().method_1541().method_3349(state);
            // Seeded from the position's record hash, where the game uses the state's rendering
            // seed.
            Supplier<class_5819> random = () -> class_5819.method_43049(pos.hashCode());
            RenderContext context = new RenderContext();
            if (model instanceof ForwardingBakedModel forwarding && !forwarding.isVanillaAdapter()) {
                forwarding.emitBlockQuads(this, state, pos, random, context);
            } else {
                // Every face is emitted with no culling, unlike the game, which skips faces hidden
                // by neighbouring blocks.
                for (class_2350 face : ForwardingBakedModel.FACES) {
                    model.method_4707(state, face, random.get()).forEach(context::emit);
                }
            }
            out.append(pos.x() + " " + pos.y() + " " + pos.z() + " " + state + "\n");
            for (MutableQuadView quad : context.quads) {
                out.append("  " + quad.nominalFace() + " " + quad.sprite().method_45851().method_45816() + " tint " + quad.colorIndex() + "\n");
            }
        });
        return out.toString();
    }

    // A quad over the whole face; no art, so a sprite is its id.
    public static class_777 quad(class_2350 face, String sprite, int tintIndex) {
        class_2338 normal = new class_2338(0, 0, 0).method_10093(face);
        float[][] corners = new float[4][];
        for (int i = 0; i < 4; i++) {
            float a = i == 1 || i == 2 ? 1 : 0;
            float b = i / 2;
            corners[i] = normal.x() != 0 ? new float[] {Math.max(0, normal.x()), a, b}
                    : normal.y() != 0 ? new float[] {a, Math.max(0, normal.y()), b}
                    : new float[] {a, b, Math.max(0, normal.z())};
        }
        return new class_777(corners, tintIndex, face, SPRITES.computeIfAbsent(sprite,
                name -> new class_1058(class_2960.method_60655("minecraft", "block/" + name))));
    }

    public static void main(String[] args) throws Exception {
        try {
            Host host = new Host(Files.readAllLines(Path.of(args[0])));
            loadMods();
            host.bake();
            System.out.print(host.render());
        } catch (IllegalArgumentException error) {
            System.err.println(args[0] + ": " + error.getMessage());
            System.exit(1);
        }
    }
}
