/*
 * Gives the analyzers of server-made loaders their WebLogicClassLoaderAnalyzer answers on top of
 * DefaultClassLoaderAnalyzer. By default there is no deployment name, version, library or filter,
 * and the loader is not filtering. Subclasses such as ApplicationClassLoaderAnalyzer override
 * these, and application conflict analysis falls back to the ancestor conflict analysis.
 */
package weblogic.tools.cat.internal;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import weblogic.management.runtime.LibraryRuntimeMBean;
import weblogic.tools.cat.ConflictReport;
import weblogic.tools.cat.WebLogicClassLoaderAnalyzer;
import weblogic.utils.classloaders.Annotation;
import weblogic.utils.classloaders.GenericClassLoader;

/**
 * Base of the analyzers of the loaders that the server makes for an application.
 */
public class GenericClassLoaderAnalyzer extends DefaultClassLoaderAnalyzer implements WebLogicClassLoaderAnalyzer {

  public GenericClassLoaderAnalyzer(ClassLoader classLoader, ExecutionContext ctx) throws IOException {
    super(classLoader, ctx, true);
  }

  public String getDeploymentName() {
    return null;
  }

  public String getDeploymentVersion() {
    return null;
  }

  /** The annotation of the GenericClassLoader analyzed, or null for another loader. */
  public Annotation getAnnotation() {
    // The constructor accepts any ClassLoader, so the instanceof check returns null for a
    // non-GenericClassLoader instead of failing the cast.
    return classLoader instanceof GenericClassLoader ? ((GenericClassLoader) classLoader).getAnnotation() : null;
  }

  public Collection<LibraryRuntimeMBean> getLibraries() {
    return Collections.emptyList();
  }

  public boolean isFilteringClassLoader() {
    return false;
  }

  public List<String> getFilterList() {
    return Collections.emptyList();
  }

  public ConflictReport analyzeApplictionConflicts() throws IOException {
    return analyzeConflicts();
  }
}
