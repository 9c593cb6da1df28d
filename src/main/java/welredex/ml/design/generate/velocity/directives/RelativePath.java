package welredex.ml.design.generate.velocity.directives;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.MissingResourceException;
import java.util.Stack;
import java.util.logging.Level;

import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.directive.DirectiveConstants;
import org.apache.velocity.runtime.parser.node.Node;

/** Generates relative paths from the first file in the list
 * of arguments to the second file in the list of arguments. */
public class RelativePath extends MobiLinkDirective {
  /**
   * Returns a relative path from <code>inFile</code> to <code>toFile</code>.
   * The relative path follows a sequence of links from <code>inFile</code> to its base directory.
   * The relative path follows a sequence of links from <code>toFile</code> to its base directory.
   * <code>toFile</code> is then traversed backwards until its base directory is reached.
   * 
   * For example, assume that if <code>toFile</code> is defined as
   * <code>c:\foo\bar\card.xml</code>, and the <code>inFile</code> defined as
   * <code>c:\foo\other.xml</code> resulting in
   * a relative path translation of (using linux/unix directory structure params):
   * "bar/card.xml".
   * 
   * If the drive speciation from <code>from</code> does not match that of <code>to</code>
   * then only <code>to</code>'s absolute path is returned. 
   * 
   * An error will be generated if <code>inFile</code> is for an absolute path and 
   * <code>toFile</code> is for a relative path, and vice versa. 
   * 
   * @param inFile file which all relative paths are computed from.
   * @param toFile used to build links from the base derived from <code>inFile</code>.   
   * @return String representing <code>toFile</code> as a relative path to <code>inFile</code>.
   * @throws IOException thrown if the canonical path of <code>inFile</code> or
   * <code>toFile</code> cannot be computed.
   */
  public static String getRelativePath(final File inFile, final File toFile)
      throws IOException {
    // Mixing an absolute and a relative path is rejected before any canonicalization happens.
    if (!inFile.isAbsolute() && toFile.isAbsolute()) {
      throw new IllegalArgumentException(
          "Cannot compute a relative path from a relative path to an absolute path!");
    }
    if (inFile.isAbsolute() && !toFile.isAbsolute()) {
      throw new IllegalArgumentException(
          "Cannot compute a relative path from an absolute path to a relative path!");
    }
    File inCanon = inFile.getCanonicalFile();
    File toCanon = toFile.getCanonicalFile();
    
    // The first characters differ when the paths are on different Windows drives, and no relative
    // path exists between drives, so the absolute target path is returned.
    if (toCanon.getPath().charAt(0) != inCanon.getPath().charAt(0)) {
        return toCanon.getPath();
    }
    Stack<File> in = new Stack<File>();
    Stack<File> to = new Stack<File>();

    // Each file is pushed with all of its ancestors, leaving the filesystem root on top of each
    // stack, so shared ancestors can be popped from the top.
    for (; (null != toCanon) || (null != inCanon);) {
      if (null != inCanon) {
        in.push(inCanon);
        inCanon = inCanon.getParentFile();
      }
      if (null != toCanon) {
        to.push(toCanon);
        toCanon = toCanon.getParentFile();
      }
    }
    //--- get rid of the common prefix, but keep inFile itself.
    for (; in.size() > 1 && !to.isEmpty() && in.peek().equals(to.peek());) {
      in.pop();
      to.pop();
    }
    //--- for each remaining directory in in, make one ".." link in the result string.
    final StringBuilder sb = new StringBuilder(128);

    // The first pop drops inFile itself, since it is treated as a file and not a directory; every
    // remaining entry adds one "..".
    do {
      in.pop();
      if (in.isEmpty()) {
        break;
      }
      sb.append("..");
      sb.append(File.separatorChar);
    }
    while (true);
    //--- build the links for to... make sure we don't go past end.
    // Nothing is left when toFile is inFile's directory or above it.
    if (to.isEmpty()) {
      return (sb.length() == 0) ? "." : sb.substring(0, sb.length() - 1);
    }
    do {
      // Entries are popped from the first directory below the common ancestor down to toFile's own
      // name.
      sb.append(to.pop().getName());
      if (to.isEmpty()) {
        break;
      }
      sb.append(File.separatorChar);
    }
    while (true);
    return sb.toString();
  }

  /**
   * Quotes the given <code>filename</code> in an appropriate for
   * use with either Windows and Unix.
   * 
   * @param filename name of file to quote.
   * @return String containing <code>filename</code> quoted appropriately
   * for the current operating system. 
   */
  public static String quoteFilename(String filename) {
    int pos;

    // a double quote after the first character means we need to double the
    // double quotes.
    pos = filename.indexOf('\"');
    // A quote at position 0 leaves pos at 0, so the name is treated as already quoted and returned
    // unchanged; embedded quotes are doubled before wrapping.
    if (pos > 0) {
      filename = filename.replaceAll("\"", "\"\"");
      pos = -1;
    }
    // wrap the filename in "'s unless it already starts with one
    if (-1 == pos) {
      filename = '\"' + filename + '\"';
    }
    return filename;
  }

  @Override
  public String getName() {
    return "RELATIVE_PATH";
  }

  @Override
  public int getType() {
    return DirectiveConstants.LINE;
  }

  @Override
  public void init(final RuntimeServices rsvc, final InternalContextAdapter context,
      final Node node)
      throws Exception {
    super.init(rsvc, context, node);
  }

  @Override
  public boolean isValidNumArgs(final int i) {
    return (i == 2);
  }

  @Override
  public boolean render(final InternalContextAdapter context,
      final Writer writer, final Node node)
      throws MethodInvocationException, ParseErrorException,
      ResourceNotFoundException, IOException {
    if (!(super.render(context, writer, node))) {
      return false;
    }
    
    Object inFile = node.jjtGetChild(0).value(context);
    Object toFile = node.jjtGetChild(1).value(context);
    
    // Both Strings and Files are accepted; a String is converted to a File here, and any other
    // type ends in IllegalArgumentException.
    if (inFile instanceof String) {
      inFile = new File((String) inFile);
    }
    if (toFile instanceof String) {
      toFile = new File((String) toFile);
    }
    if ((inFile instanceof File) && (toFile instanceof File)) {
      final File inF = (File) inFile;
      final File toF = (File) toFile;

      try {
        writer.append(RelativePath.getRelativePath(inF, toF));
        return true;
      }
      catch (final MissingResourceException e) {
        logWithLocation(Level.SEVERE,
            "Could not find resource identified by key '"
                + e.getKey() + "' during script generation.");
        throw e;
      }
    }
    throw new IllegalArgumentException("RelativePath must be given two File objects.");
  }
}
