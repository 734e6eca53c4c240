package weblogic.tools.cat;

/**
 * What a ResourceInfo describes: a class, or a resource given by its path.
 */
public enum ResourceType {
  CLASS, PATH
}
