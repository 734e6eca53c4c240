// Stand-in for the host server's JSP runtime: the servlet base class of the compiled pages.
package weblogic.servlet.jsp;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

public abstract class JspBase extends HttpServlet {

  static {
    if (JspFactory.getDefaultFactory() == null) {
      JspFactory.setDefaultFactory(new JspRuntime());
    }
  }

  @Override
  protected void service(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
    _jspService(request, response);
  }

  public abstract void _jspService(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException;
}
