package welredex.ml.design.common.parsesql;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs parse states over a text. From the current position the current state's matcher looks
 * for its next transition; the text up to the match is handed to the persistent data, and the
 * state of the matching group takes over. Parsing stops when a state sets _stop, or when the
 * next transition cannot be told yet because it might depend on text not written yet. At the
 * end of input the initial state's first transition, the one that ends a statement, is taken at
 * the end of the text.
 */
public class ParseMachine
{
	/**
	 * What a parse keeps between runs and hands on.
	 */
	public static interface PersistentData
	{
		/**
		 * The text up to last has been parsed in the state newLast.
		 */
		void update(ParseMachine pm, ParseState newLast, int last);

		/**
		 * Parsing stopped at last; pm._nextState is the state it stopped in.
		 */
		void finish(ParseMachine pm, int last);

		/**
		 * A quoted string ending at last has been passed over.
		 */
		void quotedTransition(int last);
	}

	public final CharSequence _sql;
	public final PersistentData _persistent;
	public final ParseState _initialState;
	public ParseState _nextState;
	public boolean _stop;

	private final boolean _endInput;

	private ParseMachine(CharSequence sql, PersistentData persistent, ParseState initialState,
			ParseState state, boolean endInput)
	{
		_sql = sql;
		_persistent = persistent;
		_initialState = initialState;
		_nextState = state;
		_endInput = endInput;
		_stop = false;
	}

	/**
	 * Parses more input may follow.
	 */
	public static int parse(ParseState state, CharSequence sql, int pos,
			PersistentData persistent, ParseState initialState)
	{
		return parse(state, sql, pos, persistent, initialState, false);
	}

	/**
	 * Parses sql from pos in the given state.
	 *
	 * @return the position parsing stopped at
	 */
	public static int parse(ParseState state, CharSequence sql, int pos,
			PersistentData persistent, ParseState initialState, boolean endInput)
	{
		ParseMachine pm = new ParseMachine(sql, persistent, initialState, state, endInput);
		int cur = pos;
		// Each pass finds one transition and enters its state. A state can end the run by setting
		// _stop.
		while (!pm._stop)
		{
			ParseState s = pm._nextState;
			s.checkTransitions();
			Matcher m = s.getMatcher();
			// A state with no matcher is treated like a search that found nothing.
			int found = m == null ? -1 : pm.find(s, m, cur);
			// -2 means the match could still change with more text, so the run stops at cur and
			// can resume from there.
			if (found == -2)
				break;
			if (found == -1)
			{
				// Only at end of input is the unfinished statement closed. Otherwise the run waits
				// at cur.
				if (pm._endInput)
					cur = pm.endInput(s, cur);
				break;
			}
			int group = 0;
			// The highest numbered group that took part picks the transition. When no group took
			// part, transition 0 is used.
			for (int g = m.groupCount(); g > 0; g--)
			{
				if (m.start(g) != -1)
				{
					group = g;
					break;
				}
			}
			// The text up to the match is handed on before the new state takes over.
			persistent.update(pm, s, m.start());
			int next = s._transitions[group].transition(pm, s, group, cur);
			// A transition that returns a position before cur ends the run.
			if (next < cur)
				break;
			cur = next;
		}
		// Always called, however the loop ended.
		persistent.finish(pm, cur);
		return cur;
	}

	/**
	 * Looks for the state's next transition from cur, passing over quoted strings in the quoted
	 * state of the data.
	 *
	 * @return the match position, -1 when there is none, -2 when more input is needed to tell
	 */
	private int find(ParseState s, Matcher m, int cur)
	{
		ParseUtils.QuotedData quotes = _persistent instanceof ParseUtils.QuotedData
			? (ParseUtils.QuotedData)_persistent : null;
		while (true)
		{
			boolean found = m.find(cur);
			// Without end of input, a match that touched the end of the text might still grow or
			// move.
			if (!_endInput && m.hitEnd())
				return -2;
			// With no match, quotes are still checked up to the end of the text.
			int end = found ? m.start() : _sql.length();
			// Quotes only count in the data's quoted state.
			if (quotes == null || quotes.getQuotedState() != s)
				return found ? end : -1;
			// A quote that opens before the match hides it. The search skips past the quote and
			// starts again from there.
			int quoteEnd = quotes.skipQuote(_sql, cur, end);
			// No quote opens before the match, so the match stands.
			if (quoteEnd == cur)
				return found ? end : -1;
			// The text ends inside a quote. At end of input there is no transition; otherwise more
			// text is needed.
			if (quoteEnd < 0)
				return _endInput ? -1 : -2;
			quotes.quotedTransition(quoteEnd);
			cur = quoteEnd;
		}
	}

	/**
	 * Takes the initial state's first transition at the end of the text.
	 */
	private int endInput(ParseState s, int cur)
	{
		int end = _sql.length();
		_persistent.update(this, s, end);
		_initialState.checkTransitions();
		// With no transitions to take, the text simply ends where it is.
		if (_initialState._transitions == null || _initialState._transitions.length == 0)
			return end;
		// The transition gets a last state whose matcher has matched the empty end of the text, so
		// it sees a match at sql.length().
		ParseState atEnd = new ParseState(END.matcher(_sql), null)
		{
			public int transition(ParseMachine pm, ParseState last, int group, int curPos)
			{
				return curPos;
			}
		};
		atEnd.getMatcher().find(end);
		return _initialState._transitions[0].transition(this, atEnd, 0, cur);
	}

	private static final Pattern END = Pattern.compile("\\z");
}
