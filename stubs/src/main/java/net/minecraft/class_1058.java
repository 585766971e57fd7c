package net.minecraft;

// Stand-in for Minecraft's Sprite. No art: a sprite is its id.
public class class_1058 {
    private final class_7764 contents;

    public class_1058(class_2960 id) {
        this.contents = new class_7764(id);
    }

    public class_7764 method_45851() {
        return contents;
    }
}
