// Stand-in for Minecraft's styled chat text, which is not in this repo, with the game's English
// language lookup.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.UnaryOperator;

/// Chat text whose style can be changed in place.
public final class MutableComponent implements Component {

    private static final Map<String, Map<String, String>> LANGUAGE = new ConcurrentHashMap<>();

    private final String text;
    private final String key;
    private final String fallback;
    private Style style;

    MutableComponent(String text, String key, String fallback, Style style) {
        this.text = text;
        this.key = key;
        this.fallback = fallback;
        this.style = style;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    @Override
    public String getString() {
        if (key == null) {
            return text;
        }
        // A key names its namespace in one of its parts ("better_party_hud_styles.classic",
        // "item.minecraft.stick"); a key found in no language file shows the fallback, then itself.
        for (String namespace : key.split("\\.")) {
            String translation = LANGUAGE.computeIfAbsent(namespace, MutableComponent::load).get(key);
            if (translation != null) {
                return translation;
            }
        }
        return fallback != null ? fallback : key;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public MutableComponent copy() {
        return new MutableComponent(text, key, fallback, style);
    }

    /// Merges every assets/<namespace>/lang/en_us.json on the classpath, as the game does.
    private static Map<String, String> load(String namespace) {
        Map<String, String> translations = new HashMap<>();
        try {
            Enumeration<URL> files = MutableComponent.class.getClassLoader()
                    .getResources("assets/" + namespace + "/lang/en_us.json");
            while (files.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonParser.parseReader(reader).getAsJsonObject()
                            .entrySet()
                            .forEach(entry -> translations.put(entry.getKey(), entry.getValue().getAsString()));
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return translations;
    }
}
