/*
 * Builds a DSchema from a connection's JDBC meta data, making every object through the given
 * factory. The setters fix patterns, filters and read flags, and readSchemaFromJDBC reads them in
 * three passes. The first pass reads tables with their columns and foreign keys, the second
 * attaches triggers to tables already loaded, and the third lists procedures with their parameter
 * names. An object that a listing finds but a filter rejects is left out of the schema.
 */
package welredex.ml.design.jdbc;

import welredex.ml.design.jdbc.triggers.TriggerFactory;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DForeignKey;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DTable;
import welredex.ml.design.schema.DTableReference;
import welredex.ml.design.schema.DTrigger;
import welredex.ml.design.schema.Factory;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads a database's schema through its JDBC meta data into a DSchema made by a factory: the
 * tables matching the patterns and filters, with their columns, primary keys, foreign keys and
 * triggers as asked, and the procedures with their parameters as asked.
 */
public class SchemaLoader
{
    /**
     * Asked between the steps of loading whether to stop; stopping throws the cancel exception
     * of the step.
     */
    public interface Callback extends ColumnMetaData.Callback, PrimaryKeyMetaData.Callback,
        ForeignKeyMetaData.Callback
    {
    }

    private final Factory _factory;
    /**
     * Unlike the other read flags, this one is fixed at construction; when it is false, tables
     * come without columns and no primary key lookup is made.
     */
    private final boolean _readColumns;
    /**
     * Passed to the primary key, column and foreign key listings; it stays null unless setCallback
     * is called.
     */
    private Callback _callback;
    /**
     * The catalog name is passed to each listing as is. The owner, table and procedure values are
     * JDBC search patterns, where '%' matches any run of characters and '_' matches any one
     * character.
     */
    private String _catalogName;
    private String _ownerPattern;
    private String _tablePattern;
    private String _procedurePattern;
    private TableFilter _tableFilter;
    private ProcedureFilter _procedureFilter;
    private String[] _tableTypes;
    /**
     * Triggers, foreign keys and procedure parameters are read unless switched off; procedures
     * themselves are listed whatever these flags say.
     */
    private boolean _readTriggers = true;
    private boolean _readFKeys = true;
    private boolean _readPColumns = true;

    public SchemaLoader(Factory factory, boolean readColumns)
    {
        _factory = factory;
        _readColumns = readColumns;
    }

    public void setCallback(Callback callback)
    {
        _callback = callback;
    }

    public void setCatalogName(String catalogName)
    {
        _catalogName = catalogName;
    }

    public void setOwnerPattern(String ownerPattern)
    {
        _ownerPattern = ownerPattern;
    }

    public void setTablePattern(String tablePattern)
    {
        _tablePattern = tablePattern;
    }

    public void setProcedurePattern(String procedurePattern)
    {
        _procedurePattern = procedurePattern;
    }

    public void setTableFilter(TableFilter filter)
    {
        _tableFilter = filter;
    }

    public void setProcedureFilter(ProcedureFilter filter)
    {
        _procedureFilter = filter;
    }

    /**
     * The table types to read, as DatabaseMetaData.getTables takes them; null for all.
     */
    public void setTableTypes(String[] tableTypes)
    {
        _tableTypes = tableTypes;
    }

    public void setReadTriggers(boolean readTriggers)
    {
        _readTriggers = readTriggers;
    }

    public void setReadFKeys(boolean readFKeys)
    {
        _readFKeys = readFKeys;
    }

    public void setReadPColumns(boolean readPColumns)
    {
        _readPColumns = readPColumns;
    }

    public DSchema readSchemaFromJDBC(String name, Connection conn) throws SQLException
    {
        DatabaseMetaData md = conn.getMetaData();
        DSchema schema = _factory.createSchema(name);

        for (TableMetaData tmd : TableMetaData.listTables(md, _tableFilter, _catalogName,
                                                          _ownerPattern, _tablePattern, _tableTypes))
        {
            // Each table goes into the schema only after its columns and foreign keys are read, so
            // the trigger pass below can find it by reference.
            DTable table = _factory.createTable(tmd.getCatalog(), tmd.getSchema(), tmd.getTable());
            if (_readColumns)
                readColumns(md, tmd, table);
            if (_readFKeys)
                readForeignKeys(md, tmd, table);
            schema.addTable(table);
        }

        // When no trigger factory is had for the database kind, triggers is null and the pass is
        // skipped, just as when reading triggers is off.
        TriggerFactory triggers = _readTriggers ? TriggerFactory.factoryFor(DatabaseKind.kindOf(md)) : null;
        if (triggers != null)
        {
            for (Object o : triggers.listTriggers(conn, null, _catalogName, _ownerPattern, _tablePattern, null))
            {
                TriggerMetaData tr = (TriggerMetaData)o;
                // The lookup uses a null catalog with the trigger's creator as schema. A trigger
                // whose table is not in the schema, such as one the table filter dropped, is left
                // out without notice.
                DTable table = schema.findTable(new DTableReference(null, tr.getCreator(), tr.getTable()));
                if (table != null)
                    table.addTrigger(new DTrigger(tr.getName(), tr.getEvents(), tr.getTime(), tr.getBody()));
            }
        }

        for (Object o : ProcedureMetaData.listProcedures(md, _procedureFilter, _catalogName,
                                                         _ownerPattern, _procedurePattern))
        {
            final ProcedureMetaData pmd = (ProcedureMetaData)o;
            // A procedure is added with an empty list when its parameters are not read or it has
            // none.
            List<String> parameters = new ArrayList<String>();
            if (_readPColumns)
            {
                // the procedure name is a pattern to the driver, so other procedures' rows may come too
                PColumnFilter ofProcedure = new PColumnFilter()
                {
                    public boolean includePColumn(PColumnMetaData pcmd)
                    {
                        // Keeps rows by exact procedure name, so for "GET_A" a row of "GETXA",
                        // which the pattern also matches, is dropped.
                        return pmd.getProcedure().equals(pcmd.getProcedure());
                    }
                };
                // The procedure's own name serves as the pattern and null as the column pattern,
                // so every parameter row of the procedure is asked for, kept in the order the
                // listing returns them.
                for (Object p : PColumnMetaData.listPColumns(md, ofProcedure, _catalogName, _ownerPattern,
                                                             pmd.getProcedure(), null))
                    parameters.add(((PColumnMetaData)p).getPColumn());
            }
            schema.addProcedure(pmd.getProcedure(), parameters);
        }
        return schema;
    }

    private void readColumns(DatabaseMetaData md, final TableMetaData tmd, DTable table) throws SQLException
    {
        // Primary key columns are gathered first, so each column can be marked as a key while it
        // is made, whatever order the two listings use.
        Set<String> keys = new HashSet<String>();
        for (Object o : PrimaryKeyMetaData.listPrimaryKeys(md, null, tmd.getCatalog(), tmd.getSchema(),
                                                           tmd.getTable(), _callback))
            keys.add(((PrimaryKeyMetaData)o).getColumn());

        // the table name is a pattern to the driver, so other tables' columns may come too
        ColumnFilter ofTable = new ColumnFilter()
        {
            public boolean includeColumn(ColumnMetaData cmd)
            {
                // For the table "A_B" the driver's pattern also matches "AXB"; this exact test
                // keeps only the columns of "A_B".
                return tmd.getTable().equals(cmd.getTable());
            }
        };
        for (Object o : ColumnMetaData.listColumns(md, ofTable, tmd.getCatalog(), tmd.getSchema(),
                                                   tmd.getTable(), null, _callback))
        {
            ColumnMetaData cmd = (ColumnMetaData)o;
            // A column counts as a key column when its name is in the set, compared with exact
            // case.
            table.addColumn(makeColumn(cmd, keys.contains(cmd.getColumn())));
        }
    }

    /**
     * A column of the type its type name gives, else its JDBC type code. A type name ending in
     * " identity" marks an identity column.
     */
    private DColumn makeColumn(ColumnMetaData cmd, boolean pkey) throws SQLException
    {
        String typeName = cmd.getTypeName();
        // The suffix test ignores case, so "INT IDENTITY" becomes "INT", which typeOf resolves
        // through INTEGER's "int" alias, with identity set.
        boolean identity = typeName.toLowerCase().endsWith(" identity");
        if (identity)
            typeName = typeName.substring(0, typeName.length() - " identity".length());
        JDBCType type = JDBCType.typeOf(typeName);
        // The JDBC code is tried only when the name gives no type; a vendor type reported as
        // Types.OTHER then stays null.
        if (type == null)
            type = JDBCType.typeOf(cmd.getType());
        try
        {
            // Thrown inside the try so that the single catch turns it into an SQLException; the
            // message names the type name as read, suffix included, together with the code.
            if (type == null)
                throw new JDBCUnknownTypeException(cmd.getTypeName(), cmd.getType());
            // The column is nullable only when the driver reports columnNullable;
            // columnNullableUnknown makes it not nullable.
            return _factory.createColumn(cmd.getColumn(), cmd.getOrdinal(),
                _factory.createType(type, typeName, identity, cmd.getSize(), cmd.getScale()),
                cmd.getNullable() == DatabaseMetaData.columnNullable, pkey, cmd.getDefault());
        }
        catch (JDBCUnknownTypeException e)
        {
            throw new SQLException(e.getMessage(), e);
        }
    }

    private void readForeignKeys(DatabaseMetaData md, TableMetaData tmd, DTable table) throws SQLException
    {
        // Each list the grouping returns becomes one foreign key; when the grouping gives null,
        // the table gets none.
        List<List<ForeignKeyMetaData>> keys = ForeignKeyMetaData.listGroupedForeignKeyMetaData(
            ForeignKeyMetaData.listForeignKeys(md, null, tmd.getCatalog(), tmd.getSchema(),
                                               tmd.getTable(), _callback));
        if (keys == null)
            return;
        for (List<ForeignKeyMetaData> key : keys)
        {
            String[] columns = new String[key.size()];
            String[] pkColumns = new String[key.size()];
            // Both arrays are filled in list order, so columns[i] pairs with pkColumns[i]. For
            // example, a key on (A, B) that references (X, Y) pairs A with X and B with Y.
            for (int i = 0; i < columns.length; i++)
            {
                columns[i] = key.get(i).getFKColumnName();
                pkColumns[i] = key.get(i).getPKColumnName();
            }
            // The key's name and referenced table are taken from the group's first row only.
            ForeignKeyMetaData first = key.get(0);
            table.addForeignKey(new DForeignKey(first.getFKName(), first.getPKTableCatalog(),
                first.getPKTableSchema(), first.getPKTableName(), columns, pkColumns));
        }
    }
}
