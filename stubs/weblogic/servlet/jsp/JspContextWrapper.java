// Stand-in for the host server's JSP runtime: the page context that each tag handler builds
// around the context it is given. It hands everything on to the wrapped context.
package weblogic.servlet.jsp;

import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.el.ELContext;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspContext;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.el.ExpressionEvaluator;
import javax.servlet.jsp.el.VariableResolver;

public class JspContextWrapper extends PageContext {

  private final PageContext context;

  /**
   * The lists and the map name the variables that a tag file declares for its caller; the tool's
   * tags declare none and pass null.
   */
  public JspContextWrapper(JspContext context, List<String> nestedVars, List<String> atBeginVars,
      List<String> atEndVars, Map<String, String> aliases) {
    // The lists and the alias map are ignored, and every call, page scope included, goes to the
    // wrapped context, so a tag shares its caller's page attributes; under the JSP specification a
    // tag file's context keeps a page scope of its own.
    this.context = (PageContext) context;
  }

  /** With no declared variables there is nothing to copy back to the caller's context. */
  public void syncEndTagFile() {
  }

  @Override
  public void initialize(Servlet servlet, ServletRequest request, ServletResponse response,
      String errorPageURL, boolean needsSession, int bufferSize, boolean autoFlush) throws IOException {
    context.initialize(servlet, request, response, errorPageURL, needsSession, bufferSize, autoFlush);
  }

  @Override
  public void release() {
    context.release();
  }

  @Override
  public HttpSession getSession() {
    return context.getSession();
  }

  @Override
  public Object getPage() {
    return context.getPage();
  }

  @Override
  public ServletRequest getRequest() {
    return context.getRequest();
  }

  @Override
  public ServletResponse getResponse() {
    return context.getResponse();
  }

  @Override
  public Exception getException() {
    return context.getException();
  }

  @Override
  public ServletConfig getServletConfig() {
    return context.getServletConfig();
  }

  @Override
  public ServletContext getServletContext() {
    return context.getServletContext();
  }

  @Override
  public void forward(String path) throws ServletException, IOException {
    context.forward(path);
  }

  @Override
  public void include(String path) throws ServletException, IOException {
    context.include(path);
  }

  @Override
  public void include(String path, boolean flush) throws ServletException, IOException {
    context.include(path, flush);
  }

  @Override
  public void handlePageException(Exception e) throws ServletException, IOException {
    context.handlePageException(e);
  }

  @Override
  public void handlePageException(Throwable t) throws ServletException, IOException {
    context.handlePageException(t);
  }

  @Override
  public void setAttribute(String name, Object value) {
    context.setAttribute(name, value);
  }

  @Override
  public void setAttribute(String name, Object value, int scope) {
    context.setAttribute(name, value, scope);
  }

  @Override
  public Object getAttribute(String name) {
    return context.getAttribute(name);
  }

  @Override
  public Object getAttribute(String name, int scope) {
    return context.getAttribute(name, scope);
  }

  @Override
  public Object findAttribute(String name) {
    return context.findAttribute(name);
  }

  @Override
  public void removeAttribute(String name) {
    context.removeAttribute(name);
  }

  @Override
  public void removeAttribute(String name, int scope) {
    context.removeAttribute(name, scope);
  }

  @Override
  public int getAttributesScope(String name) {
    return context.getAttributesScope(name);
  }

  @Override
  public Enumeration<String> getAttributeNamesInScope(int scope) {
    return context.getAttributeNamesInScope(scope);
  }

  @Override
  public JspWriter getOut() {
    return context.getOut();
  }

  @Override
  public ExpressionEvaluator getExpressionEvaluator() {
    return context.getExpressionEvaluator();
  }

  @Override
  public VariableResolver getVariableResolver() {
    return context.getVariableResolver();
  }

  @Override
  public ELContext getELContext() {
    return context.getELContext();
  }

  @Override
  public JspWriter popBody() {
    return context.popBody();
  }
}
