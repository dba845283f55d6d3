/*
 * Pairs a vibration pattern with its repeat index and converts the pattern to and from the comma
 * separated text kept in the database.
 */
package com.smart.droid.apps.iambusy.model;

/**
 * A vibration pattern and the repeat index handed to Vibrator.vibrate: 0 loops the pattern, -1
 * plays it once.
 */
public class VibrationSettings {
	private final long[] pattern;
	private final int repeats;

	public VibrationSettings(long[] pattern, int repeats) {
		this.pattern = pattern;
		this.repeats = repeats;
	}

	/**
	 * Returns the held array itself, so a caller's changes to it show in this object.
	 */
	public long[] getPattern() {
		return pattern;
	}

	public int getRepeats() {
		return repeats;
	}

	/**
	 * @return the pattern as comma separated milliseconds, the text of the vib_pattern column
	 */
	public static String encodePattern(long[] pattern) {
		// Example: {0, 500, 200, 500} becomes "0,500,200,500", and an empty array gives an empty
		// string.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pattern.length; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(pattern[i]);
		}
		return sb.toString();
	}

	/**
	 * @return the settings stored in the vib_pattern and vib_repeats columns, or null when the
	 *         pattern column is NULL (an action without vibration)
	 */
	public static VibrationSettings parse(String pattern, int repeats) {
		if (pattern == null) {
			return null;
		}
		// Spaces around each number are trimmed, so "0, 500" reads as {0, 500}; a part that is not
		// a number throws NumberFormatException.
		String[] parts = pattern.split(",");
		long[] values = new long[parts.length];
		for (int i = 0; i < parts.length; i++) {
			values[i] = Long.parseLong(parts[i].trim());
		}
		return new VibrationSettings(values, repeats);
	}
}
