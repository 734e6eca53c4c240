// Stand-in for the host server's JSP runtime: nothing here recompiles pages, so nothing checks.
package weblogic.servlet.jsp;

public interface StaleChecker {

  boolean isResourceStale(String resource, long lastModified, String release, String timeZone);
}
