/*
 * Produces a downloadable XML report. It opens a cat-report root element stamped with the current
 * time in milliseconds, lets the xmlreport tag fill it from the app and version request
 * parameters, then closes the element. The attachment filename is built from the same parameters
 * before the root element is written. Failures other than SkipPageException unwind body writers,
 * release the tag chain and go to handlePageException, with no error page configured.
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

import jsp_servlet._tags.__xmlreport_tag;

import weblogic.jsp.internal.jsp.JspFunctionMapper;
import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.DependencyInjectionHelper;
import weblogic.servlet.jsp.ELHelper;
import weblogic.servlet.jsp.JspBase;

public final class __report extends JspBase implements weblogic.servlet.jsp.StaleIndicator {


    /**
     * Uses the same parent-chain walk as the index page: preDestroy on each tag, and release on
     * classic Tags with failures ignored.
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

  public boolean _isStale() {
    return _staticIsStale((weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext());
  }

    /**
     * Stale if the page resource or the xmlreport tag reports stale, or if the tag check throws.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    if (checker.isResourceStale("/report.jsp",1321376250126L,"10.3.6.0","America/Los_Angeles"))
        return true;
    try {
      if (jsp_servlet._tags.__xmlreport_tag._staticIsStale(checker)) return true;
    } catch (Throwable e) {
      return true;
    }
      return false;
  }
  /**
   * Cleared when encoding fails; it is declared before the byte fields so static initialization,
   * which runs in textual order, cannot reset it.
   */
  private static boolean _WL_ENCODED_BYTES_OK=true;
  /**
   * Must precede the byte fields, or _getBytes would see null.
   */
  private static final String _WL_ORIGINAL_ENCODING = "UTF-8".intern();
  private static final String _wl_block0 ="\r\n\r\n";
  private static byte[] _getBytes(String s) {
  try {
  return s.getBytes(_WL_ORIGINAL_ENCODING);
  } catch (java.io.UnsupportedEncodingException e) {
  _WL_ENCODED_BYTES_OK=false;
  return null;
  }
  }
  private static final byte[] _wl_block0Bytes = _getBytes(_wl_block0);
  private static final String _wl_block1 ="\r\n";
  private static final byte[] _wl_block1Bytes = _getBytes(_wl_block1);
  /**
   * Opens the root element; the timestamp is printed between this block and the next, which closes
   * the attribute.
   */
  private static final String _wl_block2 ="\r\n\r\n<cat-report time=\"";
  private static final byte[] _wl_block2Bytes = _getBytes(_wl_block2);
  private static final String _wl_block3 ="\">\r\n";
  private static final byte[] _wl_block3Bytes = _getBytes(_wl_block3);
  private static final String _wl_block4 ="\r\n</cat-report>\r\n";
  private static final byte[] _wl_block4Bytes = _getBytes(_wl_block4);


  private static JspFunctionMapper _jspx_fnmap = JspFunctionMapper.getInstance();


  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
    getServletConfig().getServletContext();
    SimpleTagSupport _activeTag = null;
    PageContext pageContext = null;
      JspFactory _jspxFactory = JspFactory.getDefaultFactory();
      // No error page, session required, an 8192-byte buffer and autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      null, true, 8192, true);

      SimpleTagSupport activeTag = null;

      // The XML content type is set here as a header and again through setContentType inside the
      // try.
      response.setHeader("Content-Type","text/xml; charset=UTF-8");
      JspWriter out = pageContext.getOut();
      ByteWriter _bw = (ByteWriter) out;

      _bw.setInitCharacterEncoding(_WL_ORIGINAL_ENCODING,_WL_ENCODED_BYTES_OK);

      JspWriter originalOut = out;

      request.getSession(true);

    try {

      response.setContentType("text/xml; charset=UTF-8");
      // Content follows

        _bw.write(_wl_block0Bytes, _wl_block0);

        _bw.write(_wl_block0Bytes, _wl_block0);

      _bw.write(_wl_block1Bytes, _wl_block1);

      _bw.write(_wl_block1Bytes, _wl_block1);

        _bw.write(_wl_block0Bytes, _wl_block0);

        // Filename examples: app=shop with version=2 gives cat-report-shop_2.xml, and with version
        // empty or missing gives cat-report-shop.xml. With app missing, String.valueOf gives
        // cat-report-null.xml, and with version=2 as well the concatenation gives
        // cat-report-null_2.xml. The header can still be set because the few bytes written so far
        // sit in the 8192-byte buffer.
        String app = request.getParameter("app");
        String version = request.getParameter("version");
        if (version != null && version.length() > 0) {
          app += '_'+version;
        }
        // line breaks are stripped so the parameter cannot split the header
        response.setHeader("Content-Disposition","attachment; filename=cat-report-"+String.valueOf(app).replaceAll("[\\r\\n]", "")+".xml");

      _bw.write(_wl_block2Bytes, _wl_block2);
       // Fills the time attribute with System.currentTimeMillis, so each download carries its own
       // stamp.
       out.print( String.valueOf(System.currentTimeMillis()) ); 
      _bw.write(_wl_block3Bytes, _wl_block3);

          // Receives app and version separately through EL, so it sees the raw parameters, not the
          // combined filename value; missing ones become empty strings.
          _activeTag = new __xmlreport_tag();
        _activeTag.setJspContext(pageContext);
        ((jsp_servlet._tags.__xmlreport_tag)_activeTag).setAppname((String)ELHelper.evaluate("${param.app}",java.lang.String.class,pageContext,_jspx_fnmap));
        ((jsp_servlet._tags.__xmlreport_tag)_activeTag).setVersion((String)ELHelper.evaluate("${param.version}",java.lang.String.class,pageContext,_jspx_fnmap));
        activeTag = _activeTag;

      _activeTag.doTag();

        _bw.setInitCharacterEncoding(_WL_ORIGINAL_ENCODING,_WL_ENCODED_BYTES_OK);

        DependencyInjectionHelper.preDestroy(pageContext,  _activeTag);

      _bw.write(_wl_block4Bytes, _wl_block4);

    } catch (Throwable t) {
      // SkipPageException ends the report quietly; other throwables are handled below.
      if (!(t instanceof SkipPageException)){
        // unwind nested body writers back to the page writer
        while ((out != null) &&(out != originalOut)) {
          // Each popBody call removes one nesting level until the page writer is current.
          out = pageContext.popBody();
        }
        // A null activeTag, when the failure comes before the tag exists, releases nothing.
        _releaseTags(pageContext,activeTag);
        pageContext.handlePageException(t);
      }
    }

  }


}
