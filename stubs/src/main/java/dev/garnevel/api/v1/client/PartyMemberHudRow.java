// Stand-in for the party mod's add-on HUD row; the party mod is the host and is not in this repo.
package dev.garnevel.api.v1.client;

import net.minecraft.network.chat.Component;

/// A row that another add-on shows under a member, with a bar when hasBar is set.
public record PartyMemberHudRow(
        Component label,
        boolean hasBar,
        float value,
        float maximum,
        int barColorArgb
) {
}
