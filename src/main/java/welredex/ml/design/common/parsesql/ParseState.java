package welredex.ml.design.common.parsesql;

import java.util.regex.Matcher;

/**
 * A state of a {@link ParseMachine}. Its matcher finds the next place where the state changes;
 * the group that matched picks the state taken there from the transitions.
 */
public abstract class ParseState
{
	/** Finds the next transition; group 0 alone selects transition 0, group i selects i. */
	protected Matcher _nextMatcher;
	/**
	 * Index i is the state entered when group i of the matcher matches.
	 */
	protected ParseState[] _transitions;

	public ParseState()
	{
	}

	public ParseState(Matcher matcher, ParseState[] transitions)
	{
		_nextMatcher = matcher;
		_transitions = transitions;
	}

	public Matcher getMatcher()
	{
		return _nextMatcher;
	}

	/**
	 * Builds the matcher and the transitions if they are out of date.
	 *
	 * @return true when they were rebuilt
	 */
	public boolean checkTransitions()
	{
		// By default the transitions are fixed. Subclasses that build them lazily return true
		// after a rebuild.
		return false;
	}

	/**
	 * Enters this state.
	 *
	 * @param pm the running machine, or null to reset the state
	 * @param last the state whose matcher found the transition
	 * @param group the group of last's matcher that matched
	 * @param curPos where the search that found the transition began
	 * @return the position parsing goes on from
	 */
	public abstract int transition(ParseMachine pm, ParseState last, int group, int curPos);

	/**
	 * The number of characters beyond the scanned position that should be there before a scan
	 * is worth trying.
	 */
	public int requiredLookAhead()
	{
		// By default one more character must be present.
		return 1;
	}
}
