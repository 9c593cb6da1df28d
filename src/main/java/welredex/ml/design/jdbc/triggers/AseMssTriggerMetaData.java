package welredex.ml.design.jdbc.triggers;

import welredex.ml.design.common.parsesql.ParseUtils;
import welredex.ml.design.jdbc.TriggerMetaData;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Trigger meta data for Adaptive Server Enterprise and Microsoft SQL
 * Server, built up from pieces of the trigger definition.
 *
 */
public abstract class AseMssTriggerMetaData
        extends TriggerMetaData
        implements TriggerMetaData.TSqlPattern {

    protected abstract String getCommentPattern ();

    /**
     * Join the definition pieces, if they changed, into the canonical
     * trigger definition.
     * @return trigger definition
     */
    protected String getDefinition () {
        // The text is rebuilt only after insertDefinition changed the pieces; otherwise the cached
        // text is returned. Null slots left by gaps in colid are skipped.
        if (! _listChanged)
            return _definition;
        _listChanged = false;
        StringBuffer buf = new StringBuffer();
        for (Object part : _definitionList) {
            if (part != null)
                buf.append (part);
        }
        _definition = ParseUtils.canonicalSql (buf.toString(), getCommentPattern());
        return _definition;
    }


    @Override
    public String getBody() {
        if (_body == null || _listChanged)
            makeDescription ();
        return _body;
    }


    @Override
    public String getDescription() {
        if (_description == null || _listChanged)
            makeDescription ();
        return _description;
    }


    protected AseMssTriggerMetaData (String catalogName,
            String creator, String name, short before, short after,
            String table, String definition, String qualifiedTableName,
            String bindType, String bindVar) {
        super (catalogName, creator, name, before, after, table, definition,
                qualifiedTableName, bindType, bindVar);
    }


    public void insertDefinition(ResultSet rset) throws SQLException {
        String definition = rset.getString (3);
        // colid counts from 1 and slots count from 0. The list is padded with nulls first, so
        // colid 3 on an empty list leaves slots 0 and 1 null and puts the text in slot 2. A
        // repeated colid overwrites its slot.
        int colid = rset.getInt (2) - 1;
        while (_definitionList.size() <= colid)
            _definitionList.add (null);
        _definitionList.set (colid, definition);
        _listChanged = true;
    }

    private void makeDescription() {
        // This also clears _listChanged, so later getBody or getDescription calls reuse the
        // result.
        getDefinition(); // refresh definition from list
        final Matcher matcher = _tsqlDescription.matcher (_definition);
        if (! matcher.find()) {
            // no trigger header found, use the whole definition
            _description  = _definition;
            _body = "";
        }
        else {
            // The header is everything up to the end of the match, and group 1 replaces the
            // qualified table name.
            final int defStart = matcher.end();
            _description  = _definition.substring (0, defStart).trim();
            _body = _definition.substring (defStart).trim();
            _qualifiedTableName = matcher.group (1);
        }
    }


    /**
     * Reads four int columns starting at start. Each one equal to val sets an event: the first
     * DELETE, the second INSERT, the third UPDATE and the fourth SELECT. For example, values
     * 0,7,0,7 with val 0 give DELETE|UPDATE.
     */
    protected static short eventVal (ResultSet rset, int start, int val)
            throws SQLException {

        short res = 0;
        int v1 = rset.getInt (start + 0);
        int v2 = rset.getInt (start + 1);
        int v3 = rset.getInt (start + 2);
        int v4 = rset.getInt (start + 3);

        // delete, insert, update and select event bits
        if (v1 == val) res |= DELETE;
        if (v2 == val) res |= INSERT;
        if (v3 == val) res |= UPDATE;
        if (v4 == val) res |= SELECT;

        return res;
    }


    private List _definitionList = new ArrayList();
    private String _definition;
    private boolean _listChanged;
}
