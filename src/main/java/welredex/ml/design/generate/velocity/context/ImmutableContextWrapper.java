package welredex.ml.design.generate.velocity.context;

import welredex.ml.design.generate.velocity.directives.RegisterGlobal;

import java.util.Collections;
import java.util.HashMap;
import java.util.Stack;

import org.apache.velocity.app.event.EventCartridge;
import org.apache.velocity.context.Context;
import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.runtime.resource.Resource;
import org.apache.velocity.util.introspection.IntrospectionCacheData;

/**
 * Wraps an InternalContextAdapter so that context values other than
 * registered globals are not modified. Most (not all) operations are
 * supported and delegated.
 */
public class ImmutableContextWrapper implements InternalContextAdapter {
	
	/**
	 * Template names already on the wrapped context are copied in, and their count is recorded so
	 * pops never remove the parent's entries.
	 */
	public ImmutableContextWrapper(InternalContextAdapter ica) {
		_context = ica;
		_virtualContext = new HashMap<String, Object>();
		_virtualIntrospectionCache = new HashMap<Object, IntrospectionCacheData>();
		_templateNames = new Stack();
		
		// Keys not registered as global live only in this wrapper's maps, so writes here never
		// reach the parent context and nothing the parent holds is visible except globals.
		Collections.addAll(_templateNames, ica.getTemplateNameStack());
		_templateNamesInitialSize = _templateNames.size();
	}

	public EventCartridge attachEventCartridge(EventCartridge cartridge) {
		throw new UnsupportedOperationException("Method Not Implemented");
	}

	public boolean containsKey(Object key) {
		if (isGlobal(key))
			return _context.containsKey(key);
		return _virtualContext.containsKey(key);
	}
	
	/*
	 * Return whether a key was registered as global through RegisterGlobal,
	 * meaning that the key belongs to the parent context, not this one.
	 * Otherwise the key is local to this execution context only and does
	 * not change the original context.
	 */
	
	private boolean isGlobal(Object key) {
		// Null and non-String keys are always local; only String keys can be registered as global.
		if (key == null)
			return false;
		else if (key instanceof String)
			return RegisterGlobal.isGlobal(this, (String)key);
		// non-String keys are local
		else
			return false;
	}

	/**
	 * A local key that was never put here returns null even if the parent context has a value for
	 * it.
	 */
	public Object get(String key) {
		if (isGlobal(key))
			return _context.get(key);
		return _virtualContext.get(key);
	}

	public InternalContextAdapter getBaseContext() {
		return _context.getBaseContext();
	}

	public Resource getCurrentResource() {
		return _context.getCurrentResource();
	}

	/**
	 * Returns "<undef>" instead of throwing when no template name is on the stack.
	 */
	public String getCurrentTemplateName() {
		// an empty stack yields a placeholder name
		if (_templateNames.empty())
			return "<undef>";
		else
			return (String) _templateNames.peek();
	}

	public EventCartridge getEventCartridge() {
		return _context.getEventCartridge();
	}

	public Context getInternalUserContext() {
		return _context.getInternalUserContext();
	}

	public Object[] getKeys() {
		throw new UnsupportedOperationException("Method Not Implemented");
	}

	public Object[] getTemplateNameStack() {
		return _templateNames.toArray();
	}

	public IntrospectionCacheData icacheGet(Object key) {
		if (isGlobal(key))
			return _context.icacheGet(key);
		return _virtualIntrospectionCache.get(key);
	}

	public void icachePut(Object key, IntrospectionCacheData data) {
		
		if (isGlobal(key))
			_context.icachePut(key, data);
		else
			_virtualIntrospectionCache.put(key, data);
	}

	public void popCurrentTemplateName() {
		
		// guard against removing templates that don't belong to this context
		if (_templateNamesInitialSize >= _templateNames.size()) {
			throw new UnsupportedOperationException("Cannot execute popCurrentTemplateName(), " +
													"removing another template would modify the parent context.");
		}
		
		_templateNames.pop();
	}

	public void pushCurrentTemplateName(String templateName) {
		_templateNames.push(templateName);
	}

	public Object put(String key, Object value) {
		if (isGlobal(key))
			return _context.put(key, value);
		return _virtualContext.put(key, value);
	}

	public Object remove(Object key) {
		if (isGlobal(key))
			return _context.remove(key);
		return _virtualContext.remove(key);
	}

	public void setCurrentResource(Resource resource) {
		throw new UnsupportedOperationException("Method Not Implemented");
	}
	
	private InternalContextAdapter _context;
	private HashMap<String, Object> _virtualContext;
	private HashMap<Object, IntrospectionCacheData> _virtualIntrospectionCache;
	private Stack _templateNames;
	private int _templateNamesInitialSize;

}
