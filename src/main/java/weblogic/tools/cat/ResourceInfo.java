package weblogic.tools.cat;

import java.net.URL;
import java.util.List;

/**
 * Where one class or resource is loaded from, and where else a loader can see it.
 */
public interface ResourceInfo {

  /** The class name or the resource path. */
  String getResource();

  ResourceType getType();

  /** The loader that defined the class; null for the boot loader and for a resource path. */
  ClassLoader getClassLoader();

  URL getLoadLocation();

  List<String> getAlternativeLocations();

  String getChecksum();
}
