/*
 * Renders an HTML "Warnings" list for one application module, named by the appname, modulename and
 * version attributes. setJspContext must run first, because doTag uses the wrapped context it
 * stores. doTag copies the non-null attributes into that context and writes fixed UTF-8 markup
 * blocks. It then builds up to two warnings, one for a missing version and one for class conflicts
 * found by the class-loader analyzer in a detailed-view request, and prints them as list items. A
 * finally block syncs the wrapper after rendering.
 */
package jsp_servlet._tags;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;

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
import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.DependencyInjectionHelper;
import weblogic.servlet.jsp.JspContextWrapper;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.tools.cat.ClassLoaderAnalyzerManager;
import weblogic.tools.cat.WebLogicClassLoaderAnalyzer;
import weblogic.tools.cat.utils.Helper;

public final class __applicationwarnings_tag
  extends SimpleTagSupport
{
  public static final String _tagx_TagInfo = "-84,-19,0,5,116,0,19,97,112,112,108,105,99,97,116,105,111,110,87,97,114,110,105,110,103,115,116,0,43,106,115,112,95,115,101,114,118,108,101,116,46,95,116,97,103,115,46,95,95,97,112,112,108,105,99,97,116,105,111,110,119,97,114,110,105,110,103,115,95,116,97,103,116,0,10,115,99,114,105,112,116,108,101,115,115,112,112,112,112,119,5,0,0,0,0,3,116,0,7,97,112,112,110,97,109,101,119,1,1,116,0,16,106,97,118,97,46,108,97,110,103,46,83,116,114,105,110,103,112,119,1,1,112,119,3,0,0,0,113,0,126,0,4,112,119,1,0,112,112,116,0,10,109,111,100,117,108,101,110,97,109,101,119,1,0,113,0,126,0,4,112,119,1,1,112,119,3,0,0,0,113,0,126,0,4,112,119,1,0,112,112,116,0,7,118,101,114,115,105,111,110,119,1,0,113,0,126,0,4,112,119,1,1,112,119,3,0,0,0,113,0,126,0,4,112,119,1,0,112,112,119,4,0,0,0,0,112,112,";
  
  /**
   * Climbs from tag to the root through getParent, running preDestroy on each one; classic Tag
   * objects also get release(), whose exceptions are swallowed so every ancestor is still visited.
   * Anything not a Tag is cast to SimpleTag, so the chain may hold only those two kinds.
   */
  private static void releaseTags(PageContext context, JspTag tag)
  {
    Object current = tag;
    while (current != null)
    {
      DependencyInjectionHelper.preDestroy(context, current);
      Tag classicTag;
      if ((current instanceof Tag))
      {
        classicTag = (Tag)current;
        current = classicTag.getParent();
        try
        {
          classicTag.release();
        }
        catch (Exception e) {}
      }
      else
      {
        current = ((SimpleTag)current).getParent();
      }
    }
  }
  
  /**
   * Returns the checker's verdict for this tag file against the recorded timestamp and settings,
   * with nothing else consulted.
   */
  public static boolean _staticIsStale(StaleChecker checker)
  {
    if (checker.isResourceStale("/WEB-INF/tags/applicationWarnings.tag", 1321376249986L, "10.3.6.0", "America/Los_Angeles")) {
      return true;
    }
    return false;
  }
  
  private String appname;
  
  public void setAppname(String appname)
  {
    this.appname = appname;
  }
  
  public String getAppname()
  {
    return this.appname;
  }
  
  private String modulename;
  
  public void setModulename(String modulename)
  {
    this.modulename = modulename;
  }
  
  public String getModulename()
  {
    return this.modulename;
  }
  
  private String version;
  
  public void setVersion(String version)
  {
    this.version = version;
  }
  
  public String getVersion()
  {
    return this.version;
  }
  
  private Writer sout;
  protected JspContext jspContext;
  private JspTag activeTag;
  
  /**
   * getJspContext returns the wrapper rather than the raw context, so doTag's attributes go into
   * it and its finally block can cast it back to sync.
   */
  public void setJspContext(JspContext context)
  {
    super.setJspContext(context);
    this.jspContext = new JspContextWrapper(context, null, null, null, null);
  }
  
  public JspContext getJspContext()
  {
    return this.jspContext;
  }
  
  /**
   * Declared before the BLOCK arrays so getBytes can clear it after its initializer has run;
   * declared after them, it would be reset to true.
   */
  private static boolean encodedBytesOk = true;
  private static final String ORIGINAL_ENCODING = "UTF-8".intern();
  private static final String BLOCK0 = "\r\n";
  
  /**
   * Called from the static array initializers during class initialization; an unsupported encoding
   * makes it return null and clear the flag instead of throwing.
   */
  private static byte[] getBytes(String text)
  {
    try
    {
      return text.getBytes(ORIGINAL_ENCODING);
    }
    catch (UnsupportedEncodingException e)
    {
      encodedBytesOk = false;
    }
    return null;
  }
  
  private static final byte[] BLOCK0_BYTES = getBytes(BLOCK0);
  private static final String BLOCK1 = "\r\n\r\n";
  private static final byte[] BLOCK1_BYTES = getBytes(BLOCK1);
  private static final String BLOCK2 = "\r\n\r\n            <!-- info col for any warnings -->\r\n               <div class=\"info-group\">\r\n                  <h3>Warnings</h3>\r\n                  <ul>\r\n                  ";
  private static final byte[] BLOCK2_BYTES = getBytes(BLOCK2);
  private static final String BLOCK3 = "\r\n                  </ul>\r\n               </div>\r\n";
  private static final byte[] BLOCK3_BYTES = getBytes(BLOCK3);
  private static JspFunctionMapper functionMapper = JspFunctionMapper.getInstance();
  
  public void doTag()
    throws JspException, IOException
  {
    PageContext pageContext = (PageContext)getJspContext();
    HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
    HttpServletResponse response = (HttpServletResponse)pageContext.getResponse();
    pageContext.getSession();
    pageContext.getServletContext();
    pageContext.getServletConfig();
    JspWriter out = this.jspContext.getOut();
    // The writer must be a ByteWriter; each write passes both the pre-encoded bytes and the source
    // string.
    ByteWriter writer = (ByteWriter)out;
    writer.setInitCharacterEncoding(ORIGINAL_ENCODING, encodedBytesOk);
    // Only attributes that were set are stored, so null values never reach setAttribute.
    if (getAppname() != null) {
      this.jspContext.setAttribute("appname", getAppname());
    }
    if (getModulename() != null) {
      this.jspContext.setAttribute("modulename", getModulename());
    }
    if (getVersion() != null) {
      this.jspContext.setAttribute("version", getVersion());
    }
    try
    {
      // Eleven line breaks, then a blank-line block, precede the analyzer lookup.
      writer.write(BLOCK0_BYTES, BLOCK0);
      writer.write(BLOCK0_BYTES, BLOCK0);
      writer.write(BLOCK0_BYTES, BLOCK0);
      writer.write(BLOCK0_BYTES, BLOCK0);
      writer.write(BLOCK0_BYTES, BLOCK0);
      writer.write(BLOCK0_BYTES, BLOCK0);
      writer.write(BLOCK0_BYTES, BLOCK0);
      writer.write(BLOCK0_BYTES, BLOCK0);
      writer.write(BLOCK0_BYTES, BLOCK0);
      writer.write(BLOCK0_BYTES, BLOCK0);
      writer.write(BLOCK0_BYTES, BLOCK0);
      writer.write(BLOCK1_BYTES, BLOCK1);
      // Arguments go in the order appname, version, modulename; a ClassCastException from this
      // cast is wrapped in a JspException by the catch below.
      WebLogicClassLoaderAnalyzer analyzer = (WebLogicClassLoaderAnalyzer)ClassLoaderAnalyzerManager.getInstance().getClassLoaderAnalyzer(this.appname, this.version, this.modulename);
      // A version of "" counts as missing, like a null one, and adds the first warning.
      boolean noVersion = this.version == null || "".equals(this.version);
      // Order matters: the version warning is always listed before the conflict warning.
      ArrayList<String> warnings = new ArrayList<String>();
      if (noVersion) {
        warnings.add("No version has been specified");
      }
      // Because && short-circuits, analyzeConflicts runs only for detailed-view requests. For
      // example, a detailed view with version "" and conflicting classes lists both warnings,
      // while a normal view with a version set lists none.
      if ((Helper.detailedView(request)) && (!analyzer.analyzeConflicts().getAllResources().isEmpty())) {
        warnings.add("There are potential classes in conflict");
      }
      writer.write(BLOCK2_BYTES, BLOCK2);
      // With no warnings a single placeholder item is printed; otherwise there is one item per
      // warning.
      if (warnings.isEmpty()) {
        out.println("<li>No warnings detected</li>");
      }
      for (String warning : warnings) {
        out.println("<li>" + warning + "</li>");
      }
      // Closes the list and div; an exception before this point leaves them open in the output.
      writer.write(BLOCK3_BYTES, BLOCK3);
    }
    catch (Throwable e)
    {
      // Rethrows the four permitted types unchanged and wraps every other Throwable in a
      // JspException, so doTag throws only what its signature allows.
      if ((e instanceof SkipPageException)) {
        throw ((SkipPageException)e);
      }
      if ((e instanceof IOException)) {
        throw ((IOException)e);
      }
      if ((e instanceof IllegalStateException)) {
        throw ((IllegalStateException)e);
      }
      if ((e instanceof JspException)) {
        throw ((JspException)e);
      }
      throw new JspException(e);
    }
    finally
    {
      ((JspContextWrapper)this.jspContext).syncEndTagFile();
    }
  }
}
