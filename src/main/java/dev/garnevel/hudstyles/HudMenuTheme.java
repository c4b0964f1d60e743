/*
 * Restyles the party menus by mapping standard colours and widgets onto one of six palettes, a
 * plain and a dark variant of three families. color() classifies a standard ARGB by its RGB
 * channels. Text becomes warning, accent, muted or ink. Surfaces become accent or the palette
 * surface but keep their original alpha, while black and exact party slot colours on the party
 * menu pass through. The family then decides whether text keeps its shadow, where the Signal
 * HUD-settings toggles sit, and how paint() decorates panels, buttons and inputs.
 */
package dev.garnevel.hudstyles;

import dev.garnevel.api.v1.client.PartyHudBounds;
import dev.garnevel.api.v1.client.PartyHudCanvas;
import dev.garnevel.api.v1.client.PartyMenuTheme;
import dev.garnevel.api.v1.model.PartyColors;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;

enum HudMenuTheme implements PartyMenuTheme {
    CLASSIC(new Colors(0xF51A1A1A, 0xFF373737, 0xFFCBCBCB, 0xFFF6F6F6, 0xFFBDBDBD,
            0xFF474747, 0xFF6C6C6C, 0xFF282828, 0xFFFFA999)),
    CLASSIC_DARK(new Colors(0xF90D1117, 0xFF1A232D, 0xFFAEBFCC, 0xFFF4F7FA, 0xFFACBAC6,
            0xFF212B36, 0xFF334555, 0xFF161D25, 0xFFFF9F96)),
    SIGNAL(new Colors(0xF2111D25, 0xFF20323E, 0xFF58E4ED, 0xFFE8F5F8, 0xFFAFC5CF,
            0xFF233E4B, 0xFF315764, 0xFF192A32, 0xFFFFBB73)),
    SIGNAL_DARK(new Colors(0xFC07121A, 0xFF102330, 0xFF79F3FF, 0xFFF0F8FC, 0xFF9EB9CB,
            0xFF152C39, 0xFF214556, 0xFF0F1F29, 0xFFFFBD69)),
    JOURNAL(new Colors(0xFFF4DDB5, 0xFFE8CDA4, 0xFF5A3625, 0xFF291A12, 0xFF483224,
            0xFFDEB980, 0xFFF8E4C1, 0xFFD6C09F, 0xFF81241F)),
    JOURNAL_DARK(new Colors(0xFC24191B, 0xFF35272A, 0xFFE1B678, 0xFFFFE9C9, 0xFFD5BAA8,
            0xFF453032, 0xFF5B3E38, 0xFF302326, 0xFFFFAA98));

    private final Colors colors;

    HudMenuTheme(Colors colors) {
        this.colors = colors;
    }

    @Override
    public int color(Context context, Part part, int standardArgb) {
        // Only the RGB channels drive classification; alpha is ignored here and preserved for
        // surfaces.
        int red = standardArgb >> 16 & 255;
        int green = standardArgb >> 8 & 255;
        int blue = standardArgb & 255;

        if (part == Part.TEXT) {
            // Example: 0xFFFF5555 has red 255, above 85+44 and 85+35, so it maps to warning.
            // 0xFFFFFF55 fails that test but has red and green well above blue, so it maps to
            // accent. Other text maps by its brightest channel: 0xFFAAAAAA (170) maps to ink,
            // 0xFF555555 (85) maps to muted.
            if (red > green + 44 && red > blue + 35) {
                return colors.warning();
            }
            if (red > blue + 20 && green > blue + 12) {
                return colors.accent();
            }
            return Math.max(red, Math.max(green, blue)) < 160 ? colors.muted() : colors.ink();
        }

        // Parts other than TEXT and SURFACE, and any colour whose RGB is all zero, are returned
        // unchanged.
        if (part != Part.SURFACE || (red | green | blue) == 0) {
            return standardArgb;
        }

        // On the party menu, a surface exactly equal to a party slot colour keeps that colour, so
        // each member's slot colour still shows.
        if (context.menu() == Menu.PARTY && isPartySlotColor(standardArgb)) {
            return standardArgb;
        }

        int surface = red > blue + 24 && green > blue + 12 ? colors.accent() : colors.surface();
        // Alpha comes from the standard colour and RGB from the palette, so translucent surfaces
        // stay translucent.
        return standardArgb & 0xFF000000 | surface & 0x00FFFFFF;
    }

    private static boolean isPartySlotColor(int argb) {
        for (int slot = 0; slot < PartyColors.count(); slot++) {
            if (argb == PartyColors.argb(slot)) {
                return true;
            }
        }
        return false;
    }

    private boolean isSignal() {
        return this == SIGNAL || this == SIGNAL_DARK;
    }

    private boolean isJournal() {
        return this == JOURNAL || this == JOURNAL_DARK;
    }

    @Override
    public Component text(Context context, Component standard) {
        if (!isJournal()) {
            return standard;
        }
        // The shadow colour is cleared on a copy of the component. textShadow also returns false
        // for Journal, so Journal text is drawn without shadows.
        return standard.copy().withStyle(style -> style.withShadowColor(0));
    }

    @Override
    public boolean textShadow(Context context, boolean standard) {
        return !isJournal() && standard;
    }

    @Override
    public PartyHudBounds controlBounds(Context context, String id, PartyHudBounds standard) {
        // Only Signal on the HUD settings menu rearranges the seven toggles, into a left column at
        // x 34 and a right column at x 222, spaced 25 px apart. Unknown ids keep their standard
        // bounds, and width and height always come from the standard.
        if (!isSignal() || context.menu() != Menu.HUD_SETTINGS) {
            return standard;
        }

        int x = 222;
        int y;
        switch (id) {
            case "hud.health" -> {
                x = 34;
                y = 178;
            }
            case "hud.absorption" -> y = 178;
            case "hud.armor" -> {
                x = 34;
                y = 203;
            }
            case "hud.hunger" -> y = 203;
            case "hud.level" -> {
                x = 34;
                y = 228;
            }
            case "hud.faces" -> y = 228;
            case "hud.offline" -> {
                x = 34;
                y = 253;
            }
            default -> {
                return standard;
            }
        }
        return new PartyHudBounds(x, y, standard.width(), standard.height());
    }

    @Override
    public boolean paint(Paint ui, PartyHudCanvas canvas) {
        PartyHudBounds bounds = ui.bounds();
        switch (ui.part()) {
            case PANEL -> {
                paintPanel(canvas, bounds);
                return true;
            }
            case BUTTON -> {
                paintButtonBackground(canvas, bounds, ui.state());
                paintButtonLabel(canvas, bounds, ui.label(), ui.state());
                return true;
            }
            case INPUT -> {
                canvas.fill(bounds.x(), bounds.y(), bounds.width(), bounds.height(), colors.surface());
                canvas.outline(bounds.x(), bounds.y(), bounds.width(), bounds.height(),
                        ui.state().focused() ? colors.accent() : colors.rest());
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean paintInventoryButtonBackground(Paint ui, PartyHudCanvas canvas) {
        paintButtonBackground(canvas, ui.bounds(), ui.state());
        return true;
    }

    private void paintPanel(PartyHudCanvas canvas, PartyHudBounds bounds) {
        int x = bounds.x();
        int y = bounds.y();
        int width = bounds.width();
        int height = bounds.height();
        canvas.fill(x, y, width, height, colors.panel());
        canvas.outline(x, y, width, height, colors.accent());
        // Signal gets a 3-px accent band along the top. The other families get an inner outline
        // inset by 2 px, drawn only when both sides exceed 6 so the inset rectangle keeps a
        // positive size.
        if (isSignal()) {
            canvas.fill(x, y, width, 3, colors.accent());
        } else if (width > 6 && height > 6) {
            canvas.outline(x + 2, y + 2, width - 4, height - 4, colors.surface());
        }
    }

    private void paintButtonBackground(PartyHudCanvas canvas, PartyHudBounds bounds, State state) {
        int x = bounds.x();
        int y = bounds.y();
        int width = bounds.width();
        int height = bounds.height();
        boolean highlight = state.hovered() || state.focused();
        // Precedence: disabled, then pressed, then hovered or focused, then rest.
        int background = !state.enabled() ? colors.inactive()
                : state.pressed() ? colors.surface()
                : highlight ? colors.hover() : colors.rest();
        canvas.fill(x, y, width, height, background);
        // The accent border appears only on an enabled, highlighted button.
        canvas.outline(x, y, width, height,
                !highlight || !state.enabled() ? colors.surface() : colors.accent());
        // Signal adds a 2-px strip on the left. Classic adds a 1-px light line just inside the top
        // border. Journal adds nothing.
        if (isSignal() && width >= 4) {
            canvas.fill(x, y + 1, 2, height - 2, state.enabled() ? colors.accent() : colors.muted());
        } else if ((this == CLASSIC || this == CLASSIC_DARK) && width >= 4) {
            canvas.fill(x + 1, y + 1, width - 2, 1,
                    this == CLASSIC ? 0xFF929292 : 0xFF536473);
        }
    }

    private void paintButtonLabel(PartyHudCanvas canvas, PartyHudBounds bounds, Component label,
            State state) {
        TextColor explicitColor = label.getStyle().getColor();
        // A label explicitly coloured 0x555555 is drawn muted, the same as a disabled button.
        boolean mutedLabel = explicitColor != null && explicitColor.getValue() == 0x555555;
        int color = state.enabled() && !mutedLabel ? colors.ink() : colors.muted();
        // Centres one text line vertically inside the button.
        int y = bounds.y() + (bounds.height() - canvas.lineHeight()) / 2;
        // The label is rebuilt from its plain string, dropping its own styling. It is centred
        // within the width minus 4 px on each side, with a minimum of 1.
        HudStyleRenderer.drawCenteredValue(canvas, Component.literal(label.getString()), bounds.x() + 4,
                y, Math.max(1, bounds.width() - 8), color);
    }

    /**
     * Field order matches the nine constructor arguments in each constant above.
     */
    private record Colors(
            int panel,
            int surface,
            int accent,
            int ink,
            int muted,
            int rest,
            int hover,
            int inactive,
            int warning
    ) {}
}
