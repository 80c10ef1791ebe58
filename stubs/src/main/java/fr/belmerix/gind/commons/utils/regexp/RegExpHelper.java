/*
 * Stand-in for the missing framework class RegExpHelper: turns a name into one that is safe
 * inside a regular expression and as a key, every character other than a letter, digit or
 * underscore becoming '_'.
 */
package fr.belmerix.gind.commons.utils.regexp;

public class RegExpHelper {

	public static String toRegexFriendlyName(String name) {
		return name.replaceAll("[^\\p{L}\\p{N}_]", "_");
	}
}
