package welredex.ml.design.event;

import welredex.ml.design.common.ObjectHelper;

/**
 * A server property of a model, stored in the consolidated: a component, a property set and a
 * name identify it.
 */
public class MLProperty {

    /**
     * The three ids are final and so fixed once built; only the generated value can change later.
     */
    public MLProperty(String componentName, String propertySetName, String name) {
        _componentName = componentName;
        _propertySetName = propertySetName;
        _name = name;
    }

    public String getComponentName() {
        return _componentName;
    }

    public String getPropertySetName() {
        return _propertySetName;
    }

    public String getName() {
        return _name;
    }

    /**
     * The value the generator gave, or null.
     */
    public String getGeneratedValue() {
        return _generatedValue;
    }

    /**
     * Null is accepted and means the generator gave no value.
     */
    public void setGeneratedValue(String value) {
        _generatedValue = value;
    }

    /**
     * True when both have the same component, property set and name.
     */
    public static boolean areEqualIds(MLProperty a, MLProperty b) {
        // Only the ids are compared, never the generated value. Both arguments must be non-null,
        // since their fields are read directly.
        return ObjectHelper.equals(a._componentName, b._componentName)
            && ObjectHelper.equals(a._propertySetName, b._propertySetName)
            && ObjectHelper.equals(a._name, b._name);
    }

    private final String _componentName;
    private final String _propertySetName;
    private final String _name;
    private String _generatedValue;
}
