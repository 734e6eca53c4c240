/*
 * Renders a "Running Applications" panel as HTML plus JavaScript that builds a tree: one top node
 * named after the class loader analyzer manager, one node per application class loader and one
 * child node per module loader. doTag interleaves fixed text blocks, each pre-encoded once to
 * UTF-8 bytes at class initialisation, with values printed per application and per module.
 * setJspContext must run before doTag, since doTag reads only the wrapped context that it stores.
 * The appname attribute picks which application node is marked selected.
 */
package jsp_servlet._tags;

import java.io.Writer;
import java.util.Collection;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.SimpleTagSupport;
import javax.servlet.jsp.tagext.Tag;

import weblogic.jsp.internal.jsp.JspFunctionMapper;

public final class __runningapplications_tag extends SimpleTagSupport
{

    public static final String _tagx_TagInfo = "-84,-19,0,5,116,0,19,114,117,110,110,105,110,103,65,112,112,108,105,99,97,116,105,111,110,115,116,0,43,106,115,112,95,115,101,114,118,108,101,116,46,95,116,97,103,115,46,95,95,114,117,110,110,105,110,103,97,112,112,108,105,99,97,116,105,111,110,115,95,116,97,103,116,0,10,115,99,114,105,112,116,108,101,115,115,112,112,112,112,119,5,0,0,0,0,2,116,0,7,97,112,112,110,97,109,101,119,1,0,116,0,16,106,97,118,97,46,108,97,110,103,46,83,116,114,105,110,103,112,119,1,1,112,119,3,0,0,0,113,0,126,0,4,112,119,1,0,112,112,116,0,10,109,111,100,117,108,101,110,97,109,101,119,1,0,113,0,126,0,4,112,119,1,1,112,119,3,0,0,0,113,0,126,0,4,112,119,1,0,112,112,119,4,0,0,0,0,112,112,";

	/**
	 * Walks from startTag up the parent chain, calling preDestroy on every handler and release on
	 * classic Tag handlers; handlers that are not a Tag are treated as SimpleTag only to reach
	 * their parent.
	 */
	private static void releaseTags(final javax.servlet.jsp.PageContext pageContext, javax.servlet.jsp.tagext.JspTag startTag)
    {
    	javax.servlet.jsp.tagext.JspTag current = startTag;

    	while (current != null)
    	{
    		weblogic.servlet.jsp.DependencyInjectionHelper.preDestroy(pageContext, current);
    		if (current instanceof javax.servlet.jsp.tagext.Tag)
    		{
                Tag classicTag = (javax.servlet.jsp.tagext.Tag) current;
    		    // The parent is read before release(), because release resets handler state and
    		    // the walk needs the link to continue.
    		    current = classicTag.getParent();
                try
                {
                	// Exceptions from release are swallowed so that one failing handler does not
                	// stop the rest of the chain from being destroyed.
                	classicTag.release();
                }
                catch(Exception e)
                {
                }
    		}
    		else
    		{
    			current = ((javax.servlet.jsp.tagext.SimpleTag) current).getParent();
    		}
    	}
    }

private static final String resourcePath = "/WEB-INF/tags/runningApplications.tag";

    private static final long lastModified = 1321376250095l;

    /**
     * Returns whatever the checker reports for resourcePath against the stored lastModified stamp;
     * the if and the return false together equal returning the call's result.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker)
    {
        if (checker.isResourceStale(resourcePath, lastModified, "10.3.6.0", "America/Los_Angeles")) return true;
        return false;
    }

 /**
  * Holds the tag attributes; each stays null when not given, and doTag then leaves it out of the
  * context.
  */
 private String appname; 

 private String modulename; 

    /**
     * Wrapper around the context handed to setJspContext; doTag reads output and sets attributes
     * only through it.
     */
    protected javax.servlet.jsp.JspContext jspContext;

    private Writer _jspx_sout;

    private JspTag _activeTag;

public void setAppname(String value) {
    this.appname = value;
    }

public String getAppname() {
    return this.appname;
    }

public void setModulename(String value) {
    this.modulename = value;
    }

public String getModulename() {
    return this.modulename;
    }

/**
 * Passes the raw context to super first, then wraps it; doTag depends on this field, so it fails
 * if this was never called.
 */
public void setJspContext(javax.servlet.jsp.JspContext pctx) {
        super.setJspContext(pctx);
          this.jspContext = new weblogic.servlet.jsp.JspContextWrapper(pctx, null, null, null, null);
    }

    /**
     * Returns the wrapper, not the raw context, and doTag casts this result to PageContext.
     */
    public javax.servlet.jsp.JspContext getJspContext() {
            return this.jspContext;
    }

/**
 * Encodes a block with originalEncoding; if the charset is unsupported it clears encodedBytesOk
 * and returns null, so that block's byte array is null.
 */
private static byte[] getBytes(String s)
    {
        try
        {
            return s.getBytes(originalEncoding);
        }
        catch(java.io.UnsupportedEncodingException x)
        {
            encodedBytesOk = false;
            return null;
        }
    }

    /**
     * Declared before every blockNBytes initialiser so it is already true when getBytes runs;
     * placed after them, its initialiser would reset a false back to true.
     */
    private static boolean encodedBytesOk = true;
    /**
     * intern() makes this a runtime value rather than a compile-time constant, so it must also
     * appear above the block fields or getBytes would see null.
     */
    private static final String originalEncoding = "UTF-8".intern();

    /**
     * Each block is kept as a String plus its encoded bytes; the writer receives both.
     */
    private static final String block0 = "\r\n";
    private static final byte[] block0Bytes = getBytes(block0);

    private static final String block1 = "\r\n\r\n";
    private static final byte[] block1Bytes = getBytes(block1);

    /**
     * Opens the frame, loads the tree scripts and ends inside the top TreeNode call, so the
     * manager name printed next becomes the top node label.
     */
    private static final String block2 = "\r\n\r\n<div class=\"frame\">\r\n<div class=\"frame-titlebar\">\r\n<H1>Running Applications</H1>\r\n</div> <!-- frame-titlebar -->\r\n\r\n<div class=\"frame-content\">\r\n<script src=\"tree.js\" type=\"text/javascript\"></script>\r\n<script src='treestate.js' type='text/javascript'>//</script> \r\n<script type='text/javascript'> if (req != null) isLocal = true;\r\n  var tNodes=\"\"; </script> \r\n<script type=\"text/javascript\"> \r\n    document.write('<div class=\"tree\">');\r\n    setBaseDirectory('images/JStree/');\r\n    setTaxonomyDelimeter('.');\r\n{\r\n\ttopNode = new TreeNode('main', null, '";
    private static final byte[] block2Bytes = getBytes(block2);

    private static final String block3 = " [refresh]', 'index.jsp?refresh=true', 'images/spacer.gif', 'images/spacer.gif', null, 'apps', false, true);\r\n\t";
    private static final byte[] block3Bytes = getBytes(block3);

    /**
     * Blocks 4 to 10 frame one application call: for loader code 123 and name foo with no version,
     * the output is appNode = new TreeNode('123', topNode, 'foo',
     * 'index.jsp?action=summary&app=foo', ..., null, 'foo', false, true).
     */
    private static final String block4 = "\r\n\tappNode = new TreeNode('";
    private static final byte[] block4Bytes = getBytes(block4);

    private static final String block5 = "', topNode, '";
    private static final byte[] block5Bytes = getBytes(block5);

    private static final String block6 = "', '";
    private static final byte[] block6Bytes = getBytes(block6);

    private static final String block7 = "', 'images/spacer.gif', 'images/spacer.gif', null, '";
    private static final byte[] block7Bytes = getBytes(block7);

    private static final String block8 = "', ";
    private static final byte[] block8Bytes = getBytes(block8);

    private static final String block9 = ", ";
    private static final byte[] block9Bytes = getBytes(block9);

    private static final String block10 = ");\r\n\t";
    private static final byte[] block10Bytes = getBytes(block10);

    /**
     * Module nodes use the same shape with appNode as parent, and block13 closes them with false,
     * false.
     */
    private static final String block11 = "\r\n\t     moduleNode = new TreeNode('";
    private static final byte[] block11Bytes = getBytes(block11);

    private static final String block12 = "', appNode, '";
    private static final byte[] block12Bytes = getBytes(block12);

    private static final String block13 = "', false, false);\r\n\t";
    private static final byte[] block13Bytes = getBytes(block13);

    /**
     * Written once after all nodes: defines the popup label catalog, then calls createTree on
     * topNode and closes the markup.
     */
    private static final String block14 = "\r\n\r\n \r\nvar messageCatalog = new Array(7);messageCatalog[\"tree.popup.collapsenode.label\"] = \"Collapse Node\";messageCatalog[\"tree.popup.expandnode.label\"] = \"Expand Node\";messageCatalog[\"tree.popup.expanded.label\"] = \"Expanded\";messageCatalog[\"tree.popup.collapsed.label\"] = \"Collapsed\";messageCatalog[\"tree.popup.of.label\"] = \"of\";messageCatalog[\"tree.popup.selected.label\"] = \"Selected\";messageCatalog[\"tree.popup.level.label\"] = \"Level\";\r\n    setHighlightedNodes( 'HomePage1' );\r\n    createTree(topNode);\r\n}\r\n   document.write('<\\/div>');\r\n</script> \r\n</div><!-- frame-content -->\r\n</div><!-- frame -->\r\n\r\n";
    private static final byte[] block14Bytes = getBytes(block14);

    private static JspFunctionMapper _jspx_fnmap_0 = JspFunctionMapper.getInstance();

    /**
     * Writes the whole panel in a single pass; the text layout comes entirely from the block order
     * below.
     */
    public void doTag() throws JspException, java.io.IOException
    {
        final PageContext pageContext = (PageContext)getJspContext();
        final javax.servlet.http.HttpServletRequest request = (javax.servlet.http.HttpServletRequest)pageContext.getRequest();
        final javax.servlet.http.HttpServletResponse response = (javax.servlet.http.HttpServletResponse)pageContext.getResponse();
        final javax.servlet.http.HttpSession session = pageContext.getSession();
        final javax.servlet.ServletContext application = pageContext.getServletContext();
        final javax.servlet.ServletConfig config = pageContext.getServletConfig();
        final JspWriter out = this.jspContext.getOut();
        // out and writer are the same object; fixed blocks go through writer as bytes, and dynamic
        // values go through out.print.
        final weblogic.servlet.jsp.ByteWriter writer = (weblogic.servlet.jsp.ByteWriter)out;
        // Tells the writer which encoding the byte blocks use and whether encoding worked; when it
        // failed, every blockNBytes is null.
        writer.setInitCharacterEncoding(originalEncoding, encodedBytesOk);

        // Exposes each attribute to the context only when it was set.
        if (getAppname() != null)
    this.jspContext.setAttribute("appname", getAppname());
        if (getModulename() != null)
    this.jspContext.setAttribute("modulename", getModulename());
        try
        { 
 // Only line breaks reach the output before the panel markup.
 writer.write(block0Bytes, block0); 
             writer.write(block0Bytes, block0); 
         writer.write(block0Bytes, block0); 
 writer.write(block0Bytes, block0); 
 writer.write(block0Bytes, block0); 
 writer.write(block1Bytes, block1); 
  
weblogic.tools.cat.ClassLoaderAnalyzerManager mgr = weblogic.tools.cat.ClassLoaderAnalyzerManager.getInstance(); 
Collection<weblogic.tools.cat.ClassLoaderAnalyzer> apps = mgr.getApplicationLoaders(); 
 writer.write(block2Bytes, block2); 
  out.print(String.valueOf( mgr.getName()));  
  
		writer.write(block3Bytes, block3);
 // Each application loader yields one appNode call, followed by its module calls.
 for (weblogic.tools.cat.ClassLoaderAnalyzer app : apps)  { 
 // The loader hash code, as a decimal string, serves as the node id.
 String appCode = Integer.toString( app.getClassLoaderHashCode() );
// Non-WebLogic analyzers throw ClassCastException here, which the catch below wraps in a
// JspException.
String appName = ((weblogic.tools.cat.WebLogicClassLoaderAnalyzer) app).getDeploymentName();
String appVersion = ((weblogic.tools.cat.WebLogicClassLoaderAnalyzer) app).getDeploymentVersion();
String url = "index.jsp?action=summary&app=" + appName;
// With name foo and version 2 the url becomes index.jsp?action=summary&app=foo&version=2; a null
// or empty version adds nothing.
if (appVersion != null && !("".equals(appVersion))) {
url += "&version="+ appVersion;
}
Collection<weblogic.tools.cat.ClassLoaderAnalyzer> modules = app.getChildren();
 writer.write(block4Bytes, block4);
			
					 out.print(String.valueOf(appCode));  writer.write(block5Bytes, block5);
					 out.print(String.valueOf(appName));  writer.write(block6Bytes, block6);
					 out.print(String.valueOf(url));  writer.write(block7Bytes, block7);
					 out.print(String.valueOf(appName));  writer.write(block8Bytes, block8);
					 // Compares against the appname attribute field, not the local appName; a null
					 // attribute gives false, leaving the node unselected.
					 out.print(String.valueOf(appName.equals(appname)));  writer.write(block9Bytes, block9);
					 // true only when the application has child modules.
					 out.print(String.valueOf(! modules.isEmpty()));  writer.write(block10Bytes, block10);
			for ( weblogic.tools.cat.ClassLoaderAnalyzer module : modules) { 
 String moduleCode = Integer.toString(module.getClassLoaderHashCode());
String moduleName = ((weblogic.tools.cat.WebLogicClassLoaderAnalyzer) module).getDeploymentName();
// Extends the application url, for example to ...&app=foo&version=2&module=bar.
String moduleUrl = url+"&module="+moduleName;
 writer.write(block11Bytes, block11);
						 out.print(String.valueOf(moduleCode));  writer.write(block12Bytes, block12);
						 // Reuses block6 and block7 because the module call has the same
						 // separators as the application call.
						 out.print(String.valueOf(moduleName));  writer.write(block6Bytes, block6);
						 out.print(String.valueOf(moduleUrl));  writer.write(block7Bytes, block7);
						 out.print(String.valueOf(moduleName));  writer.write(block13Bytes, block13);
					}
			}
	    // Written even when no applications exist, leaving a tree with only the top node.
	    writer.write(block14Bytes, block14);
        }
        catch (Throwable t)
        {
            // SkipPageException, IOException, IllegalStateException and JspException are rethrown
            // as they are, and anything else is wrapped in a JspException; in every case the
            // finally block syncs the wrapper's end state.
            if (t instanceof javax.servlet.jsp.SkipPageException)
                throw (javax.servlet.jsp.SkipPageException)t;
            else if (t instanceof java.io.IOException)
                throw (java.io.IOException)t;
            else if (t instanceof IllegalStateException)
                throw (IllegalStateException)t;
            else if (t instanceof JspException)
                throw (JspException)t;
            else
                throw new JspException(t);
        }
        finally
        {
            ((weblogic.servlet.jsp.JspContextWrapper)this.jspContext).syncEndTagFile();
        }

    }

}
