package net.minecraft;

// Stand-in for Minecraft's BlockPos, equal by value.
public record class_2338(int x, int y, int z) {
    public class_2338 method_10093(class_2350 direction) {
        int step = direction.step;
        return switch (direction.method_10166()) {
            case field_11048 -> new class_2338(x + step, y, z);
            case field_11052 -> new class_2338(x, y + step, z);
            case field_11051 -> new class_2338(x, y, z + step);
        };
    }

    public class_2338 method_10084() {
        return method_10093(class_2350.field_11036);
    }

    public class_2338 method_10074() {
        return method_10093(class_2350.field_11033);
    }
}
