/*
 * Writes the actions toolbar: a detail-toggle label, then links for the summary, conflicts and
 * loadertree actions and a report link, all built from the current request. doTag alternates fixed
 * HTML fragments, written as pre-encoded UTF-8 bytes through the byte writer, with the dynamic
 * values printed through out, so the write order fixes the markup. setJspContext must run first to
 * install the wrapped context that doTag reads. The summary tag runs this tag inside its own
 * output and calls its stale check.
 */
package jsp_servlet._tags;

public final class __summarytoolbar_tag
    extends javax.servlet.jsp.tagext.SimpleTagSupport
{
    /**
     * Walks up the ancestor chain, running the pre-destroy hook on each tag. A classic Tag also
     * gets release(), with exceptions swallowed, after its parent has been read.
     */
    private static void releaseTags(javax.servlet.jsp.PageContext pageContext, javax.servlet.jsp.tagext.JspTag parentTag) {
        for(javax.servlet.jsp.tagext.JspTag currentTag = parentTag; currentTag != null;) {
            weblogic.servlet.jsp.DependencyInjectionHelper.preDestroy(pageContext, currentTag);
            if(currentTag instanceof javax.servlet.jsp.tagext.Tag) {
                
                javax.servlet.jsp.tagext.Tag t = (javax.servlet.jsp.tagext.Tag) currentTag;
                currentTag = t.getParent();
                try {
                    t.release();
                } catch(Exception ex) {} 
                continue;
            }
            currentTag = ((javax.servlet.jsp.tagext.SimpleTag) currentTag).getParent();
        }

    }

    /**
     * Tag descriptor metadata kept as a comma-separated list of signed byte values.
     */
    public static final String _tagx_TagInfo = "-84,-19,0,5,116,0,14,115,117,109,109,97,114,121,84,111,111,108,98,97,114,116,0,38,106,115,112,95,115,101,114,118,108,101,116,46,95,116,97,103,115,46,95,95,115,117,109,109,97,114,121,116,111,111,108,98,97,114,95,116,97,103,116,0,10,115,99,114,105,112,116,108,101,115,115,112,112,112,112,119,9,0,0,0,0,0,0,0,0,0,112,112,";
    /**
     * Stale only when its own tag source has changed, since it runs no nested tags.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker _tagStaleChecker) {
        if(_tagStaleChecker.isResourceStale("/WEB-INF/tags/summaryToolbar.tag", 1321376250048L, "10.3.6.0", "America/Los_Angeles")) return true;
        return false;
    }
    protected javax.servlet.jsp.JspContext jspContext;
    private java.io.Writer jspxSout;
    private javax.servlet.jsp.tagext.JspTag activeTag;

    public __summarytoolbar_tag(){
        super();
    }

    /**
     * Keeps the raw context in the superclass and builds the wrapper that getJspContext returns
     * and doTag casts to PageContext and JspContextWrapper.
     */
    public void setJspContext (javax.servlet.jsp.JspContext ctx) {
        super.setJspContext(ctx);
        this.jspContext = new weblogic.servlet.jsp.JspContextWrapper(ctx, null, null, null, null);
    }

    public javax.servlet.jsp.JspContext getJspContext() {
        return this.jspContext;
    }

    /**
     * Set false by toBytes if UTF-8 encoding fails, and passed with the encoding to the writer at
     * the start of doTag.
     */
    private static boolean encodedBytesOk = true;
    private static final java.lang.String originalEncoding = "UTF-8".intern();

    /**
     * Encodes each fragment once at class initialisation; on failure it returns null and records
     * the failure in encodedBytesOk.
     */
    private static byte[] toBytes(java.lang.String s) {
        try {
            return s.getBytes(originalEncoding);
        }
        catch (java.io.UnsupportedEncodingException ue) {
            encodedBytesOk = false;
        }
        return null;
    }


    /**
     * Each fragment is kept as a string and as its bytes, and the write calls pass both.
     */
    private final static java.lang.String text0 = "\r\n";
    private final static byte text0Bytes[] = toBytes(text0);

    private final static java.lang.String text1 = "\r\n\r\n      <!-- ST"
        + "ART CONTEXT TOOLBAR -->\r\n      <div class=\"frame\">\r\n   "
        + "      <div class=\"toolbar\">\r\n         ";
    private final static byte text1Bytes[] = toBytes(text1);

    /**
     * Ends inside an href attribute, so the URI printed next becomes the link target. text3 to
     * text5 each close one link and open the next in the same way.
     */
    private final static java.lang.String text2 = "\r\n            <ul"
        + ">\r\n               <li>Actions:</li>\r\n               <li><"
        + "a href=\"";
    private final static byte text2Bytes[] = toBytes(text2);

    private final static java.lang.String text3 = "\">Summary</a> |</li>"
        + "\r\n               <li><a href=\"";
    private final static byte text3Bytes[] = toBytes(text3);

    private final static java.lang.String text4 = "\">Analyze Conflicts<"
        + "/a> |</li>\r\n               <li><a href=\"";
    private final static byte text4Bytes[] = toBytes(text4);

    private final static java.lang.String text5 = "\">Classloader Tree</"
        + "a> |</li>\r\n               <li><a href=\"";
    private final static byte text5Bytes[] = toBytes(text5);

    private final static java.lang.String text6 = "\">Generate Report</"
        + "a></li>\r\n            </ul>\r\n         </div>\r\n      </d"
        + "iv>\r\n      <!-- END CONTEXT TOOLBAR -->\r\n";
    private final static byte text6Bytes[] = toBytes(text6);

    private static weblogic.jsp.internal.jsp.JspFunctionMapper functionMapper = weblogic.jsp.internal.jsp.JspFunctionMapper.getInstance();

    public void doTag()
        throws javax.servlet.jsp.JspException, java.io.IOException
    {
        
        // This cast works only because setJspContext installed the wrapper.
        javax.servlet.jsp.PageContext pageContext = (javax.servlet.jsp.PageContext)getJspContext();
        javax.servlet.http.HttpServletRequest request = (javax.servlet.http.HttpServletRequest)pageContext.getRequest();
        javax.servlet.http.HttpServletResponse response = (javax.servlet.http.HttpServletResponse)pageContext.getResponse();
        javax.servlet.http.HttpSession session = pageContext.getSession();
        javax.servlet.ServletContext application = pageContext.getServletContext();
        javax.servlet.ServletConfig config = pageContext.getServletConfig();
        javax.servlet.jsp.JspWriter out = this.jspContext.getOut();
        // Fragments are written as bytes, so out must be the container's ByteWriter; the encoding
        // call declares them UTF-8.
        weblogic.servlet.jsp.ByteWriter _bw = (weblogic.servlet.jsp.ByteWriter)out;
        _bw.setInitCharacterEncoding(originalEncoding, encodedBytesOk);
        try {

            // Four single line breaks and text1 precede the toolbar markup.
            _bw.write(text0Bytes, text0);

            _bw.write(text0Bytes, text0);

            _bw.write(text0Bytes, text0);

            _bw.write(text0Bytes, text0);

            _bw.write(text1Bytes, text1);

            // String.valueOf prints a null label as the text null.
            out.print(String.valueOf(weblogic.tools.cat.utils.Helper.constructDetailToggleLabel(request)));

            _bw.write(text2Bytes, text2);

            // Builds a link from the current request with the ACTION parameter set to summary. The
            // next two links differ only in the value, conflicts and loadertree.
            out.print(String.valueOf(weblogic.tools.cat.utils.Helper.constructURI(request, weblogic.tools.cat.utils.CatParameter.ACTION, "summary")));

            _bw.write(text3Bytes, text3);

            out.print(String.valueOf(weblogic.tools.cat.utils.Helper.constructURI(request, weblogic.tools.cat.utils.CatParameter.ACTION, "conflicts")));

            _bw.write(text4Bytes, text4);

            out.print(String.valueOf(weblogic.tools.cat.utils.Helper.constructURI(request, weblogic.tools.cat.utils.CatParameter.ACTION, "loadertree")));

            _bw.write(text5Bytes, text5);

            // The report link has its own builder and takes only the request.
            out.print(String.valueOf(weblogic.tools.cat.utils.Helper.constructReportURI(request)));

            _bw.write(text6Bytes, text6);

        }
        catch (java.lang.Throwable t) {
             // SkipPageException, IOException, IllegalStateException and any other JspException
             // are rethrown as they are. Every other Throwable becomes the cause of a new
             // JspException.
             if(t instanceof javax.servlet.jsp.SkipPageException)
             throw (javax.servlet.jsp.SkipPageException)t;
             if(t instanceof java.io.IOException)
                throw (java.io.IOException)t;
             if(t instanceof java.lang.IllegalStateException)
                throw (java.lang.IllegalStateException)t;
             if(t instanceof javax.servlet.jsp.JspException)
                throw (javax.servlet.jsp.JspException)t;
             throw new javax.servlet.jsp.JspException(t);
        }
        finally {
            ((weblogic.servlet.jsp.JspContextWrapper)this.jspContext).syncEndTagFile();
        }
    }
}
