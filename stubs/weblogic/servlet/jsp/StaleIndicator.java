// Stand-in for the host server's JSP runtime: nothing here recompiles pages, so nothing asks.
package weblogic.servlet.jsp;

public interface StaleIndicator {

  boolean _isStale();
}
