/*
 * Holds a member's current and maximum health, cleaned so both are finite and non-negative and
 * current never exceeds maximum. It also gives the fill ratio and a compact "current/max" label.
 */
package dev.garnevel.hudstyles;

import dev.garnevel.api.v1.model.PartyMemberStats;

import java.util.Locale;

import net.minecraft.network.chat.Component;

record Health(float current, float maximum) {

    static Health from(PartyMemberStats stats) {
        float max = positiveValue(stats.maxHealth());
        return new Health(Math.min(positiveValue(stats.health()), max), max);
    }

    float ratio() {
        return maximum > 0.0f ? current / maximum : 0.0f;
    }

    Component label() {
        return Component.literal(maximum > 0.0f ? format(current) + "/" + format(maximum) : "—");
    }

    static float positiveValue(float value) {
        return Float.isFinite(value) ? Math.max(0.0f, value) : 0.0f;
    }

    /**
     * Rounds to tenths and drops a ".0" fraction. Example: 12.34 becomes 123 tenths and shows
     * "12.3"; 20.0 shows "20"; 0.03 shows "<0.1". Values of 100000 or more switch to one-decimal
     * scientific notation.
     */
    static String format(float value) {
        if (value >= 100_000.0f) {
            return String.format(Locale.ROOT, "%.1e", value);
        }
        if (value > 0.0f && value < 0.05f) {
            return "<0.1";
        }

        int tenths = Math.round(value * 10.0f);
        int units = tenths / 10;
        int fraction = tenths % 10;
        return fraction == 0 ? Integer.toString(units) : units + "." + fraction;
    }
}
