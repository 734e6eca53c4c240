package weblogic.tools.cat.internal;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import weblogic.tools.cat.ClassLoaderAnalyzer;
import weblogic.utils.classloaders.FilteringClassLoader;

/**
 * Analyzer for a FilteringClassLoader. Instances of this class hold the single
 * child analyzer that sits below the filtering loader.
 *
 */
public final class FilteringClassLoaderAnalyzer extends GenericClassLoaderAnalyzer {

  private final ClassLoaderAnalyzer child;


  /**
   * child is the analyzer directly below this filtering loader and is the only one getChildren
   * reports.
   */
  public FilteringClassLoaderAnalyzer(FilteringClassLoader classLoader, ClassLoaderAnalyzer child, ExecutionContext ctx)
      throws IOException {
    super(classLoader, ctx);
    this.child = child;
  }



  /*
   * (non-Javadoc)
   *
   * @see weblogic.tools.cat.ClassLoaderAnalyzer#getChildren()
   */
  public Collection<ClassLoaderAnalyzer> getChildren() {
    // only one child for filter loaders
    Collection<ClassLoaderAnalyzer> children = new ArrayList<ClassLoaderAnalyzer>();
    // A fresh list is built on every call.
    children.add(child);
    return children;
  }

  /*
   * (non-Javadoc)
   *
   * @see weblogic.tools.cat.ClassLoaderAnalyzer#isFilteringClassLoader()
   */
  public boolean isFilteringClassLoader() {
    return true;
  }

  /*
   * (non-Javadoc)
   *
   * @see weblogic.tools.cat.ClassLoaderAnalyzer#getFilterList()
   */
  @SuppressWarnings("unchecked")
  public List<String> getFilterList() {
    try {
      // Reads the private classPatterns field of FilteringClassLoader by reflection. Any failure
      // is rethrown unchecked.
      Field patternsField = FilteringClassLoader.class.getDeclaredField("classPatterns");

      patternsField.setAccessible(true);

      List patterns = (List) patternsField.get(classLoader);

      List<String> filters = new ArrayList<String>();

      for (Object pattern : patterns) {
        // drop the pattern's first character and append a trailing wildcard
        StringBuffer str = new StringBuffer(pattern.toString() + "*");
        // For example, a pattern whose toString is "Xabc" gives "abc*".
        filters.add(str.substring(1));
      }

      return filters;
    } catch (Exception e) {
      throw new RuntimeException("Could not access the filter list", e);
    }
  }
}
