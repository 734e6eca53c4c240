package weblogic.tools.cat.internal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.CodeSource;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import weblogic.diagnostics.debug.DebugLogger;
import weblogic.tools.cat.ClassLoaderAnalyzer;
import weblogic.tools.cat.ClassPath;
import weblogic.tools.cat.ConflictReport;
import weblogic.tools.cat.NoSuchResourceException;
import weblogic.tools.cat.ResourceInfo;
import weblogic.utils.classloaders.FilteringClassLoader;

/**
 * This is the base implementation of the ClassLoaderAnalyzer interface
 *
 */
public class DefaultClassLoaderAnalyzer implements ClassLoaderAnalyzer {

  /** our class loader */
  protected final ClassLoader classLoader;

  /** Class path of our class loader */
  protected final ClassPath classPath;

  /** parent loader analyzer, typically bootstrap for most or filtering for apps */
  protected final ClassLoaderAnalyzer parent;

  protected final ExecutionContext executionCtx;

  /** Indicates whether this is an application root class loader **/
  private final boolean isApplicationLoader;

  private static final DebugLogger DEBUG = DebugLogger.getDebugLogger("DebugCAT");


  /**
   * @param classLoader -- classloader on which to perform the various operations of the tool
   * @param context -- execution context shared by the analyzers
   * @param isApplicationLoader -- whether this is an application root class loader
   * @throws IOException
   */
  public DefaultClassLoaderAnalyzer(ClassLoader classLoader, ExecutionContext context, boolean isApplicationLoader) throws IOException {
    // The constructor recurses up the whole loader chain, so one analyzer holds analyzers for
    // every ancestor up to the loader whose parent is null.
    this.classLoader = classLoader;
    executionCtx = context;
    this.isApplicationLoader = isApplicationLoader;
    // A filtering loader gets an empty class path, so it never adds entries to a conflict
    // comparison.
    if (this.classLoader instanceof FilteringClassLoader) {
      classPath = new EmptyClassPath();
    } else {
      classPath = new DefaultClassPath(classLoader);
    }
    if (classLoader.getParent() != null) {
      // The application flag passes upward until the first FilteringClassLoader is reached.
      // Loaders from the application root up to and including that filtering loader are marked,
      // and everything above it is not.
      boolean parentAppLoader = isApplicationLoader && !(this.classLoader instanceof FilteringClassLoader) ;
      parent = new DefaultClassLoaderAnalyzer(classLoader.getParent(), context, parentAppLoader);
    } else {
      parent = null; // bootstrap sets it's parent to null.
    }
  }

  /**
   * returns a ConflictReport for the Class loader given
   *
   * @throws IOException
   * @see weblogic.tools.cat.ClassLoaderAnalyzer#analyzeConflicts()
   */
  public ConflictReport analyzeConflicts() throws IOException {
    // The top of the chain has nothing above it to conflict with, so the report is empty.
    if (getParent() == null) {
      // we are the bootstrap loader, return empty report
      Collection<ResourceInfo> empty = Collections.emptyList();
      return new DefaultConflictReport(empty, getAllFilters(), executionCtx);
    }
    return analyzeClasses(getConflictingClasses(classPath, this));
  }

  /*
   * (non-Javadoc)
   *
   * @see weblogic.tools.cat.ClassLoaderAnalyzer#isApplicationLoader()
   */
  public boolean isApplicationLoader() {
    return isApplicationLoader;
  }

  /**
   * Creates a ResourceInfo instance for each of the provided Classes, through a call to analyzeClass.
   * This instances are used to create and return a ConflictReport.
   *
   * @param classes list of Classes to create ResourceInfo instances for
   * @return ConflictReport containing ResourceInfo instances for the supplied classes
   */
  protected ConflictReport analyzeClasses(List<String> classes) {
    // Once a report is built, it is returned for every later call, whatever list is passed in.
    if (conflictReport !=null) return conflictReport;

    Collection<ResourceInfo> conflicts = new ArrayList<ResourceInfo>();

    for (String clazz : classes) {
      ResourceInfo info = analyzeClass(clazz);
      // Classes that cannot be loaded give null and are left out of the report.
      if (info != null)
        conflicts.add(info);
    }

    // cache the report
    conflictReport = new DefaultConflictReport(conflicts, getAllFilters(), executionCtx);

    return conflictReport;
  }

  /**
   * Compares the given path against every ancestor of the given analyzer, starting with its parent
   * rather than the analyzer itself. The result keeps first-seen order.
   */
  public List<String> getConflictingClasses(ClassPath path, ClassLoaderAnalyzer from) throws IOException {

    List<String> allConflicts = new ArrayList<String>();


    while ((from = from.getParent()) != null) {
      List<String> conflicts = path.getConflicts(from.getClassPath());

      if (conflicts.isEmpty()) continue;

      // a list does not filter out duplicates, so add each conflict only once
      for (String conflict : conflicts) {
        // contains() is a linear scan, so merging costs grows with the square of the number of
        // conflicts.
        if (allConflicts.contains(conflict)) continue;
        allConflicts.add(conflict);
      }
    }

    return allConflicts;
  }

  public List<String> getAllFilters() {

    List<String> list = new ArrayList<String>();
    ClassLoaderAnalyzer from = this;
    // Collects the patterns of every FilteringClassLoader above this analyzer, nearest first.
    while (from.getParent() != null) {
      if (from.getParent().getClassLoader() instanceof FilteringClassLoader) {
        try {
          // A temporary analyzer is built for each filtering loader, with the current analyzer as
          // its child.
          FilteringClassLoaderAnalyzer fclFrom =
            new FilteringClassLoaderAnalyzer((FilteringClassLoader)from.getParent().getClassLoader(), from, executionCtx);
          list.addAll(fclFrom.getFilterList());
        } catch (Exception e) {
          // A filter list that cannot be read is printed and skipped, and the walk continues.
          e.printStackTrace();
        }
      }
      from = from.getParent();
    }
    return list;
  }


  /*
   * (non-Javadoc)
   *
   * @see weblogic.tools.cat.ClassLoaderAnalyzer#analyzeResource(java.lang.String)
   */
  public ConflictReport analyzeResource(String resource) throws IllegalArgumentException {
    if (resource == null || "".equals(resource)) {
      throw new IllegalArgumentException("Resource cannot be null or the empty String");
    }
    // With "#", the remainder is treated as a resource path, for example "#META-INF/x.xml" gives
    // "META-INF/x.xml".
    if (resource.startsWith("#")) {
      // this indicates the resource carries the path to a particular resource within a bundle and not a class
      // Note: it may be a bundle itself, internalized jar.
      ResourceInfo info = analyzeResourcePath(resource.substring(1));

      Collection<ResourceInfo> conflicts = new ArrayList<ResourceInfo>();

      // analyzeResourcePath either returns a value or throws, so no null check is needed here.
      conflicts.add(info);
      return new DefaultConflictReport(conflicts, getAllFilters(), executionCtx);
    }
    // Resources starting with "pgk" give no report at all, not an empty one.
    if (resource.startsWith("pgk")) {
      return null;
    }
    if (resource.endsWith(".class")) {
      // analyzeClass expects a class name without the .class suffix
      String className = resource.substring(0, resource.length() - ".class".length()).replace('/', '.');
      ResourceInfo info = analyzeClass(className);
      Collection<ResourceInfo> conflicts = new ArrayList<ResourceInfo>();
      if (info != null) {
        conflicts.add(info);
      }
      return new DefaultConflictReport(conflicts, getAllFilters(), executionCtx);
    }
    if (resource.endsWith(".jar")) {
      // jars are not analyzed
      return null;
    }

    // we had a class else we should have had some kind of artifact
    // if this is indeed a class, let's analyze it.
    ResourceInfo info = analyzeClass(resource);

    Collection<ResourceInfo> conflicts = new ArrayList<ResourceInfo>();
    if (info != null) {
      conflicts.add(info);
    }
    return new DefaultConflictReport(conflicts, getAllFilters(), executionCtx);
  }

  private ResourceInfo analyzeResourcePath(String resourcePath) {
    // The thread context loader is switched to this loader for the lookup. It is always restored
    // in finally, even when an exception is thrown.
    ClassLoader oldCL = Thread.currentThread().getContextClassLoader();
    try {
      assert (!resourcePath.startsWith("#")) : "It is expected that the resource path passed in does NOT contain the prefix #";// developer mistake if this is true

      Thread.currentThread().setContextClassLoader(this.classLoader);

      URL loadedLocation = classLoader.getResource(resourcePath);

      List<String> alternativeLocations = new ArrayList<String>();

      Enumeration<URL> e = classLoader.getResources(resourcePath);

      // Every other copy visible to this loader is recorded by the file part of its URL. The first
      // copy found by getResource is excluded.
      while (e.hasMoreElements()) {
        URL url = e.nextElement();
        if (!url.equals(loadedLocation)) {
          alternativeLocations.add(url.getFile());
        }
      }

      String checksum = null;
      // A missing or unreadable resource leaves the checksum null instead of failing the analysis.
      try {
        checksum = checksum(resourcePath);
      } catch (NoSuchResourceException e1) {
        // OK, no checksum - don't cry over it!
      } catch (IllegalArgumentException e1) {
        // OK, no checksum - don't cry over it!
      }
      return new DefaultResourceInfo(resourcePath, loadedLocation, alternativeLocations, checksum, executionCtx);

    } catch (Exception e) {
      throw new RuntimeException(e);
    } finally {
      Thread.currentThread().setContextClassLoader(oldCL);
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see weblogic.tools.cat.ClassLoaderAnalyzer#checksum(java.lang.String)
   */
  public String checksum(String resource) throws IllegalArgumentException, NoSuchResourceException {
    if (resource == null || "".equals(resource)) {
      throw new IllegalArgumentException("Resource cannot be null or the empty string");
    }
    InputStream is = null;
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");

      // A name ending in ".jar" is read as a file system path, not through the class loader.
      if (resource.endsWith(".jar")) {
        // handle internalized jar
        File f = new File(resource);
        is = new FileInputStream(f);
      } else {
        // go with the resource
        is = classLoader.getResourceAsStream(resource);
      }

      if (is == null) {
        throw new NoSuchResourceException("Could not locate resource " + resource);
      }

      byte[] buffer = new byte[8192];
      int read = 0;

      // read() returns -1 at end of stream, which ends the loop.
      while ((read = is.read(buffer)) > 0) {
        digest.update(buffer, 0, read);
      }

      byte[] md5sum = digest.digest();
      // Signum 1 keeps the value positive, so the hex has no minus sign. Leading zero bytes are
      // dropped, so a digest starting 0x0f gives "f…" and the string can be shorter than 32
      // characters.
      BigInteger bigInt = new BigInteger(1, md5sum);
      return bigInt.toString(16);

    } catch (FileNotFoundException e) {
      // Only a .jar path can reach this handler; it is reported the same as a resource the loader
      // cannot find.
      throw new NoSuchResourceException("Could not locate resource " + resource);
    } catch (IOException e) {
      throw new RuntimeException("Unable to process file for MD5", e);
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException("No MD5 algorithm available", e);
    } finally {
      try {
        if (is != null)
          is.close();
      } catch (IOException e) {
        throw new RuntimeException("Unable to close input stream for MD5 calculation", e);
      }
    }
  }

  private ResourceInfo analyzeClass(String className) {

    ClassLoader oldCL = Thread.currentThread().getContextClassLoader();
    try {
      assert (!className.endsWith(".class")) : "It is expected that the class passed in does NOT contain the suffix .class.";// developer mistake if this is true

      // For example, "a.b.C" becomes "a/b/C.class", the form getResources expects.
      String resourcePath = className.replace('.', '/') + ".class";

      Thread.currentThread().setContextClassLoader(this.classLoader);

      Class clazz = classLoader.loadClass(className);

      URL loadedLocation = getLoadLocation(clazz, classLoader);
      ClassLoader loader = (clazz != null) ? clazz.getClassLoader() : null;

      List<String> alternativeLocations = new ArrayList<String>();

      Enumeration<URL> e = classLoader.getResources(resourcePath);

      while (e.hasMoreElements()) {
        URL url = e.nextElement();
        if (!url.equals(loadedLocation)) {
          alternativeLocations.add(url.getFile());
        }
      }

      String checksum = null;
      try {
        checksum = checksum(resourcePath);
      } catch (NoSuchResourceException e1) {
        // OK, no checksum - don't cry over it!
      } catch (IllegalArgumentException e1) {
        // OK, no checksum - don't cry over it!
      }
      return new DefaultResourceInfo(className, loader, loadedLocation, alternativeLocations, checksum, executionCtx);

    } catch (NoClassDefFoundError e) {
      if (DEBUG.isDebugEnabled())
        DEBUG.debug("Could not find the definition of class " + className);
    } catch (ClassNotFoundException e) {
      if (DEBUG.isDebugEnabled())
        DEBUG.debug("Could not find the class " + className);
    } catch (Exception e) {
      throw new RuntimeException(e);
    } finally {
      Thread.currentThread().setContextClassLoader(oldCL);
    }
    return null; // could not find resource info
  }



  /*
   * (non-Javadoc)
   *
   * @see weblogic.tools.cat.ClassLoaderAnalyzer#getChildren()
   */
  public Collection<ClassLoaderAnalyzer> getChildren() {
    // default implementaion returns an empty collection
      return Collections.emptyList();
  }

  /*
   * (non-Javadoc)
   *
   * @see weblogic.tools.cat.ClassLoaderAnalyzer#getClassLoaderHashCode()
   */
  public int getClassLoaderHashCode() {
    return classLoader.hashCode();
  }

  /*
   * (non-Javadoc)
   *
   * @see weblogic.tools.cat.ClassLoaderAnalyzer#getClassLoaderType()
   */
  public String getClassLoaderType() {
    return classLoader.getClass().getName();
  }

  /*
   * (non-Javadoc)
   *
   * @see weblogic.tools.cat.ClassLoaderAnalyzer#getLoadedClasses()
   */
  public List<String> getLoadedClasses() {
        try {
          // Reads the private "classes" field of java.lang.ClassLoader by reflection. Any
          // reflection failure is rethrown unchecked.
          Field classes = declaredField(ClassLoader.class, "classes");
          classes.setAccessible(true);

          @SuppressWarnings("unchecked")
          List<Class> loaded = (List<Class>) classes.get(classLoader);

          List<String> sortedClasses = new ArrayList<String>();
          for (Class clazz : loaded) {
            // Only classes whose defining loader is this loader are kept.
            if (classLoader == clazz.getClassLoader()) {
              sortedClasses.add(clazz.getName());
            }
          }
          // Sort the List of classes
          Collections.sort(sortedClasses);

          return sortedClasses;
        } catch (SecurityException e) {
          throw new RuntimeException(e);
        } catch (NoSuchFieldException e) {
          throw new RuntimeException(e);
        } catch (IllegalArgumentException e) {
          throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
          throw new RuntimeException(e);
        }
  }

  /**
   * From JDK 12 on, getDeclaredField hides the fields of java.lang.ClassLoader, so the declared
   * fields are listed unfiltered instead.
   */
  private static Field declaredField(Class<?> type, String name) throws NoSuchFieldException {
    try {
      Method fields = Class.class.getDeclaredMethod("getDeclaredFields0", boolean.class);
      fields.setAccessible(true);
      for (Field field : (Field[]) fields.invoke(type, false)) {
        if (field.getName().equals(name)) {
          return field;
        }
      }
    } catch (ReflectiveOperationException e) {
      // reported below as the missing field
    }
    throw new NoSuchFieldException(name);
  }

  /*
   * (non-Javadoc)
   *
   * @see weblogic.tools.cat.ClassLoaderAnalyzer#getClassPath()
   */
  public ClassPath getClassPath() {
    return classPath;
  }

  /*
   * (non-Javadoc)
   *
   * @see weblogic.tools.cat.ClassLoaderAnalyzer#getId()
   */
  public String getId() {
    // This is the analyzer's own hash code, not the loader's. The manager looks analyzers up by
    // getClassLoaderHashCode.
    return Integer.toString(hashCode());
  }

  /*
   * (non-Javadoc)
   *
   * @see weblogic.tools.cat.ClassLoaderAnalyzer#getParent()
   */
  public ClassLoaderAnalyzer getParent() {
    return parent;
  }

  /*
   * (non-Javadoc)
   *
   * @see weblogic.tools.cat.ClassLoaderAnalyzer#getRoot()
   */
  public ClassLoaderAnalyzer getRoot() {
    if (parent == null)
      return this;
    return parent.getRoot();
  }

  /*
   * (non-Javadoc)
   *
   * @see weblogic.tools.cat.ClassLoaderAnalyzer#getClassLoader()
   */
  public ClassLoader getClassLoader() {
    return classLoader;
  }

  /**
   * Returns null when the code source location does not exist on disk.
   */
  public static URL getLoadLocation(Class c, ClassLoader classLoader) throws MalformedURLException {

    String cname = c.getName().replace('.', '/') + ".class";
    ProtectionDomain pod = c.getProtectionDomain();

    CodeSource cs = pod != null ? pod.getCodeSource() : null;
    // Without a protection domain or code source, the location falls back to the loader's resource
    // lookup.
    if (cs == null)
      return classLoader.getResource(cname);

    URL u = cs.getLocation();
    // The location is URL-encoded (a space is "%20"), so it is turned into a file path first.
    File f = new File(DefaultClassPath.toPath(u));

    if (!f.exists())
      return null;

    if (f.isDirectory()) {
      return (new File(f, cname)).toURI().toURL();
    } else {
      // A jar code source is turned into a URL for the entry, for example
      // "jar:file:/lib/x.jar!/a/b/C.class". Any other file is returned as is.
      if (f.isFile() && u.getFile().toLowerCase().endsWith(".jar"))
        return new URL("jar:" + u.toString() + "!/" + cname);
      else
        return u;
    }

  }

  private ConflictReport conflictReport;
}
