// Stand-in for the host server's JSP runtime.
package weblogic.servlet.jsp;

import javax.servlet.jsp.PageContext;

public final class DependencyInjectionHelper {

  private DependencyInjectionHelper() {
  }

  /** Nothing to do: no tag handler of the tool declares a pre-destroy method. */
  public static void preDestroy(PageContext pageContext, Object tag) {
  }
}
