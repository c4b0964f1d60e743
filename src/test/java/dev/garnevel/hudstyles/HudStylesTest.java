/*
 * Checks the three HUD renderers and their dark variants by drawing a three-member party on a
 * printing canvas and matching the printed calls. It then checks the box each style reports for
 * the screen, origin, scale and layout, and how turning display options off removes and shifts
 * values. Last come the Health and HudStyleRenderer helpers: clamping and number labels, cutting
 * and condensing text, and add-on rows. Parties are built with ExampleClient.readParty from party,
 * screen and member lines, so the field strings follow its format.
 */
package dev.garnevel.hudstyles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.garnevel.api.v1.client.GarneVelClientApi;
import dev.garnevel.api.v1.client.HudDisplayOption;
import dev.garnevel.api.v1.client.PartyHudBounds;
import dev.garnevel.api.v1.client.PartyHudRenderContext;
import dev.garnevel.api.v1.client.PartyHudRenderer;
import dev.garnevel.api.v1.client.PartyMemberHudRow;
import dev.garnevel.api.v1.model.PartyMemberStats;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import example.ExampleClient;
import example.PrintingCanvas;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/// Drawing the party HUD in each style, fitting it to the screen and showing only
/// the values turned on; then the rules beneath them.
class HudStylesTest {

    /**
     * Screen width 427, height 240, origin (4, 4), scale 1.0 and vertical layout off, in
     * readParty's order.
     */
    private static final String SCREEN = "427,240,4,4,1.0,false";
    /**
     * Member fields: name, online or offline, role, health, max health, absorption, armor, food,
     * level; the first member takes slot colour 0xFF55FF55 by order.
     */
    private static final String[] PARTY = {
            "member,Alice,online,leader,6,20,1,2,3,4",
            "member,Bob,online,member,30,40,0,0,0,0",
            "member,Carol,offline,member,0,20,0,0,0,0"
    };

    private final ByteArrayOutputStream drawn = new ByteArrayOutputStream();
    private final PrintingCanvas canvas = new PrintingCanvas(new PrintStream(drawn, true, StandardCharsets.UTF_8));

    @BeforeAll
    static void setUp(@TempDir Path config) {
        HudStylesClient.initialize(config);
    }

    /**
     * importHudDisplayOptions only puts the keys it is given, so without this reset an option
     * hidden by one test would stay hidden in the next.
     */
    @BeforeEach
    void showEveryValue() {
        GarneVelClientApi.importHudDisplayOptions(
                Arrays.stream(HudDisplayOption.values()).collect(Collectors.toMap(option -> option, option -> true))
        );
    }

    private static PartyHudRenderer style(String style) {
        return GarneVelClientApi.hudStyle("better_party_hud_styles:" + style);
    }

    /**
     * With no members this builds an empty party, which the screen-fitting test uses.
     */
    private static PartyHudRenderContext party(String screen, String... members) {
        List<String> lines = new ArrayList<>(List.of("party,Crew", "screen," + screen));
        lines.addAll(List.of(members));
        return ExampleClient.readParty(lines);
    }

    /**
     * Cleared first so the result holds only this render.
     */
    private String draw(String style, PartyHudRenderContext context) {
        drawn.reset();
        style(style).render(context, canvas);
        return drawn.toString(StandardCharsets.UTF_8);
    }

    /**
     * Each canvas call prints one line, so this counts calls of one kind.
     */
    private static long count(String drawing, String call) {
        return drawing.lines().filter(line -> line.startsWith(call)).count();
    }

    private static void assertDrawsParty(String drawing) {
        for (String text : List.of("Crew", "Alice", "Bob", "Carol", "Offline", "6/20", "30/40")) {
            // The text is passed as the failure message, so a failing run names the missing label.
            assertTrue(drawing.contains("text \"" + text + "\""), text);
        }
    }

    @Test
    void drawsClassic() {
        for (String style : List.of("classic", "classic_dark")) {
            String drawing = draw(style, party(SCREEN, PARTY));
            assertDrawsParty(drawing);
            assertTrue(drawing.contains("text \"★\" 60 18 #FFFFCF60"));
            // A strip two pixels wide and 38 high at the left edge, in the first member's slot
            // colour.
            assertTrue(drawing.contains("fill 0 15 2 38 #FF55FF55"));
            // 6 of 20 is 3 full hearts of 10; 30 of 40 shows 15 of 20 half hearts: 7 full, 1 half.
            assertEquals(20, count(drawing, "texture minecraft:textures/gui/sprites/hud/heart/container.png"));
            assertEquals(10, count(drawing, "texture minecraft:textures/gui/sprites/hud/heart/full.png"));
            assertEquals(1, count(drawing, "texture minecraft:textures/gui/sprites/hud/heart/half.png"));
            // Only the dark variant fills a background behind the first member, 154 wide as in the
            // bounds checked below.
            assertEquals(style.endsWith("dark"), drawing.contains("fill 0 15 154 38 #F50B1117"));
        }
    }

    @Test
    void drawsSignal() {
        Map<String, List<String>> colors = Map.of("signal", List.of("#FFF5B743", "#FF58E4ED"),
                "signal_dark", List.of("#FFFFBD69", "#FF79F3FF"));
        colors.forEach((style, warningAndAccent) -> {
            String drawing = draw(style, party(SCREEN, PARTY));
            assertDrawsParty(drawing);
            // 6 of 20 is 30%, drawn in the warning colour; 30 of 40 in the accent.
            assertTrue(drawing.contains("fill 66 20 4 4 " + warningAndAccent.get(0)));
            assertTrue(drawing.contains("fill 66 46 4 4 " + warningAndAccent.get(1)));
            assertTrue(drawing.contains("text \"6/20\" 130 18"));
            assertTrue(drawing.contains("fill 1 40 157 1"));
        });
    }

    @Test
    void drawsJournal() {
        for (String style : List.of("journal", "journal_dark")) {
            String drawing = draw(style, party(SCREEN, PARTY));
            assertDrawsParty(drawing);
            // Only the first member's 62-pixel bar is checked, holding 6 of 20.
            assertTrue(drawing.contains("bar 7 70 62 4 6.0/20.0"));
            String leaderEdge = style.endsWith("dark") ? "#FFC59A61" : "#FF7B773A";
            assertTrue(drawing.contains("fill 60 17 12 10 " + leaderEdge));
            // One fill at x 60 means the leader mark is drawn for the leader alone.
            assertEquals(1, count(drawing, "fill 60 "));
            assertTrue(drawing.contains(style.endsWith("dark") ? "#FF302627" : "#FFD8C8AA"));
        }
    }

    @Test
    void fitsTheScreen() {
        PartyHudRenderer classic = style("classic");
        PartyHudRenderContext wide = party("200,100,4,4,1.0,true", PARTY);
        PartyHudBounds bounds = classic.bounds(wide);
        // The 200 by 100 screen is too small at scale 1, so the box must shrink to fit inside the
        // screen from its origin.
        assertTrue(bounds.width() <= 200 - bounds.x() && bounds.height() <= 100 - bounds.y());
        // A render opens by pushing, moving to the box origin and shrinking to the scale that
        // makes it fit.
        String layout = "push\ntranslate " + bounds.x() + ".0 " + bounds.y() + ".0\nscale 0.38";
        assertTrue(draw("classic", wide).startsWith(layout));

        // With the layout flag set, the three members come out 470 by 53; without it, 154 by 123.
        assertEquals(new PartyHudBounds(4, 4, 470, 53), classic.bounds(party("1000,1000,4,4,1.0,true", PARTY)));
        assertEquals(new PartyHudBounds(4, 4, 154, 123), classic.bounds(party("1000,1000,4,4,1.0,false", PARTY)));
        // The screen less 20 pixels of padding leaves 77 for a width of 154; a larger scale is
        // never taken.
        assertEquals(77, classic.bounds(party("97,1000,0,0,1.0,false", PARTY[0])).width());
        // The player's scale of 0.5 halves 154 to 77 as well.
        assertEquals(77, classic.bounds(party("1000,1000,0,0,0.5,false", PARTY[0])).width());
        PartyHudRenderContext pastTheScreen = party("1000,1000,5000,-3,1.0,false", PARTY[0]);
        // An origin past the right edge and above the top is pulled back to 1000 - 154 = 846 and
        // 0.
        assertEquals(new PartyHudBounds(846, 0, 154, 53), classic.bounds(pastTheScreen));

        // An empty party, a screen of zero width and a screen of zero height each give a box of
        // zero size at the origin and draw nothing.
        for (PartyHudRenderContext nothing : List.of(party("1000,1000,7,9,1.0,false"),
                party("0,1000,7,9,1.0,false", PARTY), party("1000,0,7,9,1.0,false", PARTY))) {
            assertEquals(new PartyHudBounds(7, 9, 0, 0), style("signal").bounds(nothing));
            assertEquals("", draw("signal", nothing));
        }
    }

    @Test
    void showsOnlyTheValuesTurnedOn() {
        String drawing = draw("classic", party(SCREEN, PARTY));
        // Absorption, armor, hunger and level, in that order, under the hearts.
        for (String detail : List.of("absorbing_full.png 26 41", "armor_full.png 57 41", "food_full.png 88 41",
                "\"Lv\" 119 41")) {
            assertTrue(drawing.contains(detail), detail);
        }
        assertEquals(2, count(drawing, "texture minecraft:textures/gui/sprites/hud/armor_full.png"));

        // Only these two keys change; the rest stay shown from the reset before each test.
        GarneVelClientApi.importHudDisplayOptions(
                Map.of(HudDisplayOption.HEALTH, false, HudDisplayOption.ARMOR, false)
        );
        drawing = draw("classic", party(SCREEN, PARTY));
        assertEquals(0, count(drawing, "texture minecraft:textures/gui/sprites/hud/heart/container.png"));
        assertFalse(drawing.contains("armor_full.png"));
        // With no hearts, the details rise to y 29, and food moves to x 67 now that armor is gone.
        assertTrue(drawing.contains("absorbing_full.png 26 29") && drawing.contains("food_full.png 67 29"));
        drawing = draw("signal", party(SCREEN, PARTY));
        assertFalse(drawing.contains("fill 66 ") || drawing.contains("6/20"));
        drawing = draw("journal", party(SCREEN, PARTY));
        assertFalse(drawing.contains("bar ") || drawing.contains("6/20"));
        // In Journal, absorption takes the bar's row at y 70.
        assertTrue(drawing.contains("absorbing_full.png 5 70"));
    }

    private static PartyMemberStats health(float current, float maximum) {
        return new PartyMemberStats(current, maximum, 0, 0, 0, 0);
    }

    @Test
    void healthIsClampedAndFormatted() {
        // Health is clamped into 0 to max, and a NaN current with an infinite max becomes 0 of 0.
        assertEquals(new Health(20, 20), Health.from(health(30, 20)));
        assertEquals(new Health(0, 20), Health.from(health(-4, 20)));
        assertEquals(new Health(0, 0), Health.from(health(Float.NaN, Float.POSITIVE_INFINITY)));
        // A zero max gives ratio 0 rather than a division by zero, and a dash as its label.
        assertEquals(0.0f, Health.from(health(5, 0)).ratio());
        assertEquals("—", Health.from(health(5, 0)).label().getString());
        // Large values take two significant digits in exponent form; small positive ones read
        // "<0.1"; others get one decimal, dropped when it rounds to zero, as 19.96 gives "20".
        assertEquals(
                List.of("1.2e+05", "<0.1", "12.3", "20", "0"),
                List.of(Health.format(123456), Health.format(0.04f), Health.format(12.34f), Health.format(19.96f),
                        Health.format(0))
        );
    }

    @Test
    void textIsCutOrCondensedToFit() {
        // The name is cut to four letters plus an ellipsis to fit 30 pixels.
        assertEquals("Alex…", HudStyleRenderer.fit(canvas, Component.literal("Alexander"), 30).getString());
        // The canvas measures "😀" as two characters: a cut between them would fit, but is never
        // made.
        assertEquals("a…", HudStyleRenderer.fit(canvas, Component.literal("a😀b"), 18).getString());
        // When not even the ellipsis fits, the result is empty.
        assertEquals("", HudStyleRenderer.fit(canvas, Component.literal("abc"), 5).getString());

        // Zero width draws nothing; the buffer is not cleared before the next call, so its output
        // is all that follows.
        HudStyleRenderer.drawCondensedText(canvas, Component.literal("abcd"), 3, 4, 0, 0xFF000000, false);
        assertEquals("", drawn.toString(StandardCharsets.UTF_8));
        // Four letters squeezed into 12 pixels are drawn at half width, after translating to (3,
        // 4), and without shadow since the last argument is false.
        HudStyleRenderer.drawCondensedText(canvas, Component.literal("abcd"), 3, 4, 12, 0xFF000000, false);
        assertEquals(
                "push\ntranslate 3.0 4.0\nscale 0.5 1.0\ntext \"abcd\" 0 0 #FF000000 flat\npop\n",
                drawn.toString(StandardCharsets.UTF_8)
        );
    }

    @Test
    void addonRowsClipLongLabelsAndBarsTakeTheRightThird() {
        Component label = Component.literal("Quest: Mine");
        HudStyleRenderer.drawAddonRows(canvas, List.of(
                new PartyMemberHudRow(label, true, 3, 8, 0xFF55FF55),
                new PartyMemberHudRow(label, false, 0, 0, 0)
        ), 0, 0, 90, 0xFFFFFFFF, 0xFF000000, false);
        // Expected: a row with a bar clips its label to 56 pixels, and the bar takes the right
        // third, 30 of 90, at x 60, in the given background and the row's colour. The row without
        // a bar is not clipped, and it starts 12 pixels lower.
        assertEquals("""
                pushClip 0 0 56 12
                text "Quest: Mine" 0 0 #FFFFFFFF flat
                popClip
                bar 60 2 30 4 3.0/8.0 #FF000000 #FF55FF55
                text "Quest: Mine" 0 12 #FFFFFFFF flat
                """, drawn.toString(StandardCharsets.UTF_8));
    }
}
