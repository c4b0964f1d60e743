// Stand-in for the party mod's HUD render context; the party mod is the host and is not in this
// repo.
package dev.garnevel.api.v1.client;

import dev.garnevel.api.v1.model.PartyMemberView;
import dev.garnevel.api.v1.model.PartyView;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/// What the HUD draws and where: the party, its members with their add-on rows, the screen size,
/// the player's chosen origin and scale, and the vertical-layout preference.
public record PartyHudRenderContext(
        PartyView party,
        List<PartyMemberView> members,
        Map<UUID, List<PartyMemberHudRow>> rows,
        int screenWidth,
        int screenHeight,
        int originX,
        int originY,
        float scale,
        boolean verticalLayout
) {

    public List<PartyMemberHudRow> memberRows(UUID playerId) {
        return rows.getOrDefault(playerId, List.of());
    }
}
