// Stand-in for Minecraft's text colour, which is not in this repo.
package net.minecraft.network.chat;

/// An RGB text colour.
public final class TextColor {

    private final int value;

    private TextColor(int value) {
        this.value = value;
    }

    public static TextColor fromRgb(int rgb) {
        return new TextColor(rgb & 0xFFFFFF);
    }

    public int getValue() {
        return value;
    }
}
