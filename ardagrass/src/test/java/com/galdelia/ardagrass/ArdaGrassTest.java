/*
 * Loads the mod once through the host's client entrypoint scan, then bakes small layouts and
 * checks as text which sprite and tint each face quad of a grass block ends with. Output keeps
 * layout order, so out[0] is the first layout line.
 */
package com.galdelia.ardagrass;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.class_1087;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_310;
import net.minecraft.class_777;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

// The mod is loaded once, as the game loads it; each test bakes and renders its own layout.
class ArdaGrassTest {
    private static final String GRASS = " minecraft:grass_block[snowy=false]";
    private static final String SNOWY = " minecraft:grass_block[snowy=true]";

    @BeforeAll
    static void loadMod() throws Exception {
        Host.loadMods();
    }

    private static Host baked(String... layout) {
        Host host = new Host(List.of(layout));
        // Baking clears the one shared model map and refills it for this layout's states, so it
        // must come before render, or a state finds no model or one from an earlier test.
        host.bake();
        return host;
    }

    // The lines of each rendered block, in layout order.
    private static String[] render(Host host) {
        // Splits only at a newline followed by a non-space, so indented quad lines stay with their
        // block's header.
        return host.render().split("\n(?=\\S)");
    }

    @Test
    void sideShowsTheTopWhereGrassRunsDownBesideIt() {
        // The lower grass to the south has stone on it.
        String[] out = render(baked("0 0 0" + GRASS, "1 -1 0" + GRASS, "0 -1 1" + GRASS, "0 0 1 minecraft:stone"));
        // East has grass one lower at 1 -1 0 with air above it, so its side and overlay give way
        // to one top-sprite quad with tint 0, while the other three sides keep both quads.
        assertEquals("0 0 0 Block{minecraft:grass_block}[snowy=false]\n"
                + "  down minecraft:block/dirt tint -1\n  up minecraft:block/grass_block_top tint 0\n"
                + "  north minecraft:block/grass_block_side tint -1\n  north minecraft:block/grass_block_side_overlay tint 0\n"
                + "  south minecraft:block/grass_block_side tint -1\n  south minecraft:block/grass_block_side_overlay tint 0\n"
                + "  west minecraft:block/grass_block_side tint -1\n  west minecraft:block/grass_block_side_overlay tint 0\n"
                + "  east minecraft:block/grass_block_top tint 0", out[0]);
    }

    @Test
    void snowySideShowsSnowBesideSnowOnlyUnderSnow() {
        String[] out = render(baked("0 0 0" + SNOWY, "0 1 0 minecraft:snow", "1 0 0 minecraft:snow", "0 0 5" + SNOWY, "1 0 5 minecraft:snow"));
        // Both blocks expect the same faces except east: at 0 0 0 snow lies on top and to the
        // east, giving the snow sprite, but at 0 0 5 nothing is on top, so east keeps
        // grass_block_snow.
        String sides = "  down minecraft:block/dirt tint -1\n  up minecraft:block/grass_block_top tint 0\n"
                + "  north minecraft:block/grass_block_snow tint -1\n  south minecraft:block/grass_block_snow tint -1\n"
                + "  west minecraft:block/grass_block_snow tint -1\n  east minecraft:block/";
        assertEquals("0 0 0 Block{minecraft:grass_block}[snowy=true]\n" + sides + "snow tint -1", out[0]);
        assertEquals("0 0 5 Block{minecraft:grass_block}[snowy=true]\n" + sides + "grass_block_snow tint -1", out[3]);
    }

    @Test
    void sideQuadThatIsNotAFullBlockSidePassesThrough() {
        Host host = baked("0 0 0" + GRASS, "0 -1 -1" + GRASS, "1 -1 0" + GRASS);
        class_777 half = Host.quad(class_2350.field_11043, "grass_block_side", -1);
        // Halves each corner's height, so this north quad reaches only halfway up although grass
        // sits one lower at 0 -1 -1.
        for (float[] corner : half.corners) {
            corner[1] /= 2;
        }
        List<class_777> quads = List.of(Host.quad(class_2350.field_11036, "grass_block_top", 0), half,
                Host.quad(class_2350.field_11034, "grass_block_side", -1));
        class_1087 own = (state, face, random) -> quads.stream().filter(quad -> quad.method_3358() == face).toList();
        // States are shared per property text, so the state read at 0 0 0 is the key render looks
        // up.
        class_310.method_1551().method_1541().models.put(host.method_8320(new class_2338(0, 0, 0)), new ArdaGrassBakedModel(own));
        // The half north quad keeps its side sprite and tint -1, while the full east quad still
        // turns into the top sprite with tint 0.
        assertEquals("0 0 0 Block{minecraft:grass_block}[snowy=false]\n  up minecraft:block/grass_block_top tint 0\n"
                + "  north minecraft:block/grass_block_side tint -1\n  east minecraft:block/grass_block_top tint 0", render(host)[0]);
    }
}
