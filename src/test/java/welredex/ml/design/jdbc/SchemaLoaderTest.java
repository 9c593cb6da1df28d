/*
 * Loads a schema through JDBC from a live consolidated database and checks the tables, columns,
 * keys and procedures that were read. It then writes the schema to XML, reads it back and writes
 * it again to confirm the XML is stable. A proxy wraps the connection and records every statement
 * the loader opens, so the test can check that each one was closed. A second test feeds foreign
 * key rows in reverse key sequence to check that grouping puts the columns back in order.
 */
package welredex.ml.design.jdbc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;

import org.junit.jupiter.api.Test;

import welredex.Consolidated;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;
import welredex.ml.design.common.XMLWriterWrapper;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DColumnReference;
import welredex.ml.design.schema.DForeignKey;
import welredex.ml.design.schema.DNumericType;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DSchemaMarshaller;
import welredex.ml.design.schema.DStringType;
import welredex.ml.design.schema.DTable;
import welredex.ml.design.schema.DTableReference;
import welredex.ml.design.schema.Factory;
import welredex.ml.design.schema.FactoryLoader;

class SchemaLoaderTest
{
    /**
     * Writes the whole schema as one XML document into a string, and closes the writer before the
     * text is taken.
     */
    private static String xml(DSchema schema) throws Exception
    {
        StringWriter out = new StringWriter();
        XMLWriter w = new XMLWriterWrapper(out, XMLOutputFactory.newInstance());
        w.writeStartDocument();
        schema.toXML(w);
        w.writeEndDocument();
        w.close();
        return out.toString();
    }

    /**
     * The connection, also as its meta data's connection, with each statement made on it kept in
     * the list.
     */
    private static Connection recording(Connection conn, List<Statement> opened)
    {
        ClassLoader loader = SchemaLoaderTest.class.getClassLoader();
        // The one-element array lets the metadata proxy, which is built inside the lambda, return
        // the connection proxy that is still being created.
        Connection[] self = new Connection[1];
        self[0] = (Connection)Proxy.newProxyInstance(loader, new Class<?>[] { Connection.class }, (p, m, a) -> {
            // Every call goes to the real connection, and any statement it returns is recorded.
            Object result = forward(m, conn, a);
            if (result instanceof Statement)
                opened.add((Statement)result);
            // Metadata is wrapped as well, so getConnection on it returns the recording proxy, and
            // statements opened through the metadata's connection are also recorded.
            if (!(result instanceof DatabaseMetaData))
                return result;
            return Proxy.newProxyInstance(loader, new Class<?>[] { DatabaseMetaData.class },
                (p2, m2, a2) -> m2.getName().equals("getConnection") ? self[0] : forward(m2, result, a2));
        });
        return self[0];
    }

    /**
     * Unwraps InvocationTargetException so that callers of the proxy see the exception the real
     * method threw.
     */
    private static Object forward(Method m, Object target, Object[] args) throws Throwable
    {
        try
        {
            return m.invoke(target, args);
        }
        catch (InvocationTargetException e)
        {
            throw e.getCause();
        }
    }

    @Test
    void readsTablesKeysAndProceduresAndRoundTripsThemAsXML() throws Exception
    {
        try (Consolidated db = new Consolidated())
        {
            try (Statement s = db._conn.createStatement())
            {
                s.execute("create table customer (id int not null primary key, name varchar(40) not null default 'x', note text null)");
                // The two-column primary key, a decimal with scale, an unsigned int, a spatial
                // column and a named foreign key cover the type and key cases checked below.
                s.execute("create table orders (id int not null, line int not null, customer_id int null,"
                    + " amount decimal(10,2), placed datetime, qty int unsigned, spot point null, primary key (id, line),"
                    + " constraint fk_customer foreign key (customer_id) references customer (id))");
                s.execute("create procedure add_order(in p_id int) begin insert into orders(id, line) values (p_id, 1); end");
                // the driver reads add_order as a pattern that this name matches too
                s.execute("create procedure addxorder(in q_id int, in q_note text) begin end");
            }
            // The factory is chosen from the connection, and for this database it reports the MYS
            // kind.
            Factory factory = FactoryLoader.load(db._conn);
            assertEquals(DatabaseKind.MYS, factory.getDatabaseKind());
            SchemaLoader loader = new SchemaLoader(factory, true);
            loader.setCatalogName(db._name);
            List<Statement> opened = new ArrayList<Statement>();
            DSchema schema = loader.readSchemaFromJDBC("shop", recording(db._conn, opened));
            // At least one statement must have been opened, otherwise the closed check below would
            // pass without checking anything.
            assertFalse(opened.isEmpty());
            for (Statement s : opened)
                assertTrue(s.isClosed());

            assertEquals(2, schema.getTables().length);
            // Looking up CUSTOMER in upper case still finds the customer table, so the lookup
            // matches the name case-insensitively.
            DTable customer = schema.findTable(new DTableReference(null, null, "CUSTOMER"));
            DColumn name = customer.findColumn(new DColumnReference("name"), false);
            assertEquals(JDBCType.VARCHAR, name.getType().getType());
            assertEquals(40, ((DStringType)name.getType()).getLength());
            assertFalse(name.isNullable());
            assertTrue(name.getDefault().contains("x"));
            assertTrue(customer.findColumn(new DColumnReference("note"), false).isNullable());
            assertEquals(JDBCType.LONGVARCHAR, customer.findColumn(new DColumnReference("note"), false).getType().getType());

            DTable orders = schema.findTable(new DTableReference(null, null, "orders"));
            assertEquals(List.of("id", "line"),
                List.of(orders.getPrimaryKeyColumns()).stream().map(DColumn::getName).toList());
            DNumericType amount = (DNumericType)orders.findColumn(new DColumnReference("amount"), false).getType();
            assertEquals(JDBCType.DECIMAL, amount.getType());
            assertEquals(10, amount.getDigits());
            assertEquals(2, amount.getScale());
            // A datetime column declared without a default gives null.
            assertNull(orders.findColumn(new DColumnReference("placed"), false).getDefault());
            assertEquals(JDBCType.TIMESTAMP, orders.findColumn(new DColumnReference("placed"), false).getType().getType());
            // a type name no JDBC type has falls back to the type code and keeps its name
            DColumn qty = orders.findColumn(new DColumnReference("qty"), false);
            assertEquals(JDBCType.INTEGER, qty.getType().getType());
            assertEquals("INT UNSIGNED", qty.getType().getTypeName());
            DColumn spot = orders.findColumn(new DColumnReference("spot"), false);
            assertEquals(JDBCType.ST_GEOMETRY, spot.getType().getType());
            assertEquals("point", spot.getType().getTypeName());
            DForeignKey fk = orders.getForeignKeys()[0];
            assertEquals("customer", fk.getPKTableName());
            assertArrayEquals(new String[] { "customer_id" }, fk.getColumnNames());
            assertArrayEquals(new String[] { "id" }, fk.getPKColumnNames());
            // Only p_id is listed for add_order, so the parameters of addxorder, which the
            // driver's pattern also matches, are kept out.
            assertEquals(List.of("p_id"), schema.getProcedures().get("add_order"));

            String written = xml(schema);
            DSchema read = (DSchema)new DSchemaMarshaller(factory).fromXML(
                new XMLReader(new StringReader(written), XMLInputFactory.newInstance()));
            // The XML is compared with itself after a round trip, so anything lost or reordered
            // during reading would show up as a difference.
            assertEquals(written, xml(read));
        }
    }

    @Test
    void foreignKeyColumnsComeInKeySequenceOrder()
    {
        List<ForeignKeyMetaData> rows = new ArrayList<ForeignKeyMetaData>();
        // Rows are added with key sequence 3, 2, 1, the reverse of the key's column order.
        for (short seq = 3; seq >= 1; seq--)
            rows.add(new ForeignKeyMetaData(null, null, "p", "k" + seq, null, null, "f", "c" + seq,
                seq, (short)0, (short)0, "fk", "pk", (short)0));
        // All rows share the same key names, so they form one group, and its columns come back
        // sorted as c1, c2, c3.
        List<List<ForeignKeyMetaData>> keys = ForeignKeyMetaData.listGroupedForeignKeyMetaData(rows);
        assertEquals(List.of("c1", "c2", "c3"),
            keys.get(0).stream().map(ForeignKeyMetaData::getFKColumnName).toList());
    }
}
