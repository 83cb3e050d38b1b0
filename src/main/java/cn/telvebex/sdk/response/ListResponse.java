package cn.telvebex.sdk.response;

import cn.telvebex.sdk.resource.Resource;

/**
 * A response that carries a list of resources.
 */
public abstract class ListResponse extends Resource {
}
