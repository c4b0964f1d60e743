// Stand-in for Minecraft's chat text, which is not in this repo: only the members that the mod and
// the example call.
package net.minecraft.network.chat;

/// A piece of chat text, either a literal string or a translation key, with a style.
public interface Component {

    String getString();

    Style getStyle();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, null, Style.EMPTY);
    }

    static MutableComponent translatable(String key) {
        return translatableWithFallback(key, null);
    }

    static MutableComponent translatableWithFallback(String key, String fallback) {
        return new MutableComponent(null, key, fallback, Style.EMPTY);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
