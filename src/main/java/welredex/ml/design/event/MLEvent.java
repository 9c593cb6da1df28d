package welredex.ml.design.event;

import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.common.XMLObjectImpl;

/**
 * An event of a model with its scripts: the one generated for it and the one the user wrote,
 * which takes its place.
 */
public class MLEvent extends XMLObjectImpl {

    /**
     * The text of a script.
     */
    public static class Script {
        /**
         * The text is fixed once the script is made. Setting a new one replaces the Script object.
         */
        public Script(String text) {
            _text = text;
        }

        public String getText() {
            return _text;
        }

        private final String _text;
    }

    public MLEvent(MLEventID id) {
        _id = id;
    }

    public MLEventID getID() {
        return _id;
    }

    /**
     * The user's script, or null.
     */
    public Script getUserScript() {
        return _userScript;
    }

    public void setUserScript(String text) {
        // Null removes the script. Empty text is kept as an empty script, not as no script.
        _userScript = text == null ? null : new Script(text);
    }

    /**
     * The generated script, or null.
     */
    public Script getGeneratedScript() {
        return _generatedScript;
    }

    public void setGeneratedScript(String text) {
        _generatedScript = text == null ? null : new Script(text);
    }

    @Override
    public XMLMarshaller getXMLMarshaller() {
        return MLEventMarshaller.getInstance();
    }

    /**
     * Fixed when the event is made.
     */
    private final MLEventID _id;
    private Script _userScript;
    private Script _generatedScript;
}
