// Stand-in for the party mod's HUD display options; the party mod is the host and is not in this
// repo.
package dev.garnevel.api.v1.client;

/// The optional values that the player can show or hide in the party HUD.
public enum HudDisplayOption {
    HEALTH,
    ABSORPTION,
    ARMOR,
    HUNGER,
    LEVEL
}
