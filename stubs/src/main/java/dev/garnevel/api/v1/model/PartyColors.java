// Stand-in for the party mod's slot colours; the party mod is the host and is not in this repo.
package dev.garnevel.api.v1.model;

/// The fixed colours of the party's member slots, in slot order.
public final class PartyColors {

    private static final int[] SLOTS = {
            0xFF55FF55, 0xFF55FFFF, 0xFFFF55FF, 0xFFFFAA00, 0xFF5555FF, 0xFFFF5555, 0xFFFFFF55, 0xFFAAAAAA
    };

    private PartyColors() {
    }

    public static int count() {
        return SLOTS.length;
    }

    public static int argb(int slot) {
        return SLOTS[slot];
    }
}
