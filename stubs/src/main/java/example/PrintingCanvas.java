// Part of the example host: stands in for the game's HUD drawing, which is not in this repo, by
// printing each drawing call on one line instead.
package example;

import dev.garnevel.api.v1.client.PartyHudCanvas;

import java.io.PrintStream;
import java.util.UUID;

import net.minecraft.network.chat.Component;

/// Prints each drawing call with its numbers, colours as #AARRGGBB and text as its string. Text is
/// measured as the game's font roughly does: 6 pixels a character, lines 9 high.
public final class PrintingCanvas implements PartyHudCanvas {

    private final PrintStream out;

    public PrintingCanvas(PrintStream out) {
        this.out = out;
    }

    @Override
    public void push() {
        out.println("push");
    }

    @Override
    public void pop() {
        out.println("pop");
    }

    @Override
    public void translate(float x, float y) {
        out.println("translate " + x + " " + y);
    }

    @Override
    public void scale(float x, float y) {
        out.println("scale " + x + " " + y);
    }

    @Override
    public void pushClip(int x, int y, int width, int height) {
        out.printf("pushClip %d %d %d %d%n", x, y, width, height);
    }

    @Override
    public void popClip() {
        out.println("popClip");
    }

    @Override
    public void fill(int x, int y, int width, int height, int argb) {
        out.printf("fill %d %d %d %d #%08X%n", x, y, width, height, argb);
    }

    @Override
    public void outline(int x, int y, int width, int height, int argb) {
        out.printf("outline %d %d %d %d #%08X%n", x, y, width, height, argb);
    }

    @Override
    public void text(Component text, int x, int y, int argb, boolean shadow) {
        out.printf("text \"%s\" %d %d #%08X %s%n", text.getString(), x, y, argb, shadow ? "shadow" : "flat");
    }

    @Override
    public int textWidth(Component text) {
        return 6 * text.getString().length();
    }

    @Override
    public int lineHeight() {
        return 9;
    }

    @Override
    public void texture(String location, int x, int y, int width, int height, int textureWidth, int textureHeight) {
        out.printf("texture %s %d %d %d %d %d %d%n", location, x, y, width, height, textureWidth, textureHeight);
    }

    @Override
    public void bar(int x, int y, int width, int height, float value, float maximum, int backgroundArgb, int fillArgb) {
        out.printf("bar %d %d %d %d %s/%s #%08X #%08X%n",
                x, y, width, height, value, maximum, backgroundArgb, fillArgb);
    }

    @Override
    public void playerHead(UUID playerId, int x, int y, int size) {
        out.printf("playerHead %s %d %d %d%n", playerId, x, y, size);
    }
}
