/*
 * Checks that message lookup follows the default locale, returns English text for a key the locale
 * lacks and null for an unknown key, and that formatting leaves quotes and unmatched placeholders
 * alone. Tests change the JVM-wide default locale, so the locale captured at construction is put
 * back after each one.
 */
package welredex.ml.design.lang;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ResourceSupportTest
{
    private final Locale _saved = Locale.getDefault();

    @AfterEach
    void restoreLocale()
    {
        Locale.setDefault(_saved);
    }

    @Test
    void looksUpInTheDefaultLocaleAndFallsBackToEnglish()
    {
        Locale.setDefault(Locale.ENGLISH);
        assertEquals("Create table 'orders'.",
            ResourceSupport.format(ResourceSupport.getString("SCRIPT_CREATE_TABLE_COMM"), "orders"));
        Locale.setDefault(Locale.GERMAN);
        // Under German this key still yields the English text.
        assertEquals("Ignored SQL error: ", ResourceSupport.getString("ML_SYS_SENC_IGNORED_ERROR", true));
        assertNull(ResourceSupport.getString("NO_SUCH_KEY"));
        Locale.setDefault(Locale.FRENCH);
        // French has its own text for this key, so no English fallback appears.
        assertEquals("Il n'y a aucune table distante", ResourceSupport.getString("TABLEMAPPING_NO_REMOTE_TABLE"));
    }

    @Test
    void formatKeepsQuotesAndUnfilledPlaceholders()
    {
        // Unlike MessageFormat, where single quotes escape, the apostrophes survive, and {1} stays
        // as written because no second argument is given.
        assertEquals("l'index 'a' {1}", ResourceSupport.format("l'index '{0}' {1}", "a"));
    }
}
