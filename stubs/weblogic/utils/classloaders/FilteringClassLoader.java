// Stand-in for the host server's filtering class loader. It sits between the system class loader
// and an application's loader; a class or resource of a package that it filters is not looked up
// in the parent, so the application's own copy is loaded.
package weblogic.utils.classloaders;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class FilteringClassLoader extends ClassLoader {

  /** Each pattern is "^" and a package prefix: org.foo.* is kept as ^org.foo. */
  private final List<String> classPatterns = new ArrayList<String>();

  public FilteringClassLoader(ClassLoader parent, List<String> packages) {
    super(parent);
    for (String pkg : packages) {
      classPatterns.add("^" + (pkg.endsWith("*") ? pkg.substring(0, pkg.length() - 1) : pkg));
    }
  }

  private boolean isFiltered(String className) {
    for (String pattern : classPatterns) {
      if (className.startsWith(pattern.substring(1))) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
    if (isFiltered(name)) {
      throw new ClassNotFoundException(name);
    }
    return super.loadClass(name, resolve);
  }

  @Override
  public URL getResource(String name) {
    return isFiltered(name.replace('/', '.')) ? null : super.getResource(name);
  }

  @Override
  public Enumeration<URL> getResources(String name) throws IOException {
    return isFiltered(name.replace('/', '.')) ? Collections.<URL>emptyEnumeration() : super.getResources(name);
  }
}
