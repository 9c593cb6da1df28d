package welredex.ml.design.generate.data;

import welredex.ml.design.lang.ResourceSupport;

/**
 * Builds a message in a template, piece by piece.
 */
public class MessageBuilder {

    /**
     * Starts empty, for messages built wholly with append.
     */
    public static MessageBuilder getInstance() {
        return new MessageBuilder("");
    }

    /**
     * A builder that starts with the pattern, its {0}, {1}... filled with the arguments.
     */
    public static MessageBuilder getInstance(String format, Object... args) {
        // The pattern is filled once here; text appended later is taken as it is.
        return new MessageBuilder(ResourceSupport.format(format, args));
    }

    private MessageBuilder(String start) {
        _sb = new StringBuilder(start);
    }

    /**
     * Returns the builder so that calls can be chained. A null argument is appended as "null".
     */
    public MessageBuilder append(Object o) {
        _sb.append(o);
        return this;
    }

    public String toString() {
        return _sb.toString();
    }

    private final StringBuilder _sb;
}
