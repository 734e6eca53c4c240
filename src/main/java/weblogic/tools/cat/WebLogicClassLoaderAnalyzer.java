package weblogic.tools.cat;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import weblogic.management.runtime.LibraryRuntimeMBean;
import weblogic.utils.classloaders.Annotation;

/**
 * An analyzer of a loader that the server made for a deployment: it knows the deployment and,
 * for a filtering loader, the packages it filters.
 */
public interface WebLogicClassLoaderAnalyzer extends ClassLoaderAnalyzer {

  String getDeploymentName();

  String getDeploymentVersion();

  Annotation getAnnotation();

  Collection<LibraryRuntimeMBean> getLibraries();

  boolean isFilteringClassLoader();

  /** The filtered packages, each as pkg.* */
  List<String> getFilterList();

  ConflictReport analyzeApplictionConflicts() throws IOException;
}
