// Stand-in for NeoForge's game folders; NeoForge is not in this repo.
package net.neoforged.fml.loading;

import java.nio.file.Path;

/// Folders under the game's folder, which is the working directory.
public enum FMLPaths {
    CONFIGDIR("config");

    private final String folder;

    FMLPaths(String folder) {
        this.folder = folder;
    }

    public Path get() {
        return Path.of(folder).toAbsolutePath();
    }
}
