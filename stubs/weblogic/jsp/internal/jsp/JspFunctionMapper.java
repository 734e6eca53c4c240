// Stand-in for the host server's JSP runtime: the pages call no EL function.
package weblogic.jsp.internal.jsp;

import java.lang.reflect.Method;

import javax.el.FunctionMapper;

public final class JspFunctionMapper extends FunctionMapper {

  private static final JspFunctionMapper INSTANCE = new JspFunctionMapper();

  public static JspFunctionMapper getInstance() {
    return INSTANCE;
  }

  @Override
  public Method resolveFunction(String prefix, String localName) {
    return null;
  }
}
