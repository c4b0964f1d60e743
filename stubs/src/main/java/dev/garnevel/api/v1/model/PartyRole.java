// Stand-in for the party mod's member role; the party mod is the host and is not in this repo.
package dev.garnevel.api.v1.model;

/// A member's role in the party.
public enum PartyRole {
    LEADER,
    MEMBER;

    public boolean isLeader() {
        return this == LEADER;
    }
}
