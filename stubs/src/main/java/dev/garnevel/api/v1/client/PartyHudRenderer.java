// Stand-in for the party mod's HUD style interface; the party mod is the host and is not in this
// repo.
package dev.garnevel.api.v1.client;

/// A HUD style: draws the party and tells the box it takes on screen.
public interface PartyHudRenderer {

    void render(PartyHudRenderContext context, PartyHudCanvas canvas);

    PartyHudBounds bounds(PartyHudRenderContext context);
}
