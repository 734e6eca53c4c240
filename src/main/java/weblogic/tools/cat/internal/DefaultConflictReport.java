/*
 * Judges a list of resource infos against the package filters of the loaders above them.
 * hasConflicts tests each resource name against the filters by prefix, getConflictingPackages
 * reduces the names to sorted, distinct packages, and resolveConflicts turns those packages into a
 * new prefer-application-packages DOM element, built with the DocumentBuilder from the shared
 * ExecutionContext.
 */
package weblogic.tools.cat.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import weblogic.tools.cat.ConflictReport;
import weblogic.tools.cat.ResourceInfo;

/**
 * A report on the given resources, judged against the package filters of the loaders above them.
 * A filter org.foo.* covers the classes whose name starts with org.foo.
 */
public final class DefaultConflictReport implements ConflictReport {

  private final List<ResourceInfo> resources;
  private final List<String> filters;
  private final ExecutionContext executionCtx;

  public DefaultConflictReport(Collection<ResourceInfo> resources, List<String> filters, ExecutionContext ctx) {
    this.resources = new ArrayList<ResourceInfo>(resources);
    this.filters = filters;
    executionCtx = ctx;
  }

  public List<ResourceInfo> getAllResources() {
    return resources;
  }

  public List<String> getConflictingPackages() {
    TreeSet<String> packages = new TreeSet<String>();
    for (ResourceInfo info : resources) {
      String name = info.getResource();
      // The package is the text before the last dot, so "org.objectweb.asm.ClassReader" gives
      // "org.objectweb.asm"; with no dot, lastIndexOf returns -1, Math.max raises it to 0, and the
      // package is "".
      packages.add(name.substring(0, Math.max(0, name.lastIndexOf('.'))));
    }
    return new ArrayList<String>(packages);
  }

  public boolean hasConflicts() {
    for (ResourceInfo info : resources) {
      if (!isFiltered(info.getResource())) {
        return true;
      }
    }
    // With no resources, or every one filtered, there is no conflict.
    return false;
  }

  private boolean isFiltered(String className) {
    for (String filter : filters) {
      // A trailing * is dropped before the prefix test, so "org.objectweb.asm.*" becomes
      // "org.objectweb.asm." and also covers "org.objectweb.asm.signature.SignatureReader". With
      // an empty filter list, nothing is filtered.
      if (className.startsWith(filter.endsWith("*") ? filter.substring(0, filter.length() - 1) : filter)) {
        return true;
      }
    }
    return false;
  }

  public Element resolveConflicts() {
    Document document = executionCtx.getDocumentBuilder().newDocument();
    Element solution = document.createElement("prefer-application-packages");
    // Each call builds a fresh document, and the returned element is that document's root.
    document.appendChild(solution);
    for (String pkg : getConflictingPackages()) {
      Element packageName = document.createElement("package-name");
      packageName.setTextContent(pkg + ".*");
      solution.appendChild(packageName);
    }
    return solution;
  }
}
