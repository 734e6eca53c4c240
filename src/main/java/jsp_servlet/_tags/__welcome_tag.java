/*
 * Renders a fixed HTML welcome panel as a simple tag handler. The container hands it a JspContext,
 * which setJspContext wraps, and doTag then writes one prebuilt text block to the wrapper's
 * writer. The block's UTF-8 bytes are computed once when the class loads, and a static flag
 * records whether that encoding step worked, so the writer can be told before writing. Errors from
 * the write are rethrown unchanged if they are already JSP, I/O or illegal-state errors, and are
 * wrapped in JspException otherwise. syncEndTagFile on the wrapper runs whether the write succeeds
 * or fails. Two static helpers sit beside this path: one asks a checker whether the tag's source
 * resource is stale, and one walks a chain of tag handlers to release them.
 */
package jsp_servlet._tags;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspContext;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.SimpleTag;
import javax.servlet.jsp.tagext.SimpleTagSupport;
import javax.servlet.jsp.tagext.Tag;

import weblogic.jsp.internal.jsp.JspFunctionMapper;
import weblogic.servlet.jsp.JspContextWrapper;

public final class __welcome_tag extends SimpleTagSupport {

  /**
   * Walks from the given handler up through getParent, running preDestroy on each. Classic Tag
   * handlers also get release(), and any exception it throws is ignored so the walk continues.
   * Every other handler is cast to SimpleTag and only its parent is followed. A null start ends
   * the loop at once.
   */
  private static void _releaseTags(PageContext pageContext, JspTag parent) {
    for (JspTag t = parent; t != null;) {
      weblogic.servlet.jsp.DependencyInjectionHelper.preDestroy(pageContext,t);
      if (t instanceof Tag) {
	  // The parent is read before release() because release on a TagSupport clears its parent
	  // field, which would end the walk after one handler.
	  parent = ((Tag)t).getParent();
	try {
          ((Tag)t).release();
	} catch (Exception ex) {
	  /* swallow release exceptions */
	}
	t = parent;
      } else {
	  parent = ((SimpleTag)t).getParent();
	t = parent;
      }
    }
  }
  /**
   * Held as a public constant string of comma-separated signed byte values.
   */
  public static final String _tagx_TagInfo = "-84,-19,0,5,116,0,7,119,101,108,99,111,109,101,116,0,31,106,115,112,95,115,101,114,118,108,101,116,46,95,116,97,103,115,46,95,95,119,101,108,99,111,109,101,95,116,97,103,116,0,10,115,99,114,105,112,116,108,101,115,115,112,112,112,112,119,9,0,0,0,0,0,0,0,0,0,112,112,";
  /**
   * Returns true only when the checker reports the tag source under WEB-INF/tags as stale for the
   * given timestamp, version string and time zone; otherwise it returns false.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    if (checker.isResourceStale(
      "/WEB-INF/tags/welcome.tag",
      1321376250001L, "10.3.6.0", "America/Los_Angeles")) return true;

    return false;
  }
  /**
   * Wrapper around the context the container supplies; doTag reaches it both through getJspContext
   * and through this field directly.
   */
  protected JspContext jspContext;
  private Writer _jspx_sout;
  private JspTag _activeTag;

  /**
   * The container calls this before doTag, as the SimpleTag lifecycle requires; until then
   * jspContext is null and doTag would fail on its first line. The original context still goes to
   * the superclass, but getJspContext returns the wrapper instead.
   */
  public void setJspContext(JspContext ctx) {
    super.setJspContext(ctx);
    jspContext = new weblogic.servlet.jsp.JspContextWrapper(ctx, null, null, null, null);
  }
  public JspContext getJspContext() {
    return jspContext;
  }
  /**
   * Starts true and is cleared by _getBytes if encoding fails. It is declared above the byte
   * arrays because static initializers run in text order; declared below them, its own initializer
   * would run later and set it back to true.
   */
  private static boolean _WL_ENCODED_BYTES_OK = true; 
  /**
   * Because of intern() this is a runtime value rather than a compile-time constant, so it too
   * must be initialized before _wl_block0Bytes is computed, or getBytes would be handed null.
   */
  private static final String _WL_ORIGINAL_ENCODING = "UTF-8".intern();
  private static final String _wl_block0 ="\r\n\r\n  <div class=\"frame\"> \r\n    <div class=\"frame-titlebar\"> \r\n      <H1>Welcome to the Classloader Analysis Tool (CAT)</</H1> \r\n    </div><!-- frame-titlebar --> \r\n  \r\n    <div class=\"frame-content\"> \r\n\r\n<h2>Using CAT</h2>\r\nUser applications are getting larger as they include multiple frameworks for their functionality. These frameworks can come from open source, \r\ncommercial sources, or developed in-house. Applications can arrange these dependencies in one or more of the following ways:<br>\r\n<ul>\r\n  <li>Framework JARs bundled directly in the applications or modules</li>\r\n  <li>MANIFEST classpath references to other JARs</li>\r\n  <li>WebLogic Server application and JAR libraries</li>\r\n  <li>WebLogic Server system classpath</li>\r\n</ul>\r\nThe MANIFEST classpath references can get very complex when each dependent JAR in turn depends on other JARs. As the application classpath grows, \r\nit gets cumbersome for application developers to understand which class is getting loaded from which source. Sometimes applications bundle different \r\nversions of JARs than those in the system classpath. Application developers employing the WebLogic Server filtering classloader also have to configure \r\nthe filter packages.<br>\r\n<br>\r\nCAT is a small Web application that is designed to help application developers understand, analyze, and resolve classloading issues in their \r\napplications. CAT has a simple Web GUI through which it is possible to browse through deployed applications and analyze various classloaders. \r\nCAT will report potential problems and also present solutions for resolving those issues.<br>\r\n<br>\r\nCAT is automatically deployed when the server is configured for development mode. CAT is not recommended in production mode. However, if you want to \r\nanalyze your applications in production, you can manually deploy the CAT Web application to the server on which you want to analyze the classloaders. \r\nThe CAT Web application is located at: <code><em>WL_HOME</em>/server/lib/wls-cat.war</code>.<br>\r\n<br>\r\nTo begin using CAT, browse to <code>http://wls-host:port/wls-cat/</code> and enter your Console login credentials.<br>\r\n<br>\r\n<h2>Application Navigation</h2>\r\nThe CAT navigation pane displays a tree of all the deployed applications and modules. You can select an application in the navigation pane that you \r\nwant to analyze. Once you have selected an application for further analysis, a brief description of the application will be shown in the right-hand \r\npane. All actions that you perform will be executed in the context of the selected application. For example, if you select to analyze the application \r\nfor conflicts, the analysis would be executed on the currently selected application.<br> \r\n<p> The result of each action you select can either be shown in a basic view or a detailed view. For many applications, the detailed view can be a bit \r\noverwhelming so unless explicitly selected, the result of an action will be shown in the basic view. <br> \r\n The following are some of the tasks which you can perform using CAT: </p>\r\n<ul>\r\n  <li>Display basic information about the application</li>\r\n  <li>Analyze conflicts in the application and receive suggestions for configuring a package filter</li>\r\n  <li>Display the classloader hierarchy and the entire classpath for each classloader</li>\r\n  <li>Search for a class (or a resource) on a classloader</li>\r\n</ul>\r\n\r\n<br/>\r\n<p><em>Note that CAT will seem sluggish as larger applications are being investigated. This is normal as CAT does significant analysis on the fly.</em> </p>\r\n<p>For more information on CAT, see \"<a href=\"http://download.oracle.com/docs/cd/E17904-01/web.1111/e13706/cat.htm\">Using the Classloader Analysis Tool</a>\" \r\ndocumentation in <em>Developing Applications for Oracle WebLogic Server</em>.</p>\r\n\r\n    </div> \r\n  </div><!-- frame --> \r\n";



  /**
   * Encodes with _WL_ORIGINAL_ENCODING. On UnsupportedEncodingException it returns null and clears
   * the shared flag rather than failing class loading.
   */
  private static byte[] _getBytes(String s) {
    try {
      return s.getBytes(_WL_ORIGINAL_ENCODING);
    } catch (java.io.UnsupportedEncodingException ioe) { 
      _WL_ENCODED_BYTES_OK = false;
      return null;
    }
  }
  private static final byte [] _wl_block0Bytes = _getBytes(_wl_block0);



  private static JspFunctionMapper _jspx_fnmap = JspFunctionMapper.getInstance();



  // tag handler and helper class methods
  public void doTag() throws JspException, java.io.IOException {
    
    PageContext _jspx_page_context = (PageContext)getJspContext();
    HttpServletRequest request = (HttpServletRequest)_jspx_page_context.getRequest();
    HttpServletResponse response = (HttpServletResponse) _jspx_page_context.getResponse();
    _jspx_page_context.getSession();
    _jspx_page_context.getServletContext();
    _jspx_page_context.getServletConfig();
    // Everything before the try, including this cast, sits outside it: a failure here escapes
    // unchanged, without the JspException wrapping and without the syncEndTagFile call in the
    // finally block.
    weblogic.servlet.jsp.ByteWriter out = (weblogic.servlet.jsp.ByteWriter) this.jspContext.getOut();
    // Tells the writer the encoding, and whether the precomputed byte arrays were built, before
    // any block is written.
    out.setInitCharacterEncoding(_WL_ORIGINAL_ENCODING, _WL_ENCODED_BYTES_OK);
    // writing data 
    try {
      // Passes both the UTF-8 bytes and the source string of the same block.
      out.write(_wl_block0Bytes,_wl_block0);

    } catch (Throwable t) {
      // Anything that is not one of the four rethrown types, such as a NullPointerException, falls
      // through and is wrapped, so doTag still throws only its declared exception kinds.
      if (t instanceof SkipPageException)
        throw (SkipPageException)t;
      if (t instanceof IOException) 
        throw (IOException)t;
      if (t instanceof IllegalStateException) 
        throw (IllegalStateException)t;
      if (t instanceof JspException) 
        throw (JspException)t;
      // The JspException(Throwable) constructor keeps the original as the root cause.
      throw new JspException(t);

    } finally {
      ((JspContextWrapper) this.jspContext).syncEndTagFile();
    }
  }

}
