// Stand-in for Minecraft's chat text style, which is not in this repo: colour and shadow colour
// only.
package net.minecraft.network.chat;

/// An immutable text style; each change gives a new style.
public final class Style {

    public static final Style EMPTY = new Style(null, null);

    private final TextColor color;
    private final Integer shadowColor;

    private Style(TextColor color, Integer shadowColor) {
        this.color = color;
        this.shadowColor = shadowColor;
    }

    public TextColor getColor() {
        return color;
    }

    /// Null when the text keeps the shadow that its renderer chooses.
    public Integer getShadowColor() {
        return shadowColor;
    }

    public Style withColor(TextColor color) {
        return new Style(color, shadowColor);
    }

    public Style withShadowColor(int argb) {
        return new Style(color, argb);
    }
}
