package welredex.ml.design.jdbc.triggers;

import welredex.ml.design.jdbc.TriggerFilter;
import welredex.ml.design.jdbc.TriggerMetaData;
import welredex.ml.design.jdbc.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory of triggers for Adaptive Server Anywhere, DB2 and Oracle,
 * where each trigger is one result set row.
 *
 */
public abstract class AsaDb2OraTriggerFactory extends TriggerFactory {

    /**
     * where[k] is the joiner placed before the k-th condition actually used. conds[i] is the
     * condition for pattern i, or null to ignore that pattern. Both arrays need PARMS entries.
     */
    protected AsaDb2OraTriggerFactory(String select, String[] where, String[] conds) {
        _select = select;
        _where = where;
        _conds = conds;
    }


    @Override
    public List listTriggers (
            Connection conn,
            TriggerFilter filter,
            String catalog,
            String creatorPat,
            String namePat,
            String bindPat) throws SQLException {

        ResultSet rset = null;

        // Create a filtered list from the database meta data.

        final String parmPats[] = { catalog, creatorPat, namePat, bindPat };
        // Each LIKE names the driver's search escape, so escaped wildcards in a pattern match
        // literally.
        final String esc = conn.getMetaData().getSearchStringEscape();

        StringBuilder sql = new StringBuilder (_select);
        final String escapeClause = "ESCAPE '" + esc + '\'';
        String parms[] = new String[PARMS];
        int nParms = 0;
        // Pattern i pairs with _conds[i], but the joiner depends on how many conditions went in
        // before it. With only a trigger name pattern, ASA still gets " WHERE " before it. A null
        // pattern or a null condition adds nothing, so the catalog pattern is never applied.
        for (int i=0; i<PARMS; i++) {
            if (parmPats[i] != null && _conds[i] != null) {
                sql.append (_where[nParms]);
                sql.append (_conds[i]);
                sql.append (escapeClause);

                parms[nParms++] = parmPats[i];
            }
        }
        final List trigs = new ArrayList();
        PreparedStatement pstmt = null;

        // list selected triggers
        PackageLogger.logger.fine ("sending sql query " + sql + Arrays.asList(parms));
        try {
            pstmt = conn.prepareStatement (sql.toString());
            // Placeholders are bound from 1, in the order their conditions were appended.
            for (int i=0; i<nParms; i++) pstmt.setString (i + 1, parms[i]);
            rset = pstmt.executeQuery();

            while (rset.next()) {
                TriggerMetaData trig = makeMetaData (rset);

                // Include this trigger if the filter accepts it, or if there
                // isn't one.

                if (filter == null || filter.includeTrigger(trig))
                    trigs.add (trig);
            }
        }
        finally {
            Utils.close (rset);
            Utils.close (pstmt);
        }
        return trigs;
    }

    /**
     * Make an instance of the right implementation of
     * <code>TriggerMetaData</code> from the current result set row
     * and return it.
     * @param rset JDBC result set
     * @return a trigger
     * @throws SQLException JDBC error
     */
    public abstract TriggerMetaData makeMetaData (ResultSet rset)
            throws SQLException;


    protected static final int PARMS = 4;

    protected final String _select;
    protected final String _where[];
    protected final String _conds[];
}
