/*
 * Renders the classloader analysis HTML page. It writes fixed UTF-8 markup blocks, chooses at most
 * one content tag from the action request parameter, then writes the navigation tag and the
 * closing markup. Before any tag runs, it asks ClassLoaderAnalyzerManager for the application
 * loaders, refreshing when a refresh parameter is present. Each tag is created, given the page
 * context and request parameters, run with doTag, then passed to preDestroy. Any failure other
 * than SkipPageException unwinds the body writers, releases the last tag's parent chain and goes
 * to the page exception handling.
 */
package jsp_servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.SimpleTag;
import javax.servlet.jsp.tagext.SimpleTagSupport;
import javax.servlet.jsp.tagext.Tag;

import jsp_servlet._tags.__analyzeconflicts_tag;
import jsp_servlet._tags.__loadedclasses_tag;
import jsp_servlet._tags.__loadertree_tag;
import jsp_servlet._tags.__runningapplications_tag;
import jsp_servlet._tags.__summary_tag;
import jsp_servlet._tags.__welcome_tag;

import weblogic.jsp.internal.jsp.JspFunctionMapper;
import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.DependencyInjectionHelper;
import weblogic.servlet.jsp.ELHelper;
import weblogic.servlet.jsp.JspBase;
import weblogic.tools.cat.ClassLoaderAnalyzerManager;

public final class __index extends JspBase implements weblogic.servlet.jsp.StaleIndicator {


    /**
     * Walks from the given tag up through its parents, calling preDestroy on each. Classic Tag
     * instances are also released, and their parent is read first so the walk can continue past
     * the release. A null tag does nothing. Each element must be a Tag or a SimpleTag, or the cast
     * fails.
     */
    private static void _releaseTags(PageContext pageContext, JspTag tag) {
      Object curTag = tag;

      while (curTag != null) {
        DependencyInjectionHelper.preDestroy(pageContext, curTag);
        if (curTag instanceof Tag) {
          Tag t = (Tag) curTag;
          curTag = t.getParent();
          try {
            t.release();
          } catch (Exception e) {
            // failures while releasing a tag are ignored
          }
        } else {
          curTag = ((SimpleTag) curTag).getParent();
        }
      }
    }

  /**
   * Uses the servlet context as the stale checker, so the cast needs the container's context to
   * implement StaleChecker.
   */
  public boolean _isStale() {
    return _staticIsStale((weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext());
  }

    /**
     * Checks the page resource first, then six tag classes in order, and returns true at the first
     * that reports stale. A tag check that throws anything, including an Error, also counts as
     * stale. Returns false only when all seven checks pass.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    if (checker.isResourceStale("/index.jsp",1321376250064L,"10.3.6.0","America/Los_Angeles"))
        return true;
    try {
      if (jsp_servlet._tags.__summary_tag._staticIsStale(checker)) return true;
    } catch (Throwable e) {
      return true;
    }
    try {
      if (jsp_servlet._tags.__loadedclasses_tag._staticIsStale(checker)) return true;
    } catch (Throwable e) {
      return true;
    }
    try {
      if (jsp_servlet._tags.__loadertree_tag._staticIsStale(checker)) return true;
    } catch (Throwable e) {
      return true;
    }
    try {
      if (jsp_servlet._tags.__welcome_tag._staticIsStale(checker)) return true;
    } catch (Throwable e) {
      return true;
    }
    try {
      if (jsp_servlet._tags.__runningapplications_tag._staticIsStale(checker)) return true;
    } catch (Throwable e) {
      return true;
    }
    try {
      if (jsp_servlet._tags.__analyzeconflicts_tag._staticIsStale(checker)) return true;
    } catch (Throwable e) {
      return true;
    }
      return false;
  }
  /**
   * Cleared by _getBytes when encoding fails and handed to the writer with each
   * setInitCharacterEncoding call. It is declared before the byte fields because static
   * initializers run in textual order, and a later initializer would reset it to true.
   */
  private static boolean _WL_ENCODED_BYTES_OK=true;
  /**
   * Must be initialized before any byte field. A method call makes it a non-constant, so if it
   * were declared later, _getBytes would see null here.
   */
  private static final String _WL_ORIGINAL_ENCODING = "UTF-8".intern();
  private static final String _wl_block0 ="\r\n<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">\r\n";
  /**
   * Encodes a markup block once at class load. On failure it returns null and clears the flag
   * instead of letting class initialization fail.
   */
  private static byte[] _getBytes(String s) {
  try {
  return s.getBytes(_WL_ORIGINAL_ENCODING);
  } catch (java.io.UnsupportedEncodingException e) {
  _WL_ENCODED_BYTES_OK=false;
  return null;
  }
  }
  /**
   * Each markup block is kept both as a String and as its UTF-8 bytes, and ByteWriter.write
   * receives both.
   */
  private static final byte[] _wl_block0Bytes = _getBytes(_wl_block0);
  private static final String _wl_block1 ="\r\n\r\n";
  private static final byte[] _wl_block1Bytes = _getBytes(_wl_block1);
  private static final String _wl_block2 ="\r\n";
  private static final byte[] _wl_block2Bytes = _getBytes(_wl_block2);
  private static final String _wl_block3 ="\r\n\r\n<html>\r\n   <head>\r\n      <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\r\n      <title>CAT - Classloader Analysis Tool</title>\r\n      <link rel=\"stylesheet\" type=\"text/css\" href=\"./css/default.css\">\r\n   </head>\r\n   <body>\r\n        <div id=\"header\"><img src=\"images/Branding_WebLogicCAT.gif\" alt=\"WebLogic Server ClassLoader Analysis Tool\"/></div> <h1 style=\"font-size: 16px\">&nbsp;&nbsp;Classloader Analysis Tool</h1>\r\n        <div id=\"two-col-panes\">\r\n        \r\n          <!--  Start of main content panel -->\r\n          <div id=\"main-content-pane\">\r\n            <div id=\"main-content-pane-inner\">\r\n";
  private static final byte[] _wl_block3Bytes = _getBytes(_wl_block3);
  private static final String _wl_block4 ="\r\n            ";
  private static final byte[] _wl_block4Bytes = _getBytes(_wl_block4);
  private static final String _wl_block5 ="\r\n      ";
  private static final byte[] _wl_block5Bytes = _getBytes(_wl_block5);
  /**
   * Closes the main content pane and opens the navigation div; it is written after whichever
   * action branch ran, or after none.
   */
  private static final String _wl_block6 ="\r\n              \r\n            </div><!-- main-content-pane-inner -->\r\n          </div><!-- main-content-pane -->\r\n            \r\n          <!--  Start of left navigation div -->\r\n          <div id=\"navigation\">\r\n            ";
  private static final byte[] _wl_block6Bytes = _getBytes(_wl_block6);
  private static final String _wl_block7 ="\r\n          </div><!-- end navigation -->\r\n          \r\n        </div><!-- end two-col-panes -->\r\n      \r\n      <div id=\"footer\"></div>\r\n   </body>\r\n</html>\r\n\r\n";
  private static final byte[] _wl_block7Bytes = _getBytes(_wl_block7);



  /**
   * Shared function mapper passed to every ELHelper.evaluate call.
   */
  private static JspFunctionMapper _jspx_fnmap = JspFunctionMapper.getInstance();


  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
    getServletConfig().getServletContext();
    SimpleTagSupport _activeTag = null;
    PageContext pageContext = null;
      JspFactory _jspxFactory = JspFactory.getDefaultFactory();
      // Arguments are error page error.jsp, session required, an 8192-byte buffer and autoflush
      // on. The exception later given to handlePageException is handled through that error page.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      "error.jsp", true, 8192, true);

      // Tracks the most recently created tag so the catch block knows which tag chain to release.
      SimpleTagSupport activeTag = null;

      response.setHeader("Content-Type","text/html; charset=UTF-8");
      JspWriter out = pageContext.getOut();
      // The cast needs the page writer to implement ByteWriter, which the byte blocks are written
      // through.
      ByteWriter _bw = (ByteWriter) out;

      _bw.setInitCharacterEncoding(_WL_ORIGINAL_ENCODING,_WL_ENCODED_BYTES_OK);

      // Kept so the catch block can pop nested body writers until the page writer is current
      // again.
      JspWriter originalOut = out;

      // Creates a session if none exists, before any output, while the session cookie can still be
      // set.
      request.getSession(true);

    try {

      response.setContentType("text/html; charset=UTF-8");
      // Content follows

        _bw.write(_wl_block0Bytes, _wl_block0);

      _bw.write(_wl_block1Bytes, _wl_block1);
      _bw.write(_wl_block2Bytes, _wl_block2);
      _bw.write(_wl_block2Bytes, _wl_block2);
      _bw.write(_wl_block1Bytes, _wl_block1);
    // Any refresh parameter, even an empty one, counts as true; only its absence gives false.
    boolean refresh = request.getParameter("refresh")!=null;
        String action = request.getParameter("action");
        // The result is discarded; the call is made for its effect before any tag renders, with
        // refresh passed through.
        ClassLoaderAnalyzerManager.getInstance().getApplicationLoaders(refresh);


      // Begin of page
      _bw.write(_wl_block3Bytes, _wl_block3);


      // Both sides of | are evaluated, and "".equals(null) is false, so a null action still
      // selects this branch. For example, action=summary takes the next branch. An action matching
      // none of the four names writes no main content, and the page goes straight to navigation.
      if (action==null | "".equals(action)) {

      _bw.write(_wl_block4Bytes, _wl_block4);

          // The welcome tag takes no attributes.
          _activeTag = new __welcome_tag();
        _activeTag.setJspContext(pageContext);
        activeTag = _activeTag;

      _activeTag.doTag();

        // Re-applies the page encoding to the writer after the tag has written through it, before
        // more byte blocks follow.
        _bw.setInitCharacterEncoding(_WL_ORIGINAL_ENCODING,_WL_ENCODED_BYTES_OK);

        // On the normal path this preDestroy is the only cleanup the tag gets; release is reached
        // only from the catch block.
        DependencyInjectionHelper.preDestroy(pageContext,  _activeTag);

      _bw.write(_wl_block2Bytes, _wl_block2);

        }
        else if("summary".equals(action)) {

      _bw.write(_wl_block5Bytes, _wl_block5);

          // ${param.app} and the others read request parameters. Under EL coercion, a missing
          // parameter becomes an empty String, not null.
          _activeTag = new __summary_tag();
        _activeTag.setJspContext(pageContext);
        ((jsp_servlet._tags.__summary_tag)_activeTag).setAppname((String)ELHelper.evaluate("${param.app}",java.lang.String.class,pageContext,_jspx_fnmap));
        ((jsp_servlet._tags.__summary_tag)_activeTag).setModulename((String)ELHelper.evaluate("${param.module}",java.lang.String.class,pageContext,_jspx_fnmap));
        ((jsp_servlet._tags.__summary_tag)_activeTag).setVersion((String)ELHelper.evaluate("${param.version}",java.lang.String.class,pageContext,_jspx_fnmap));
        activeTag = _activeTag;

      _activeTag.doTag();

        _bw.setInitCharacterEncoding(_WL_ORIGINAL_ENCODING,_WL_ENCODED_BYTES_OK);

        DependencyInjectionHelper.preDestroy(pageContext,  _activeTag);

      _bw.write(_wl_block2Bytes, _wl_block2);

        }
        else if("conflicts".equals(action)) {

      _bw.write(_wl_block5Bytes, _wl_block5);

          _activeTag = new __analyzeconflicts_tag();
        _activeTag.setJspContext(pageContext);
        ((jsp_servlet._tags.__analyzeconflicts_tag)_activeTag).setAppname((String)ELHelper.evaluate("${param.app}",java.lang.String.class,pageContext,_jspx_fnmap));
        ((jsp_servlet._tags.__analyzeconflicts_tag)_activeTag).setModulename((String)ELHelper.evaluate("${param.module}",java.lang.String.class,pageContext,_jspx_fnmap));
        ((jsp_servlet._tags.__analyzeconflicts_tag)_activeTag).setVersion((String)ELHelper.evaluate("${param.version}",java.lang.String.class,pageContext,_jspx_fnmap));
        activeTag = _activeTag;

      _activeTag.doTag();

        _bw.setInitCharacterEncoding(_WL_ORIGINAL_ENCODING,_WL_ENCODED_BYTES_OK);

        DependencyInjectionHelper.preDestroy(pageContext,  _activeTag);

      _bw.write(_wl_block2Bytes, _wl_block2);

        }
      else if ("loadertree".equals(action)) {

      _bw.write(_wl_block5Bytes, _wl_block5);

          _activeTag = new __loadertree_tag();
        _activeTag.setJspContext(pageContext);
        ((jsp_servlet._tags.__loadertree_tag)_activeTag).setAppname((String)ELHelper.evaluate("${param.app}",java.lang.String.class,pageContext,_jspx_fnmap));
        ((jsp_servlet._tags.__loadertree_tag)_activeTag).setModulename((String)ELHelper.evaluate("${param.module}",java.lang.String.class,pageContext,_jspx_fnmap));
        ((jsp_servlet._tags.__loadertree_tag)_activeTag).setVersion((String)ELHelper.evaluate("${param.version}",java.lang.String.class,pageContext,_jspx_fnmap));
        activeTag = _activeTag;

      _activeTag.doTag();

        _bw.setInitCharacterEncoding(_WL_ORIGINAL_ENCODING,_WL_ENCODED_BYTES_OK);

        DependencyInjectionHelper.preDestroy(pageContext,  _activeTag);

      _bw.write(_wl_block2Bytes, _wl_block2);

        }
        else if("loadedclasses".equals(action)) {

      _bw.write(_wl_block5Bytes, _wl_block5);

          // This is the only action driven by the classloader parameter instead of app, module and
          // version.
          _activeTag = new __loadedclasses_tag();
        _activeTag.setJspContext(pageContext);
        ((jsp_servlet._tags.__loadedclasses_tag)_activeTag).setClassloader((String)ELHelper.evaluate("${param.classloader}",java.lang.String.class,pageContext,_jspx_fnmap));
        activeTag = _activeTag;

      _activeTag.doTag();

        _bw.setInitCharacterEncoding(_WL_ORIGINAL_ENCODING,_WL_ENCODED_BYTES_OK);

        DependencyInjectionHelper.preDestroy(pageContext,  _activeTag);

      _bw.write(_wl_block2Bytes, _wl_block2);

        }


      // Navigation is written for every action, including unknown ones.
      _bw.write(_wl_block6Bytes, _wl_block6);

          // Receives app and module but not version, unlike the content tags.
          _activeTag = new __runningapplications_tag();
        _activeTag.setJspContext(pageContext);
        ((jsp_servlet._tags.__runningapplications_tag)_activeTag).setAppname((String)ELHelper.evaluate("${param.app}",java.lang.String.class,pageContext,_jspx_fnmap));
        ((jsp_servlet._tags.__runningapplications_tag)_activeTag).setModulename((String)ELHelper.evaluate("${param.module}",java.lang.String.class,pageContext,_jspx_fnmap));
        activeTag = _activeTag;

      _activeTag.doTag();

        _bw.setInitCharacterEncoding(_WL_ORIGINAL_ENCODING,_WL_ENCODED_BYTES_OK);

        DependencyInjectionHelper.preDestroy(pageContext,  _activeTag);

      _bw.write(_wl_block7Bytes, _wl_block7);

    } catch (Throwable t) {
      // A SkipPageException ends the page quietly with the output already written; any other
      // throwable goes to the error page.
      if (!(t instanceof SkipPageException)){
        // unwind nested body writers back to the page writer
        while ((out != null) &&(out != originalOut)) {
          // popBody returns the enclosing writer, so each loop step removes one nesting level.
          out = pageContext.popBody();
        }
        // Releases from the last tag created up its parent chain; if no tag was created yet,
        // activeTag is null and nothing is released.
        _releaseTags(pageContext,activeTag);
        pageContext.handlePageException(t);
      }
    }

  }


}
