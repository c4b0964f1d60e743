/*
 * Caches which HudValue options the given predicate reports visible, as a bitmask plus a list of
 * the enabled values other than health; enabled and details reflect changes only after refresh.
 * Before the first refresh the mask is -1, so enabled returns true for every value while details
 * is still empty. It also imports old on/off preferences from a properties file, loading each
 * entry on its own so a malformed one is logged and skipped.
 */
package dev.garnevel.hudstyles;

import dev.garnevel.api.v1.client.HudDisplayOption;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/// Cached snapshot of which optional values are visible, updated by [#refresh()].
final class HudValueSettings {
	private static final Logger LOGGER = LoggerFactory.getLogger("Better Party X HUD Styles");
	private static final HudValue[] VALUES = HudValue.values();

	private final Predicate<HudDisplayOption> visible;
	/**
	 * -1 has every bit set and can never equal a mask built from the five ordinal bits, so the
	 * first refresh always builds details.
	 */
	private int enabled = -1;
	private List<HudValue> details = List.of();

	HudValueSettings(Predicate<HudDisplayOption> visible) {
		this.visible = visible;
	}

	void refresh() {
		int mask = 0;
		for (HudValue value : VALUES) {
			if (visible.test(value.option())) mask |= bit(value);
		}
		// An unchanged mask keeps the existing list instead of rebuilding it.
		if (mask == enabled) return;
		enabled = mask;
		details = Arrays.stream(VALUES)
			.filter(value -> value != HudValue.HEALTH && enabled(value))
			.toList();
	}

	boolean enabled(HudValue value) {
		return (enabled & bit(value)) != 0;
	}

	/// Enabled optional values other than health, in declaration order.
	List<HudValue> details() {
		return details;
	}

	private static int bit(HudValue value) {
		return 1 << value.ordinal();
	}

	/// Reads the add-on's pre-API configuration. Keys use each [HudDisplayOption] name lowercased.
	static Map<HudDisplayOption, Boolean> readLegacy(Path file) {
		Properties properties;
		try {
			properties = readProperties(file);
		} catch (IOException exception) {
			LOGGER.warn("Could not import HUD value preferences from {}", file, exception);
			// Read failures yield an empty map, so no option gets an imported value.
			return Map.of();
		}

		EnumMap<HudDisplayOption, Boolean> previous = new EnumMap<>(HudDisplayOption.class);
		for (HudDisplayOption option : HudDisplayOption.values()) {
			// HEALTH is read from key "health"; a missing key gives "", which matches neither
			// check below.
			String value = properties.getProperty(
				option.name().toLowerCase(Locale.ROOT),
				""
			).strip();
			// Only true or false in any case is accepted, so "yes" or "1" leaves the option absent
			// rather than false.
			if (Boolean.TRUE.toString().equalsIgnoreCase(value)
				|| Boolean.FALSE.toString().equalsIgnoreCase(value)) {
				previous.put(option, Boolean.parseBoolean(value));
			}
		}
		return previous;
	}

	/**
	 * Lines are grouped into complete entries: blank, '#' and '!' lines are skipped only between
	 * entries, and continued lines are gathered until one does not end in a continuation.
	 */
	private static Properties readProperties(Path file) throws IOException {
		Properties properties = new Properties();
		try (BufferedReader input = new BufferedReader(new InputStreamReader(
			Files.newInputStream(file),
			StandardCharsets.UTF_8
		))) {
			StringBuilder entry = new StringBuilder();
			int number = 0;
			int entryStart = 0;
			String line;
			while ((line = input.readLine()) != null) {
				number++;
				if (entry.isEmpty()) {
					String text = line.stripLeading();
					if (text.isEmpty() || text.startsWith("#") || text.startsWith("!")) continue;
					// The first line of the entry is kept for the warning text.
					entryStart = number;
				}
				entry.append(line).append('\n');
				if (!continues(line)) {
					readEntry(file, properties, entry, entryStart);
					entry.setLength(0);
				}
			}
			// A file that ends mid-continuation still has its last entry loaded.
			if (!entry.isEmpty()) readEntry(file, properties, entry, entryStart);
		} catch (NoSuchFileException ignored) {
		}
		// A missing file ends up here with empty properties, so readLegacy returns an empty map
		// without a warning.
		return properties;
	}

	private static void readEntry(Path file, Properties properties, StringBuilder entry, int line) throws IOException {
		try {
			// Each entry loads into the same Properties, so a later duplicate key replaces an
			// earlier one.
			properties.load(new StringReader(entry.toString()));
		} catch (IllegalArgumentException exception) {
			LOGGER.warn("Ignoring malformed HUD preference in {} at line {}", file, line);
		}
	}

	private static boolean continues(String line) {
		int cursor = line.length();
		while (cursor > 0 && line.charAt(cursor - 1) == '\\') cursor--;
		// An odd run of trailing backslashes continues the line: one or three do, while two form
		// an escaped backslash and end it.
		return (line.length() - cursor) % 2 != 0;
	}
}
