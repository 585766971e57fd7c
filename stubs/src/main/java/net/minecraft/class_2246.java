package net.minecraft;

// Stand-in for Minecraft's Blocks: the few that the mod and its host know.
public final class class_2246 {
    public static final class_2248 field_10124 = block("air", false);
    public static final class_2248 field_10219 = block("grass_block", true);
    public static final class_2248 field_10566 = block("dirt", true);
    public static final class_2248 field_10340 = block("stone", true);
    // The snow layer, not the snow block.
    public static final class_2248 field_10477 = block("snow", false);

    private static class_2248 block(String path, boolean solid) {
        return new class_2248(class_2960.method_60655("minecraft", path), solid);
    }
}
