// Stand-in for the host server's application class loader.
package weblogic.utils.classloaders;

import java.net.URL;
import java.net.URLClassLoader;

public class GenericClassLoader extends URLClassLoader {

  private final Annotation annotation;

  public GenericClassLoader(URL[] urls, ClassLoader parent, Annotation annotation) {
    super(urls, parent);
    this.annotation = annotation;
  }

  public Annotation getAnnotation() {
    return annotation;
  }
}
