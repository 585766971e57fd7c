package net.minecraft;

// Stand-in for Minecraft's BlockState: a block and its property text, "[snowy=true]" or "".
// Each distinct state is one shared instance; the host hands them out.
public class class_2680 {
    private final class_2248 block;
    private final String properties;

    public class_2680(class_2248 block, String properties) {
        this.block = block;
        this.properties = properties;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_26215() {
        return block == class_2246.field_10124;
    }

    /**
     * Ignores world, position and side; Minecraft tests the state's shape on that side.
     */
    public boolean method_26206(class_1920 world, class_2338 pos, class_2350 side) {
        return block.solid();
    }

    @Override
    public String toString() {
        return block + properties;
    }
}
