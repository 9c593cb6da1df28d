package welredex.ml.design.common;

/**
 * String checks and connection string editing.
 */
public class StringHelper
{
	public static boolean equals(String a, String b)
	{
		return a == null ? b == null : a.equals(b);
	}

	public static boolean isNotEmpty(String s)
	{
		return s != null && s.length() > 0;
	}

	/**
	 * Takes the pair TAG=value; out of a connection string, with the tag in any case. The value
	 * runs to the next ';' or to the end.
	 */
	public static String removeTag(String s, String tag)
	{
		if (s == null)
			return null;
		String lower = s.toLowerCase();
		String key = tag.toLowerCase() + "=";
		int start = 0;
		// Searches a lowercased copy, so the tag matches in any case.
		while ((start = lower.indexOf(key, start)) != -1) {
			// only a whole tag, at the start or after a separator
			if (start == 0 || ";?&".indexOf(s.charAt(start - 1)) != -1)
				break;
			// A match that ends a longer tag, as in "xtag=" when removing "tag", is passed over
			// and the search goes on.
			start += key.length();
		}
		if (start == -1)
			return s;
		int end = s.indexOf(';', start);
		end = end == -1 ? s.length() : end + 1;
		// Removing b from "a=1;b=2" gives "a=1;". Removing a gives "b=2", because the pair takes
		// its ';' with it.
		return s.substring(0, start) + s.substring(end);
	}
}
