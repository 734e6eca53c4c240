/*
 * Holds the analysis of one resource. The two public constructors choose the type: the class
 * constructor records CLASS together with the defining loader, and the path constructor records
 * PATH with a null loader. Both pass their values to the private constructor, and the getters
 * return the fields unchanged.
 */
package weblogic.tools.cat.internal;

import java.net.URL;
import java.util.List;

import weblogic.tools.cat.ResourceInfo;
import weblogic.tools.cat.ResourceType;

/**
 * Where a class, or a resource given by its path, is loaded from.
 */
public final class DefaultResourceInfo implements ResourceInfo {

  private final String resource;
  private final ResourceType type;
  private final ClassLoader classLoader;
  private final URL loadLocation;
  private final List<String> alternativeLocations;
  private final String checksum;

  /** A class, with the loader that defined it. */
  public DefaultResourceInfo(String className, ClassLoader classLoader, URL loadLocation,
      List<String> alternativeLocations, String checksum, ExecutionContext ctx) {
    this(className, ResourceType.CLASS, classLoader, loadLocation, alternativeLocations, checksum);
  }

  /** A resource path. */
  public DefaultResourceInfo(String resourcePath, URL loadLocation, List<String> alternativeLocations,
      String checksum, ExecutionContext ctx) {
    // A resource path has no defining loader, so this constructor stores null, as ResourceInfo
    // documents.
    this(resourcePath, ResourceType.PATH, null, loadLocation, alternativeLocations, checksum);
  }

  private DefaultResourceInfo(String resource, ResourceType type, ClassLoader classLoader, URL loadLocation,
      List<String> alternativeLocations, String checksum) {
    this.resource = resource;
    this.type = type;
    this.classLoader = classLoader;
    this.loadLocation = loadLocation;
    this.alternativeLocations = alternativeLocations;
    this.checksum = checksum;
  }

  public String getResource() {
    return resource;
  }

  public ResourceType getType() {
    return type;
  }

  public ClassLoader getClassLoader() {
    return classLoader;
  }

  public URL getLoadLocation() {
    return loadLocation;
  }

  /**
   * The caller's list is kept by reference, so a change made by either side shows in both.
   */
  public List<String> getAlternativeLocations() {
    return alternativeLocations;
  }

  public String getChecksum() {
    return checksum;
  }
}
