// Stand-in for the host application server. It deploys the applications of a folder, each
// directory laid out as an exploded enterprise application, and serves the tool's pages with
// embedded Jetty under /wls-cat.
package weblogic;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.Manifest;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.util.resource.Resource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import jsp_servlet.__index;
import jsp_servlet.__report;
import weblogic.application.AppClassLoaderManager;
import weblogic.management.runtime.ApplicationRuntimeMBean;
import weblogic.management.runtime.ComponentRuntimeMBean;
import weblogic.management.runtime.LibraryRuntimeMBean;
import weblogic.management.runtime.ServerRuntimeMBean;
import weblogic.management.runtime.WebAppComponentRuntimeMBean;
import weblogic.utils.classloaders.Annotation;
import weblogic.utils.classloaders.FilteringClassLoader;
import weblogic.utils.classloaders.GenericClassLoader;

public final class HostServer implements ServerRuntimeMBean {

  private static HostServer running;

  private final List<ApplicationRuntimeMBean> applications = new CopyOnWriteArrayList<ApplicationRuntimeMBean>();
  private final Set<String> deployed = new HashSet<String>();
  private final File deployments;
  private final Server jetty;

  private HostServer(File deployments, int port) {
    this.deployments = deployments;
    jetty = new Server(port);
  }

  /** Arguments: the deployments folder and, optionally, the port (7001). */
  public static void main(String[] args) throws Exception {
    if (args.length < 1) {
      System.err.println("usage: HostServer DEPLOYMENTS_FOLDER [PORT]");
      System.exit(2);
    }
    start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 7001).jetty.join();
  }

  /** The running server's runtime. */
  public static ServerRuntimeMBean getServerRuntime() {
    return running;
  }

  public static HostServer start(File deployments, int port) throws Exception {
    HostServer server = new HostServer(deployments, port);
    server.deployNew();
    running = server;
    ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
    context.setContextPath("/wls-cat");
    context.setBaseResource(Resource.newClassPathResource("/wls-cat"));
    context.addServlet(__index.class, "");
    context.addServlet(__index.class, "/index.jsp");
    context.addServlet(__report.class, "/report.jsp");
    context.addServlet(DefaultServlet.class, "/");
    server.jetty.setHandler(context);
    server.jetty.start();
    return server;
  }

  public void stop() throws Exception {
    jetty.stop();
  }

  /** Deploys, in name order, each directory of the deployments folder that is not deployed yet. */
  private synchronized void deployNew() throws Exception {
    File[] apps = deployments.listFiles(File::isDirectory);
    if (apps == null) {
      throw new IOException("Not a folder: " + deployments);
    }
    Arrays.sort(apps);
    for (File app : apps) {
      if (!deployed.contains(app.getName())) {
        deploy(app);
        deployed.add(app.getName());
      }
    }
  }

  /**
   * Deploys one application directory: APP-INF/lib/*.jar, APP-INF/classes and the jars at its top
   * form the application's loader, below a filtering loader with the packages that
   * META-INF/weblogic-application.xml prefers; each subdirectory with WEB-INF is a web module with
   * a loader of its own.
   */
  private void deploy(File dir) throws Exception {
    final String name = dir.getName();
    final String version = applicationVersion(new File(dir, "META-INF/MANIFEST.MF"));
    String annotated = version == null ? name : name + "#" + version;
    File descriptor = new File(dir, "META-INF/weblogic-application.xml");
    Document xml = descriptor.isFile() ? parse(descriptor) : null;

    List<URL> urls = jars(new File(dir, "APP-INF/lib"));
    File classes = new File(dir, "APP-INF/classes");
    if (classes.isDirectory()) {
      urls.add(classes.toURI().toURL());
    }
    final List<ComponentRuntimeMBean> components = new ArrayList<ComponentRuntimeMBean>();
    for (URL jar : jars(dir)) {
      final String moduleId = new File(jar.getPath()).getName();
      components.add(() -> moduleId);
      urls.add(jar);
    }
    FilteringClassLoader filter = new FilteringClassLoader(ClassLoader.getSystemClassLoader(),
        texts(xml, "prefer-application-packages", "package-name"));
    GenericClassLoader appLoader = new GenericClassLoader(urls.toArray(new URL[0]), filter, new Annotation(annotated, ""));
    AppClassLoaderManager.getAppClassLoaderManager().addLoader(appLoader.getAnnotation(), appLoader);

    File[] webModules = dir.listFiles(f -> new File(f, "WEB-INF").isDirectory());
    Arrays.sort(webModules);
    for (File web : webModules) {
      List<URL> webUrls = jars(new File(web, "WEB-INF/lib"));
      webUrls.add(0, new File(web, "WEB-INF/classes").toURI().toURL());
      Annotation annotation = new Annotation(annotated, web.getName());
      AppClassLoaderManager.getAppClassLoaderManager().addLoader(annotation,
          new GenericClassLoader(webUrls.toArray(new URL[0]), appLoader, annotation));
      components.add(webModule(web.getName()));
    }

    final List<LibraryRuntimeMBean> libraries = new ArrayList<LibraryRuntimeMBean>();
    for (final String library : texts(xml, "library-ref", "library-name")) {
      libraries.add(() -> library);
    }
    applications.add(new ApplicationRuntimeMBean() {
      public String getApplicationName() {
        return name;
      }

      public String getApplicationVersion() {
        return version;
      }

      public ComponentRuntimeMBean[] getComponentRuntimes() {
        return components.toArray(new ComponentRuntimeMBean[0]);
      }

      public LibraryRuntimeMBean[] getLibraryRuntimes() {
        return libraries.toArray(new LibraryRuntimeMBean[0]);
      }
    });
  }

  private static WebAppComponentRuntimeMBean webModule(final String uri) {
    return new WebAppComponentRuntimeMBean() {
      public String getModuleId() {
        return uri;
      }

      public String getModuleURI() {
        return uri;
      }

      public String getContextRoot() {
        // The context root is always "/" plus the directory name; the real server uses a context
        // root set in the module's descriptors when there is one.
        return "/" + uri;
      }
    };
  }

  private static String applicationVersion(File manifest) throws IOException {
    if (!manifest.isFile()) {
      return null;
    }
    try (InputStream in = new FileInputStream(manifest)) {
      return new Manifest(in).getMainAttributes().getValue("Weblogic-Application-Version");
    }
  }

  private static Document parse(File descriptor) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    return factory.newDocumentBuilder().parse(descriptor);
  }

  /** The texts of the child elements inside the parent elements, whatever their namespace. */
  private static List<String> texts(Document xml, String parent, String child) {
    List<String> texts = new ArrayList<String>();
    if (xml == null) {
      return texts;
    }
    NodeList parents = xml.getElementsByTagNameNS("*", parent);
    for (int i = 0; i < parents.getLength(); i++) {
      NodeList children = ((Element) parents.item(i)).getElementsByTagNameNS("*", child);
      for (int j = 0; j < children.getLength(); j++) {
        texts.add(children.item(j).getTextContent().trim());
      }
    }
    return texts;
  }

  /** The jars directly in a folder, sorted; none when there is no such folder. */
  private static List<URL> jars(File folder) throws IOException {
    List<URL> urls = new ArrayList<URL>();
    File[] jars = folder.listFiles(f -> f.isFile() && f.getName().endsWith(".jar"));
    if (jars != null) {
      Arrays.sort(jars);
      for (File jar : jars) {
        urls.add(jar.toURI().toURL());
      }
    }
    return urls;
  }

  public String getName() {
    // A fixed name, whatever the deployments; a real server's runtime returns that server's
    // configured name.
    return "LocalServer";
  }

  /** An application folder added since the last call is deployed first. */
  public ApplicationRuntimeMBean[] getApplicationRuntimes() {
    try {
      // Each call first deploys folders added since the last call, and nothing is ever undeployed;
      // a real server's runtime only reports what is deployed and drops removed applications.
      deployNew();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
    return applications.toArray(new ApplicationRuntimeMBean[0]);
  }
}
