// Stand-in for the party mod's HUD drawing surface; the party mod is the host and is not in this
// repo.
package dev.garnevel.api.v1.client;

import java.util.UUID;

import net.minecraft.network.chat.Component;

/// The drawing calls that a HUD style or menu theme makes. Colours are ARGB.
public interface PartyHudCanvas {

    void push();

    void pop();

    void translate(float x, float y);

    void scale(float x, float y);

    void pushClip(int x, int y, int width, int height);

    void popClip();

    void fill(int x, int y, int width, int height, int argb);

    void outline(int x, int y, int width, int height, int argb);

    void text(Component text, int x, int y, int argb, boolean shadow);

    int textWidth(Component text);

    int lineHeight();

    void texture(String location, int x, int y, int width, int height, int textureWidth, int textureHeight);

    void bar(int x, int y, int width, int height, float value, float maximum, int backgroundArgb, int fillArgb);

    void playerHead(UUID playerId, int x, int y, int size);
}
