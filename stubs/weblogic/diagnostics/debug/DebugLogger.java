// Stand-in for the host server's debug logger: a logger is on when the system property of its
// name is true (for example -DDebugCAT=true), and it writes to standard error.
package weblogic.diagnostics.debug;

public final class DebugLogger {

  private final String name;

  private DebugLogger(String name) {
    this.name = name;
  }

  public static DebugLogger getDebugLogger(String name) {
    return new DebugLogger(name);
  }

  public boolean isDebugEnabled() {
    return Boolean.getBoolean(name);
  }

  public void debug(String message) {
    System.err.println("<" + name + "> " + message);
  }
}
