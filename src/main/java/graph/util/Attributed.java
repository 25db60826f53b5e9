package graph.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A named set of attributes, the base of every vertex and edge. The map is a HashMap from the
 * start, since subclasses may set attributes before their own constructors assign the field.
 */
public abstract class Attributed {

	protected Map attributes = new HashMap();

	public Object getAttribute( String attribute ) {
		return attributes.get(attribute);
	}

	/**
	 * A null value is stored as null, which clears the attribute for every reader.
	 */
	public void setAttribute( String attribute, Object value ) {
		attributes.put(attribute, value);
	}

	/**
	 * The live map, always a HashMap.
	 */
	public Map getAttributes() {
		return attributes;
	}

	public void setAttributes( Map attributes ) {
		this.attributes = new HashMap(attributes);
	}

	public Set getAttributeNames() {
		return new HashSet(attributes.keySet());
	}

	/**
	 * A new map sharing the values.
	 */
	public Map cloneAttributes() {
		return new HashMap(attributes);
	}

	/**
	 * A new map in which sets, lists and maps are copies, so later changes to them in this object
	 * do not show in the clone.
	 */
	public Map deepCloneAttributes() {
		Map clone = new HashMap();
		for( Iterator names = attributes.keySet().iterator(); names.hasNext(); ) {
			Object name = names.next();
			Object value = attributes.get(name);
			if( value instanceof Set )
				value = new HashSet((Set)value);
			else if( value instanceof List )
				value = new ArrayList((List)value);
			else if( value instanceof Map )
				value = new HashMap((Map)value);
			clone.put(name, value);
		}
		return clone;
	}
}
