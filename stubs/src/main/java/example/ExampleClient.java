// The example host: plays the part of the game with NeoForge and the party mod, which are not in
// this repo. It loads the mod as NeoForge does, ticks the client, then draws a party read from a
// file in the selected HUD style and the HUD settings menu in the selected theme.
package example;

import dev.garnevel.api.v1.client.GarneVelClientApi;
import dev.garnevel.api.v1.client.HudDisplayOption;
import dev.garnevel.api.v1.client.PartyHudBounds;
import dev.garnevel.api.v1.client.PartyHudRenderContext;
import dev.garnevel.api.v1.client.PartyHudRenderer;
import dev.garnevel.api.v1.client.PartyMemberHudRow;
import dev.garnevel.api.v1.client.PartyMenuTheme;
import dev.garnevel.api.v1.client.PartyMenuTheme.Context;
import dev.garnevel.api.v1.client.PartyMenuTheme.Menu;
import dev.garnevel.api.v1.client.PartyMenuTheme.Paint;
import dev.garnevel.api.v1.client.PartyMenuTheme.Part;
import dev.garnevel.api.v1.client.PartyMenuTheme.State;
import dev.garnevel.api.v1.model.PartyColors;
import dev.garnevel.api.v1.model.PartyMemberStats;
import dev.garnevel.api.v1.model.PartyMemberView;
import dev.garnevel.api.v1.model.PartyRole;
import dev.garnevel.api.v1.model.PartyView;
import dev.garnevel.hudstyles.HudStylesMod;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/// Arguments: a party file, then optionally the saved HUD style id and menu theme id.
public final class ExampleClient {

    private static final String DEFAULT_STYLE = "better_party_hud_styles:classic";
    private static final List<String> TOGGLES = List.of(
            "hud.health", "hud.absorption", "hud.armor", "hud.hunger", "hud.level", "hud.faces", "hud.offline"
    );
    private static final State REST = new State(true, false, false, false);

    private ExampleClient() {
    }

    public static void main(String[] args) {
        if (args.length < 1 || args.length > 3) {
            exit("usage: ExampleClient <party file> [HUD style id] [menu theme id]");
        }
        try {
            run(args, System.out);
        } catch (IOException exception) {
            exit("cannot read the party file: " + exception);
        } catch (IllegalArgumentException exception) {
            exit(exception.getMessage());
        }
    }

    private static void exit(String message) {
        System.err.println(message);
        System.exit(1);
    }

    private static void run(String[] args, PrintStream out) throws IOException {
        GarneVelClientApi.selectHudStyle(args.length > 1 ? args[1] : DEFAULT_STYLE);
        GarneVelClientApi.selectMenuStyle(args.length > 2 ? args[2] : DEFAULT_STYLE);
        new HudStylesMod();
        // The client tick is posted only three times here and then never again, whereas the game
        // posts ClientTickEvent.Pre on every client tick for as long as it runs, so anything the
        // mod defers past the third tick does not happen in this host.
        for (int tick = 0; tick < 3; tick++) {
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        }
        GarneVelClientApi.hudStyleNames().forEach((id, name) -> out.println("style " + id + " " + name.getString()));
        String hudId = GarneVelClientApi.selectedHudStyleId();
        String menuId = GarneVelClientApi.selectedMenuStyleId();
        out.println("selected HUD style " + hudId);
        out.println("selected menu theme " + menuId);

        PartyHudRenderContext context = readParty(Files.readAllLines(Path.of(args[0])));
        PartyHudRenderer style = GarneVelClientApi.hudStyle(hudId);
        PartyMenuTheme theme = GarneVelClientApi.menuTheme(menuId);
        if (style == null || theme == null) {
            throw new IllegalArgumentException("unknown style id " + (style == null ? hudId : menuId));
        }
        PrintingCanvas canvas = new PrintingCanvas(out);
        out.println("bounds " + style.bounds(context));
        style.render(context, canvas);
        drawMenus(theme, canvas, out);
    }

    /// Draws the HUD settings menu as the party mod would, then prints how the theme recolours
    /// standard colours.
    private static void drawMenus(PartyMenuTheme theme, PrintingCanvas canvas, PrintStream out) {
        Context settings = new Context(Menu.HUD_SETTINGS);
        PartyHudBounds panel = new PartyHudBounds(24, 150, 380, 140);
        out.println("paint PANEL " + theme.paint(new Paint(Part.PANEL, panel, REST, Component.empty()), canvas));
        for (int index = 0; index < TOGGLES.size(); index++) {
            String id = TOGGLES.get(index);
            PartyHudBounds standard = new PartyHudBounds(34, 178 + index * 25, 180, 20);
            PartyHudBounds bounds = theme.controlBounds(settings, id, standard);
            Component label = Component.literal(id + ": " + (shown(id) ? "shown" : "hidden"));
            out.println("paint BUTTON " + id + " " + theme.paint(new Paint(Part.BUTTON, bounds, REST, label), canvas));
        }
        State focused = new State(true, false, true, false);
        Paint input = new Paint(Part.INPUT, new PartyHudBounds(34, 30, 180, 20), focused, Component.empty());
        out.println("paint INPUT " + theme.paint(input, canvas));
        Paint inventory = new Paint(Part.BUTTON, new PartyHudBounds(4, 4, 20, 20), REST, Component.empty());
        out.println("paint inventory button " + theme.paintInventoryButtonBackground(inventory, canvas));

        for (int standard : new int[] {0xFFFFFFFF, 0xFFFF5555, 0xFFFFFF55, 0xFF808080}) {
            out.printf("color TEXT #%08X -> #%08X%n", standard, theme.color(settings, Part.TEXT, standard));
        }
        for (int standard : new int[] {0xC0101010, 0x80000000, 0xFFC6C6C6}) {
            out.printf("color SURFACE #%08X -> #%08X%n", standard, theme.color(settings, Part.SURFACE, standard));
        }
        for (int slot = 0; slot < PartyColors.count(); slot++) {
            int standard = PartyColors.argb(slot);
            int themed = theme.color(new Context(Menu.PARTY), Part.SURFACE, standard);
            out.printf("color PARTY SURFACE #%08X -> #%08X%n", standard, themed);
        }
        Component text = theme.text(settings, Component.literal("Party"));
        out.println("textShadow " + theme.textShadow(settings, true));
        out.println("text \"" + text.getString() + "\" shadow colour " + text.getStyle().getShadowColor());
    }

    private static boolean shown(String toggle) {
        for (HudDisplayOption option : HudDisplayOption.values()) {
            if (toggle.equals("hud." + option.name().toLowerCase(Locale.ROOT))) {
                return GarneVelClientApi.hudDisplayOption(option);
            }
        }
        // Faces and offline members are the party mod's own settings, shown here.
        return true;
    }

    /// Reads a party file: comma-separated fields, '#' starting a comment. See the README.
    public static PartyHudRenderContext readParty(List<String> lines) {
        PartyView party = null;
        int[] screen = {427, 240, 4, 4};
        float scale = 1.0f;
        boolean vertical = false;
        List<PartyMemberView> members = new ArrayList<>();
        Map<UUID, List<PartyMemberHudRow>> rows = new HashMap<>();
        for (int number = 1; number <= lines.size(); number++) {
            String line = lines.get(number - 1);
            String[] fields = line.replaceAll("#.*", "").strip().split("\\s*,\\s*", -1);
            try {
                switch (fields[0]) {
                    case "" -> expect(fields, 1);
                    case "party" -> {
                        expect(fields, 2);
                        party = new PartyView(fields[1]);
                    }
                    case "screen" -> {
                        expect(fields, 7);
                        for (int i = 0; i < 4; i++) {
                            screen[i] = Integer.parseInt(fields[i + 1]);
                        }
                        scale = Float.parseFloat(fields[5]);
                        vertical = choice(fields[6], "true", "false");
                    }
                    case "member" -> {
                        expect(fields, 10);
                        members.add(new PartyMemberView(
                                UUID.nameUUIDFromBytes(("OfflinePlayer:" + fields[1]).getBytes(StandardCharsets.UTF_8)),
                                fields[1],
                                choice(fields[2], "online", "offline"),
                                choice(fields[3], "leader", "member") ? PartyRole.LEADER : PartyRole.MEMBER,
                                PartyColors.argb(members.size() % PartyColors.count()),
                                new PartyMemberStats(
                                        Float.parseFloat(fields[4]),
                                        Float.parseFloat(fields[5]),
                                        Float.parseFloat(fields[6]),
                                        Integer.parseInt(fields[7]),
                                        Integer.parseInt(fields[8]),
                                        Integer.parseInt(fields[9])
                                )
                        ));
                    }
                    case "row" -> {
                        boolean bar = fields.length == 6;
                        if (!bar) {
                            expect(fields, 3);
                        }
                        PartyMemberView member = members.stream()
                                .filter(candidate -> candidate.name().equals(fields[1]))
                                .findFirst()
                                .orElseThrow(() -> new IllegalArgumentException("no member " + fields[1] + " above"));
                        rows.computeIfAbsent(member.playerId(), id -> new ArrayList<>()).add(new PartyMemberHudRow(
                                Component.literal(fields[2]),
                                bar,
                                bar ? Float.parseFloat(fields[3]) : 0.0f,
                                bar ? Float.parseFloat(fields[4]) : 0.0f,
                                bar ? Integer.parseUnsignedInt(fields[5], 16) : 0
                        ));
                    }
                    default -> throw new IllegalArgumentException("unknown line kind " + fields[0]);
                }
            } catch (IllegalArgumentException exception) {
                String message = "party file line " + number + ": " + exception.getMessage();
                throw new IllegalArgumentException(message, exception);
            }
        }
        if (party == null) {
            throw new IllegalArgumentException("the party file has no party line");
        }
        return new PartyHudRenderContext(
                party, members, rows, screen[0], screen[1], screen[2], screen[3], scale, vertical
        );
    }

    private static void expect(String[] fields, int count) {
        if (fields.length != count) {
            throw new IllegalArgumentException(fields[0] + " takes " + count + " fields, not " + fields.length);
        }
    }

    private static boolean choice(String field, String yes, String no) {
        if (!field.equals(yes) && !field.equals(no)) {
            throw new IllegalArgumentException("expected " + yes + " or " + no + ", not " + field);
        }
        return field.equals(yes);
    }
}
