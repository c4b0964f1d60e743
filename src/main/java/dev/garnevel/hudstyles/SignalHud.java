/*
 * Draws the party as one list panel. The header fills and outlines the given area, marks the top
 * with an accent line and draws a divider under the 14-pixel title row. Each member then gets a
 * 14-pixel row with a colour swatch and a name. The row ends in an offline label or a ten-segment
 * health meter with its number. Four-column detail rows, add-on rows and a bottom separator
 * follow.
 */
package dev.garnevel.hudstyles;

import dev.garnevel.api.v1.client.PartyHudCanvas;
import dev.garnevel.api.v1.client.PartyHudRenderContext;
import dev.garnevel.api.v1.client.PartyMemberHudRow;
import dev.garnevel.api.v1.model.PartyMemberView;

import java.util.List;

import net.minecraft.network.chat.Component;

/// List style with a segmented health meter and compact value rows per member.
final class SignalHud extends HudStyleRenderer {
	private static final int WIDTH = 159;
	private static final int MEMBER_HEIGHT = 14;
	private static final int VALUE_COLUMNS = 4;
	private static final int SEGMENTS = 10;
	private static final int SEGMENT_WIDTH = 4;
	private static final Palette STANDARD = new Palette(
		0xDE121D24,
		0xFF53636D,
		0xFF3B4854,
		0xFF58E4ED,
		0xFFF5B743,
		0xFFF2F7FA,
		0xFFB1BFC8
	);
	private static final Palette DARK = new Palette(
		0xF9071017,
		0xFF2D5365,
		0xFF1C3444,
		0xFF79F3FF,
		0xFFFFBD69,
		0xFFF0F8FC,
		0xFF9EB9CB
	);

	private final Palette palette;

	private record Palette(
		int panel,
		int border,
		int empty,
		int accent,
		int warning,
		int ink,
		int muted
	) {
	}

	SignalHud(HudValueSettings settings) {
		this(settings, false);
	}

	SignalHud(HudValueSettings settings, boolean dark) {
		super(Grid.list(WIDTH, 0), settings);
		this.palette = dark ? DARK : STANDARD;
	}

	@Override
	int memberHeight(PartyMemberView member) {
		// A member with no detail rows takes exactly the 14-pixel row.
		return MEMBER_HEIGHT + detailsHeight(member, VALUE_COLUMNS);
	}

	@Override
	void drawHeader(PartyHudCanvas canvas, PartyHudRenderContext context, int width, int height) {
		canvas.fill(0, 0, width, height, palette.panel());
		canvas.outline(0, 0, width, height, palette.border());
		canvas.fill(0, 0, width, 1, palette.accent());
		canvas.fill(1, MEMBER_HEIGHT, width - 2, 1, palette.border());
		drawCondensedText(canvas, Component.literal(context.party().name()), 5, 4, width - 10, palette.accent(), false);
	}

	@Override
	void drawMember(
		PartyHudCanvas canvas,
		PartyMemberView member,
		List<PartyMemberHudRow> rows,
		int x,
		int y,
		int height
	) {
		boolean online = member.online();
		boolean showHealth = settings.enabled(HudValue.HEALTH);
		canvas.fill(x + 5, y + 5, 4, 4, member.colorArgb());
		// The name only gets the full row when no health meter or offline label shares it.
		int nameWidth = online && !showHealth ? 139 : 49;
		// 139 pixels from x + 14 reach x + 153; 49 pixels stop at x + 63, three pixels before the
		// meter at x + 66.
		Component name = fit(canvas, Component.literal(member.name()), nameWidth);
		canvas.text(name, x + 14, y + 3, online ? palette.ink() : palette.muted(), false);
		if (!online) {
			// Right-aligned at x + 154, leaving 5 pixels at the right.
			drawRight(canvas, OFFLINE, x + WIDTH - 5, y + 3, 68, palette.muted(), false);
		} else if (showHealth) {
			Health health = Health.from(member.stats());
			// Ten 4-pixel segments with 1-pixel gaps span x + 66 to x + 115, where the 39-pixel
			// label area ending at x + 154 begins.
			drawSegments(canvas, health.ratio(), x + 66, y + 5);
			drawRight(canvas, health.label(), x + WIDTH - 5, y + 3, 39, palette.ink(), false);
		}
		// Details line up with the name at x + 14 and end at x + 154.
		drawDetails(canvas, member, x + 14, y + MEMBER_HEIGHT, 140, VALUE_COLUMNS, palette.muted(), false);
		drawAddonRows(
			canvas,
			rows,
			x + 6,
			y + memberHeight(member),
			147,
			palette.muted(),
			palette.empty(),
			false
		);
		// The separator sits on the member's last pixel row, inset one pixel from both sides.
		canvas.fill(x + 1, y + height - 1, WIDTH - 2, 1, palette.border());
	}

	private void drawSegments(PartyHudCanvas canvas, float ratio, int x, int y) {
		// Health at or below 30% switches the meter to the warning colour.
		int color = ratio <= 0.3F ? palette.warning() : palette.accent();
		// The fill counts only the 40 segment pixels, not the gaps: a ratio of 0.55 gives
		// round(22.0) = 22, so segments 0 to 4 are full and segment 5 gets 2 pixels.
		int filled = Math.round(ratio * SEGMENTS * SEGMENT_WIDTH);
		for (int segment = 0; segment < SEGMENTS; segment++) {
			int left = x + segment * (SEGMENT_WIDTH + 1);
			canvas.fill(left, y, SEGMENT_WIDTH, SEGMENT_WIDTH, palette.empty());
			// Clamping gives each segment its share of the remaining fill, 0 to 4 pixels, so at
			// most one segment is partly filled.
			int width = Math.clamp(filled - segment * SEGMENT_WIDTH, 0, SEGMENT_WIDTH);
			if (width > 0) canvas.fill(left, y, width, SEGMENT_WIDTH, color);
		}
	}
}
