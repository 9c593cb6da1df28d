package welredex.ml.design.generate.data;

import welredex.ml.design.schema.DTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

/**
 * What the helpers of the generator share: their logger, trigger definitions and lists of
 * declarations.
 */
public abstract class DataCommon {

    /**
     * All helpers in the package share this one logger.
     */
    protected static final Logger logger = Logger.getLogger("welredex.ml.design.generate.data");

    /**
     * A trigger being put together for a table: its name, the events and time it fires at, its
     * order, a comment and its actions; the columns of an update trigger's IF UPDATE clause.
     */
    public static class TriggerDefinition {
        protected String _name;
        /**
         * Events and time are final because putTrigger uses them to recognise the same trigger.
         */
        protected final short _events;
        protected final short _time;
        protected final DTable _table;
        protected int _order;
        protected String _comment;
        protected final boolean _external;
        protected StringBuilder _actions = new StringBuilder();
        /**
         * Null until set; only an update trigger's IF UPDATE clause uses it.
         */
        protected Collection _columns;

        public TriggerDefinition(String name, short events, short time,
                                 DTable table, int order,
                                 String comment, boolean external) {
            _name = name;
            _events = events;
            _time = time;
            _table = table;
            _order = order;
            _comment = comment;
            _external = external;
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

        public int getOrder() {
            return _order;
        }

        /**
         * The comment: a bundle key, or for an existing trigger a comment as written.
         */
        public String getComment() {
            return _comment;
        }

        public String getActions() {
            return _actions.toString();
        }

        public void addAction(String action) {
            // Appended exactly as given, with no separator, so each action must end itself.
            _actions.append(action);
        }

        /**
         * Replaces every action added so far.
         */
        public void setActions(String actions) {
            _actions = new StringBuilder(actions);
        }

        public Collection getColumns() {
            return _columns;
        }

        public void setColumns(Collection columns) {
            _columns = columns;
        }

        /**
         * Takes the comment, name and columns of another definition.
         */
        public void setCommentNameColumns(TriggerDefinition td) {
            // The comment, name and columns are taken, but the events, time, order and actions
            // stay this definition's own.
            _comment = td._comment;
            _name = td._name;
            // The same collection is shared, not copied, so later changes to it show in both
            // definitions.
            _columns = td._columns;
        }

        public void setCommentNameColumnsAddAction(TriggerDefinition td, String action) {
            setCommentNameColumns(td);
            addAction(action);
        }
    }

    /**
     * The withDefault flag says whether the column's default goes into the declaration.
     */
    abstract String getDeclaration(Object o, boolean withDefault);

    abstract List convertToList(Object o);

    /**
     * The declarations of the columns in the list, with their defaults, separated by the
     * separator.
     */
    String makeDeclarationList(String separator, Object colList) {
        // The declarations keep the order of the list. An empty list gives no declarations and so
        // an empty string.
        List<String> declarations = new ArrayList<String>();
        for (Object o : convertToList(colList)) {
            declarations.add(getDeclaration(o, true));
        }
        return String.join(separator, declarations);
    }
}
