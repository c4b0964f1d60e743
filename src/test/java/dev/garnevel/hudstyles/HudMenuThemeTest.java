/*
 * Checks the menu themes that the HUD styles client registers with the party mod's API. It covers
 * how Classic recolours standard ARGB values and text, how the Journal themes drop text shadow,
 * and how Classic paints buttons, inputs and panels. It also checks how the Signal themes move the
 * HUD settings toggles. setUp initialises the client once for the class, and theme() then looks
 * each theme up by its namespaced id. Painting goes through a canvas that prints one line per
 * drawing call into a byte buffer, which is matched as text.
 */
package dev.garnevel.hudstyles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.garnevel.api.v1.client.GarneVelClientApi;
import dev.garnevel.api.v1.client.PartyHudBounds;
import dev.garnevel.api.v1.client.PartyMenuTheme;
import dev.garnevel.api.v1.client.PartyMenuTheme.Context;
import dev.garnevel.api.v1.client.PartyMenuTheme.Menu;
import dev.garnevel.api.v1.client.PartyMenuTheme.Paint;
import dev.garnevel.api.v1.client.PartyMenuTheme.Part;
import dev.garnevel.api.v1.client.PartyMenuTheme.State;
import dev.garnevel.api.v1.model.PartyColors;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import example.PrintingCanvas;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/// Recolouring, painting and laying out the party mod's menus.
class HudMenuThemeTest {

    /**
     * Most assertions ask about the HUD settings menu; the party menu context is built inline only
     * where a test expects it to be treated differently.
     */
    private static final Context SETTINGS = new Context(Menu.HUD_SETTINGS);
    /**
     * Bounds x 10, y 20, width 100, height 20; FILL is what a canvas fill over exactly this box
     * prints, so a test appends the eight hex digits of the expected colour.
     */
    private static final PartyHudBounds BUTTON = new PartyHudBounds(10, 20, 100, 20);
    private static final String FILL = "fill 10 20 100 20 #";
    /**
     * An empty label, for parts painted without text.
     */
    private static final Component NONE = Component.empty();

    /**
     * JUnit makes a new instance for each test method by default, so this buffer and its canvas
     * never carry drawing from one test into another.
     */
    private final ByteArrayOutputStream drawn = new ByteArrayOutputStream();
    private final PrintingCanvas canvas = new PrintingCanvas(new PrintStream(drawn, true, StandardCharsets.UTF_8));

    /**
     * The temporary directory is made once for the class and holds the client's config while all
     * tests here run.
     */
    @BeforeAll
    static void setUp(@TempDir Path config) {
        HudStylesClient.initialize(config);
    }

    private static PartyMenuTheme theme(String style) {
        return GarneVelClientApi.menuTheme("better_party_hud_styles:" + style);
    }

    /// Paints one part in the Classic theme and answers what was drawn: nothing when it answered false.
    private String paint(Part part, State state, Component label) {
        // Cleared first so the returned text holds only this one paint call.
        drawn.reset();
        boolean painted = theme("classic").paint(new Paint(part, BUTTON, state, label), canvas);
        String drawing = drawn.toString(StandardCharsets.UTF_8);
        // The theme's answer must agree with the drawing, so answering true while printing nothing
        // fails, and so does answering false after drawing.
        assertEquals(painted, !drawing.isEmpty());
        return drawing;
    }

    @Test
    void recoloursByTheme() {
        PartyMenuTheme classic = theme("classic");
        // Each standard text colour maps to one fixed themed colour; the four cases here come out
        // opaque.
        assertEquals(0xFFFFA999, classic.color(SETTINGS, Part.TEXT, 0xFFFF5555));
        assertEquals(0xFFCBCBCB, classic.color(SETTINGS, Part.TEXT, 0xFFFFFF55));
        assertEquals(0xFFBDBDBD, classic.color(SETTINGS, Part.TEXT, 0xFF808080));
        assertEquals(0xFFF6F6F6, classic.color(SETTINGS, Part.TEXT, 0xFFA0A0FF));
        // A surface keeps the 0x80 alpha byte of its input while its RGB changes, and a
        // translucent black surface comes back unchanged.
        assertEquals(0x80373737, classic.color(SETTINGS, Part.SURFACE, 0x80C6C6C6));
        assertEquals(0x80000000, classic.color(SETTINGS, Part.SURFACE, 0x80000000));
        assertEquals(0xFFC6C6C6, classic.color(SETTINGS, Part.PANEL, 0xFFC6C6C6));
        // The first party slot colour stays as it is in the party menu, but the same value in the
        // settings menu becomes 0xFF373737, so the result depends on the menu in the context.
        int slot = PartyColors.argb(0);
        assertEquals(slot, classic.color(new Context(Menu.PARTY), Part.SURFACE, slot));
        assertEquals(0xFF373737, classic.color(SETTINGS, Part.SURFACE, slot));

        Component label = Component.literal("Party");
        // assertSame: Classic hands back the very label instance it was given, not a copy.
        assertSame(label, classic.text(SETTINGS, label));
        assertTrue(classic.textShadow(SETTINGS, true));
        // Both Journal variants turn the shadow off, and give text whose style carries shadow
        // colour 0 while its string is unchanged.
        for (String journal : List.of("journal", "journal_dark")) {
            assertFalse(theme(journal).textShadow(SETTINGS, true));
            assertEquals(0, theme(journal).text(SETTINGS, label).getStyle().getShadowColor());
            assertEquals("Party", theme(journal).text(SETTINGS, label).getString());
        }
    }

    @Test
    void paintsPartsInTheTheme() {
        // Disabled wins over pressed, pressed over hovered or focused, and those over rest.
        assertTrue(paint(Part.BUTTON, new State(false, true, true, true), NONE).startsWith(FILL + "FF282828"));
        assertTrue(paint(Part.BUTTON, new State(true, true, false, true), NONE).startsWith(FILL + "FF373737"));
        assertTrue(paint(Part.BUTTON, new State(true, false, true, false), NONE).startsWith(FILL + "FF6C6C6C"));
        State rest = new State(true, false, false, false);
        assertTrue(paint(Part.BUTTON, rest, NONE).startsWith(FILL + "FF474747"));

        // 54 centres a 12-pixel label in the button: 10 + (100 - 12) / 2; an uncoloured label
        // takes the colour Classic gives standard 0xFFA0A0FF.
        assertTrue(paint(Part.BUTTON, rest, Component.literal("On")).contains("text \"On\" 54 25 #FFF6F6F6"));
        Component greyed = Component.literal("On").withStyle(style -> style.withColor(TextColor.fromRgb(0x555555)));
        // A label styled 0x555555 comes out FFBDBDBD, the colour Classic gives standard grey
        // 0xFF808080 above.
        assertTrue(paint(Part.BUTTON, rest, greyed).contains("text \"On\" 54 25 #FFBDBDBD"));

        State focused = new State(true, false, true, false);
        // A focused input is outlined in FFCBCBCB, the themed colour of standard 0xFFFFFF55 text;
        // at rest it uses the resting button fill colour.
        assertTrue(paint(Part.INPUT, focused, NONE).contains("outline 10 20 100 20 #FFCBCBCB"));
        assertTrue(paint(Part.INPUT, rest, NONE).contains("outline 10 20 100 20 #FF474747"));
        assertTrue(paint(Part.PANEL, rest, NONE).startsWith(FILL + "F51A1A1A"));
        // TEXT and SURFACE draw nothing, so paint must answer false for them.
        assertEquals("", paint(Part.TEXT, rest, NONE));
        assertEquals("", paint(Part.SURFACE, rest, NONE));

        // Done inline because paint() only calls paint; the inventory button background is
        // expected to look like a resting button.
        drawn.reset();
        assertTrue(theme("classic").paintInventoryButtonBackground(new Paint(Part.BUTTON, BUTTON, rest, NONE), canvas));
        assertTrue(drawn.toString(StandardCharsets.UTF_8).startsWith(FILL + "FF474747"));
    }

    @Test
    void signalLaysTheHudTogglesOutInTwoColumns() {
        // The standard box's position plays no part in the result; its 150 by 20 size matches the
        // expected boxes here.
        PartyHudBounds standard = new PartyHudBounds(1, 2, 150, 20);
        List<String> toggles = List.of(
                "hud.health", "hud.absorption", "hud.armor", "hud.hunger", "hud.level", "hud.faces", "hud.offline"
        );
        for (String signal : List.of("signal", "signal_dark")) {
            for (int index = 0; index < toggles.size(); index++) {
                PartyHudBounds bounds = theme(signal).controlBounds(SETTINGS, toggles.get(index), standard);
                // Even indices go left at x 34, odd ones right at x 222, and each pair steps down
                // 25 from y 178: index 5 gives (222, 228), and index 6 gives (34, 253).
                assertEquals(new PartyHudBounds(index % 2 == 0 ? 34 : 222, 178 + index / 2 * 25, 150, 20), bounds);
            }
        }
        // For Classic, for the party menu, and for an id Signal doesn't know, the very same
        // standard instance is returned.
        assertSame(standard, theme("classic").controlBounds(SETTINGS, "hud.health", standard));
        assertSame(standard, theme("signal").controlBounds(new Context(Menu.PARTY), "hud.health", standard));
        assertSame(standard, theme("signal").controlBounds(SETTINGS, "hud.unknown", standard));
    }
}
