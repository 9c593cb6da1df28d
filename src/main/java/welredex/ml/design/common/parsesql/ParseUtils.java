package welredex.ml.design.common.parsesql;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Quoted strings and SQL text helpers for the parse machine.
 */
public class ParseUtils
{
	/**
	 * Persistent data that knows the quoted strings of one state: in that state a transition
	 * inside quotes does not count. A quote is closed by the same character; doubled, it stands
	 * for itself.
	 */
	public static abstract class QuotedData implements ParseMachine.PersistentData
	{
		private final ParseState _quotedState;
		private final String _quotes;
		protected int _quotedTo = -1;

		/**
		 * @param quotedState the state in which quotes count
		 * @param quotes the quote characters, or null for ' and "
		 */
		public QuotedData(ParseState quotedState, String quotes)
		{
			_quotedState = quotedState;
			// Without a given set, both single and double quotes open a string.
			_quotes = quotes == null ? "'\"" : quotes;
		}

		public ParseState getQuotedState()
		{
			return _quotedState;
		}

		public void quotedTransition(int last)
		{
			_quotedTo = last;
		}

		/**
		 * Looks for a quote opening in text between from and to.
		 *
		 * @return from when there is none, the position after its closing quote, or -1 when the
		 *         text ends inside it
		 */
		public int skipQuote(CharSequence text, int from, int to)
		{
			for (int i = from; i < to; i++)
			{
				char q = text.charAt(i);
				if (_quotes.indexOf(q) == -1)
					continue;
				// Looks for the closing quote up to the end of the text, not just up to to, since
				// a string may run past the match.
				for (int j = i + 1; j < text.length(); j++)
				{
					if (text.charAt(j) != q)
						continue;
					// A doubled quote stands for itself, so 'it''s' is one string. A closing quote
					// that is the last character gives -1, because a following character could
					// still double it.
					if (j + 1 < text.length() && text.charAt(j + 1) == q)
						j++;
					else if (j + 1 == text.length())
						return -1;
					else
						return j + 1;
				}
				// No closing quote: the text ends inside the string.
				return -1;
			}
			// No quote opens before to.
			return from;
		}
	}

	private static final Pattern SPACES = Pattern.compile("\\s+");

	/**
	 * Takes out the comments matching commentPattern (the text from a match to the end of its
	 * line, or to the closing delimiter of a block comment) and folds white space to single
	 * blanks.
	 */
	public static String canonicalSql(String sql, String commentPattern)
	{
		if (sql == null)
			return null;
		StringBuilder sb = new StringBuilder();
		Matcher m = Pattern.compile(commentPattern).matcher(sql);
		int pos = 0;
		while (m.find(pos))
		{
			sb.append(sql, pos, m.start());
			int end;
			if (m.group().startsWith("/*"))
			{
				end = sql.indexOf("*/", m.end());
				end = end == -1 ? sql.length() : end + 2;
			}
			else
			{
				end = sql.indexOf('\n', m.end());
				end = end == -1 ? sql.length() : end;
			}
			sb.append(' ');
			pos = end;
		}
		sb.append(sql, pos, sql.length());
		// Runs of white space, newlines included, become one blank, and both ends are trimmed.
		return SPACES.matcher(sb).replaceAll(" ").trim();
	}
}
