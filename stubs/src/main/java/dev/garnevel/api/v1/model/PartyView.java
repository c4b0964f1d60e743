// Stand-in for the party mod's party view; the party mod is the host and is not in this repo.
package dev.garnevel.api.v1.model;

/// The party as the client sees it.
public record PartyView(String name) {
}
