/*
 * Renders an HTML panel describing one class loader, chosen by the "classloader" attribute as a
 * decimal hash code. doTag parses that code, looks up an analyzer, and writes fixed markup blocks
 * with dynamic values between them. It runs a toolbar tag, shows general loader facts or an error
 * text, and runs a resource analyzer tag when a "resource" request parameter is present. In
 * detailed view it adds class path and loaded classes. The byte blocks are pre-encoded once in
 * static initialisers and written through the context writer, which setJspContext wraps.
 */
package jsp_servlet._tags;

import java.io.Writer;
import java.util.List;

import javax.servlet.jsp.JspContext;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.SimpleTag;
import javax.servlet.jsp.tagext.SimpleTagSupport;
import javax.servlet.jsp.tagext.Tag;

import weblogic.jsp.internal.jsp.JspFunctionMapper;
import weblogic.servlet.jsp.DependencyInjectionHelper;
import weblogic.servlet.jsp.ELHelper;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.tools.cat.ClassLoaderAnalyzer;
import weblogic.tools.cat.ClassLoaderAnalyzerManager;
import weblogic.tools.cat.WebLogicClassLoaderAnalyzer;
import weblogic.tools.cat.utils.Helper;

/**
 * A simple tag handler whose output is built entirely inside doTag; each instance must receive
 * setJspContext before doTag runs.
 */
public final class __loadedclasses_tag extends SimpleTagSupport


{
  public static final String _tagx_TagInfo = "-84,-19,0,5,116,0,13,108,111,97,100,101,100,67,108,97,115,115,101,115,116,0,37,106,115,112,95,115,101,114,118,108,101,116,46,95,116,97,103,115,46,95,95,108,111,97,100,101,100,99,108,97,115,115,101,115,95,116,97,103,116,0,10,115,99,114,105,112,116,108,101,115,115,112,112,112,112,119,5,0,0,0,0,1,116,0,11,99,108,97,115,115,108,111,97,100,101,114,119,1,1,116,0,16,106,97,118,97,46,108,97,110,103,46,83,116,114,105,110,103,112,119,1,1,112,119,3,0,0,0,113,0,126,0,4,112,119,1,0,112,112,119,4,0,0,0,0,112,112,";

  /**
   * Walks from the given tag up through its parents, calling preDestroy on each. Only classic Tag
   * instances are released, and their parent is read before release so the walk can continue.
   * Exceptions from release are swallowed so one failing tag does not stop the rest of the chain.
   */
  private static void _releaseTags(PageContext pageContext, JspTag tag) {
    for (JspTag parent = tag;  parent != null;)
    {
      DependencyInjectionHelper.preDestroy(pageContext, parent);
      if (parent instanceof Tag)
      {
        Tag t = (Tag)parent;
        parent = t.getParent();
        try {
          t.release();
        }
        catch (Exception e) {}
      }
      else {
        parent = ((SimpleTag)parent).getParent();
      }
    }
  }

  /**
   * Reports staleness if this tag file's own resource is stale or either nested tag used by doTag
   * is stale. Any Throwable from a nested check is also treated as stale, so a failing check never
   * reports the page as current.
   */
  public static boolean _staticIsStale(StaleChecker sc)
  {
    if (sc.isResourceStale("/WEB-INF/tags/loadedClasses.tag", 1321376250064L, "10.3.6.0", "America/Los_Angeles")) {
      return true;
    }
    try {
      if (jsp_servlet._tags.__analyzeresource_tag._staticIsStale(sc)) {
        return true;
      }
    } catch (Throwable e) {
      return true;
    }
    try {
      if (jsp_servlet._tags.__classloadertoolbar_tag._staticIsStale(sc)) {
        return true;
      }
    } catch (Throwable e) {
      return true;
    }
    return false;
  }

  /**
   * Raw attribute value, expected to be a decimal class loader hash code; it may be null or
   * non-numeric.
   */
  private String classloader;
  private Writer _jspx_sout;
  private JspTag _activeTag;

  public __loadedclasses_tag()
  {
  }

  /**
   * Stores the attribute as given; parsing and validation happen only in doTag.
   */
  public void setClassloader(String classloader) {
    this.classloader = classloader;
  }

  public String getClassloader()
  {
    return this.classloader;
  }

  /**
   * Always writes type and hash code. The filter line appears only for a filtering loader of the
   * analyzer subtype, and it prints the list through its toString, for example "[a, b]".
   */
  private void printClassLoader(ClassLoaderAnalyzer analyzer, JspWriter writer)
        throws java.io.IOException
  {
    writer.println("<b>Type:</b> " + analyzer.getClassLoaderType() + "<br/>");
    writer.println("<b>HashCode:</b> " + analyzer.getClassLoaderHashCode() + "<br/>");			
    if (analyzer instanceof WebLogicClassLoaderAnalyzer && ((WebLogicClassLoaderAnalyzer)analyzer).isFilteringClassLoader()) {
      List filterList = ((WebLogicClassLoaderAnalyzer)analyzer).getFilterList();
      writer.println("<b>Filter:</b> " + filterList + "<br/>"); 			
    }
  }

  // Escapes HTML special characters in text written into the page
  private static String escapeHtml(String text) {
    // Presized to the input length as a starting capacity; escaped output grows past it, e.g.
    // "a<b" becomes "a&lt;b".
    StringBuilder sb = new StringBuilder(text.length());
    for (char c : text.toCharArray()) {
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public void doTag() throws javax.servlet.jsp.JspException, java.io.IOException
  {
    // getJspContext returns the wrapper built in setJspContext, so this cast depends on that
    // wrapper being a PageContext.
    PageContext pageContext = (PageContext)getJspContext();

    javax.servlet.http.HttpServletRequest request = (javax.servlet.http.HttpServletRequest)pageContext.getRequest();
    javax.servlet.http.HttpServletResponse response = (javax.servlet.http.HttpServletResponse)pageContext.getResponse();

    javax.servlet.http.HttpSession session = pageContext.getSession();
    javax.servlet.ServletContext application = pageContext.getServletContext();
    javax.servlet.ServletConfig config = pageContext.getServletConfig();

    javax.servlet.jsp.JspWriter out = this.jspContext.getOut();
    
    // The cast lets the pre-encoded byte arrays be written directly instead of re-encoding each
    // string per request.
    weblogic.servlet.jsp.ByteWriter jspx_pw = (weblogic.servlet.jsp.ByteWriter)out;

    // Passes the encoding flag so the writer knows whether the byte blocks could be built;
    // _getBytes clears it on failure.
    jspx_pw.setInitCharacterEncoding(_WL_ORIGINAL_ENCODING,_WL_ENCODED_BYTES_OK);

    // Only a non-null attribute is published into the context, so a missing attribute leaves
    // "classloader" unset there.
    if(getClassloader() != null)
    {
        this.jspContext.setAttribute("classloader",  getClassloader());
    }
    
    try
    {

      {
// Write Content
jspx_pw.write(_wl_block0Bytes, _wl_block0);
jspx_pw.write(_wl_block0Bytes, _wl_block0);
jspx_pw.write(_wl_block0Bytes, _wl_block0);
jspx_pw.write(_wl_block0Bytes, _wl_block0);
jspx_pw.write(_wl_block0Bytes, _wl_block0);
jspx_pw.write(_wl_block0Bytes, _wl_block0);
jspx_pw.write(_wl_block0Bytes, _wl_block0);
jspx_pw.write(_wl_block0Bytes, _wl_block0);
jspx_pw.write(_wl_block0Bytes, _wl_block0);
jspx_pw.write(_wl_block0Bytes, _wl_block0);


jspx_pw.write(_wl_block1Bytes, _wl_block1);
jspx_pw.write(_wl_block0Bytes, _wl_block0);
jspx_pw.write(_wl_block1Bytes, _wl_block1);
jspx_pw.write(_wl_block1Bytes, _wl_block1);

 
    /////////////////////////////////////////////
    /////////////////////////////////////////////
    // First and foremost we need to get the classloader
    /////////////////////////////////////////////
    /////////////////////////////////////////////

    String idString = this.classloader;
    ClassLoaderAnalyzer analyzer = null;
    boolean didFail = false;


    try {
      // Integer.parseInt throws NumberFormatException for null as well as for text like "abc", so
      // both cases take the catch branch. "12345" instead leads to a lookup, which may still
      // return null.
      analyzer = ClassLoaderAnalyzerManager.getInstance().getClassLoaderAnalyzer(Integer.parseInt(this.classloader));
    }
    catch (NumberFormatException nfe) {
      // If the supplied id could not be parsed to an integer,
      // return an error, since we've got no other way to try
      // and detect the classloader.

      didFail = true;
      // Already entity-escaped, because idString is printed without escaping below.
      idString = "&lt;unknown&gt;";
    }
 
    // Read per request; its presence decides later whether the resource analysis tag runs.
    String resource = request.getParameter("resource");

    
jspx_pw.write(_wl_block2Bytes, _wl_block2);
// idString is either the parsed numeric text or the escaped placeholder set above.
out.print( String.valueOf(idString) );
jspx_pw.write(_wl_block3Bytes, _wl_block3);

          // The classloader analyzer toolbar tag
          
        jsp_servlet._tags.__classloadertoolbar_tag __classloadertoolbar_tag = new jsp_servlet._tags.__classloadertoolbar_tag();
      

      

      // The toolbar tag shares this page context, so its output lands in the same writer between
      // block3 and block4.
      __classloadertoolbar_tag.setJspContext(pageContext);

    

        
   

      

      __classloadertoolbar_tag.doTag();
   
    // Re-applied after the nested tag has written, before further byte blocks are emitted.
    jspx_pw.setInitCharacterEncoding(_WL_ORIGINAL_ENCODING,_WL_ENCODED_BYTES_OK);
      
          // The nested handler is created per request and finished here right after its single
          // doTag call.
          DependencyInjectionHelper.preDestroy(pageContext, __classloadertoolbar_tag);
        
      
    

jspx_pw.write(_wl_block4Bytes, _wl_block4);

          /////////////////////////////////////////////
	  // Print out some of the classLoader values (like type, filtering, etc...)
	  /////////////////////////////////////////////
	  
if (didFail) {
// Parse failure: the raw attribute can hold any characters, so it is escaped before being placed
// inside the sentence from blocks 5 and 6.
jspx_pw.write(_wl_block5Bytes, _wl_block5);
out.print( escapeHtml(String.valueOf(this.classloader)) );
jspx_pw.write(_wl_block6Bytes, _wl_block6);
}
	  else if (analyzer == null) {
// Parsed as an integer but no analyzer matched that hash code.
jspx_pw.write(_wl_block7Bytes, _wl_block7);
out.print( String.valueOf(this.classloader) );
jspx_pw.write(_wl_block8Bytes, _wl_block8);

	  }
	  else {
	    // Analyzer found, so its details replace the error text.
	    printClassLoader(analyzer, out);
	  }
	 
jspx_pw.write(_wl_block9Bytes, _wl_block9);

	  /////////////////////////////////////////////
	  // Add a resource analysis section only in the case
	  // where the user wants to analyze a resource
	  /////////////////////////////////////////////
	  
if (resource != null && !"".equals(resource)) {
// Both null and an empty parameter skip this branch and show the hint text of block12 instead.
jspx_pw.write(_wl_block10Bytes, _wl_block10);

          // The resource analyzer tag
          
        jsp_servlet._tags.__analyzeresource_tag __analyzeresource_tag = new jsp_servlet._tags.__analyzeresource_tag();
      

      

      __analyzeresource_tag.setJspContext(pageContext);

    __analyzeresource_tag.setResource(resource);

    // The nested tag's classloader comes from the request parameter through EL, not from this
    // tag's attribute, using the mapper from _jspx_fnmap.
    __analyzeresource_tag.setClassloader((String)ELHelper.evaluate("${param.classloader}",String.class, (PageContext)getJspContext(),_jspx_fnmap));
    

        
   

      

      __analyzeresource_tag.doTag();
   
    jspx_pw.setInitCharacterEncoding(_WL_ORIGINAL_ENCODING,_WL_ENCODED_BYTES_OK);
      
          DependencyInjectionHelper.preDestroy(pageContext, __analyzeresource_tag);
        
      
    

jspx_pw.write(_wl_block11Bytes, _wl_block11);
}
else {
jspx_pw.write(_wl_block12Bytes, _wl_block12);
}
jspx_pw.write(_wl_block13Bytes, _wl_block13);
	  
	  /////////////////////////////////////////////
	  // Add CLASSPATH IF we are in detailed mode
	  /////////////////////////////////////////////
	  
	  if (Helper.detailedView(request)) {
// Detailed view adds two frames: class path first, then loaded classes, each wrapped by its own
// markup blocks.
jspx_pw.write(_wl_block14Bytes, _wl_block14);
 Helper.printClassPath(analyzer, out); 
jspx_pw.write(_wl_block15Bytes, _wl_block15);
 Helper.printLoadedClasses(analyzer, out); 
jspx_pw.write(_wl_block16Bytes, _wl_block16);
}
	  
// Closes the outer frames opened in block2, so it must be written on every path that reaches here.
jspx_pw.write(_wl_block17Bytes, _wl_block17);

      }
    }
    catch (Throwable jspx_ex)
    {
      // These types are rethrown unchanged; any other Throwable, such as a runtime exception from
      // the analyzers, is wrapped in a JspException.
      if ((jspx_ex instanceof javax.servlet.jsp.SkipPageException)) throw (javax.servlet.jsp.SkipPageException)jspx_ex;
      if ((jspx_ex instanceof java.io.IOException)) throw (java.io.IOException)jspx_ex;
      if ((jspx_ex instanceof java.lang.IllegalStateException)) throw (java.lang.IllegalStateException)jspx_ex;
      if ((jspx_ex instanceof javax.servlet.jsp.JspException)) throw (javax.servlet.jsp.JspException)jspx_ex;
      throw new javax.servlet.jsp.JspException(jspx_ex);
    }
    finally {
      ((weblogic.servlet.jsp.JspContextWrapper)this.jspContext).syncEndTagFile();
    }

  }

  /**
   * Starts true and is cleared only if encoding a block fails.
   */
  private static boolean _WL_ENCODED_BYTES_OK = true;
  /**
   * Not a compile-time constant because of intern(), so it must stay declared above the byte
   * arrays; static fields initialise in text order and _getBytes would otherwise see null.
   */
  private static final String _WL_ORIGINAL_ENCODING = "UTF-8".intern();
  private static final String _wl_block0 ="\r\n";
  private static final byte[] _wl_block0Bytes = _getBytes(_wl_block0);

   /**
    * Encodes a block with the shared encoding. On UnsupportedEncodingException it returns null and
    * clears the flag passed to setInitCharacterEncoding.
    */
   private static byte[] _getBytes(String input) 
   {
       try 
       {
           return input.getBytes(_WL_ORIGINAL_ENCODING); 
       } 
       catch (java.io.UnsupportedEncodingException usee) 
       {
           // this should never happen
           _WL_ENCODED_BYTES_OK = false;    
       }
       return null;
   }

private static final String _wl_block1 ="\r\n\r\n";
private static final byte[] _wl_block1Bytes = _getBytes(_wl_block1);


/**
 * Opens the outer frame and leaves the H1 open; the class loader id is printed next and block3
 * closes the heading.
 */
private static final String _wl_block2 ="\r\n\r\n<div class=\"frame\" style=\"border: 1px solid #E1E1E2;\">\r\n   <div class=\"frame-titlebar\">\r\n      <H1>Classloader: ";
private static final byte[] _wl_block2Bytes = _getBytes(_wl_block2);


private static final String _wl_block3 ="</H1>\r\n    </div> \r\n\r\n   <div class=\"frame-content\">\r\n      <div class=\"clear\"></div>\r\n        ";
private static final byte[] _wl_block3Bytes = _getBytes(_wl_block3);


private static final String _wl_block4 ="\r\n      <div class=\"clear\"></div>\r\n      \r\n     <!-- START GENERAL FRAME --> \r\n      <div class=\"frame\"> \r\n         <div class=\"separator\"><H2>General</H2></div> \r\n\r\n         <div class=\"info-col\" style=\"width: 40%\"> \r\n            <div class=\"info-group\"> \r\n\t\t    <h3>Information</h3>\r\n         ";
private static final byte[] _wl_block4Bytes = _getBytes(_wl_block4);


/**
 * Blocks 5 and 6 surround the escaped attribute in the message shown when parsing fails.
 */
private static final String _wl_block5 ="\r\n              The supplied classloader hash code (";
private static final byte[] _wl_block5Bytes = _getBytes(_wl_block5);


private static final String _wl_block6 =") could\r\n              not be parsed into an integer, therefore, the classloader\r\n              could not be located.\r\n              ";
private static final byte[] _wl_block6Bytes = _getBytes(_wl_block6);


/**
 * Blocks 7 and 8 surround the hash code in the message shown when no analyzer is found.
 */
private static final String _wl_block7 ="\r\n              Could not locate any classloader with the hash code of\r\n              (";
private static final byte[] _wl_block7Bytes = _getBytes(_wl_block7);


private static final String _wl_block8 ="). Perhaps you followed an old link and the \r\n              system has been restarted since then, therefore, different\r\n              classloaders now exist on the running server.\r\n              ";
private static final byte[] _wl_block8Bytes = _getBytes(_wl_block8);


/**
 * Closes the General frame, adds the tips column and opens the Resource Analysis frame, which
 * block13 later closes.
 */
private static final String _wl_block9 ="\r\n            </div> \r\n         </div> \r\n\r\n         <div class=\"info-col\" style=\"width: 60%\"> \r\n            <div class=\"info-group\"> \r\n\t\t    <h3>Tips</h3>\r\n\t\t    <ul>\r\n\t\t\t    <li>By choosing the detailed view, you will also see the classpath \r\n\t\t\t        and the classes loaded by this classloader.</li>\r\n\t\t\t    <li>When analyzing resources it is possible to analyze both classes as well as resources such as\r\n\t\t\t        an XML file. To analyze a class, for example, the class Foo in package com.example, type in the\r\n\t\t\t\tfully qualifed class name, for example, \"com.example.Foo\". In order to search for a resource, prefix\r\n\t\t\t\tyour search with \"#\".\r\n\t\t\t    </li>\r\n\t\t    </ul>\r\n            </div> \r\n         </div> \r\n         <div class=\"clear\"></div> \r\n         </div> \r\n      <!-- END GENERAL FRAME CONTENT -->  \r\n      \r\n      \r\n     <!-- START RESOURCE ANALYZING FRAME --> \r\n      <div class=\"frame\"> \r\n         <div class=\"separator\"><H2>Resource Analysis</H2></div> \r\n      \r\n            ";
private static final byte[] _wl_block9Bytes = _getBytes(_wl_block9);


private static final String _wl_block10 ="\r\n                 ";
private static final byte[] _wl_block10Bytes = _getBytes(_wl_block10);


private static final String _wl_block11 ="\r\n                 <div class=\"clear\"></div>\r\n           ";
private static final byte[] _wl_block11Bytes = _getBytes(_wl_block11);


/**
 * Shown in place of the resource analyzer output when no resource parameter was given.
 */
private static final String _wl_block12 =" \r\n                Enter a resource to analyze in the field found in the\r\n                menu above. Also, be sure to read the hints on this page.\r\n                ";
private static final byte[] _wl_block12Bytes = _getBytes(_wl_block12);


/**
 * Closes the resource frame; the class path frames that may follow are written only in detailed
 * view.
 */
private static final String _wl_block13 ="\r\n         <div class=\"clear\"></div> \r\n         </div> \r\n      <!-- END RESOURCE ANALYZING FRAME -->  \r\n      \r\n     <!-- START CLASSPATH FRAME if we are supposed to print it at all --> \r\n     ";
private static final byte[] _wl_block13Bytes = _getBytes(_wl_block13);


/**
 * Blocks 14, 15 and 16 wrap the class path and loaded class listings in separate frames.
 */
private static final String _wl_block14 ="\r\n      <div class=\"frame\"> \r\n         <div class=\"separator\"><H2>Class Path</H2></div> \r\n\r\n         <div class=\"info-col\" style=\"width: 100%\"> \r\n            <div class=\"info-group\"> \r\n            ";
private static final byte[] _wl_block14Bytes = _getBytes(_wl_block14);


private static final String _wl_block15 ="\r\n            </div> \r\n         </div> \r\n\r\n         <div class=\"clear\"></div> \r\n         </div> \r\n         \r\n      <div class=\"frame\"> \r\n         <div class=\"separator\"><H2>Loaded Classes</H2></div> \r\n\r\n         <div class=\"info-col\" style=\"width: 100%\"> \r\n            <div class=\"info-group\"> \r\n            ";
private static final byte[] _wl_block15Bytes = _getBytes(_wl_block15);


private static final String _wl_block16 ="\r\n            </div> \r\n         </div> \r\n\r\n         <div class=\"clear\"></div> \r\n         </div> \r\n     ";
private static final byte[] _wl_block16Bytes = _getBytes(_wl_block16);


/**
 * Closes the outer frame and container opened by block2.
 */
private static final String _wl_block17 ="\r\n      <!-- END CLASSPATH FRAME CONTENT -->  \r\n      \r\n  </div> \r\n</div> \r\n";
private static final byte[] _wl_block17Bytes = _getBytes(_wl_block17);


  /**
   * Holds the wrapper around the container's context; doTag reads the writer and sets attributes
   * through it.
   */
  protected JspContext jspContext;

  /**
   * The superclass keeps the original context while this field keeps the wrapper, which
   * getJspContext returns and the finally block casts back.
   */
  public void setJspContext(JspContext ctx) {
    super.setJspContext(ctx);
    this.jspContext = new weblogic.servlet.jsp.JspContextWrapper(ctx,  null,  null, null, null);
  }
  public JspContext getJspContext() { return this.jspContext; } 

  /**
   * Supplies EL function resolution for the parameter expression evaluated in doTag.
   */
  private static JspFunctionMapper _jspx_fnmap = JspFunctionMapper.getInstance();

}
