/*
 * Draws each member as a stepped paper card on a card grid, with an outlined player head, a
 * centred name, and then an offline label or an optional health bar. Value rows and add-on rows
 * follow. memberHeight sets card height from health visibility and the member's detail rows, and
 * drawMember also uses it to place the add-on rows, so the two must agree. The constructor picks a
 * light or dark palette.
 */
package dev.garnevel.hudstyles;

import dev.garnevel.api.v1.client.PartyHudCanvas;
import dev.garnevel.api.v1.client.PartyHudRenderContext;
import dev.garnevel.api.v1.client.PartyMemberHudRow;
import dev.garnevel.api.v1.model.PartyMemberView;

import java.util.List;

import net.minecraft.network.chat.Component;

/// Paper card style with a portrait and two value columns per member.
final class JournalHud extends HudStyleRenderer {
	private static final int WIDTH = 76;
	private static final int VALUE_COLUMNS = 2;
	private static final int PORTRAIT_SIZE = 36;
	private static final Palette STANDARD = new Palette(
		0xFFF2D5A3,
		0xFFD8C8AA,
		0xFFC59D65,
		0xFF7B773A,
		0x96332014,
		0xFF402719,
		0xFF584836,
		0xFFA13C38,
		0xFFD0AA7B
	);
	private static final Palette DARK = new Palette(
		0xFF2B1F21,
		0xFF302627,
		0xFF9F7353,
		0xFFC59A61,
		0xBD140C10,
		0xFFFFE5BD,
		0xFFD1B6A2,
		0xFFF08073,
		0xFF594044
	);

	private final Palette palette;

	private record Palette(
		int paper,
		int offlinePaper,
		int edge,
		int leaderEdge,
		int shadow,
		int ink,
		int muted,
		int meter,
		int meterBackground
	) {
	}

	JournalHud(HudValueSettings settings) {
		this(settings, false);
	}

	JournalHud(HudValueSettings settings, boolean dark) {
		super(Grid.cards(WIDTH, 110, 4), settings);
		this.palette = dark ? DARK : STANDARD;
	}

	@Override
	int memberHeight(PartyMemberView member) {
		// Online cards grow with their detail rows from detailsY; offline cards are fixed at 71,
		// which leaves room for the name at 44 and the offline label at 58.
		return member.online()
			? detailsY() + detailsHeight(member, VALUE_COLUMNS)
			: 71;
	}

	@Override
	void drawHeader(PartyHudCanvas canvas, PartyHudRenderContext context, int width, int height) {
		Component partyName = Component.literal(context.party().name());
		// The tab is 12 pixels wider than the party name but never wider than the header; the text
		// gets tabWidth - 10 from x 5, so a long name is condensed inside the edge.
		int tabWidth = Math.min(width, canvas.textWidth(partyName) + 12);
		paper(canvas, 0, 0, tabWidth, 13, palette.edge(), palette.paper());
		drawCondensedText(canvas, partyName, 5, 2, tabWidth - 10, palette.ink(), false);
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
		boolean leader = member.role().isLeader();
		boolean online = member.online();
		paper(
			canvas,
			x,
			y,
			WIDTH,
			height,
			leader ? palette.leaderEdge() : palette.edge(),
			online ? palette.paper() : palette.offlinePaper()
		);

		// (76 - 36) / 2 = 20 centres the 36-pixel portrait; the 40-pixel ink outline at x + 18 and
		// the 38-pixel member-colour outline at x + 19 frame it.
		int faceX = x + 20;
		canvas.outline(faceX - 2, y + 3, 40, 40, palette.ink());
		canvas.outline(faceX - 1, y + 4, 38, 38, member.colorArgb());
		canvas.playerHead(member.playerId(), faceX, y + 5, PORTRAIT_SIZE);
		// The 12-pixel ribbon at x + 60 ends four pixels inside the card's right edge.
		if (leader) drawLeaderRibbon(canvas, x + WIDTH - 16, y + 2);

		int ink = online ? palette.ink() : palette.muted();
		// 66 pixels from x + 5 leaves a 5-pixel margin on each side of the 76-pixel card.
		drawCentered(canvas, Component.literal(member.name()), x + 5, y + 44, 66, ink);
		if (!online) {
			drawCentered(canvas, OFFLINE, x + 5, y + 58, 66, palette.muted());
		} else if (settings.enabled(HudValue.HEALTH)) {
			Health health = Health.from(member.stats());
			canvas.bar(x + 7, y + 55, 62, 4, health.current(), health.maximum(), palette.meterBackground(), palette.meter());
			drawCenteredValue(canvas, health.label(), x + 5, y + 62, 66, palette.ink());
		}
		// Details start one pixel above detailsY, the same offset used for the add-on rows at
		// memberHeight - 1.
		drawDetails(canvas, member, x + 5, y + detailsY() - 1, 66, VALUE_COLUMNS, ink, false);
		drawAddonRows(canvas, rows, x + 5, y + memberHeight(member) - 1, 66, ink, palette.meterBackground(), false);
	}

	private int detailsY() {
		// 74 clears the health bar at 55 and its label at 62; without health, details start at 56,
		// just under the name at 44.
		return settings.enabled(HudValue.HEALTH) ? 74 : 56;
	}

	private void paper(PartyHudCanvas canvas, int x, int y, int width, int height, int edge, int paper) {
		// The shadow is the same shape moved one pixel down-right; the paper is inset one pixel
		// inside the edge shape, so a 1-pixel edge stays visible on every side.
		steppedRect(canvas, x + 1, y + 1, width - 1, height - 1, palette.shadow());
		steppedRect(canvas, x, y, width - 1, height - 1, edge);
		steppedRect(canvas, x + 1, y + 1, width - 3, height - 3, paper);
	}

	private static void steppedRect(PartyHudCanvas canvas, int x, int y, int width, int height, int color) {
		// A full-height centre column and two side columns shortened by 2 at top and bottom give
		// 2-pixel notched corners, which assumes width and height of at least 4.
		canvas.fill(x + 2, y, width - 4, height, color);
		canvas.fill(x, y + 2, 2, height - 4, color);
		canvas.fill(x + width - 2, y + 2, 2, height - 4, color);
	}

	private void drawLeaderRibbon(PartyHudCanvas canvas, int x, int y) {
		// A 12 by 10 leader-edge block with a narrower 1-pixel tail below; the paper-coloured
		// fills cut a band and three prongs out of it.
		canvas.fill(x, y, 12, 10, palette.leaderEdge());
		canvas.fill(x + 2, y + 10, 8, 1, palette.leaderEdge());
		canvas.fill(x + 2, y + 5, 8, 3, palette.paper());
		canvas.fill(x + 2, y + 3, 1, 2, palette.paper());
		canvas.fill(x + 5, y + 2, 2, 3, palette.paper());
		canvas.fill(x + 9, y + 3, 1, 2, palette.paper());
	}
}
