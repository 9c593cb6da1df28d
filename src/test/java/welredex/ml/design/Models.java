package welredex.ml.design;

import java.io.StringReader;
import java.io.StringWriter;

/**
 * The test model of shop.model.xml, as the library reads it.
 */
public class Models
{
    /**
     * The test model, with each pair of strings in its file replaced: the first by the second.
     */
    public static DatabaseSyncModel shop(String... edits) throws Exception
    {
        // The resource is read as UTF-8 whatever the platform's default encoding.
        String text = new String(Models.class.getResourceAsStream("shop.model.xml").readAllBytes(), "UTF-8");
        // Edits go in pairs and each replaces every occurrence. An odd count fails with an index
        // out of bounds on the last edit.
        for (int i = 0; i < edits.length; i += 2)
            text = text.replace(edits[i], edits[i + 1]);
        return (DatabaseSyncModel)SyncModelMarshaller.readModel(new StringReader(text));
    }

    public static String write(SyncModel model) throws Exception
    {
        StringWriter out = new StringWriter();
        SyncModelMarshaller.writeModel(model, out, true, 2);
        return out.toString();
    }
}
