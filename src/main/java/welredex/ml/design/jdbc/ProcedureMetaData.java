package welredex.ml.design.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Provides a view of the procedure metadata, but its content is cached.
 *
 * <p>Instances of this class are immutable.
 */
public class ProcedureMetaData extends FullProcedureName.AbstractFullProcedureName
{
    ///////////////////////////////////////////////////////////////////////////
    // Fields: static
    ///////////////////////////////////////////////////////////////////////////

    private static final Logger logger = PackageLogger.logger;

    ///////////////////////////////////////////////////////////////////////////
    // Fields: instance
    ///////////////////////////////////////////////////////////////////////////

    private String _catalog;
    private String _schema;
    private String _procedure;
    private String _remark;
    private short _type;

    ///////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////
    /**
     * Creates a ProcedureMetaData instance.
     *
     * @param catalog java.lang.String
     * @param schema java.lang.String
     * @param procedure java.lang.String
     * @param type short
     * @param remark java.lang.String
     */
    public ProcedureMetaData(String catalog, String schema, String procedure, short type, String remark)
    {
        _catalog = catalog;
        _schema = schema;
        _procedure = procedure;
        _type = type;
        _remark = remark;
    }

    /**
     * Creates an incomplete ProcedureMetaData instance.
     *
     * @param catalog java.lang.String
     * @param schema java.lang.String
     * @param procedure java.lang.String
     */
    public ProcedureMetaData(String catalog, String schema, String procedure)
    {
        _catalog = catalog;
        _schema = schema;
        _procedure = procedure;
        _remark = null;
        // The type is left as 0 and the remark as null, since this instance is only partly filled.
        _type = 0;
    }

    /**
     * Constructs a ProcedureMetaData which initialized loading informations from
     * the current row of the ResultSet metadata.
     *
     * @param resultSet java.sql.ResultSet
     *
     * @throws SQLException An error occurred during loading.
     */
    public ProcedureMetaData(ResultSet resultSet)
        throws SQLException
    {
        _catalog = resultSet.getString(1);
        _schema = resultSet.getString(2);
        _procedure = resultSet.getString(3);
        // Columns 4 to 6 of the getProcedures layout are skipped, and remarks and type are read
        // from columns 7 and 8. A NULL type becomes 0.
        _remark = resultSet.getString(7);
        _type = resultSet.getShort(8);
    }
    
    /**
     * Constructs a ProcedureMetaData from the current row of a query on
     * information_schema.routines; a "function" routine gets type 1, any other 2.
     */
    public ProcedureMetaData(ResultSet resultSet, boolean fromQuery)
    throws SQLException
    {
        // Columns 1 to 5 must follow the select list used for MySQL in listProcedures. A null
        // ROUTINE_TYPE throws NullPointerException here; a routine type of "function" in any case
        // gives 1 and anything else gives 2. The fromQuery flag only selects this overload.
        this(   
            resultSet.getString(1),
            resultSet.getString(2),
            resultSet.getString(3),
            (short)(resultSet.getString(4).equalsIgnoreCase("function") ? 1:2) ,
            resultSet.getString(5)
        );
    }
    
  ///////////////////////////////////////////////////////////////////////////
    // Getting properties
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Returns the catalog of the procedure.
     *
     * @return java.lang.String
     */
    public String getCatalog()
    {
        return _catalog;
    }


    /**
     * Remark defined on the procedure.
     *
     * @return java.lang.String
     */
    public String getRemark()
    {
        return _remark;
    }


    /**
     * Returns the schema of the procedure.
     *
     * @return java.lang.String
     */
    public String getSchema()
    {
        return _schema;
    }


    /**
     * Returns the name of the procedure.
     *
     * @return java.lang.String
     */
    public String getProcedure()
    {
        return _procedure;
    }

    /**
     * Returns the type of the procedure.
     *
     * @return short
     */
    public short getType()
    {
        return _type;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Listing
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Lists all procedures.
     *
     * @return java.util.List
     * @param connection java.sql.Connection
     *
     * @throws SQLException
     */
    public static List listProcedures(Connection connection)
        throws SQLException
    {
        return listProcedures(connection.getMetaData(), null);
    }


    /**
     * Lists all procedures.
     *
     * @return java.util.List
     * @param databaseMetaData java.sql.DatabaseMetaData
     *
     * @throws SQLException
     */
    public static List listProcedures(DatabaseMetaData databaseMetaData)
        throws SQLException
    {
        return listProcedures(databaseMetaData, null);
    }


    /**
     * Lists the procedures accepted by a filter.
     *
     * @return java.util.List
     * @param connection java.sql.Connection
     * @param procedureTester ProcedureFilter
     *
     * @throws SQLException
     */
    public static List listProcedures(Connection connection, ProcedureFilter procedureTester)
        throws SQLException
    {
        return listProcedures(connection.getMetaData(), procedureTester);
    }


    /**
     * Lists the procedures accepted by a filter.
     *
     * @return java.util.List
     * @param databaseMetaData java.sql.DatabaseMetaData
     * @param procedureTester ProcedureFilter
     *
     * @throws SQLException
     */
    public static List listProcedures(DatabaseMetaData databaseMetaData, ProcedureFilter procedureTester)
        throws SQLException
    {
        return listProcedures(
            databaseMetaData,
            procedureTester,
            null,
            null,
            null);
    }


    /**
     * Lists the procedures accepted by a filter and matching the patterns.
     *
     * @return java.util.List
     * @param connection java.sql.Connection
     * @param procedureTester ProcedureFilter
     * @param catalog java.lang.String
     * @param schemaPattern java.lang.String
     * @param procedurePattern java.lang.String
     *
     * @throws SQLException
     */
    public static List listProcedures(
        Connection connection,
        ProcedureFilter procedureTester,
        String catalog,
        String schemaPattern,
        String procedurePattern)
        throws SQLException
    {
        return listProcedures(
            connection.getMetaData(),
            procedureTester,
            catalog,
            schemaPattern,
            procedurePattern);
    }


    /**
     * Lists the procedures accepted by a filter and matching the patterns.
     * On MySQL the routines are read from information_schema.routines.
     *
     * @return java.util.List
     * @param databaseMetaData java.sql.DatabaseMetaData
     * @param procedureTester ProcedureFilter
     * @param catalog java.lang.String
     * @param schemaPattern java.lang.String
     * @param procedurePattern java.lang.String
     *
     * @throws SQLException
     */
    public static List listProcedures(
        DatabaseMetaData databaseMetaData,
        ProcedureFilter procedureTester,
        String catalog,
        String schemaPattern,
        String procedurePattern)
        throws SQLException
    {
        ResultSet resultSet;
        ArrayList procedures;
        procedures = new ArrayList();
				resultSet = null;
			  Connection connection = databaseMetaData.getConnection();
				// MySQL is detected by an exact, case-sensitive product name match, separate from
				// the DatabaseKind check used elsewhere.
				boolean isMySql = databaseMetaData.getDatabaseProductName().equals("MySQL");
				

        try
        {

						if(isMySql)
						{
							
							// Conditions are added only for non-null arguments, so with all three
							// null every routine is returned.
							StringBuilder where = new StringBuilder("select ROUTINE_CATALOG, ROUTINE_SCHEMA, ROUTINE_NAME, ROUTINE_TYPE, ROUTINE_COMMENT from information_schema.routines");
							String word =  " where ";
							List params = new ArrayList();

							if(catalog != null)
							{
								where.append(word);
								where.append("ROUTINE_SCHEMA=? ");
								// The catalog argument is compared with ROUTINE_SCHEMA, by
								// equality rather than as a pattern.
								params.add(catalog);
								// Each following condition is joined with "and"; the appended
								// fragments start with a space, so the words stay separated.
								word = "and";
							}

							if(schemaPattern != null)
							{
								where.append(word);
								where.append(" DEFINER like ? ");
								// The schema pattern is matched against DEFINER with "@%" added.
								// For example, "app" becomes "app@%", which matches routines
								// defined by any host entry of that user.
								params.add(schemaPattern + "@%");
								word = "and";
							}

							if(procedurePattern != null)
							{
								where.append(word);
								where.append(" ROUTINE_NAME like ?");
								params.add(procedurePattern);
							}

							// Values are bound as parameters, in the same order as the conditions
							// were added; the SQL text holds only fixed fragments. The statement
							// closes with its result set, in the finally block.
							PreparedStatement stmt = connection.prepareStatement(where.toString());
							stmt.closeOnCompletion();
							for (int i = 0; i < params.size(); i++)
							{
								stmt.setString(i + 1, (String) params.get(i));
							}
							resultSet = stmt.executeQuery();


						} 
						else
            resultSet = databaseMetaData.getProcedures(catalog, schemaPattern, procedurePattern);

            while (resultSet.next())
            {
							  ProcedureMetaData proc = null;

								// The row layout depends on which query produced it, so the
								// constructor chosen must use the same isMySql test as the query
								// above.
								if(isMySql)
									proc = new ProcedureMetaData(resultSet, true);
								else
	                proc = new ProcedureMetaData(resultSet);

                if (procedureTester != null
                    && procedureTester.includeProcedure(proc) == false)
                    continue;

                procedures.add(proc);
            }
        }
        finally
        {
            // This closes the result set on every exit path; it is still null if preparing or
            // running the query threw.
            Utils.close(resultSet);
        }

        return procedures;
    }

}
