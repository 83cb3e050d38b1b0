package cn.telvebex.sdk.resource;

import java.util.HashMap;
import java.util.Map;

/**
 * Describes one resource type: its class, its type name, and its attributes by name
 * (StringAttribute or ArrayAttribute), which set and get its values.
 */
public abstract class ResourceClass {

	private final Class<? extends Resource> mResourceClass;
	private final String mTypeName;
	private final Map<String, Object> mAttributes = new HashMap<String, Object>();

	public ResourceClass(Class<? extends Resource> resourceClass, String typeName) {
		mResourceClass = resourceClass;
		mTypeName = typeName;
	}

	public Map<String, Object> getAttributes() {
		return mAttributes;
	}

	/**
	 * A new, empty resource of this type.
	 */
	public abstract Resource factory();

}
