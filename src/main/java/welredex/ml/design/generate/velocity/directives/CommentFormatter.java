package welredex.ml.design.generate.velocity.directives;

import java.util.ArrayList;
import java.util.List;

/**
 * Formats comment text for a generated file: an optional opening line, the text wrapped to the
 * line size with each line behind the line prefix, and an optional closing line.
 */
public class CommentFormatter {
  private final String _start;
  private final String _beginLine;
  private final String _end;
  private final int _lineSize;
  private final boolean _centered;

  private CommentFormatter(final String start, final String beginLine, final String end,
      final int lineSize, final boolean centered) {
    _start = start;
    // A null prefix becomes "", so the length and append calls below never see null.
    _beginLine = (beginLine == null) ? "" : beginLine;
    _end = end;
    _lineSize = lineSize;
    _centered = centered;
  }

  /**
   * @param start the line before the comment, or null
   * @param beginLine what each line of text starts with, or null
   * @param end the line after the comment, or null
   * @param lineSize the longest line, prefix included
   * @param centered whether each line of text is centered
   */
  public static CommentFormatter getCommentFormatter(final String start, final String beginLine,
      final String end, final Integer lineSize, final Boolean centered) {
    // The Integer and Boolean are unboxed here, so passing null for either throws
    // NullPointerException.
    return new CommentFormatter(start, beginLine, end, lineSize, centered);
  }

  /**
   * The comment, each line ended by a new line. A word longer than a line stays whole.
   */
  public String formatComment(final String text) {
    final StringBuilder sb = new StringBuilder();
    // Example: a line size of 80 with the prefix "-- " gives a width of 77. The floor of 1 keeps
    // the width positive when the prefix is as long as the line or longer.
    final int width = Math.max(1, _lineSize - _beginLine.length());

    if (_start != null) {
      sb.append(_start).append('\n');
    }
    // The -1 limit keeps trailing empty paragraphs, so blank lines survive. Both \n and \r\n end a
    // paragraph.
    for (final String paragraph : text.split("\r?\n", -1)) {
      for (final String line : wrap(paragraph, width)) {
        sb.append(_beginLine);
        if (_centered) {
          // Example: a width of 10 and the line "abc" give 3 spaces. For a line longer than the
          // width the count is negative, and nothing is added.
          for (int i = (width - line.length()) / 2; i > 0; --i) {
            sb.append(' ');
          }
        }
        sb.append(line).append('\n');
      }
    }
    if (_end != null) {
      sb.append(_end).append('\n');
    }
    return sb.toString();
  }

  private static List<String> wrap(final String paragraph, final int width) {
    final List<String> lines = new ArrayList<String>();
    StringBuilder line = new StringBuilder();

    // Trimming first stops the split from yielding a leading empty word. An empty paragraph yields
    // one empty word, which becomes a line holding just the prefix.
    for (final String word : paragraph.trim().split("\\s+")) {
      // The length check lets the first word of a line in even when it is longer than the width.
      if ((line.length() > 0) && (line.length() + 1 + word.length() > width)) {
        lines.add(line.toString());
        line = new StringBuilder();
      }
      if (line.length() > 0) {
        line.append(' ');
      }
      line.append(word);
    }
    // Flushes the last line, so every paragraph gives at least one line.
    lines.add(line.toString());
    return lines;
  }
}
