// Stand-in for NeoForge's physical side marker; NeoForge is not in this repo.
package net.neoforged.api.distmarker;

/// The physical side a mod runs on.
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
