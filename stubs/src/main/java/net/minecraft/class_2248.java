package net.minecraft;

// Stand-in for Minecraft's Block: its id and whether it is a solid full cube.
public record class_2248(class_2960 id, boolean solid) {
    @Override
    public String toString() {
        return "Block{" + id + "}";
    }
}
