package cn.telvebex.sdk.attribute;

import cn.telvebex.sdk.resource.Resource;

/**
 * Sets and gets one string value of a resource.
 */
public abstract class StringAttribute {

	public abstract void set(Resource obj, String value);

	public abstract String get(Resource obj);

}
