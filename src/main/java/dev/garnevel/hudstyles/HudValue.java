/*
 * Maps each first-class display option to a HUD marker and a formatted amount, and draws the pair
 * in one cell. draw puts down a 9-pixel sprite, the translated level marker, or nothing for
 * health. It then hands the amount to HudStyleRenderer.drawCondensedText in the width left after
 * the marker.
 */
package dev.garnevel.hudstyles;

import dev.garnevel.api.v1.client.HudDisplayOption;
import dev.garnevel.api.v1.client.PartyHudCanvas;
import dev.garnevel.api.v1.model.PartyMemberStats;

import net.minecraft.network.chat.Component;

/// Local HUD rendering for the survival stats represented by first-class API options.
///
/// The optional values use the icons Minecraft draws in its native survival HUD.
enum HudValue {
	HEALTH(HudDisplayOption.HEALTH, null),
	ABSORPTION(HudDisplayOption.ABSORPTION, "heart/absorbing_full.png"),
	ARMOR(HudDisplayOption.ARMOR, "armor_full.png"),
	HUNGER(HudDisplayOption.HUNGER, "food_full.png"),
	LEVEL(HudDisplayOption.LEVEL, null);

	private static final String HUD_SPRITES = "minecraft:textures/gui/sprites/hud/";
	private static final Component LEVEL_MARKER = Component.translatableWithFallback(
		"better_party_hud_styles.level_short",
		"Lv"
	);

	private final HudDisplayOption option;
	private final String sprite;

	HudValue(HudDisplayOption option, String sprite) {
		this.option = option;
		// A null sprite stays null so draw can fall through to the level marker or no marker;
		// "armor_full.png" becomes HUD_SPRITES followed by that name.
		this.sprite = sprite == null ? null : HUD_SPRITES + sprite;
	}

	HudDisplayOption option() {
		return option;
	}

	void draw(PartyHudCanvas canvas, PartyMemberStats stats, int x, int y, int width, int ink, boolean shadow) {
		// 9 matches the sprite size; the level branch replaces it with the measured text width and
		// health with 0.
		int markerWidth = 9;
		if (sprite != null) {
			canvas.texture(sprite, x, y, 9, 9, 9, 9);
		} else if (this == LEVEL) {
			canvas.text(LEVEL_MARKER, x, y, ink, shadow);
			markerWidth = canvas.textWidth(LEVEL_MARKER);
		} else {
			markerWidth = 0;
		}
		Component amount = switch (this) {
			case HEALTH -> Health.from(stats).label();
			case ABSORPTION -> Component.literal(Health.format(Health.positiveValue(stats.absorption())));
			case ARMOR -> number(stats.armor());
			case HUNGER -> number(stats.food());
			case LEVEL -> number(stats.experienceLevel());
		};
		// Two pixels of gap follow the marker and one more is kept at the right: with a sprite and
		// width 33, text starts at x + 11 with 21 pixels.
		int textX = x + markerWidth + 2;
		HudStyleRenderer.drawCondensedText(canvas, amount, textX, y, width - markerWidth - 3, ink, shadow);
	}

	private static Component number(int value) {
		// Negative stats are shown as "0".
		return Component.literal(Integer.toString(Math.max(0, value)));
	}
}
