package net.minecraft;

// Stand-in for Minecraft's SpriteContents: it only holds the sprite's id.
public class class_7764 {
    private final class_2960 id;

    class_7764(class_2960 id) {
        this.id = id;
    }

    public class_2960 method_45816() {
        return id;
    }
}
