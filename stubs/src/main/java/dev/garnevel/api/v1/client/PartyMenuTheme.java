// Stand-in for the party mod's menu theme interface; the party mod is the host and is not in this
// repo.
package dev.garnevel.api.v1.client;

import net.minecraft.network.chat.Component;

/// Recolours and paints the party mod's menus.
public interface PartyMenuTheme {

    int color(Context context, Part part, int standardArgb);

    Component text(Context context, Component standard);

    boolean textShadow(Context context, boolean standard);

    PartyHudBounds controlBounds(Context context, String id, PartyHudBounds standard);

    /// False when the theme paints nothing for that part, so the standard look is drawn.
    boolean paint(Paint ui, PartyHudCanvas canvas);

    boolean paintInventoryButtonBackground(Paint ui, PartyHudCanvas canvas);

    record Context(Menu menu) {
    }

    enum Menu {
        PARTY,
        HUD_SETTINGS
    }

    enum Part {
        TEXT,
        SURFACE,
        PANEL,
        BUTTON,
        INPUT
    }

    record Paint(Part part, PartyHudBounds bounds, State state, Component label) {
    }

    record State(boolean enabled, boolean hovered, boolean focused, boolean pressed) {
    }
}
