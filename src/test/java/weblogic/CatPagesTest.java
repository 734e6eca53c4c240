/*
 * Builds three applications in a temporary folder, starts HostServer on a free port, and checks
 * each page of the tool over HTTP: the welcome tree, refresh, the summary, conflicts, the loader
 * tree, loaded classes, unknown hashes, the XML report and an unknown application. The fixtures
 * are built once in deploy and shared by every test, so the "later" application that the refresh
 * test adds stays on disk for the tests that follow. The helpers resolve paths against base, read
 * response bodies including error bodies, and look up loaders by annotation.
 */
package weblogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static weblogic.tools.cat.TestJars.jar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.objectweb.asm.ClassReader;
import org.w3c.dom.Document;

import weblogic.application.AppClassLoaderManager;
import weblogic.tools.cat.TestJars;
import weblogic.utils.classloaders.Annotation;

/**
 * Each job of the tool, over HTTP, against the server stand-in. "shop" and "plain" bundle their own
 * copy of the asm jar that the server's class path holds too; "shop" filters its packages, "plain"
 * does not; "r&d" is empty.
 */
public class CatPagesTest {

  /**
   * A class rule must be static; the folder is created before deploy runs and deleted after the
   * last test.
   */
  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();

  private static HostServer server;
  private static String base;

  @BeforeClass
  public static void deploy() throws Exception {
    File deployments = folder.newFolder("deployments");
    // This is the jar or folder that ClassReader was loaded from. Each application gets its own
    // copy, so the same asm classes sit on both an application's class path and the server's,
    // which produces the conflicts the pages report.
    File asm = new File(ClassReader.class.getProtectionDomain().getCodeSource().getLocation().toURI());

    File shop = new File(deployments, "shop");
    Files.createDirectories(new File(shop, "APP-INF/lib").toPath());
    Files.copy(asm.toPath(), new File(shop, "APP-INF/lib/asm.jar").toPath());
    // The manifest version 1.0 is why shop's URLs carry version=1.0 and its annotation reads
    // shop#1.0.
    write(new File(shop, "META-INF/MANIFEST.MF"), "Manifest-Version: 1.0\nWeblogic-Application-Version: 1.0\n\n");
    // The org.objectweb.asm.* filter makes shop's asm conflicts count as resolved, and the
    // library-ref name "shared-lib" is what the summary page lists.
    write(new File(shop, "META-INF/weblogic-application.xml"), "<weblogic-application xmlns=\"urn:app\">"
        + "<prefer-application-packages><package-name>org.objectweb.asm.*</package-name></prefer-application-packages>"
        + "<library-ref><library-name>shared-lib</library-name></library-ref></weblogic-application>");
    // The web module's classes folder holds a plain resource and a class, so lookups by # path and
    // by class path can both be checked.
    write(new File(shop, "web/WEB-INF/classes/META-INF/hello.txt"), "hello from web");
    write(new File(shop, "web/WEB-INF/classes/com/example/web/Hello.class"), TestJars.classBytes("com.example.web.Hello"));

    File plain = new File(deployments, "plain");
    Files.createDirectories(new File(plain, "APP-INF/lib").toPath());
    Files.copy(asm.toPath(), new File(plain, "APP-INF/lib/asm.jar").toPath());
    // plain has no version and no filter, and it has tools.jar as a module, so its conflicts stay
    // unresolved.
    jar(new File(plain, "tools.jar"), null, "com.example.tools.Tool");
    // The & in "r&d" is sent as %26 in URLs and must appear as &amp; in the HTML.
    Files.createDirectories(new File(deployments, "r&d").toPath());

    int port;
    // Binding port 0 gets a free port from the OS, and the socket closes before the server starts
    // so the server can bind that port.
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    server = HostServer.start(deployments, port);
    // base ends in "/", so page paths are appended directly and "" names the welcome page.
    base = "http://localhost:" + port + "/wls-cat/";
  }

  @AfterClass
  public static void stop() throws Exception {
    server.stop();
  }

  private static void write(File file, String text) throws IOException {
    write(file, text.getBytes(StandardCharsets.UTF_8));
  }

  private static void write(File file, byte[] bytes) throws IOException {
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), bytes);
  }

  private static HttpURLConnection open(String path) throws IOException {
    return (HttpURLConnection) new URL(base + path).openConnection();
  }

  private static String body(HttpURLConnection connection) throws IOException {
    // HttpURLConnection.getInputStream throws for a status of 400 or above, so those bodies are
    // read from the error stream instead.
    InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    // The loop ends when read returns -1 at the end of the stream.
    for (int read; (read = in.read(buffer)) > 0;) {
      bytes.write(buffer, 0, read);
    }
    return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
  }

  private static String get(String path) throws IOException {
    HttpURLConnection connection = open(path);
    // The path is the assertion message, so a failure names the page that did not answer 200.
    assertEquals(path, 200, connection.getResponseCode());
    return body(connection);
  }

  private static void assertContains(String page, String... texts) {
    for (String text : texts) {
      assertTrue("missing: " + text, page.contains(text));
    }
  }

  private static int loaderHash(String application, String module) {
    // The annotation is the application name (with "#version" when versioned) plus the module, and
    // "" selects the application's root loader. The pages use the loader's hashCode as its id.
    return AppClassLoaderManager.getAppClassLoaderManager().findLoader(new Annotation(application, module)).hashCode();
  }

  @Test
  public void theWelcomePageShowsTheNavigationTree() throws Exception {
    String page = get("");

    // Unversioned applications such as plain get no version parameter in their tree links.
    assertContains(page, "Welcome to the Classloader Analysis Tool",
        "'LocalServer [refresh]', 'index.jsp?refresh=true'",
        "'shop', 'index.jsp?action=summary&app=shop&version=1.0'",
        "'web', 'index.jsp?action=summary&app=shop&version=1.0&module=web'",
        "'plain', 'index.jsp?action=summary&app=plain'",
        "'tools.jar', 'index.jsp?action=summary&app=plain&module=tools.jar'");
    assertContains(get("tree.js"), "function createTree(");
    assertContains(get("css/default.css"), "#navigation");
  }

  @Test
  public void refreshDiscoversTheApplicationsAgain() throws Exception {
    get("index.jsp");
    // The new application is created after the first page load; the next plain load must not show
    // it, because discovery is repeated only on refresh=true.
    jar(new File(folder.getRoot(), "deployments/later/late.jar"), null, "com.example.Late");

    assertFalse(get("index.jsp").contains("app=later"));
    assertContains(get("index.jsp?refresh=true"), "'later', 'index.jsp?action=summary&app=later'",
        "'late.jar', 'index.jsp?action=summary&app=later&module=late.jar'");
  }

  @Test
  public void theSummaryShowsInfoWarningsAndLibraries() throws Exception {
    String shop = get("index.jsp?action=summary&app=shop&version=1.0");
    assertContains(shop, "Summary for Application: shop Version: 1.0", "<li>Application: shop</li>",
        "<li>Version: 1.0</li>", "<li>Annotation: shop#1.0</li>", "<li>No warnings detected</li>", "shared-lib",
        "basic | <a href=\"/wls-cat/index.jsp?", "details=full", ">Analyze Conflicts</a>", ">Classloader Tree</a>",
        "<a href=\"report.jsp?");

    // details=full makes "basic" the link in the toggle. The missing version prints as escaped
    // &lt;Not Set&gt;, and tools.jar's conflicts raise the warning.
    String plain = get("index.jsp?action=summary&app=plain&module=tools.jar&details=full");
    assertContains(plain, "<li>Version: &lt;Not Set&gt;</li>", "<li>Module: tools.jar</li>",
        "<li>No version has been specified</li>", "<li>There are potential classes in conflict</li>",
        "<li>No references</li>", "\">basic</a> | detailed");
    assertContains(get("index.jsp?action=summary&app=r%26d"), "<li>Annotation: r&amp;d</li>");
  }

  @Test
  public void conflictsAreReportedResolvedOrWithASolution() throws Exception {
    // Without a filter, plain's asm classes stay unresolved, so the page suggests a package-name
    // element for each conflicting package, with org.objectweb.asm.* among them.
    String plain = get("index.jsp?action=conflicts&app=plain");
    assertContains(plain, "Conflict Report for Application: plain", "classes are in conflict",
        "<li>org.objectweb.asm</li>", "<li>org.objectweb.asm.signature</li>", "do not seem to have been resolved",
        "Suggested Solution", "&lt;prefer-application-packages&gt;",
        "&lt;package-name&gt;org.objectweb.asm.*&lt;/package-name&gt;",
        "action=conflicts&amp;resource=org.objectweb.asm.ClassReader\">org.objectweb.asm.ClassReader</a>");

    // shop's filter covers every conflicting class, so the page reports them as resolved and
    // offers no solution.
    String shop = get("index.jsp?action=conflicts&app=shop&version=1.0");
    assertContains(shop, "classes are in conflict", "reported as resolved");
    assertFalse(shop.contains("Suggested Solution"));
    assertContains(get("index.jsp?action=conflicts&app=r%26d"), "Conflict Report for Application: r&amp;d</H1>");

    // ClassReader resolves to the system AppClassLoader's copy, while plain's own asm.jar appears
    // in the search order. The page also prints the class's bytecode, where &lt;init&gt; is the
    // escaped constructor name.
    String analysis = get("index.jsp?action=conflicts&app=plain&resource=org.objectweb.asm.ClassReader");
    assertContains(analysis, "<h3>Resource: org.objectweb.asm.ClassReader</h3>", "<b>Checksum: </b>",
        "<b>Load Location: </b>jar:file:", "<b>Classloader Type: </b>jdk.internal.loader.ClassLoaders$AppClassLoader",
        "classloader=" + ClassLoader.getSystemClassLoader().hashCode(),
        "<b>Classloader Search Order: </b><a href=\"", "plain/APP-INF/lib/asm.jar!/org/objectweb/asm/ClassReader.class</li>",
        "public class org/objectweb/asm/ClassReader", "&lt;init&gt;");
  }

  @Test
  public void theLoaderTreeShowsEachLoaderUpToTheSystem() throws Exception {
    // The basic tree leaves out class paths; the detailed one lists the application's asm.jar and
    // the web module's classes folder.
    String basic = get("index.jsp?action=loadertree&app=shop&version=1.0&module=web");
    assertContains(basic, "Classloader Tree for Application: shop Version: 1.0 Module: web", "System Classloaders",
        "<b>Type:</b> jdk.internal.loader.ClassLoaders$AppClassLoader", "Application Classloaders",
        "<b>Type:</b> weblogic.utils.classloaders.FilteringClassLoader", "<b>Filter:</b> [org.objectweb.asm.*]",
        "action=loadedclasses", ">" + loaderHash("shop#1.0", "web") + "</a>");
    assertFalse(basic.contains("<b>Classpath:</b>"));

    String detailed = get("index.jsp?action=loadertree&app=shop&version=1.0&module=web&details=full");
    assertContains(detailed, "<b>Classpath:</b>", "shop/APP-INF/lib/asm.jar</li>", "web/WEB-INF/classes</li>");
  }

  @Test
  public void aLoaderShowsItsClassesAndAnalyzesWhatIsTypedIn() throws Exception {
    int web = loaderHash("shop#1.0", "web");
    String detailed = get("index.jsp?action=loadedclasses&details=full&classloader=" + loaderHash("shop#1.0", "")
        + "&resource=org.objectweb.asm.Type");
    assertContains(detailed, "<b>Type:</b> weblogic.utils.classloaders.GenericClassLoader",
        "<H2>Class Path</H2>", "shop/APP-INF/lib/asm.jar</li>", "<H2>Loaded Classes</H2>", "<li>org.objectweb.asm.Type</li>");

    // A class path such as com/example/web/Hello.class is reported as the class name, and the %23
    // (#) prefix marks a resource path whose content the page shows.
    assertContains(get("index.jsp?action=loadedclasses&classloader=" + web + "&resource=com/example/web/Hello.class"),
        "<h3>Resource: com.example.web.Hello</h3>", "web/WEB-INF/classes/com/example/web/Hello.class<br/>");
    assertContains(get("index.jsp?action=loadedclasses&classloader=" + web + "&resource=%23META-INF/hello.txt"),
        "<h3>Resource: META-INF/hello.txt</h3>", "hello from web");

    // The parent of plain's root loader is its filtering loader, which has no filter, so the page
    // prints an empty list.
    String filtering = get("index.jsp?action=loadedclasses&classloader="
        + AppClassLoaderManager.getAppClassLoaderManager().findLoader(new Annotation("plain", "")).getParent().hashCode());
    assertContains(filtering, "<b>Filter:</b> []");
  }

  @Test
  public void aHashThatFindsNoLoaderGetsThePagesMessage() throws Exception {
    // A non-numeric hash and a numeric hash that matches no loader get different messages; the
    // \r\n and spaces match the page text exactly.
    assertContains(get("index.jsp?action=loadedclasses&classloader=abc"), "The supplied classloader hash code (abc) could");
    assertContains(get("index.jsp?action=loadedclasses&classloader=12"), "Could not locate any classloader with the hash code of\r\n              (12)");
  }

  @Test
  public void theReportIsAnXmlDownloadOfClassPathsAndConflicts() throws Exception {
    // The file name joins the application and version with _. shop's conflicts are all filtered,
    // so its report has no conflicts element.
    HttpURLConnection connection = open("report.jsp?app=shop&version=1.0");
    assertEquals("attachment; filename=cat-report-shop_1.0.xml", connection.getHeaderField("Content-Disposition"));
    Document shop = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(connection.getInputStream());
    assertEquals("shop", shop.getElementsByTagName("application").item(0).getAttributes().getNamedItem("name").getNodeValue());
    assertEquals("web", shop.getElementsByTagName("module").item(0).getAttributes().getNamedItem("name").getNodeValue());
    assertEquals(0, shop.getElementsByTagName("conflicts").getLength());

    String plain = get("report.jsp?app=plain");
    // The report's checksum for plain's asm.jar must equal the MD5 of the copied file's bytes.
    String asmChecksum = TestJars.md5(Files.readAllBytes(Paths.get(folder.getRoot().getPath(), "deployments/plain/APP-INF/lib/asm.jar")));
    assertContains(plain, "APP-INF/lib/asm.jar\" checksum=\"" + asmChecksum + "\"/>",
        "<conflicts><package name=\"org.objectweb.asm\"/>", "<module name=\"tools.jar\" >");
  }

  @Test
  public void anUnknownApplicationIsAnErrorThatNamesIt() throws Exception {
    // An application that was never deployed yields HTTP 500, and the error body names it.
    HttpURLConnection connection = open("index.jsp?action=summary&app=nope");

    assertEquals(500, connection.getResponseCode());
    assertContains(body(connection), "Could not locate: nope");
  }
}
