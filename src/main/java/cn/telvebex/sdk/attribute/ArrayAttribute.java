package cn.telvebex.sdk.attribute;

import cn.telvebex.sdk.resource.Resource;

import java.util.List;

/**
 * Sets and gets a resource's list of items of one resource class.
 */
public abstract class ArrayAttribute {

	private final Class<? extends Resource> mItemClass;

	public ArrayAttribute(Class<? extends Resource> itemClass) {
		mItemClass = itemClass;
	}

	public abstract void set(Resource obj, List<?> values);

	public abstract List<? extends Resource> get(Resource obj);

}
