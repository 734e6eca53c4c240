package weblogic.tools.cat;

import java.io.IOException;
import java.util.Collection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import weblogic.HostServer;
import weblogic.application.AppClassLoaderManager;
import weblogic.management.runtime.ServerRuntimeMBean;
import weblogic.tools.cat.internal.DefaultClassLoaderAnalyzerManager;

/**
 * Finds the analyzers of the applications deployed on the running server.
 */
public abstract class ClassLoaderAnalyzerManager {

  private static ClassLoaderAnalyzerManager instance;

  protected final AppClassLoaderManager classLoaderManager;

  protected final ServerRuntimeMBean serverRuntimeMBean;

  protected ClassLoaderAnalyzerManager(AppClassLoaderManager classLoaderManager,
      ServerRuntimeMBean serverRuntimeMBean, DocumentBuilder docBuilder) {
    this.classLoaderManager = classLoaderManager;
    this.serverRuntimeMBean = serverRuntimeMBean;
  }

  /** The manager of the running server, made at the first call. */
  public static synchronized ClassLoaderAnalyzerManager getInstance() {
    if (instance == null) {
      try {
        instance = new DefaultClassLoaderAnalyzerManager(AppClassLoaderManager.getAppClassLoaderManager(),
            HostServer.getServerRuntime(), DocumentBuilderFactory.newInstance().newDocumentBuilder());
      } catch (ParserConfigurationException e) {
        throw new IllegalStateException(e);
      }
    }
    return instance;
  }

  /** The server's name. */
  public String getName() {
    return serverRuntimeMBean.getName();
  }

  public abstract Collection<ClassLoaderAnalyzer> getApplicationLoaders() throws IOException;

  /** With refresh, the applications are discovered again. */
  public abstract Collection<ClassLoaderAnalyzer> getApplicationLoaders(boolean refresh) throws IOException;

  public abstract ClassLoaderAnalyzer getClassLoaderAnalyzer(String applicationName, String version,
      String moduleName) throws IOException;

  /** The analyzer whose loader has this hash code, or null. */
  public abstract ClassLoaderAnalyzer getClassLoaderAnalyzer(int hashCode);
}
