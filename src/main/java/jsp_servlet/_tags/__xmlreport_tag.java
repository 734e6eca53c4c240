/*
 * Writes an XML report of one deployed application's classloaders as a simple tag handler. The
 * container sets the appname and version attributes and the JspContext. doTag then looks up the
 * analyzer for that application and writes an application element holding toXml's classpath and
 * conflicts output. It adds one module element per child analyzer, in the order getChildren
 * returns them. Fixed text pieces are held as strings plus UTF-8 byte arrays computed at class
 * load, and are interleaved with escaped values printed through the same writer. Errors are
 * rethrown or wrapped in JspException, and syncEndTagFile on the context wrapper runs on every
 * exit from the try.
 */
package jsp_servlet._tags;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspContext;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.SimpleTag;
import javax.servlet.jsp.tagext.SimpleTagSupport;
import javax.servlet.jsp.tagext.Tag;

import weblogic.jsp.internal.jsp.JspFunctionMapper;
import weblogic.servlet.jsp.JspContextWrapper;
import weblogic.tools.cat.ClassLoaderAnalyzer;
import weblogic.tools.cat.ClassLoaderAnalyzerManager;
import weblogic.tools.cat.ConflictReport;
import weblogic.tools.cat.WebLogicClassLoaderAnalyzer;

public final class __xmlreport_tag extends SimpleTagSupport {

  /**
   * Walks up the getParent chain from the given handler. Each handler gets preDestroy, classic Tag
   * handlers also get release() with exceptions ignored, and all others are followed as SimpleTag.
   */
  private static void _releaseTags(PageContext pageContext, JspTag parent) {
    for (JspTag t = parent; t != null;) {
      weblogic.servlet.jsp.DependencyInjectionHelper.preDestroy(pageContext,t);
      if (t instanceof Tag) {
	  // Read before release() since TagSupport.release clears the parent reference.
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
  public static final String _tagx_TagInfo = "-84,-19,0,5,116,0,9,120,109,108,82,101,112,111,114,116,116,0,33,106,115,112,95,115,101,114,118,108,101,116,46,95,116,97,103,115,46,95,95,120,109,108,114,101,112,111,114,116,95,116,97,103,116,0,10,115,99,114,105,112,116,108,101,115,115,112,112,112,112,119,5,0,0,0,0,2,116,0,7,97,112,112,110,97,109,101,119,1,1,116,0,16,106,97,118,97,46,108,97,110,103,46,83,116,114,105,110,103,112,119,1,1,112,119,3,0,0,0,113,0,126,0,4,112,119,1,0,112,112,116,0,7,118,101,114,115,105,111,110,119,1,0,113,0,126,0,4,112,119,1,1,112,119,3,0,0,0,113,0,126,0,4,112,119,1,0,112,112,119,4,0,0,0,0,112,112,";
  /**
   * True only when the checker reports /WEB-INF/tags/xmlReport.tag as stale for the given
   * arguments.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    if (checker.isResourceStale(
      "/WEB-INF/tags/xmlReport.tag",
      1321376250064L, "10.3.6.0", "America/Los_Angeles")) return true;

    return false;
  }
  /**
   * Set by the container from the tag attribute. It stays null if the attribute is not given;
   * doTag then passes null to the analyzer lookup and prints the text null.
   */
  private String appname;
  public void setAppname(String appname) {
    this.appname = appname;
  }
  public String getAppname() {
    return appname;
  }
  private String version;
  public void setVersion(String version) {
    this.version = version;
  }
  public String getVersion() {
    return version;
  }
  protected JspContext jspContext;
  private Writer _jspx_sout;
  private JspTag _activeTag;

  /**
   * Must run before doTag; getJspContext returns this wrapper, not the context handed to the
   * superclass.
   */
  public void setJspContext(JspContext ctx) {
    super.setJspContext(ctx);
    jspContext = new weblogic.servlet.jsp.JspContextWrapper(ctx, null, null, null, null);
  }
  public JspContext getJspContext() {
    return jspContext;
  }
  /**
   * Declared ahead of every byte array so it is set to true before any _getBytes call can clear
   * it.
   */
  private static boolean _WL_ENCODED_BYTES_OK = true; 
  private static final String _WL_ORIGINAL_ENCODING = "UTF-8".intern();
  private static final String _wl_block0 ="\r\n";

  /**
   * Returns null and clears the flag if the encoding is unsupported, instead of stopping class
   * loading.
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



/**
 * Blocks 1 to 8 are text and byte pairs: 3 and 4 open the application element's attributes, 5 ends
 * an opening tag for both application and module, 6 opens a module, 7 closes it and 8 closes the
 * application.
 */
private static final String _wl_block1 ="\r\n\r\n\r\n";
private static final byte [] _wl_block1Bytes = _getBytes(_wl_block1);


private static final String _wl_block2 ="\r\n\r\n";
private static final byte [] _wl_block2Bytes = _getBytes(_wl_block2);


private static final String  _wl_block3 ="\r\n<application name=\"";
private static final byte [] _wl_block3Bytes = _getBytes(_wl_block3);


private static final String  _wl_block4 ="\" version=\"";
private static final byte [] _wl_block4Bytes = _getBytes(_wl_block4);


private static final String  _wl_block5 ="\" >\r\n";
private static final byte [] _wl_block5Bytes = _getBytes(_wl_block5);


private static final String  _wl_block6 ="\r\n\r\n<module name=\"";
private static final byte [] _wl_block6Bytes = _getBytes(_wl_block6);


private static final String  _wl_block7 ="\r\n</module>\r\n\r\n";
private static final byte [] _wl_block7Bytes = _getBytes(_wl_block7);


private static final String  _wl_block8 ="\r\n\r\n</application>\r\n\r\n \r\n\r\n\r\n";
private static final byte [] _wl_block8Bytes = _getBytes(_wl_block8);



// escapes text for use inside an XML attribute value
private static String escapeXml(String s) {
    // Null passes through as null. Callers apply String.valueOf first, so a null value arrives as
    // "null". Example: a"b&c becomes a&quot;b&amp;c.
    if (s == null) return null;
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&apos;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
}

/**
 * Builds a classpath element with one entry per expanded classpath path. It then adds a conflicts
 * element listing each conflicting package, but only when the report says there are conflicts.
 * Example: paths lib/a.jar and classes give two entries, only the first carrying a checksum; with
 * no conflicts nothing follows the closing classpath tag. Exceptions from the analyzer propagate
 * to the caller.
 */
public static String toXml(ClassLoaderAnalyzer cla) throws Exception {

    StringBuilder xml = new StringBuilder();
    xml.append("<classpath>");
    for (String cp : cla.getClassPath().getExpanded()) {
      xml.append("\r\n<entry path=\"")
        .append(escapeXml(cp))
        .append("\"");
      // Only this case-sensitive suffix decides, so a path ending in .JAR or .zip gets no
      // checksum.
      if (cp.endsWith(".jar")) {
        xml.append(" checksum=\"")
          .append(cla.checksum(cp))
          .append("\"");
      }
      xml.append("/>");
    }
    xml.append("</classpath>");

    ConflictReport cr = cla.analyzeConflicts();
    if (cr.hasConflicts()) {
      xml.append("<conflicts>");
      for (String pkg : cr.getConflictingPackages()) {
        xml.append("<package name=\"").append(escapeXml(pkg)).append("\"/>");
      }
      xml.append("</conflicts>");
    }

    return xml.toString();
}



  private static JspFunctionMapper _jspx_fnmap = JspFunctionMapper.getInstance();



  // tag handler and helper class methods
  public void doTag() throws JspException, java.io.IOException {
    
    // Both this PageContext and out come from the wrapper held in jspContext.
    PageContext _jspx_page_context = (PageContext)getJspContext();
    JspWriter out = jspContext.getOut();
    HttpServletRequest request = (HttpServletRequest)_jspx_page_context.getRequest();
    HttpServletResponse response = (HttpServletResponse) _jspx_page_context.getResponse();
    _jspx_page_context.getSession();
    _jspx_page_context.getServletContext();
    _jspx_page_context.getServletConfig();
     // out and _wl_bw are one object: fixed blocks go through write with bytes, and values go
     // through print.
     weblogic.servlet.jsp.ByteWriter _wl_bw = (weblogic.servlet.jsp.ByteWriter)out;
    _wl_bw.setInitCharacterEncoding(_WL_ORIGINAL_ENCODING, _WL_ENCODED_BYTES_OK);
    // Copies each non-null attribute into the wrapper's page scope under the same name.
    if (getAppname() != null) {
      this.jspContext.setAttribute("appname", getAppname());
    }
    if (getVersion() != null) {
      this.jspContext.setAttribute("version", getVersion());
    }
    // writing data 
    try {
      _wl_bw.write(_wl_block0Bytes,_wl_block0);

_wl_bw.write(_wl_block0Bytes,_wl_block0);

_wl_bw.write(_wl_block0Bytes,_wl_block0);

_wl_bw.write(_wl_block0Bytes,_wl_block0);

_wl_bw.write(_wl_block0Bytes,_wl_block0);

_wl_bw.write(_wl_block0Bytes,_wl_block0);

_wl_bw.write(_wl_block1Bytes,_wl_block1);

_wl_bw.write(_wl_block2Bytes,_wl_block2);

// A null appname or version is passed as is. If the manager returns another analyzer type, the
// ClassCastException is caught below and wrapped in JspException.
WebLogicClassLoaderAnalyzer classLoaderAnalyzer =
      (WebLogicClassLoaderAnalyzer)ClassLoaderAnalyzerManager.getInstance().getClassLoaderAnalyzer(appname, version, null);

_wl_bw.write(_wl_block3Bytes,_wl_block3);
// String.valueOf turns null into the text null, so appname shop with no version writes name="shop"
// version="null". escapeXml then replaces quotes, apostrophes, ampersands and angle brackets with
// entities, so a value cannot end the attribute early.
out.print(escapeXml(String.valueOf( appname)));
_wl_bw.write(_wl_block4Bytes,_wl_block4);
out.print(escapeXml(String.valueOf( version)));
_wl_bw.write(_wl_block5Bytes,_wl_block5);
out.print(String.valueOf( toXml(classLoaderAnalyzer)));
_wl_bw.write(_wl_block2Bytes,_wl_block2);

    // One module per child, in getChildren order; a WebLogicClassLoaderAnalyzer child is named by
    // its deployment name, and any other child by its toString.
    for (ClassLoaderAnalyzer cla : classLoaderAnalyzer.getChildren()) {
      String name = cla.toString();
      if (cla instanceof WebLogicClassLoaderAnalyzer) {
        name = ((WebLogicClassLoaderAnalyzer)cla).getDeploymentName();
      }

_wl_bw.write(_wl_block6Bytes,_wl_block6);
out.print(escapeXml(String.valueOf( name)));
_wl_bw.write(_wl_block5Bytes,_wl_block5);
// Each module gets its own classpath and conflicts from toXml(cla), nested between block 5 and
// block 7.
out.print(String.valueOf( toXml(cla)));
_wl_bw.write(_wl_block7Bytes,_wl_block7);

    }

// Closes the application element after all modules, including when there are no children.
_wl_bw.write(_wl_block8Bytes,_wl_block8);


    } catch (Throwable t) {
      // SkipPageException, IOException, IllegalStateException and JspException are rethrown
      // unchanged. Anything else, including a ClassCastException from the lookup cast or an
      // Exception from toXml, becomes the cause of a new JspException.
      if (t instanceof SkipPageException)
        throw (SkipPageException)t;
      if (t instanceof IOException) 
        throw (IOException)t;
      if (t instanceof IllegalStateException) 
        throw (IllegalStateException)t;
      if (t instanceof JspException) 
        throw (JspException)t;
      throw new JspException(t);

    } finally {
      ((JspContextWrapper) this.jspContext).syncEndTagFile();
    }
  }

}
