package welredex.ml.design.schema;

import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.common.XMLObjectImpl;

/**
 * How to connect to a database: its connection string, or nothing when none is known.
 */
public class ConnectionInfo extends XMLObjectImpl {
  public ConnectionInfo() {
    // No connection string is known. getAbstractConnectionInfo then returns null.
    this(null);
  }

  /**
   * connectionString may be null.
   */
  public ConnectionInfo(String connectionString) {
    _connectionString = connectionString;
  }

  /**
   * The connection string, or null.
   */
  public String getAbstractConnectionInfo() {
    return _connectionString;
  }

  public XMLMarshaller getXMLMarshaller() {
    return ConnectionInfoMarshaller.getInstance();
  }

  private final String _connectionString;
}
