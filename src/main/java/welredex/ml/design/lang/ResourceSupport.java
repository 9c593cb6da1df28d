package welredex.ml.design.lang;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Looks up the library's messages in the bundles of this package, in the default locale, and
 * fills in their {0}, {1}... arguments.
 */
public class ResourceSupport
{
    /**
     * The bundles searched, in order.
     */
    private static final String[] BUNDLES = {
        "welredex.ml.design.lang.ScriptResourceBundle",
        "welredex.ml.design.lang.TableMappingResourceBundle",
        "welredex.ml.design.lang.MessageResourceBundle"
    };

    private static final Pattern ARGUMENT = Pattern.compile("\\{(\\d+)\\}");

    /**
     * Returns the message for the key, or null when no bundle holds it.
     */
    public static String getString(String key)
    {
        // The first bundle that holds the key wins. A bundle that does not exist also throws
        // MissingResourceException, so the search moves on to the next one.
        Locale locale = Locale.getDefault();
        for (String name : BUNDLES)
        {
            try
            {
                return ResourceBundle.getBundle(name, locale).getString(key);
            }
            catch (MissingResourceException e)
            {
                // try the next bundle
            }
        }
        return null;
    }

    /**
     * Returns the message for the key; as a sentence it ends with a space, so that more text can
     * follow it.
     */
    public static String getString(String key, boolean sentence)
    {
        String s = getString(key);
        // A null message stays null rather than becoming "null ".
        return (sentence && s != null) ? s + " " : s;
    }

    /**
     * Puts the arguments in place of {0}, {1}... Quotes are kept as they are; a placeholder with
     * no argument stays.
     */
    public static String format(String pattern, Object... args)
    {
        // Example: format("File '{0}' of {1}", "a") gives "File 'a' of {1}". Unlike MessageFormat,
        // quotes do not stop a placeholder from being filled.
        Matcher m = ARGUMENT.matcher(pattern);
        StringBuffer sb = new StringBuffer();
        while (m.find())
        {
            int i = Integer.parseInt(m.group(1));
            // Arguments are turned into text with String.valueOf, so a null argument becomes
            // "null".
            String value = i < args.length ? String.valueOf(args[i]) : m.group();
            // quoteReplacement keeps '$' and '\' in a value literal. Otherwise appendReplacement
            // would read them as group references.
            m.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
