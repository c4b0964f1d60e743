/*
 * Checks how the HUD styles client sets itself up through the party mod's API. Constructing the
 * mod waits for the first client tick, initialize reads the old preferences file from the config
 * directory, and each style is registered with a renderer and a matching menu theme. Selections of
 * the old vanilla ids are moved to classic. The API keeps options, selections and registrations in
 * static maps and fields shared by every test, so each test first sets the selections or options
 * it relies on.
 */
package dev.garnevel.hudstyles;

import static dev.garnevel.api.v1.client.HudDisplayOption.ABSORPTION;
import static dev.garnevel.api.v1.client.HudDisplayOption.ARMOR;
import static dev.garnevel.api.v1.client.HudDisplayOption.HEALTH;
import static dev.garnevel.api.v1.client.HudDisplayOption.HUNGER;
import static dev.garnevel.api.v1.client.HudDisplayOption.LEVEL;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import dev.garnevel.api.v1.client.GarneVelClientApi;
import dev.garnevel.api.v1.client.HudDisplayOption;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/// Loading, importing the old preferences, registering and migrating.
class HudStylesClientTest {

    private static final String ID = "better_party_hud_styles:";

    /**
     * On an instance field, JUnit gives each test its own new, empty directory.
     */
    @TempDir
    Path config;

    @Test
    void setsUpOnTheFirstClientTickOnly() {
        GarneVelClientApi.selectHudStyle(ID + "vanilla");
        // Constructing the mod alone leaves the legacy selection untouched; setup happens only
        // once a tick is posted.
        new HudStylesMod();
        assertEquals(ID + "vanilla", GarneVelClientApi.selectedHudStyleId());

        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        // Two ticks, yet the checks below show that setup ran once: after it, a reselected vanilla
        // id is not migrated again.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        assertEquals(ID + "classic", GarneVelClientApi.selectedHudStyleId());
        // Six ids are three renderers, each with a dark variant; other tests register the same ids
        // again, which only replaces map entries, so the count holds in any test order.
        assertEquals(6, GarneVelClientApi.hudStyleNames().size());
        assertEquals("Classic Dark", GarneVelClientApi.hudStyleNames().get(ID + "classic_dark").getString());

        GarneVelClientApi.selectHudStyle(ID + "vanilla");
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        assertEquals(ID + "vanilla", GarneVelClientApi.selectedHudStyleId());
    }

    @Test
    void importsTheOldPreferences() throws IOException {
        // Every option is first set to hidden, so any option that ends up shown came from the
        // file.
        GarneVelClientApi.importHudDisplayOptions(options(option -> false));
        // The file holds a malformed unicode escape, a value in capitals, a non-boolean, a
        // commented-out key, a value continued onto the next line and spaces around the separator.
        Files.writeString(config.resolve("better_party_hud_styles.properties"), """
                level=\\uZZZZ
                health=TRUE
                hunger=maybe
                # hunger=true
                absorption=tr\\
                    ue
                armor = true
                """);

        HudStylesClient.initialize(config);

        // Expected: TRUE counts as true, and so do the joined continuation and the spaced armor
        // line; maybe, the commented line and the malformed level leave hunger and level hidden.
        assertEquals(
                Map.of(HEALTH, true, ABSORPTION, true, ARMOR, true, HUNGER, false, LEVEL, false),
                options(GarneVelClientApi::hudDisplayOption)
        );
        // A file that doesn't exist reads as an empty map, not an error.
        assertEquals(Map.of(), HudValueSettings.readLegacy(config.resolve("missing.properties")));
    }

    private static Map<HudDisplayOption, Boolean> options(Predicate<HudDisplayOption> shown) {
        // Builds an entry for every option by applying the predicate, so passing hudDisplayOption
        // takes a snapshot of the current settings.
        return Arrays.stream(HudDisplayOption.values()).collect(Collectors.toMap(option -> option, shown::test));
    }

    @Test
    void registersEachStyleWithItsThemeUnderOneId() {
        HudStylesClient.initialize(config);

        Map<String, String> names = Map.of("classic", "Classic", "classic_dark", "Classic Dark", "signal", "Signal",
                "signal_dark", "Signal Dark", "journal", "Journal", "journal_dark", "Journal Dark");
        Map<String, Class<?>> renderers = Map.of("classic", ClassicHud.class, "signal", SignalHud.class,
                "journal", JournalHud.class);
        names.forEach((style, name) -> {
            assertEquals(name, GarneVelClientApi.hudStyleNames().get(ID + style).getString());
            // Dark variants share their base style's renderer class, so "_dark" is stripped to
            // find the expected class.
            assertSame(renderers.get(style.replace("_dark", "")), GarneVelClientApi.hudStyle(ID + style).getClass());
            // The theme registered under each id is the HudMenuTheme constant named by the
            // upper-cased style, for example CLASSIC_DARK.
            assertSame(HudMenuTheme.valueOf(style.toUpperCase(Locale.ROOT)), GarneVelClientApi.menuTheme(ID + style));
        });
    }

    @Test
    void migratesOnlyTheLegacyIds() {
        GarneVelClientApi.selectHudStyle(ID + "vanilla");
        GarneVelClientApi.selectMenuStyle(ID + "vanilla_dark");
        HudStylesClient.initialize(config);
        assertEquals(ID + "classic", GarneVelClientApi.selectedHudStyleId());
        assertEquals(ID + "classic_dark", GarneVelClientApi.selectedMenuStyleId());

        GarneVelClientApi.selectHudStyle(ID + "vanilla_dark");
        GarneVelClientApi.selectMenuStyle("other:vanilla");
        // Calling initialize directly migrates again each time, unlike the tick; only ids in this
        // mod's namespace are changed.
        HudStylesClient.initialize(config);
        assertEquals(ID + "classic_dark", GarneVelClientApi.selectedHudStyleId());
        assertEquals("other:vanilla", GarneVelClientApi.selectedMenuStyleId());
    }
}
