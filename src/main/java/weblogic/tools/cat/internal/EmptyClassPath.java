package weblogic.tools.cat.internal;

import java.util.Collections;
import java.util.List;

import weblogic.tools.cat.ClassPath;

/**
 * The class path of a loader that holds no classes of its own.
 */
public final class EmptyClassPath implements ClassPath {

  public boolean isEmpty() {
    return true;
  }

  public List<String> getAsString() {
    return Collections.emptyList();
  }

  public List<String> getExpanded() {
    return Collections.emptyList();
  }

  public List<String> getConflicts(ClassPath other) {
    return Collections.emptyList();
  }
}
