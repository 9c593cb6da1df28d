package welredex.ml.design.jdbc.triggers;

import welredex.ml.design.jdbc.TriggerFilter;
import welredex.ml.design.jdbc.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Factory of triggers for Adaptive Server Enterprise and Microsoft SQL
 * Server, where a trigger definition is spread over several rows.
 *
 */
public abstract class AseMssTriggerFactory extends TriggerFactory {

    @Override
    public List listTriggers (
            Connection conn,
            TriggerFilter filter,
            String catalog,
            String creatorPat,
            String namePat,
            String bindPat) throws SQLException {

        ResultSet rset = null;

        final String parmPats[] = { catalog, creatorPat, namePat, bindPat };
        final StringBuilder select = new StringBuilder (_select);
        final String[] parms = new String[PARMS];
        int nParms = 0;
        final String esc = conn.getMetaData().getSearchStringEscape();
        final String escapeClause = " ESCAPE '" + esc + '\'';

        // Each condition carries its own leading AND because the base query already has a WHERE.
        // The ASE and MSS factories give the catalog pattern no condition, so it is never applied.
        for (int i=0; i<PARMS; i++) {
            if (parmPats[i] != null && _conds[i] != null) {
                select.append (_conds[i]);
                select.append (escapeClause);
                parms[nParms++] = parmPats[i];
            }
        }
        PreparedStatement pstmt = null;
        final Map trigs = new HashMap();

        // list selected triggers
        PackageLogger.logger.fine ("sending sql query " + select + Arrays.asList(parms));
        try {
            pstmt = conn.prepareStatement (select.toString());
            // Placeholders are bound from 1, in the order their conditions were appended.
            for (int i=0; i<nParms; i++) pstmt.setString (i + 1, parms[i]);
            rset = pstmt.executeQuery();

            // rows of the same trigger id carry further pieces of its definition
            while (rset.next()) {
                // The first row seen for an id builds the trigger. Later rows go through
                // insertDefinition, which places each piece by colid, so rows of one id may arrive
                // in any order.
                Integer id = new Integer (rset.getInt(1));
                AseMssTriggerMetaData trig = (AseMssTriggerMetaData)
                        trigs.get (id);
                if (trig == null) {
                    trigs.put (id, makeMetaData (rset));
                }
                else {
                    trig.insertDefinition (rset);
                }
            }
        }
        finally {
            Utils.close (rset);
            Utils.close (pstmt);
        }

        // Make a list of the selected triggers

        final List sel = new ArrayList();
        // Triggers are filtered only after all rows are read, so the filter sees every piece
        // gathered for each trigger. The order of the result follows the HashMap, not the query.
        for (Iterator it = trigs.values().iterator();
                it.hasNext(); ) {
            AseMssTriggerMetaData trig = (AseMssTriggerMetaData)
                    it.next();

            // Include this trigger if the filter accepts it, or if there
            // isn't one.

            if (filter == null || filter.includeTrigger(trig))
                sel.add (trig);
        }
        return sel;
    }

    /**
     * Make an instance of the right implementation of
     * <code>AseMssTriggerMetaData</code> from the current result set row
     * and return it.
     * @param rset JDBC result set
     * @return a trigger
     * @throws SQLException JDBC error
     */
    public abstract AseMssTriggerMetaData makeMetaData (ResultSet rset)
            throws SQLException;


    /**
     * Create a factory from its query and its filter conditions.
     *
     * @param select base trigger query
     * @param conds condition appended for each filter pattern, or null
     */
    public AseMssTriggerFactory (String select, String[] conds) {
        _select = select;
        _conds = conds;
    }


    protected static final int PARMS = 4;

    private final String _select;
    private final String _conds[];
}
