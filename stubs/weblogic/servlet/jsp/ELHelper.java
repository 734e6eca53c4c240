// Stand-in for the host server's JSP runtime: evaluates the pages' EL through the javax.el implementation.
package weblogic.servlet.jsp;

import java.util.HashMap;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.el.FunctionMapper;
import javax.el.StandardELContext;
import javax.servlet.jsp.PageContext;

public final class ELHelper {

  private static final ExpressionFactory FACTORY = ExpressionFactory.newInstance();

  private ELHelper() {
  }

  /** Knows the implicit object param: each request parameter's first value. */
  public static Object evaluate(String expression, Class expectedType, PageContext pageContext,
      final FunctionMapper functions) {
    StandardELContext context = new StandardELContext(FACTORY) {
      @Override
      public FunctionMapper getFunctionMapper() {
        return functions;
      }
    };
    Map<String, String> param = new HashMap<String, String>();
    for (Map.Entry<String, String[]> entry : pageContext.getRequest().getParameterMap().entrySet()) {
      param.put(entry.getKey(), entry.getValue()[0]);
    }
    context.getVariableMapper().setVariable("param", FACTORY.createValueExpression(param, Map.class));
    return FACTORY.createValueExpression(context, expression, expectedType).getValue(context);
  }
}
