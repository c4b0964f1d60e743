// Stand-in for the party mod's member view; the party mod is the host and is not in this repo.
package dev.garnevel.api.v1.model;

import java.util.UUID;

/// One party member as the client sees it, with the colour of its party slot.
public record PartyMemberView(
        UUID playerId,
        String name,
        boolean online,
        PartyRole role,
        int colorArgb,
        PartyMemberStats stats
) {
}
