/*
 * Draws a single-column party list: a header with the party name, then one panel per member with a
 * colour stripe, player head, fitted name and optional leader star. Below the name comes either an
 * offline label or a row of hearts with a numeric health label, followed by the enabled detail
 * values and any addon rows. The base renderer calls memberHeight while sizing rows, then calls
 * drawHeader and drawMember on a canvas that is already translated and scaled. The dark flag
 * switches to opaque dark panels with borders and gives the header title a wider inset.
 */
package dev.garnevel.hudstyles;

import dev.garnevel.api.v1.client.PartyHudCanvas;
import dev.garnevel.api.v1.client.PartyHudRenderContext;
import dev.garnevel.api.v1.client.PartyMemberHudRow;
import dev.garnevel.api.v1.model.PartyMemberView;

import java.util.List;

import net.minecraft.network.chat.Component;

final class ClassicHud extends HudStyleRenderer {

    private static final int WIDTH = 154;
    private static final int MIN_MEMBER_HEIGHT = 26;
    private static final int CONTENT_X = 26;
    private static final int VALUE_COLUMNS = 4;
    private static final int INK = 0xFFFFFAED;
    private static final int MUTED = 0xFFB7B7B7;
    private static final int DARK_PANEL = 0xF50B1117;
    private static final int DARK_BORDER = 0xFF394855;
    private static final int SPRITE_SIZE = 9;
    private static final String HUD_SPRITES = "minecraft:textures/gui/sprites/hud/";
    private static final String HEART_EMPTY = HUD_SPRITES + "heart/container.png";
    private static final String HEART_FULL = HUD_SPRITES + "heart/full.png";
    private static final String HEART_HALF = HUD_SPRITES + "heart/half.png";
    private static final Component LEADER = Component.literal("★");

    private final boolean dark;

    ClassicHud(HudValueSettings settings) {
        this(settings, false);
    }

    ClassicHud(HudValueSettings settings, boolean dark) {
        // A list grid prefers one column, has a minimum width equal to the member width, and uses
        // a row gap of 3.
        super(Grid.list(WIDTH, 3), settings);
        this.dark = dark;
    }

    @Override
    int memberHeight(PartyMemberView member) {
        // Details start under the health row (y 26) when health is enabled, otherwise at y 14. The
        // panel is never shorter than 26. Example: health on, online, 6 details in 4 columns gives
        // 2 value rows of 12, so 26 + 24 = 50. An offline member contributes no detail height, so
        // the result is 26.
        return Math.max(MIN_MEMBER_HEIGHT, detailsY() + detailsHeight(member, VALUE_COLUMNS));
    }

    @Override
    void drawHeader(PartyHudCanvas canvas, PartyHudRenderContext context, int width, int height) {
        if (dark) {
            canvas.fill(0, 0, width, HEADER_HEIGHT, DARK_PANEL);
            canvas.outline(0, 0, width, HEADER_HEIGHT, DARK_BORDER);
        }
        int inset = dark ? 5 : 2;
        drawCondensedText(
                canvas,
                Component.literal(context.party().name()),
                inset,
                2,
                width - inset * 2,
                INK,
                true
        );
    }

    @Override
    void drawMember(
            PartyHudCanvas canvas,
            PartyMemberView member,
            List<PartyMemberHudRow> rows,
            int x,
            int y,
            int height
    ) {
        canvas.fill(x, y, WIDTH, height, dark ? DARK_PANEL : 0xB3151515);
        if (dark) {
            canvas.outline(x, y, WIDTH, height, DARK_BORDER);
        }
        canvas.fill(x, y, 2, height, member.colorArgb());
        canvas.playerHead(member.playerId(), x + 4, y + 4, 18);

        int nameX = x + CONTENT_X;
        int ink = member.online() ? INK : MUTED;
        int nameWidth = 123;
        boolean leader = member.role().isLeader();
        if (leader) {
            // The star's width plus a 4-px gap is taken from the name budget, so the fitted name
            // and the star share the same space.
            nameWidth -= canvas.textWidth(LEADER) + 4;
        }
        Component name = fit(canvas, Component.literal(member.name()), nameWidth);
        canvas.text(name, nameX, y + 3, ink, true);
        if (leader) {
            // The star follows the width the fitted name actually uses, not the reserved width, so
            // it sits right after short names.
            int leaderX = nameX + canvas.textWidth(name) + 4;
            canvas.text(LEADER, leaderX, y + 3, 0xFFFFCF60, true);
        }
        if (!member.online()) {
            canvas.text(OFFLINE, nameX, y + 14, MUTED, true);
        } else if (settings.enabled(HudValue.HEALTH)) {
            Health health = Health.from(member.stats());
            drawHearts(canvas, health, nameX, y + 14);
            // The numeric label is right-aligned 4 px inside the panel edge and squeezed into at
            // most 41 px.
            drawRight(canvas, health.label(), x + WIDTH - 4, y + 14, 41, INK, true);
        }
        drawDetails(canvas, member, nameX, y + detailsY(), WIDTH - CONTENT_X - 4, VALUE_COLUMNS, INK, true);
        // Addon rows start below the member's base height. The layout added ADDON_ROW_HEIGHT per
        // row to the height passed in here, so they fall inside the panel.
        drawAddonRows(canvas, rows, x + 5, y + memberHeight(member), 144, ink, 0xFF363636, true);
    }

    private int detailsY() {
        return settings.enabled(HudValue.HEALTH) ? 26 : 14;
    }

    private static void drawHearts(PartyHudCanvas canvas, Health health, int x, int y) {
        // At most 10 hearts are shown (20 health, 2 per heart). Above a maximum of 20 the fill is
        // scaled by the ratio. Example: max 40, current 15 gives 20 × 0.375 = 7.5, rounded up to 8
        // units, so 4 full hearts and 6 empty. Example: max 7, current 5 gives 4 hearts: 2 full, 1
        // half, 1 empty.
        int hearts = (int) Math.ceil(Math.min(20.0f, health.maximum()) / 2.0f);
        float heartUnits = health.maximum() > 20.0f ? 20.0f * health.ratio() : health.current();
        int filledUnits = (int) Math.ceil(heartUnits);
        for (int index = 0; index < hearts; index++) {
            // Hearts step 8 px while the sprite is 9 px wide, so neighbours overlap by 1 px.
            int heartX = x + index * 8;
            sprite(canvas, HEART_EMPTY, heartX, y);
            // Units left for this heart: 2 or more draws full, exactly 1 draws half, and 0 or less
            // leaves only the empty container.
            int units = filledUnits - index * 2;
            if (units > 0) {
                sprite(canvas, units >= 2 ? HEART_FULL : HEART_HALF, heartX, y);
            }
        }
    }

    private static void sprite(PartyHudCanvas canvas, String resource, int x, int y) {
        canvas.texture(resource, x, y, SPRITE_SIZE, SPRITE_SIZE, SPRITE_SIZE, SPRITE_SIZE);
    }
}
