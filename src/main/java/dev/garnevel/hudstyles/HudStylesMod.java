package dev.garnevel.hudstyles;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "better_party_hud_styles", dist = Dist.CLIENT)
public final class HudStylesMod {
    private static boolean initialized;

    public HudStylesMod() {
        // Client setup is deferred until the first client tick reaches this listener
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Pre.class, event -> initialize());
    }

    private static void initialize() {
        // The listener fires on every client tick, so this flag limits client setup to one run.
        if (initialized) {
            return;
        }
        initialized = true;
        HudStylesClient.initialize(FMLPaths.CONFIGDIR.get());
    }
}
