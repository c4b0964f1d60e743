// Stand-in for the party mod's client API; the party mod is the host and is not in this repo. It
// keeps what add-ons register and what the player chose, as the host would.
package dev.garnevel.api.v1.client;

import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

/// The party mod's client entry point for add-ons.
public final class GarneVelClientApi {

    private static final Map<HudDisplayOption, Boolean> DISPLAY_OPTIONS = new EnumMap<>(HudDisplayOption.class);
    private static final Map<String, Component> HUD_STYLE_NAMES = new LinkedHashMap<>();
    private static final Map<String, PartyHudRenderer> HUD_STYLES = new LinkedHashMap<>();
    private static final Map<String, PartyMenuTheme> MENU_THEMES = new LinkedHashMap<>();
    private static String selectedHudStyleId = "";
    private static String selectedMenuStyleId = "";

    private GarneVelClientApi() {
    }

    public static void importHudDisplayOptions(Map<HudDisplayOption, Boolean> options) {
        DISPLAY_OPTIONS.putAll(options);
    }

    /// An option that was never set is shown.
    public static boolean hudDisplayOption(HudDisplayOption option) {
        return DISPLAY_OPTIONS.getOrDefault(option, true);
    }

    public static void registerHudStyle(String id, Component name, PartyHudRenderer renderer) {
        HUD_STYLE_NAMES.put(id, name);
        HUD_STYLES.put(id, renderer);
    }

    public static void registerMenuTheme(String id, PartyMenuTheme theme) {
        MENU_THEMES.put(id, theme);
    }

    public static void selectHudStyle(String id) {
        selectedHudStyleId = id;
    }

    public static String selectedHudStyleId() {
        return selectedHudStyleId;
    }

    public static void selectMenuStyle(String id) {
        selectedMenuStyleId = id;
    }

    public static String selectedMenuStyleId() {
        return selectedMenuStyleId;
    }

    /// The host's side: registered HUD styles by id, in registration order, with their names.
    public static Map<String, Component> hudStyleNames() {
        return Collections.unmodifiableMap(HUD_STYLE_NAMES);
    }

    /// Null when no HUD style has that id.
    public static PartyHudRenderer hudStyle(String id) {
        return HUD_STYLES.get(id);
    }

    /// Null when no menu theme has that id.
    public static PartyMenuTheme menuTheme(String id) {
        return MENU_THEMES.get(id);
    }
}
