package cn.telvebex.sdk.resource;

/**
 * Base of every item and response that a ResourceClass describes.
 */
public abstract class Resource {
}
