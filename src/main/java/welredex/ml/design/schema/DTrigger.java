package welredex.ml.design.schema;

/**
 * A trigger of a table: the events that fire it (TriggerMetaData bits), when and what it runs.
 */
public class DTrigger {
  /**
   * Nothing is checked; the values are kept as given and never change.
   */
  public DTrigger(String name, short events, short time, String body) {
    _name = name;
    _events = events;
    _time = time;
    _body = body;
  }

  public String getName() {
    return _name;
  }

  public short getEvents() {
    return _events;
  }

  public short getTime() {
    return _time;
  }

  public String getBody() {
    return _body;
  }

  private final String _name;
  private final short _events, _time;
  private final String _body;
}
