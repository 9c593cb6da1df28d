package welredex.ml.design.generate.velocity.directives;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.MissingResourceException;
import java.util.logging.Level;

import org.apache.velocity.context.Context;
import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.parser.node.Node;

/**
 * #COMMENT directive used to print localized comments
 * into generated scripts.
 * 
 */
public class Comment extends Localize {
  private int numArgs;

  @Override
  public String getName() {
    return "COMMENT";
  }

  @Override
  public void init(final RuntimeServices rsvc,
      final InternalContextAdapter context, final Node node)
      throws Exception {
    super.init(rsvc, context, node);
    //--- # of arguments
    numArgs = node.jjtGetNumChildren();
  }

  @Override
  public boolean render(final InternalContextAdapter context,
      final Writer writer, final Node node)
      throws MethodInvocationException, ParseErrorException,
      ResourceNotFoundException, IOException {
    // The localized text is rendered into a buffer rather than the real writer, so it can be
    // formatted as a comment before any of it is written.
    final StringWriter uncommented = new StringWriter();

    if (!(super.render(context, uncommented, node))) {
      return false;
    }
    try {
      //--- don't bother with any of the comment text if
      //    comments are disabled.
      final Boolean commentsDisabled = (Boolean) context.get("G_COMMENT_DISABLE");

      // A null flag means comments are enabled; only an explicit TRUE suppresses output, and the
      // lookup and argument evaluation have already run by then.
      if ((null != commentsDisabled) && commentsDisabled) {
        return true;
      }

      final CommentFormatter fmt = getCommentFormatter(context);
      final String rawComment = uncommented.toString();

      // This hook sees the unformatted text before formatting, so subclasses can keep it even when
      // their printComment writes something else.
      usePreCommented(context, rawComment);
      final String commentedLine = fmt.formatComment(rawComment);
      // The formatted line is passed for both text parameters, so overrides of printComment
      // receive formatted text even in the raw-text argument.
      printComment(context, writer, commentedLine, commentedLine);
      return true;
    }
    catch (final MissingResourceException e) {
      logWithLocation(Level.SEVERE,
          "Could not find resource identified by key '" + e.getKey()
              + "' during script generation.");
      throw e;
    }
  }

  /**
   * Prints the <code>commentedLine</code> to the given <code>writer</code>.
   * By default performs a append on the writer.  Classes extending comment
   * may modify this behavior to allow for different output under special
   * circumstances.
   * @param context effective velocity ICA context.
   * @param writer target for this comment's pre-formatted text.
   * @param commentedLine pre-formatted comment text.  This is the comment string formatted
   * for generation.
   * @param rawCommentText raw comment text, not formatted.
   * @throws IOException thrown by methods used to print block comments.
   */
  protected void printComment(final InternalContextAdapter context,
      final Writer writer,
      final String commentedLine,
      final String rawCommentText)
      throws IOException {
    writer.append(commentedLine);
  }

  /**
   * Keeps a copy of the pre-commented text, based on some
   * conditions.  By default no pre-commented text is saved.
   * If a subclass wishes to do this, they should override this
   * method and do so based on the <code>context</code>.
   * @param context effective velocity ICA context.
   * @param rawCommentText raw (unformatted) comment text.
   */
  protected void usePreCommented(final InternalContextAdapter context,
      final String rawCommentText) {}

  /** Returns an appropriate formatter for the comment text. */
  public static CommentFormatter getCommentFormatter(final Context context) {
    final String start = (String) context.get("G_COMMENT_START");
    final String beginLine = (String) context.get("G_COMMENT_BEGIN_LINE");
    final String end = (String) context.get("G_COMMENT_END");
    Integer lineSize = (Integer) context.get("G_COMMENT_LINE_SIZE");
    Boolean centered = (Boolean) context.get("G_COMMENT_CENTER");

    // When the context gives no line size, comments are formatted at 80 columns.
    if (null == lineSize) {
      lineSize = Integer.valueOf(80);
    }
    // When the context gives no centering flag, comments are not centered.
    if (null == centered) {
      centered = Boolean.valueOf(false);
    }
    return CommentFormatter.getCommentFormatter(start, beginLine, end, lineSize, centered);
  }
}
