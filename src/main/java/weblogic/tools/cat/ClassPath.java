package weblogic.tools.cat;

import java.io.IOException;
import java.util.List;

/**
 * The class path of a class loader, as file system paths of folders and jars.
 */
public interface ClassPath {

  boolean isEmpty();

  /** The entries as given. */
  List<String> getAsString();

  /** The entries plus the jars and folders that each jar's manifest Class-Path references. */
  List<String> getExpanded();

  /** The names, in a.b.C form, of the classes that both class paths hold. */
  List<String> getConflicts(ClassPath other) throws IOException;
}
