package weblogic.tools.cat;

import java.util.List;

import org.w3c.dom.Element;

/**
 * The result of an analysis: the resources found, and for conflicting classes, whether the
 * package filters above the loader resolve them.
 */
public interface ConflictReport {

  List<ResourceInfo> getAllResources();

  /** The distinct packages of the conflicting classes, sorted. */
  List<String> getConflictingPackages();

  /** True when some conflicting class is not covered by a package filter. */
  boolean hasConflicts();

  /** The prefer-application-packages descriptor element that filters every conflicting package. */
  Element resolveConflicts();
}
