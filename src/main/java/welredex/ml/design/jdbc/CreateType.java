package welredex.ml.design.jdbc;

/**
 * What it takes to declare a value's type: its JDBC type, type name, size and scale.
 */
public interface CreateType
{
    short getType();

    String getTypeName();

    /**
     * The size and scale are read together with the type name when a declaration is built.
     */
    int getSize();

    int getScale();
}
