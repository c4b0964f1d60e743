// Stand-in for the party mod's HUD box; the party mod is the host and is not in this repo.
package dev.garnevel.api.v1.client;

/// A box on screen, in screen pixels.
public record PartyHudBounds(int x, int y, int width, int height) {
}
