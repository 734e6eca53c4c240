// Stand-in for the host server's class loader annotation: which application (name#version) and
// module a loader belongs to.
package weblogic.utils.classloaders;

public final class Annotation {

  private final String applicationName;
  private final String moduleName;

  /** An empty module name stands for the application itself. */
  public Annotation(String applicationName, String moduleName) {
    this.applicationName = applicationName;
    this.moduleName = moduleName == null ? "" : moduleName;
  }

  public String getAnnotationString() {
    return moduleName.isEmpty() ? applicationName : applicationName + "@" + moduleName;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof Annotation
        && getAnnotationString().equals(((Annotation) other).getAnnotationString());
  }

  @Override
  public int hashCode() {
    return getAnnotationString().hashCode();
  }

  @Override
  public String toString() {
    return getAnnotationString();
  }
}
