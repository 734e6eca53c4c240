package weblogic.tools.cat.internal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;

import weblogic.application.AppClassLoaderManager;
import weblogic.diagnostics.debug.DebugLogger;
import weblogic.management.runtime.ApplicationRuntimeMBean;
import weblogic.management.runtime.ComponentRuntimeMBean;
import weblogic.management.runtime.ServerRuntimeMBean;
import weblogic.management.runtime.WebAppComponentRuntimeMBean;
import weblogic.tools.cat.ClassLoaderAnalyzer;
import weblogic.tools.cat.ClassLoaderAnalyzerManager;
import weblogic.tools.cat.WebLogicClassLoaderAnalyzer;
import weblogic.utils.classloaders.Annotation;
import weblogic.utils.classloaders.GenericClassLoader;

/**
 * This is a base implementation of the ClassLoaderAnalyzerManager.
 * It returns the appropriate loader of the type of this class if possible.
 */
public final class DefaultClassLoaderAnalyzerManager extends ClassLoaderAnalyzerManager {

  private static final DebugLogger DEBUG = DebugLogger.getDebugLogger("DebugCAT");

  private Collection<ClassLoaderAnalyzer> applicationLoaders;
  private Map<Integer, ClassLoaderAnalyzer> analyzers;
  private final ExecutionContext executionCtx;

  public DefaultClassLoaderAnalyzerManager(final AppClassLoaderManager classLoaderManager,
      final ServerRuntimeMBean serverRuntime, final DocumentBuilder docBuilder) {
    super(classLoaderManager, serverRuntime, docBuilder);

    executionCtx = new ExecutionContext(docBuilder);
  }

  /**
   * Obtains all application loaders (app classloaders)  by inspecting the deployed applications,
   * identifying the classloader to be used in class loading for each application and any of it's submodules
   */
  public Collection<ClassLoaderAnalyzer> getApplicationLoaders() throws IOException {
    return getApplicationLoaders(false);
  }


  /**
   * refresh drops both caches, so discovery runs again against the current deployments.
   */
  public Collection<ClassLoaderAnalyzer> getApplicationLoaders(boolean refresh) throws IOException {
    
    if (refresh) {
      applicationLoaders = null;
      analyzers=null;
    }
    
    // do not run loader discovery twice
    if (applicationLoaders != null)
      return applicationLoaders;

    ApplicationRuntimeMBean[] apps = serverRuntimeMBean.getApplicationRuntimes();
    // With no applications, an empty set is returned and nothing is cached, so discovery is
    // retried on the next call.
    if (apps == null || apps.length == 0)
      return Collections.emptySet();

    // Built in locals and kept in the fields only once complete, so a discovery that throws
    // leaves nothing half filled behind.
    Map<Integer, ClassLoaderAnalyzer> analyzers = new HashMap<Integer, ClassLoaderAnalyzer>();
    Collection<ClassLoaderAnalyzer> applicationLoaders = new ArrayList<ClassLoaderAnalyzer>();

    for (ApplicationRuntimeMBean mbean : apps) {
      String appName = mbean.getApplicationName();
      String version = mbean.getApplicationVersion();
      // Each application's root loader is looked up with an empty module name and cast to
      // GenericClassLoader.
      GenericClassLoader cl = (GenericClassLoader) findClassLoader(appName, version, "");

      // we have app, get the modules and their respective loaders
      Collection<ClassLoaderAnalyzer> children = getApplicationModuleChildren(mbean);

      // an ApplicationClassLoaderAnalyzer will have children, the module CLs
      ApplicationClassLoaderAnalyzer analyzer = new ApplicationClassLoaderAnalyzer(cl, children, mbean, executionCtx);

      // an ApplicationClassLoaderAnalyzer will have a parent, the filtering CL
      analyzers.put(analyzer.getClassLoaderHashCode(), analyzer);

      ClassLoaderAnalyzer fcl = analyzer.getParent();
      analyzers.put(fcl.getClassLoaderHashCode(), fcl);

      // Module parents are set only after the application analyzer exists, because that analyzer
      // is built from the children.
      for (ClassLoaderAnalyzer child : children) {
        analyzers.put(child.getClassLoaderHashCode(), child);
        ((ModuleClassLoaderAnalyzer) child).setParent(analyzer);
      }
      applicationLoaders.add(analyzer);
    }
    // we need to prepare the entire tree.
    ClassLoaderAnalyzer analyzer = applicationLoaders.iterator().next().getParent();
    while (analyzer != null) {
      analyzers.put(analyzer.getClassLoaderHashCode(), analyzer);
      analyzer = analyzer.getParent();
    }
    this.analyzers = analyzers;
    this.applicationLoaders = applicationLoaders;

    return applicationLoaders;
  }

  /**
   * This method will iterate over the available (deployed) applications. Upon finding the application, it will try
   * to identify the appropriate ClassLoaderAnalyzer sort it by module and return it.
   * In case the ClassLoaderAnalyzer tree has not been initiated, it will initiate it.
   *
   * @param applicationName the name of the application (ear) of interest
   * @param version the version of the application (or null/empty if non existent)
   * @param moduleName the submodule of interest or null if application or empty string
   * @return The ClassLoaderAnalyzer associated with the desired application or module
   * @throws IOException in case an error occurs while obtaining the application information, or neither was found
   */
  public ClassLoaderAnalyzer getClassLoaderAnalyzer(String applicationName, String version, String moduleName)
      throws IOException {
    Collection<ClassLoaderAnalyzer> loaders = applicationLoaders;
    if (loaders == null)
      loaders = this.getApplicationLoaders();// instantiates the analyzer

    if (DEBUG.isDebugEnabled()) {
      DEBUG.debug("Searching for app: " + applicationName);
      DEBUG.debug("Version: " + version);
      DEBUG.debug("Module: " + moduleName);
    }

    for (ClassLoaderAnalyzer analyzer : loaders) {
      WebLogicClassLoaderAnalyzer app = (WebLogicClassLoaderAnalyzer) analyzer;
      String appName = app.getDeploymentName();
      String appVersion = app.getDeploymentVersion();

      if (DEBUG.isDebugEnabled()) {
        DEBUG.debug("Checking: " + appName + " version: " + appVersion + " module: " + moduleName);
      }
      // When a version is given, it must match exactly. Otherwise the application must have no
      // version (null or empty).
      if (applicationName.equals(appName)
          && ((version != null && !"".equals(version)) ? version.equals(appVersion) : (appVersion == null || ""
              .equals(appVersion)))) {
        // A null or empty module name selects the application analyzer itself.
        if (moduleName != null && !"".equals(moduleName)) {
          return getModuleAnalyzer(app, moduleName);
        }
        return app;
      }
    }
    // TODO: rather throw a PackageNotFound exception
    if (DEBUG.isDebugEnabled())
      DEBUG.debug("Could not locate: " + applicationName + " version: " + version + " module: " + moduleName);
    throw new IOException("Could not locate: " + applicationName + " version: " + version + " module: " + moduleName);
  }

  private ClassLoaderAnalyzer getModuleAnalyzer(ClassLoaderAnalyzer appAnalyzer, String moduleName) throws IOException {
    for (ClassLoaderAnalyzer child : appAnalyzer.getChildren()) {
      if (DEBUG.isDebugEnabled())
        DEBUG.debug("Checking module: " + moduleName);
      String name = ((WebLogicClassLoaderAnalyzer) child).getDeploymentName();
      if (moduleName.equals(name))
        return child;
    }
    // TODO: rather throw a PackageNotFound exception
    throw new IOException("Could not locate module: " + moduleName);
  }

  /*
   * (non-Javadoc)
   *
   * @see weblogic.tools.cat.ClassLoaderAnalyzerManager#getClassLoaderAnalyzer(int)
   */
  public ClassLoaderAnalyzer getClassLoaderAnalyzer(int hashCode) {
    // Before discovery runs, the map does not exist and every lookup returns null.
    if (analyzers == null)
      return null;
    return analyzers.get(hashCode);
  }

  /**
   * This method will iterate over the modules inside the given application and obtain the appropriate
   * ModuleClassLoaderAnalyzer for each of them
   *
   * @param appRuntime the application runtime of interest
   * @return a Collection of ModuleClassLoaderAnalyzer for the modules in the provided application
   * @throws IOException in case instantiating any of the ModuleClassLoaderAnalyzer fails.
   */
  private Collection<ClassLoaderAnalyzer> getApplicationModuleChildren(ApplicationRuntimeMBean appRuntime)
      throws IOException {
    Collection<ClassLoaderAnalyzer> children = new ArrayList<ClassLoaderAnalyzer>();
    String appName = appRuntime.getApplicationName();
    String version = appRuntime.getApplicationVersion();

    for (ComponentRuntimeMBean component : appRuntime.getComponentRuntimes()) {
      String moduleName = component.getModuleId();
      // Web modules are looked up by module URI instead of module id.
      if (component instanceof WebAppComponentRuntimeMBean) {
        moduleName = ((WebAppComponentRuntimeMBean) component).getModuleURI();
      }
      ClassLoader classLoader = findClassLoader(appName, version, moduleName);
      if (classLoader == null && component instanceof WebAppComponentRuntimeMBean) {
        if (DEBUG.isDebugEnabled()) {
          DEBUG.debug("No class loader found under appName: " + appName + " Version: " + version + " Module Name: "
              + moduleName);
        }
        // When no loader is found for the URI, the web module's context root is tried, for example
        // "/app" becomes "app".
        moduleName = ((WebAppComponentRuntimeMBean) component).getContextRoot();
        //we strip out any slash we might find, always.
        moduleName = moduleName.startsWith("/") ? moduleName.substring(1) : moduleName;
        if (DEBUG.isDebugEnabled()) {
          DEBUG.debug("Trying new module name of: " + moduleName);
        }

      } 
      
      classLoader = findClassLoader(appName, version, moduleName);
      // A module without its own loader shares the application's loader.
      if (classLoader == null){
        //try app loader
        classLoader = findClassLoader(appName, version, "");
      }
      ModuleClassLoaderAnalyzer analyzer = new ModuleClassLoaderAnalyzer(moduleName, (GenericClassLoader) classLoader,
          component, executionCtx);
      children.add(analyzer);
    }
    return children;
  }

  /**
   * Used to locate the classloader associated with a given application, version and module
   * @param applicationName Name of the application of interest
   * @param version Version of the application of interest if applicable
   * @param moduleName Name of the module of interest if applicable
   * @return the ClassLoader associated to the given application, module
   */
  private ClassLoader findClassLoader(String applicationName, String version, String moduleName) {

    String appAnotatedName = applicationName;
    // A literal "null" version is treated as absent. Otherwise the name becomes "app#version", for
    // example "app#2".
    if (version != null && !"null".equals(version) && !"".equals(version)) {
      appAnotatedName += "#" + version;
    }

    Annotation anno = new Annotation(appAnotatedName, moduleName);

    return classLoaderManager.findLoader(anno);
  }

}
