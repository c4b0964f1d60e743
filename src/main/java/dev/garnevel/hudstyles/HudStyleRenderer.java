/*
 * Lays out and draws a party HUD as a grid of member panels under a header. It chooses a column
 * count and a scale that fit the screen, and subclasses supply the header, the member heights and
 * the member drawing. render and bounds both go through layout, which refreshes the settings and
 * measures each member as memberHeight plus its addon rows. Layout.bounds then clamps the scaled
 * panel onto the screen. Static helpers draw detail values and addon rows, and draw text
 * right-aligned, centred, squeezed horizontally or truncated with an ellipsis.
 */
package dev.garnevel.hudstyles;

import dev.garnevel.api.v1.client.PartyHudBounds;
import dev.garnevel.api.v1.client.PartyHudCanvas;
import dev.garnevel.api.v1.client.PartyHudRenderContext;
import dev.garnevel.api.v1.client.PartyHudRenderer;
import dev.garnevel.api.v1.client.PartyMemberHudRow;
import dev.garnevel.api.v1.model.PartyMemberView;

import java.util.List;

import net.minecraft.network.chat.Component;

/// Shared grid and scaling logic for the HUD styles.
abstract class HudStyleRenderer implements PartyHudRenderer {

    static final int HEADER_HEIGHT = 15;
    static final Component OFFLINE = Component.translatable("better_party_hud_styles.offline");

    private static final int ADDON_ROW_HEIGHT = 12;
    private static final int VALUE_ROW_HEIGHT = 12;
    private static final int MAX_COLUMNS = 3;
    private static final int VIEWPORT_PADDING_X = 20;
    private static final int VIEWPORT_PADDING_Y = 16;
    /**
     * Evaluated once when the class loads, by checking through reflection whether the context API
     * offers verticalLayout.
     */
    private static final boolean HAS_LAYOUT_PREFERENCE = hasLayoutPreference();

    private final Grid grid;
    final HudValueSettings settings;

    HudStyleRenderer(Grid grid, HudValueSettings settings) {
        this.grid = grid;
        this.settings = settings;
    }

    abstract void drawHeader(PartyHudCanvas canvas, PartyHudRenderContext context, int width, int height);

    abstract int memberHeight(PartyMemberView member);

    abstract void drawMember(
            PartyHudCanvas canvas,
            PartyMemberView member,
            List<PartyMemberHudRow> addonRows,
            int x,
            int y,
            int height
    );

    @Override
    public final void render(PartyHudRenderContext context, PartyHudCanvas canvas) {
        // With no members or a zero-size screen nothing is drawn; bounds returns a zero-size box
        // at the origin for the same case.
        if (!hasDrawingArea(context)) {
            return;
        }

        Layout layout = layout(context);
        PartyHudBounds bounds = layout.bounds(context);
        // The translate and scale are undone in finally, so they cannot carry into later drawing
        // even if a subclass hook throws.
        canvas.push();
        try {
            canvas.translate(bounds.x(), bounds.y());
            canvas.scale(layout.scale(), layout.scale());

            drawHeader(canvas, context, layout.width(), layout.height());

            int index = 0;
            // Members fill the grid row by row under the header. The index check stops the last
            // row early when it is only partly filled.
            int y = HEADER_HEIGHT;
            for (int rowHeight : layout.rowHeights()) {
                for (int column = 0; column < layout.columns() && index < context.members().size(); column++) {
                    PartyMemberView member = context.members().get(index++);
                    // Example: with member width 154 and a gap of 4, column 2 starts at x 316.
                    int x = column * (grid.memberWidth + grid.columnGap);
                    drawMember(canvas, member, context.memberRows(member.playerId()), x, y, rowHeight);
                }
                y += rowHeight + grid.rowGap;
            }
        } finally {
            canvas.pop();
        }
    }

    @Override
    public final PartyHudBounds bounds(PartyHudRenderContext context) {
        if (!hasDrawingArea(context)) {
            return new PartyHudBounds(context.originX(), context.originY(), 0, 0);
        }
        return layout(context).bounds(context);
    }

    private static boolean hasDrawingArea(PartyHudRenderContext context) {
        return !context.members().isEmpty()
                && context.screenWidth() > 0
                && context.screenHeight() > 0;
    }

    private Layout layout(PartyHudRenderContext context) {
        // Settings are refreshed before measuring, so heights and drawing follow the current value
        // toggles.
        settings.refresh();
        int memberCount = context.members().size();
        int[] memberHeights = new int[memberCount];
        for (int i = 0; i < memberCount; i++) {
            PartyMemberView member = context.members().get(i);
            // Addon rows add 12 px each on top of the style's own height.
            memberHeights[i] = memberHeight(member)
                    + context.memberRows(member.playerId()).size() * ADDON_ROW_HEIGHT;
        }

        int maxColumns = Math.min(MAX_COLUMNS, memberCount);
        // When the API offers a preference, vertical layout uses up to maxColumns columns and
        // anything else uses one column; no scoring is done.
        if (HAS_LAYOUT_PREFERENCE) {
            return layout(context, memberHeights, context.verticalLayout() ? maxColumns : 1);
        }

        // Otherwise the grid's preferred count is tried first, then the other counts moving away
        // from it. Trying stops once a layout reaches the full context scale. A candidate wins
        // only with a strictly larger scale, so ties keep the earlier, preferred count. Example: a
        // list with 3 members tries 1, 2, then 3 columns.
        int firstChoice = grid.preferOneColumn ? 1 : maxColumns;
        Layout best = layout(context, memberHeights, firstChoice);
        for (int option = 1; option < maxColumns && best.scale < context.scale(); option++) {
            int columns = grid.preferOneColumn ? 1 + option : maxColumns - option;
            Layout candidate = layout(context, memberHeights, columns);
            if (candidate.scale > best.scale) {
                best = candidate;
            }
        }
        return best;
    }

    private static boolean hasLayoutPreference() {
        try {
            PartyHudRenderContext.class.getMethod("verticalLayout");
            return true;
        } catch (NoSuchMethodException olderApi) {
            return false;
        }
    }

    final int detailsHeight(PartyMemberView member, int columns) {
        // Example: 5 details in 4 columns need 2 rows, so 24 px. Offline members show no details
        // and take 0.
        return member.online()
                ? Math.ceilDiv(settings.details().size(), columns) * VALUE_ROW_HEIGHT
                : 0;
    }

    final void drawDetails(
            PartyHudCanvas canvas,
            PartyMemberView member,
            int x,
            int y,
            int width,
            int maxColumns,
            int ink,
            boolean shadow
    ) {
        List<HudValue> details = settings.details();
        if (!member.online() || details.isEmpty()) {
            return;
        }

        int columns = Math.min(maxColumns, details.size());
        // Cells split the width by integer division and are filled row by row. Example: width 124
        // with 4 columns gives 31 px cells, and the fifth value lands at x + 0 in the second row.
        int cellWidth = width / columns;
        for (int i = 0; i < details.size(); i++) {
            details.get(i).draw(
                    canvas,
                    member.stats(),
                    x + i % columns * cellWidth,
                    y + i / columns * VALUE_ROW_HEIGHT,
                    cellWidth,
                    ink,
                    shadow
            );
        }
    }

    private Layout layout(PartyHudRenderContext context, int[] memberHeights, int columns) {
        // Each row is as tall as its tallest member. Example: 5 members in 2 columns give 3 rows.
        int[] rows = new int[Math.ceilDiv(memberHeights.length, columns)];
        for (int i = 0; i < memberHeights.length; i++) {
            int row = i / columns;
            rows[row] = Math.max(rows[row], memberHeights[i]);
        }

        // Width never drops below the grid minimum, even with one column.
        int width = Math.max(grid.minimumWidth, columns * grid.memberWidth + (columns - 1) * grid.columnGap);
        int height = HEADER_HEIGHT + (rows.length - 1) * grid.rowGap;
        for (int row : rows) {
            height += row;
        }

        // Padding is taken from the screen size, but at least 1 is kept so the division below
        // stays positive.
        int availableWidth = Math.max(1, context.screenWidth() - VIEWPORT_PADDING_X);
        int availableHeight = Math.max(1, context.screenHeight() - VIEWPORT_PADDING_Y);
        // The largest uniform scale that fits both dimensions is capped by the context scale, so
        // the HUD shrinks to fit but never grows past the user's scale. Example: a 154×200 layout
        // on a 320×240 screen gives min(300/154, 224/200) = 1.12, and a context scale of 1.0 then
        // gives 1.0.
        float cappedScale = Math.min(
                availableWidth / (float) width,
                availableHeight / (float) height
        );
        return new Layout(columns, rows, width, height, Math.min(context.scale(), cappedScale));
    }

    static void drawAddonRows(
            PartyHudCanvas canvas,
            List<PartyMemberHudRow> rows,
            int x,
            int y,
            int width,
            int ink,
            int barBackground,
            boolean shadow
    ) {
        // A bar takes the right third of the width. The label gets the rest minus a 4-px gap and
        // is clipped to that area when too long, so it cannot run under the bar.
        int barWidth = width / 3;
        for (PartyMemberHudRow row : rows) {
            int labelWidth = row.hasBar() ? width - barWidth - 4 : width;
            if (canvas.textWidth(row.label()) > labelWidth) {
                canvas.pushClip(x, y, labelWidth, ADDON_ROW_HEIGHT);
                try {
                    canvas.text(row.label(), x, y, ink, shadow);
                } finally {
                    canvas.popClip();
                }
            } else {
                canvas.text(row.label(), x, y, ink, shadow);
            }
            if (row.hasBar()) {
                canvas.bar(
                        x + width - barWidth,
                        y + 2,
                        barWidth,
                        4,
                        row.value(),
                        row.maximum(),
                        barBackground,
                        row.barColorArgb()
                );
            }
            y += ADDON_ROW_HEIGHT;
        }
    }

    static void drawRight(
            PartyHudCanvas canvas,
            Component text,
            int endX,
            int y,
            int width,
            int color,
            boolean shadow
    ) {
        // The text ends at endX. Text wider than the width is squeezed to fit instead of
        // overflowing to the left.
        int textWidth = Math.min(width, canvas.textWidth(text));
        drawCondensedText(canvas, text, endX - textWidth, y, textWidth, color, shadow);
    }

    static void drawCenteredValue(
            PartyHudCanvas canvas,
            Component text,
            int x,
            int y,
            int width,
            int color
    ) {
        int textWidth = Math.min(width, canvas.textWidth(text));
        drawCondensedText(canvas, text, x + (width - textWidth) / 2, y, textWidth, color, false);
    }

    static void drawCondensedText(
            PartyHudCanvas canvas,
            Component text,
            int x,
            int y,
            int width,
            int color,
            boolean shadow
    ) {
        int naturalWidth = canvas.textWidth(text);
        // Nothing is drawn when there is no room or the text has no width.
        if (width <= 0 || naturalWidth <= 0) {
            return;
        }
        if (naturalWidth <= width) {
            canvas.text(text, x, y, color, shadow);
            return;
        }

        canvas.push();
        try {
            canvas.translate(x, y);
            // Only the horizontal axis is scaled. Example: natural width 60 in 45 px gives a
            // factor of 0.75 with full-height glyphs.
            canvas.scale(width / (float) naturalWidth, 1.0f);
            canvas.text(text, 0, 0, color, shadow);
        } finally {
            canvas.pop();
        }
    }

    static void drawCentered(PartyHudCanvas canvas, Component text, int x, int y, int width, int color) {
        Component fitted = fit(canvas, text, width);
        // Unlike drawCenteredValue, this truncates with an ellipsis instead of squeezing.
        canvas.text(fitted, x + (width - canvas.textWidth(fitted)) / 2, y, color, false);
    }

    /**
     * Removes one code point at a time from the end and appends "…" until the text fits, so
     * surrogate pairs are never split. Truncated text loses its styling because it is rebuilt from
     * the plain string. If even "…" alone does not fit, the result is empty.
     */
    static Component fit(PartyHudCanvas canvas, Component text, int width) {
        if (canvas.textWidth(text) <= width) {
            return text;
        }
        String plain = text.getString();
        int end = plain.length();
        while (end > 0) {
            end = plain.offsetByCodePoints(end, -1);
            Component clipped = Component.literal(plain.substring(0, end) + "…");
            if (canvas.textWidth(clipped) <= width) {
                return clipped;
            }
        }
        return Component.empty();
    }

    record Grid(
            int memberWidth,
            int minimumWidth,
            int columnGap,
            int rowGap,
            boolean preferOneColumn
    ) {

        /**
         * A list uses a column gap of 4, a minimum width equal to the member width, and prefers
         * one column. Cards use one gap for both axes and start from the most columns.
         */
        static Grid list(int memberWidth, int rowGap) {
            return new Grid(memberWidth, memberWidth, 4, rowGap, true);
        }

        static Grid cards(int memberWidth, int minimumWidth, int gap) {
            return new Grid(memberWidth, minimumWidth, gap, gap, false);
        }
    }

    private record Layout(int columns, int[] rowHeights, int width, int height, float scale) {

        PartyHudBounds bounds(PartyHudRenderContext context) {
            // The scaled size is rounded up and capped at the screen, and the origin is clamped so
            // the whole panel stays on screen. Example: width 154 at scale 1.5 is 231 px, so on a
            // 320-wide screen x is clamped to at most 89.
            int scaledWidth = Math.min(context.screenWidth(), (int) Math.ceil(width * scale));
            int scaledHeight = Math.min(context.screenHeight(), (int) Math.ceil(height * scale));
            int x = Math.clamp(context.originX(), 0, context.screenWidth() - scaledWidth);
            int y = Math.clamp(context.originY(), 0, context.screenHeight() - scaledHeight);
            return new PartyHudBounds(x, y, scaledWidth, scaledHeight);
        }
    }
}
