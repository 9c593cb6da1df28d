package welredex.ml.design;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;

/**
 * The test model of shop.model.xml, as the library reads it.
 */
public class Models
{
    public static DatabaseSyncModel shop() throws Exception
    {
        try (Reader r = new InputStreamReader(Models.class.getResourceAsStream("shop.model.xml"), "UTF-8"))
        {
            return (DatabaseSyncModel)SyncModelMarshaller.readModel(r);
        }
    }

    public static String write(SyncModel model) throws Exception
    {
        StringWriter out = new StringWriter();
        SyncModelMarshaller.writeModel(model, out, true, 2);
        return out.toString();
    }
}
