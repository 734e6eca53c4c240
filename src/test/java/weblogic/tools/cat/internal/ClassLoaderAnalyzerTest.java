/*
 * Checks the analyzers' conflict, lookup and checksum results against loaders that each test
 * builds afresh from jars written by TestJars. makeJars runs before every test and produces a
 * server jar and an application jar that share com.example.a.Shared and com.example.b.Other. Each
 * jar also holds one class of its own, and only the application jar holds META-INF/app.xml.
 * application(...) stacks a filtering loader with the given patterns and the application loader on
 * the server loader, so each test picks which shared packages the application side prefers.
 */
package weblogic.tools.cat.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static weblogic.tools.cat.TestJars.jar;
import static weblogic.tools.cat.TestJars.md5;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import weblogic.tools.cat.ClassLoaderAnalyzer;
import weblogic.tools.cat.ConflictReport;
import weblogic.tools.cat.NoSuchResourceException;
import weblogic.tools.cat.ResourceInfo;
import weblogic.tools.cat.ResourceType;
import weblogic.tools.cat.TestJars;
import weblogic.utils.classloaders.Annotation;
import weblogic.utils.classloaders.FilteringClassLoader;
import weblogic.utils.classloaders.GenericClassLoader;

/**
 * The analysis rules, on a loader chain that the test makes: an application loader over a
 * filtering loader over a "server" loader whose parent is the boot loader.
 */
public class ClassLoaderAnalyzerTest {

  /**
   * JUnit creates and deletes this folder around each test, so the jars never outlive one test.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private ExecutionContext ctx;
  private File serverJar;
  private File appJar;
  private URLClassLoader server;

  @Before
  public void makeJars() throws Exception {
    ctx = new ExecutionContext(DocumentBuilderFactory.newInstance().newDocumentBuilder());
    // The space in "server lib" gives the jar's URI a %20, and the location assertions below build
    // their expectations through toURI, so the encoded form must match.
    serverJar = jar(new File(folder.newFolder("server lib"), "server.jar"), null, "com.example.a.Shared", "com.example.b.Other", "com.example.Server");
    appJar = jar(folder.newFile("app.jar"), null, "com.example.a.Shared", "com.example.b.Other", "com.example.app.Mine",
        "META-INF/app.xml");
    // A null parent sends delegation straight to the boot loader, so no class on the test's own
    // class path can answer for the jars' classes.
    server = new URLClassLoader(new URL[] {serverJar.toURI().toURL()}, null);
  }

  private DefaultClassLoaderAnalyzer application(String... filters) throws Exception {
    FilteringClassLoader filtering = new FilteringClassLoader(server, Arrays.asList(filters));
    return new DefaultClassLoaderAnalyzer(new GenericClassLoader(new URL[] {appJar.toURI().toURL()}, filtering,
        new Annotation("app", "")), ctx, true);
  }

  /**
   * The list keeps the report's order, so comparing it with a list also checks that order.
   */
  private static List<String> names(ConflictReport report) {
    List<String> names = new ArrayList<String>();
    for (ResourceInfo info : report.getAllResources()) {
      names.add(info.getResource());
    }
    return names;
  }

  @Test
  public void classesThatAnAncestorHoldsTooAreInConflict() throws Exception {
    // Without filters only the two classes that both jars hold count: com.example.app.Mine exists
    // only in the application jar and com.example.Server only in the server jar.
    ConflictReport report = application().analyzeConflicts();

    assertEquals(Arrays.asList("com.example.a.Shared", "com.example.b.Other"), names(report));
    assertEquals(Arrays.asList("com.example.a", "com.example.b"), report.getConflictingPackages());
    assertTrue(report.hasConflicts());
  }

  @Test
  public void aModuleOnItsApplicationsLoaderReportsOnlyWhatAnAncestorHoldsElsewhere() throws Exception {
    GenericClassLoader loader = (GenericClassLoader) application().getClassLoader();
    ModuleClassLoaderAnalyzer module = new ModuleClassLoaderAnalyzer("app.jar", loader, null, ctx);
    // The module analyzer and its parent analyzer wrap the same loader, and the expected list is
    // the same two classes as for the whole application.
    module.setParent(new ApplicationClassLoaderAnalyzer(loader, Collections.<ClassLoaderAnalyzer>emptyList(), null, ctx));

    assertEquals(Arrays.asList("com.example.a.Shared", "com.example.b.Other"), names(module.analyzeConflicts()));
  }

  @Test
  public void aFilterForEveryConflictingPackageResolvesTheConflicts() throws Exception {
    // Filtering both packages hides them from the server loader, so the application loader defines
    // them; both are still listed, but the report has no conflicts and Shared now comes from
    // app.jar.
    DefaultClassLoaderAnalyzer resolved = application("com.example.a.*", "com.example.b.*");
    ConflictReport report = resolved.analyzeConflicts();

    assertEquals(2, report.getAllResources().size());
    assertFalse(report.hasConflicts());
    ResourceInfo shared = report.getAllResources().get(0);
    assertSame(resolved.getClassLoader(), shared.getClassLoader());
    assertTrue(shared.getLoadLocation().toString().contains("app.jar!/com/example/a/Shared.class"));

    assertTrue(application("com.example.a.*").analyzeConflicts().hasConflicts());
  }

  @Test
  public void theSuggestedSolutionPrefersEachConflictingPackage() throws Exception {
    Element solution = application().analyzeConflicts().resolveConflicts();

    assertEquals("prefer-application-packages", solution.getTagName());
    NodeList names = solution.getElementsByTagName("package-name");
    assertEquals(2, names.getLength());
    assertEquals("com.example.a.*", names.item(0).getTextContent());
    assertEquals("com.example.b.*", names.item(1).getTextContent());
  }

  @Test
  public void aClassIsFoundWhereItsLoaderDefinesIt() throws Exception {
    DefaultClassLoaderAnalyzer app = application();

    // The dotted class name and its resource path must lead to the same entry, named in dotted
    // form.
    for (String resource : new String[] {"com.example.a.Shared", "com/example/a/Shared.class"}) {
      ResourceInfo info = app.analyzeResource(resource).getAllResources().get(0);
      assertEquals("com.example.a.Shared", info.getResource());
      assertEquals(ResourceType.CLASS, info.getType());
      assertSame(server, info.getClassLoader());
      assertEquals("jar:" + serverJar.toURI() + "!/com/example/a/Shared.class", info.getLoadLocation().toString());
      // Unlike the load location, each alternative location is the jar's file URI plus "!/" and
      // the entry, with no "jar:" scheme in front.
      assertEquals(Collections.singletonList(appJar.toURI() + "!/com/example/a/Shared.class"),
          info.getAlternativeLocations());
      // md5 writes the digest through BigInteger in base 16, so leading zero bytes give no digits;
      // the tool's checksum is expected in that same form.
      assertEquals(md5(TestJars.classBytes("com.example.a.Shared")), info.getChecksum());
    }

    File classes = folder.newFolder("web classes");
    Files.createDirectories(new File(classes, "com/example/a").toPath());
    Files.write(new File(classes, "com/example/a/Shared.class").toPath(), TestJars.classBytes("com.example.a.Shared"));
    // A loader over a plain directory, with no parent, gives a file URI as the load location and
    // no other place that holds the class.
    ResourceInfo inClasses = new DefaultClassLoaderAnalyzer(new GenericClassLoader(new URL[] {classes.toURI().toURL()},
        null, new Annotation("web", "")), ctx, true).analyzeResource("com.example.a.Shared").getAllResources().get(0);
    assertEquals(classes.toURI() + "com/example/a/Shared.class", inClasses.getLoadLocation().toString());
    assertEquals(Collections.emptyList(), inClasses.getAlternativeLocations());
  }

  @Test
  public void aResourcePathIsFoundAfterAHash() throws Exception {
    // The leading '#' marks a resource path rather than a class, and the reported name drops it.
    // The checksum covers the entry's bytes, which TestJars writes as the path text itself.
    ResourceInfo info = application().analyzeResource("#META-INF/app.xml").getAllResources().get(0);

    assertEquals("META-INF/app.xml", info.getResource());
    assertEquals(ResourceType.PATH, info.getType());
    assertEquals("jar:" + appJar.toURI() + "!/META-INF/app.xml", info.getLoadLocation().toString());
    assertEquals(md5("META-INF/app.xml".getBytes("UTF-8")), info.getChecksum());
  }

  @Test
  public void aMissingClassOrResourceGivesNothingToShow() throws Exception {
    DefaultClassLoaderAnalyzer app = application();

    assertTrue(app.analyzeResource("com.example.Missing").getAllResources().isEmpty());
    // A missing class gives no entry at all, while a missing path still gives one entry whose
    // location and checksum are null.
    ResourceInfo missingPath = app.analyzeResource("#META-INF/missing.xml").getAllResources().get(0);
    assertNull(missingPath.getLoadLocation());
    assertNull(missingPath.getChecksum());
    try {
      app.analyzeResource("");
      fail("an empty resource was analyzed");
    } catch (IllegalArgumentException expected) {
      // the form sent nothing to analyze
    }
  }

  @Test
  public void aJarChecksumIsTheFilesMd5() throws Exception {
    DefaultClassLoaderAnalyzer app = application();

    // The checksum of a jar path is the MD5 of the whole file as read from disk, in the same
    // base-16 form as md5.
    assertEquals(md5(Files.readAllBytes(appJar.toPath())), app.checksum(appJar.getPath()));
    try {
      app.checksum(new File(folder.getRoot(), "missing.jar").getPath());
      fail("a missing jar has a checksum");
    } catch (NoSuchResourceException expected) {
      // reported as a resource the loader cannot find
    }
  }

  @Test
  public void theManifestClassPathOfAJarIsFollowed() throws Exception {
    File dependency = jar(new File(folder.getRoot(), "lib/dep.jar"), null, "com.example.app.Mine");
    // The Class-Path entries resolve against main.jar's folder, the temporary root: lib/dep.jar
    // exists there, missing.jar does not.
    File main = jar(folder.newFile("main.jar"), "lib/dep.jar missing.jar", "com.example.Main");
    DefaultClassPath path = new DefaultClassPath(new URLClassLoader(new URL[] {main.toURI().toURL()}, null));

    assertEquals(Collections.singletonList(main.getPath()), path.getAsString());
    // getAsString lists only the loader's own URL, while getExpanded adds the manifest entries
    // that exist, so missing.jar drops out.
    assertEquals(Arrays.asList(main.getPath(), dependency.getPath()), path.getExpanded());
    // Of the app jar's classes only com.example.app.Mine is also on the expanded path, through
    // dep.jar; Shared and Other are in neither main.jar nor dep.jar.
    assertEquals(Collections.singletonList("com.example.app.Mine"),
        new DefaultClassPath(new URLClassLoader(new URL[] {appJar.toURI().toURL()}, null)).getConflicts(path));
  }
}
