// Stand-in for the host server's registry of application class loaders.
package weblogic.application;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import weblogic.utils.classloaders.Annotation;

public final class AppClassLoaderManager {

  private static final AppClassLoaderManager INSTANCE = new AppClassLoaderManager();

  private final Map<Annotation, ClassLoader> loaders = new ConcurrentHashMap<Annotation, ClassLoader>();

  /** The running server's instance. */
  public static AppClassLoaderManager getAppClassLoaderManager() {
    return INSTANCE;
  }

  public void addLoader(Annotation annotation, ClassLoader loader) {
    loaders.put(annotation, loader);
  }

  /** The loader registered for that application and module, or null. */
  public ClassLoader findLoader(Annotation annotation) {
    return loaders.get(annotation);
  }
}
