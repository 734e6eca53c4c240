// Stand-in for the host server's JSP runtime: the factory behind JspFactory.getDefaultFactory(),
// its page context and the page writer, which writes to the response.
package weblogic.servlet.jsp;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.el.ELContext;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspApplicationContext;
import javax.servlet.jsp.JspEngineInfo;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.el.ExpressionEvaluator;
import javax.servlet.jsp.el.VariableResolver;

final class JspRuntime extends JspFactory {

  @Override
  public PageContext getPageContext(Servlet servlet, ServletRequest request, ServletResponse response,
      String errorPageURL, boolean needsSession, int buffer, boolean autoflush) {
    Context context = new Context();
    context.initialize(servlet, request, response, errorPageURL, needsSession, buffer, autoflush);
    return context;
  }

  @Override
  public void releasePageContext(PageContext pageContext) {
    pageContext.release();
  }

  @Override
  public JspEngineInfo getEngineInfo() {
    return new JspEngineInfo() {
      @Override
      public String getSpecificationVersion() {
        return "2.3";
      }
    };
  }

  @Override
  public JspApplicationContext getJspApplicationContext(ServletContext context) {
    // Throws where a container's JSP factory returns the application's JSP context, so nothing can
    // register EL resolvers through it.
    throw new UnsupportedOperationException("EL is evaluated by ELHelper");
  }

  /** The page context: page scope of its own, the other scopes from the servlet objects. */
  static final class Context extends PageContext {

    private final Map<String, Object> page = new HashMap<String, Object>();
    private Servlet servlet;
    private HttpServletRequest request;
    private ServletResponse response;
    private boolean needsSession;
    private JspWriter out;

    @Override
    public void initialize(Servlet servlet, ServletRequest request, ServletResponse response,
        String errorPageURL, boolean needsSession, int buffer, boolean autoflush) {
      this.servlet = servlet;
      this.request = (HttpServletRequest) request;
      this.response = response;
      this.needsSession = needsSession;
      out = new PageWriter(response, buffer, autoflush);
    }

    @Override
    public void release() {
      page.clear();
    }

    @Override
    public HttpSession getSession() {
      return request.getSession(needsSession);
    }

    @Override
    public Object getPage() {
      return servlet;
    }

    @Override
    public ServletRequest getRequest() {
      return request;
    }

    @Override
    public ServletResponse getResponse() {
      return response;
    }

    @Override
    public Exception getException() {
      return (Exception) request.getAttribute(EXCEPTION);
    }

    @Override
    public ServletConfig getServletConfig() {
      return servlet.getServletConfig();
    }

    @Override
    public ServletContext getServletContext() {
      return getServletConfig().getServletContext();
    }

    @Override
    public void forward(String path) throws ServletException, IOException {
      request.getRequestDispatcher(path).forward(request, response);
    }

    @Override
    public void include(String path) throws ServletException, IOException {
      include(path, true);
    }

    @Override
    public void include(String path, boolean flush) throws ServletException, IOException {
      if (flush) {
        out.flush();
      }
      request.getRequestDispatcher(path).include(request, response);
    }

    @Override
    public void handlePageException(Exception e) throws ServletException, IOException {
      handlePageException((Throwable) e);
    }

    /** Hands the failure to the servlet container, which answers with an error carrying its message. */
    @Override
    public void handlePageException(Throwable t) throws ServletException, IOException {
      // The errorPageURL given to initialize is never kept, so the failure is always rethrown; a
      // container's page context forwards to that error page when one is set.
      if (t instanceof IOException) {
        throw (IOException) t;
      }
      if (t instanceof ServletException) {
        throw (ServletException) t;
      }
      if (t instanceof RuntimeException) {
        throw (RuntimeException) t;
      }
      throw new ServletException(t);
    }

    @Override
    public void setAttribute(String name, Object value) {
      setAttribute(name, value, PAGE_SCOPE);
    }

    @Override
    public void setAttribute(String name, Object value, int scope) {
      if (value == null) {
        removeAttribute(name, scope);
      } else if (scope == PAGE_SCOPE) {
        page.put(name, value);
      } else if (scope == REQUEST_SCOPE) {
        request.setAttribute(name, value);
      } else if (scope == SESSION_SCOPE) {
        request.getSession(true).setAttribute(name, value);
      } else {
        getServletContext().setAttribute(name, value);
      }
    }

    @Override
    public Object getAttribute(String name) {
      return page.get(name);
    }

    @Override
    public Object getAttribute(String name, int scope) {
      if (scope == PAGE_SCOPE) {
        return page.get(name);
      }
      if (scope == REQUEST_SCOPE) {
        return request.getAttribute(name);
      }
      if (scope == SESSION_SCOPE) {
        HttpSession session = request.getSession(false);
        return session == null ? null : session.getAttribute(name);
      }
      return getServletContext().getAttribute(name);
    }

    @Override
    public Object findAttribute(String name) {
      int scope = getAttributesScope(name);
      return scope == 0 ? null : getAttribute(name, scope);
    }

    @Override
    public void removeAttribute(String name) {
      for (int scope = PAGE_SCOPE; scope <= APPLICATION_SCOPE; scope++) {
        removeAttribute(name, scope);
      }
    }

    @Override
    public void removeAttribute(String name, int scope) {
      if (scope == PAGE_SCOPE) {
        page.remove(name);
      } else if (scope == REQUEST_SCOPE) {
        request.removeAttribute(name);
      } else if (scope == SESSION_SCOPE) {
        HttpSession session = request.getSession(false);
        if (session != null) {
          session.removeAttribute(name);
        }
      } else {
        getServletContext().removeAttribute(name);
      }
    }

    @Override
    public int getAttributesScope(String name) {
      for (int scope = PAGE_SCOPE; scope <= APPLICATION_SCOPE; scope++) {
        if (getAttribute(name, scope) != null) {
          return scope;
        }
      }
      return 0;
    }

    @Override
    public Enumeration<String> getAttributeNamesInScope(int scope) {
      if (scope == PAGE_SCOPE) {
        return Collections.enumeration(page.keySet());
      }
      if (scope == REQUEST_SCOPE) {
        return request.getAttributeNames();
      }
      if (scope == SESSION_SCOPE) {
        HttpSession session = request.getSession(false);
        return session == null ? Collections.<String>emptyEnumeration() : session.getAttributeNames();
      }
      return getServletContext().getAttributeNames();
    }

    @Override
    public JspWriter getOut() {
      return out;
    }

    @Override
    public ExpressionEvaluator getExpressionEvaluator() {
      // This method and the next two throw, where a container's page context returns a working
      // evaluator, resolver and EL context.
      throw new UnsupportedOperationException("EL is evaluated by ELHelper");
    }

    @Override
    public VariableResolver getVariableResolver() {
      throw new UnsupportedOperationException("EL is evaluated by ELHelper");
    }

    @Override
    public ELContext getELContext() {
      throw new UnsupportedOperationException("EL is evaluated by ELHelper");
    }
  }

  /**
   * The page writer. It takes the response's writer at the first write, so that the content type
   * that the page sets before then still applies; that writer does the encoding.
   */
  static final class PageWriter extends JspWriter implements ByteWriter {

    private final ServletResponse response;
    private PrintWriter writer;

    PageWriter(ServletResponse response, int bufferSize, boolean autoFlush) {
      super(bufferSize, autoFlush);
      this.response = response;
    }

    private PrintWriter writer() throws IOException {
      if (writer == null) {
        writer = response.getWriter();
      }
      return writer;
    }

    @Override
    public void setInitCharacterEncoding(String encoding, boolean encodedBytesOk) {
      // the response's writer encodes with the charset of the content type
    }

    @Override
    public void write(byte[] bytes, String text) throws IOException {
      write(text);
    }

    @Override
    public void write(char[] chars, int offset, int length) throws IOException {
      writer().write(chars, offset, length);
    }

    @Override
    public void newLine() throws IOException {
      write(System.lineSeparator());
    }

    @Override
    public void print(boolean value) throws IOException {
      write(String.valueOf(value));
    }

    @Override
    public void print(char value) throws IOException {
      write(String.valueOf(value));
    }

    @Override
    public void print(int value) throws IOException {
      write(String.valueOf(value));
    }

    @Override
    public void print(long value) throws IOException {
      write(String.valueOf(value));
    }

    @Override
    public void print(float value) throws IOException {
      write(String.valueOf(value));
    }

    @Override
    public void print(double value) throws IOException {
      write(String.valueOf(value));
    }

    @Override
    public void print(char[] value) throws IOException {
      write(value);
    }

    @Override
    public void print(String value) throws IOException {
      write(String.valueOf(value));
    }

    @Override
    public void print(Object value) throws IOException {
      write(String.valueOf(value));
    }

    @Override
    public void println() throws IOException {
      newLine();
    }

    @Override
    public void println(boolean value) throws IOException {
      print(value);
      newLine();
    }

    @Override
    public void println(char value) throws IOException {
      print(value);
      newLine();
    }

    @Override
    public void println(int value) throws IOException {
      print(value);
      newLine();
    }

    @Override
    public void println(long value) throws IOException {
      print(value);
      newLine();
    }

    @Override
    public void println(float value) throws IOException {
      print(value);
      newLine();
    }

    @Override
    public void println(double value) throws IOException {
      print(value);
      newLine();
    }

    @Override
    public void println(char[] value) throws IOException {
      print(value);
      newLine();
    }

    @Override
    public void println(String value) throws IOException {
      print(value);
      newLine();
    }

    @Override
    public void println(Object value) throws IOException {
      print(value);
      newLine();
    }

    @Override
    public void clear() throws IOException {
      // Both clear methods reset the response's buffer, so once the response is committed they
      // throw IllegalStateException; JspWriter's clear throws IOException in that case, and its
      // clearBuffer does not throw at all.
      response.resetBuffer();
    }

    @Override
    public void clearBuffer() throws IOException {
      response.resetBuffer();
    }

    @Override
    public void flush() throws IOException {
      writer().flush();
    }

    @Override
    public void close() throws IOException {
      writer().close();
    }

    @Override
    public int getRemaining() {
      // Always 0, because each write goes straight to the response's writer and this writer holds
      // nothing; a buffered JspWriter reports the free space left in its buffer.
      return 0;
    }
  }
}
