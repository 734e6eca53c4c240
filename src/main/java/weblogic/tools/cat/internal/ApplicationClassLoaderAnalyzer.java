/*
 * Analyzes an application's root GenericClassLoader, with the given module analyzers as its
 * children and the deployment name, version and libraries read from the application's runtime
 * MBean. The constructor wraps the loader's parent in a FilteringClassLoaderAnalyzer and passes
 * this analyzer to it, so the tree links upward through the filtering loader. These overrides
 * replace the null and empty answers of GenericClassLoaderAnalyzer.
 */
package weblogic.tools.cat.internal;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;

import weblogic.management.runtime.ApplicationRuntimeMBean;
import weblogic.management.runtime.LibraryRuntimeMBean;
import weblogic.tools.cat.ClassLoaderAnalyzer;
import weblogic.utils.classloaders.FilteringClassLoader;
import weblogic.utils.classloaders.GenericClassLoader;

/**
 * Analyzer of an application's root loader. Its children are the analyzers of its modules, and
 * its parent is the analyzer of the filtering loader above it.
 */
public final class ApplicationClassLoaderAnalyzer extends GenericClassLoaderAnalyzer {

  private final Collection<ClassLoaderAnalyzer> children;
  private final ApplicationRuntimeMBean runtime;
  private final FilteringClassLoaderAnalyzer filteringParent;

  public ApplicationClassLoaderAnalyzer(GenericClassLoader classLoader, Collection<ClassLoaderAnalyzer> children,
      ApplicationRuntimeMBean runtime, ExecutionContext ctx) throws IOException {
    super(classLoader, ctx);
    this.children = children;
    this.runtime = runtime;
    // The cast requires the parent to be a FilteringClassLoader, or construction throws
    // ClassCastException; the parent analyzer is built once here and returned by every getParent
    // call.
    filteringParent = new FilteringClassLoaderAnalyzer((FilteringClassLoader) classLoader.getParent(), this, ctx);
  }

  public Collection<ClassLoaderAnalyzer> getChildren() {
    return children;
  }

  public ClassLoaderAnalyzer getParent() {
    return filteringParent;
  }

  public String getDeploymentName() {
    return runtime.getApplicationName();
  }

  public String getDeploymentVersion() {
    return runtime.getApplicationVersion();
  }

  public Collection<LibraryRuntimeMBean> getLibraries() {
    // Arrays.asList gives a fixed-size list view over the MBean's array.
    return Arrays.asList(runtime.getLibraryRuntimes());
  }
}
