package weblogic.tools.cat;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

/**
 * Analyzes one class loader: its class path, the classes it loaded, where it finds a resource,
 * and the classes it shares with its ancestors.
 */
public interface ClassLoaderAnalyzer {

  /** The classes on this loader's class path that an ancestor's class path holds too. */
  ConflictReport analyzeConflicts() throws IOException;

  /**
   * Where a resource is loaded from: a class name (a.b.C), a class path (a/b/C.class), or a
   * resource path after "#" (#META-INF/x.xml).
   */
  ConflictReport analyzeResource(String resource) throws IllegalArgumentException;

  /** The MD5 of a resource as hex; a name ending in .jar is read as a file. */
  String checksum(String resource) throws IllegalArgumentException, NoSuchResourceException;

  boolean isApplicationLoader();

  Collection<ClassLoaderAnalyzer> getChildren();

  int getClassLoaderHashCode();

  String getClassLoaderType();

  /** The names of the classes this loader defined, sorted. */
  List<String> getLoadedClasses();

  ClassPath getClassPath();

  String getId();

  ClassLoaderAnalyzer getParent();

  ClassLoaderAnalyzer getRoot();

  ClassLoader getClassLoader();
}
