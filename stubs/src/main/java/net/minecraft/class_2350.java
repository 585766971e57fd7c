package net.minecraft;

// Stand-in for Minecraft's Direction, in id order.
public enum class_2350 {
    field_11033("down", class_2351.field_11052, -1),
    field_11036("up", class_2351.field_11052, 1),
    field_11043("north", class_2351.field_11051, -1),
    field_11035("south", class_2351.field_11051, 1),
    field_11039("west", class_2351.field_11048, -1),
    field_11034("east", class_2351.field_11048, 1);

    private final String name;
    private final class_2351 axis;
    final int step;

    class_2350(String name, class_2351 axis, int step) {
        this.name = name;
        this.axis = axis;
        this.step = step;
    }

    public int method_10146() {
        return ordinal();
    }

    public class_2351 method_10166() {
        return axis;
    }

    @Override
    public String toString() {
        return name;
    }

    // Axis: X, Y, Z.
    public enum class_2351 {
        field_11048, field_11052, field_11051
    }
}
