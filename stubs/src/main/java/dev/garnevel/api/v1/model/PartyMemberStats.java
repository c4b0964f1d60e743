// Stand-in for the party mod's member stats; the party mod is the host and is not in this repo.
package dev.garnevel.api.v1.model;

/// A member's survival stats as the party mod last received them.
public record PartyMemberStats(
        float health,
        float maxHealth,
        float absorption,
        int armor,
        int food,
        int experienceLevel
) {
}
