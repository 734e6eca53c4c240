package weblogic.tools.cat.internal;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import weblogic.tools.cat.ClassPath;

/**
 * The class path of a loader: a URLClassLoader's URLs, java.class.path for the system class
 * loader, and nothing for any other loader.
 */
public final class DefaultClassPath implements ClassPath {

  private final List<String> entries = new ArrayList<String>();

  public DefaultClassPath(ClassLoader classLoader) {
    if (classLoader instanceof URLClassLoader) {
      for (URL url : ((URLClassLoader) classLoader).getURLs()) {
        entries.add(toPath(url));
      }
    } else if (classLoader == ClassLoader.getSystemClassLoader()) {
      for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
        if (!entry.isEmpty()) {
          entries.add(entry);
        }
      }
    }
  }

  static String toPath(URL url) {
    try {
      return new File(url.toURI()).getPath();
    } catch (URISyntaxException e) {
      return url.getFile();
    } catch (IllegalArgumentException e) {
      // not a file: URL
      return url.toString();
    }
  }

  public boolean isEmpty() {
    return entries.isEmpty();
  }

  public List<String> getAsString() {
    return entries;
  }

  /** Each jar's Class-Path references are resolved against the jar's folder, and followed in turn. */
  public List<String> getExpanded() {
    Set<String> expanded = new LinkedHashSet<String>(entries);
    List<String> pending = new ArrayList<String>(entries);
    while (!pending.isEmpty()) {
      File jar = new File(pending.remove(0));
      if (!jar.isFile()) {
        continue;
      }
      for (String reference : manifestClassPath(jar)) {
        try {
          URL url = new URL(jar.toURI().toURL(), reference);
          File referenced = new File(url.toURI());
          if (referenced.exists() && expanded.add(referenced.getPath())) {
            pending.add(referenced.getPath());
          }
        } catch (IOException | URISyntaxException | IllegalArgumentException e) {
          // a reference that names no file is no class path entry
        }
      }
    }
    return new ArrayList<String>(expanded);
  }

  private static String[] manifestClassPath(File jar) {
    try (JarFile file = new JarFile(jar)) {
      Manifest manifest = file.getManifest();
      String classPath = manifest == null ? null : manifest.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
      return classPath == null ? new String[0] : classPath.trim().split("\\s+");
    } catch (IOException e) {
      // not a jar
      return new String[0];
    }
  }

  /** An entry that both paths hold is one copy, not a conflict, so it is left out of the comparison. */
  public List<String> getConflicts(ClassPath other) throws IOException {
    List<String> ours = getExpanded();
    List<String> theirPath = new ArrayList<String>(other.getExpanded());
    List<String> shared = new ArrayList<String>(ours);
    shared.retainAll(theirPath);
    ours.removeAll(shared);
    theirPath.removeAll(shared);
    Set<String> theirs = classNames(theirPath);
    List<String> conflicts = new ArrayList<String>();
    if (theirs.isEmpty()) {
      // an ancestor without classes, such as a filtering loader: no need to read this path
      return conflicts;
    }
    for (String name : classNames(ours)) {
      if (theirs.contains(name)) {
        conflicts.add(name);
      }
    }
    return conflicts;
  }

  private static Set<String> classNames(List<String> entries) throws IOException {
    Set<String> names = new LinkedHashSet<String>();
    for (String entry : entries) {
      File file = new File(entry);
      if (file.isDirectory()) {
        addClassNames(file, "", names);
      } else if (file.isFile()) {
        try (JarFile jar = new JarFile(file)) {
          for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
            addClassName(e.nextElement().getName(), names);
          }
        }
      }
    }
    return names;
  }

  private static void addClassNames(File folder, String prefix, Set<String> names) {
    File[] files = folder.listFiles();
    if (files == null) {
      return;
    }
    for (File file : files) {
      if (file.isDirectory()) {
        addClassNames(file, prefix + file.getName() + "/", names);
      } else {
        addClassName(prefix + file.getName(), names);
      }
    }
  }

  /** Classes under META-INF (such as a multi-release jar's versions) are not on the class path as such. */
  private static void addClassName(String path, Set<String> names) {
    if (path.endsWith(".class") && !path.startsWith("META-INF/")) {
      names.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
    }
  }
}
