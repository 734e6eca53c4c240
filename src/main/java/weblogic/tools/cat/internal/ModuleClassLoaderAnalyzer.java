package weblogic.tools.cat.internal;

import java.io.IOException;

import weblogic.management.runtime.ComponentRuntimeMBean;
import weblogic.tools.cat.ClassLoaderAnalyzer;
import weblogic.utils.classloaders.GenericClassLoader;

/**
 * Analyzer for the class loader of a single module of an application;
 * its parent is the analyzer of the enclosing application.
 *
 */
public final class ModuleClassLoaderAnalyzer extends GenericClassLoaderAnalyzer {

  /**
   * parent stays null until the manager calls setParent after the application analyzer is built.
   */
  private ApplicationClassLoaderAnalyzer parent;
  private final String moduleName;

  public ModuleClassLoaderAnalyzer(String moduleName, GenericClassLoader classLoader, ComponentRuntimeMBean component, ExecutionContext ctx)
      throws IOException {
    super(classLoader, ctx);
    this.moduleName = moduleName;
  }

  /**
   * Package-visible so the manager can link a module to its application after both exist.
   */
  protected void setParent(ApplicationClassLoaderAnalyzer parent) {
    assert (parent != null) : "The ApplicationClassLoaderAnalyzer cannot be null"; //if this is not true it is a develper mistake
    this.parent = parent;
  }


  /*
   * (non-Javadoc)
   *
   * @see weblogic.tools.cat.ClassLoaderAnalyzer#getDeploymentName()
   */
  public String getDeploymentName() {
    return moduleName;
  }

  /*
   * (non-Javadoc)
   *
   * @see weblogic.tools.cat.ClassLoaderAnalyzer#getParent()
   */
  public ClassLoaderAnalyzer getParent() {
    // Reports the application analyzer, not the parent of the underlying loader.
    return parent;
  }
}
