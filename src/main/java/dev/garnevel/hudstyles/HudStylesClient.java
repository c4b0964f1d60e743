/*
 * Registers six party HUD styles, a light and dark variant of three renderer families, each paired
 * with a menu theme under the same namespaced id. Before that it imports display options from a
 * legacy properties file in the config directory. All renderers share one settings object that
 * reads values through the API's display option lookup. Finally, any selected legacy style id is
 * remapped to its replacement.
 */
package dev.garnevel.hudstyles;

import dev.garnevel.api.v1.client.GarneVelClientApi;
import dev.garnevel.api.v1.client.PartyHudRenderer;
import dev.garnevel.api.v1.client.PartyMenuTheme;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.network.chat.Component;

final class HudStylesClient {
    private static final String MOD_ID = "better_party_hud_styles";
    /**
     * Any id not listed here looks up as null, so the current selection is left unchanged.
     */
    private static final Map<String, String> LEGACY_STYLE_IDS = Map.of(
        "better_party_hud_styles:vanilla", "better_party_hud_styles:classic",
        "better_party_hud_styles:vanilla_dark", "better_party_hud_styles:classic_dark"
    );

    private HudStylesClient() {
    }

    static void initialize(Path configDir) {
        // The import runs first so the legacy values are already in place before any renderer
        // reads options.
        GarneVelClientApi.importHudDisplayOptions(
            HudValueSettings.readLegacy(configDir.resolve("better_party_hud_styles.properties"))
        );
        HudValueSettings settings = new HudValueSettings(GarneVelClientApi::hudDisplayOption);
        register("classic", new ClassicHud(settings), HudMenuTheme.CLASSIC);
        register("classic_dark", new ClassicHud(settings, true), HudMenuTheme.CLASSIC_DARK);
        register("signal", new SignalHud(settings), HudMenuTheme.SIGNAL);
        register("signal_dark", new SignalHud(settings, true), HudMenuTheme.SIGNAL_DARK);
        register("journal", new JournalHud(settings), HudMenuTheme.JOURNAL);
        register("journal_dark", new JournalHud(settings, true), HudMenuTheme.JOURNAL_DARK);
        // Migration runs after registration, so the replacement ids it selects are already
        // registered.
        migrateStyleIds();
    }

    private static void migrateStyleIds() {
        String hud = LEGACY_STYLE_IDS.get(GarneVelClientApi.selectedHudStyleId());
        if (hud != null) {
            GarneVelClientApi.selectHudStyle(hud);
        }
        // The HUD selection is migrated before this point, so older APIs without menu styles still
        // get that part.
        String selectedMenu;
        try {
            selectedMenu = GarneVelClientApi.selectedMenuStyleId();
        } catch (NoSuchMethodError earlierApiV1) {
            // Older API versions have no menu style selection to migrate.
            return;
        }
        String menu = LEGACY_STYLE_IDS.get(selectedMenu);
        if (menu != null) {
            GarneVelClientApi.selectMenuStyle(menu);
        }
    }

    private static void register(String style, PartyHudRenderer renderer, PartyMenuTheme theme) {
        // For example, "classic" yields the id "better_party_hud_styles:classic" and the
        // translation key "better_party_hud_styles.classic". The same id names both the HUD style
        // and its menu theme.
        String id = MOD_ID + ":" + style;
        GarneVelClientApi.registerHudStyle(
            id,
            Component.translatable("better_party_hud_styles." + style),
            renderer
        );
        GarneVelClientApi.registerMenuTheme(id, theme);
    }
}
