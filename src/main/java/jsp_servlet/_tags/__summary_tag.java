/*
 * Renders the application summary panel. doTag publishes the non-null appname, modulename and
 * version values in a wrapped JSP context and builds a display title from them. It then writes
 * fixed HTML fragments as pre-encoded UTF-8 bytes, and between fragments runs four nested tags in
 * a fixed order: toolbar, application info, warnings and libraries. Each nested tag's output lands
 * in its own div: the toolbar under the heading, the others in the three Information columns.
 * setJspContext must run before doTag, because doTag reads the wrapper it creates. _staticIsStale
 * reports staleness if this tag's source or any nested tag's check says so.
 */
package jsp_servlet._tags;

import javax.servlet.jsp.PageContext;

public final class __summary_tag
    extends javax.servlet.jsp.tagext.SimpleTagSupport
{
    /**
     * Walks from the given tag up through its ancestors and runs the pre-destroy hook on each. A
     * classic Tag also gets release(), with any exception swallowed so one failing tag does not
     * stop the walk. Its parent is read before release() because release may reset the tag's
     * state. A SimpleTag is only stepped past through getParent.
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
    public static final String _tagx_TagInfo = "-84,-19,0,5,116,0,7,115,117,109,109,97,114,121,116,0,31,106,115,112,95,115,101,114,118,108,101,116,46,95,116,97,103,115,46,95,95,115,117,109,109,97,114,121,95,116,97,103,116,0,10,115,99,114,105,112,116,108,101,115,115,112,112,112,112,119,5,0,0,0,0,3,116,0,7,97,112,112,110,97,109,101,119,1,1,116,0,16,106,97,118,97,46,108,97,110,103,46,83,116,114,105,110,103,112,119,1,1,112,119,3,0,0,0,113,0,126,0,4,112,119,1,0,112,112,116,0,10,109,111,100,117,108,101,110,97,109,101,119,1,0,113,0,126,0,4,112,119,1,1,112,119,3,0,0,0,113,0,126,0,4,112,119,1,0,112,112,116,0,7,118,101,114,115,105,111,110,119,1,0,113,0,126,0,4,112,119,1,1,112,119,3,0,0,0,113,0,126,0,4,112,119,1,0,112,112,119,4,0,0,0,0,112,112,";
    /**
     * Returns true as soon as this tag's own source is stale or any nested tag reports staleness.
     * Each nested check is wrapped separately, so any Throwable it raises counts as stale instead
     * of propagating. The order of checks only decides which one short-circuits first.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker _tagStaleChecker) {
        if(_tagStaleChecker.isResourceStale("/WEB-INF/tags/summary.tag", 1321376250126L, "10.3.6.0", "America/Los_Angeles")) return true;
        try {
            if(__applicationlibraries_tag._staticIsStale(_tagStaleChecker)) return true;
        }
        catch(Throwable _t) {
            return true;
        }
        try {
            if(__summarytoolbar_tag._staticIsStale(_tagStaleChecker)) return true;
        }
        catch(Throwable _t) {
            return true;
        }
        try {
            if(__applicationwarnings_tag._staticIsStale(_tagStaleChecker)) return true;
        }
        catch(Throwable _t) {
            return true;
        }
        try {
            if(__applicationinfo_tag._staticIsStale(_tagStaleChecker)) return true;
        }
        catch(Throwable _t) {
            return true;
        }
        return false;
    }
    /**
     * Values set by the caller before doTag; any of them may stay null, and doTag then skips
     * publishing it and passes null on to the analyzer and title lookups.
     */
    private java.lang.String appname;
    private java.lang.String modulename;
    private java.lang.String version;
    /**
     * Wrapper built in setJspContext and returned by getJspContext, so doTag's casts and the
     * nested tags' EL evaluation all work against it rather than the raw context.
     */
    protected javax.servlet.jsp.JspContext jspContext;
    private java.io.Writer jspxSout;
    private javax.servlet.jsp.tagext.JspTag activeTag;

    public __summary_tag(){
        super();
    }

    public void setAppname(java.lang.String appname) {
        this.appname = appname;
    }

    public java.lang.String getAppname() {
        return appname;
    }

    public void setModulename(java.lang.String modulename) {
        this.modulename = modulename;
    }

    public java.lang.String getModulename() {
        return modulename;
    }

    public void setVersion(java.lang.String version) {
        this.version = version;
    }

    public java.lang.String getVersion() {
        return version;
    }

    /**
     * Keeps the superclass copy of the raw context and also builds the wrapper. Without the
     * wrapper, doTag's casts to PageContext and JspContextWrapper would fail.
     */
    public void setJspContext (javax.servlet.jsp.JspContext ctx) {
        super.setJspContext(ctx);
        this.jspContext = new weblogic.servlet.jsp.JspContextWrapper(ctx, null, null, null, null);
    }

    public javax.servlet.jsp.JspContext getJspContext() {
        return this.jspContext;
    }

    /**
     * Shared by every instance: toBytes sets it false when UTF-8 encoding fails, and doTag hands
     * it to the writer together with the encoding.
     */
    private static boolean encodedBytesOk = true;
    private static final java.lang.String originalEncoding = "UTF-8".intern();

    /**
     * Encodes a fragment once, at class initialisation. On UnsupportedEncodingException it clears
     * encodedBytesOk and returns null, leaving that fragment's byte array null. Every write call
     * also passes the string form.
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
     * Replaces the five HTML-special characters with entities and copies everything else, so Tom's
     * <app> becomes Tom&#39;s &lt;app&gt;. The builder is sized to the input length, which is a
     * lower bound because entities only lengthen the text. A null argument would throw, so doTag
     * passes String.valueOf(name), which turns null into the text null.
     */
    private static java.lang.String escapeHtml(java.lang.String s) {
        java.lang.StringBuilder sb = new java.lang.StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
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


    /**
     * Each fragment is held as a string and as its UTF-8 bytes. The HTML only nests correctly when
     * text0 to text7 are all written in order, because divs opened in earlier fragments are closed
     * in later ones.
     */
    private final static java.lang.String text0 = "\r\n";
    private final static byte text0Bytes[] = toBytes(text0);

    private final static java.lang.String text1 = "\r\n\r\n\r\n";
    private final static byte text1Bytes[] = toBytes(text1);

    /**
     * Ends inside the H1, so the escaped title printed next becomes the heading text that text3
     * then closes.
     */
    private final static java.lang.String text2 = "\r\n         \r\n\r\n"
        + "<div class=\"frame\" style=\"border: 1px solid #E1E1E2;\">"
        + "\r\n   <div class=\"frame-titlebar\">\r\n      <H1>Summary "
        + "for Application: ";
    private final static byte text2Bytes[] = toBytes(text2);

    private final static java.lang.String text3 = "</H1>\r\n    </div> \r"
        + "\n\r\n   <div class=\"frame-content\">\r\n      <div class"
        + "=\"clear\"></div>\r\n        ";
    private final static byte text3Bytes[] = toBytes(text3);

    /**
     * Opens the Information frame and its first 30% column, which the application info tag fills.
     */
    private final static java.lang.String text4 = "\r\n      <div class=\"c"
        + "lear\"></div>\r\n      \r\n     <!-- START SUMMARY FRAME -->"
        + "\r\n      <div class=\"frame\">\r\n         <!-- The summar"
        + "y frame containing Summary information\r\n               reg"
        + "arding the loaded module\r\n          -->\r\n         <div cl"
        + "ass=\"separator\"><H2>Information</H2></div> \r\n         \r\n"
        + "         <div class=\"frame-content\">\r\n            <div c"
        + "lass=\"info-col\" style=\"width: 30%;\">\r\n              ";
    private final static byte text4Bytes[] = toBytes(text4);

    private final static java.lang.String text5 = "\r\n            </div"
        + ">\r\n           \r\n            <div class=\"info-col\" sty"
        + "le=\"width: 30%;\">\r\n              ";
    private final static byte text5Bytes[] = toBytes(text5);

    private final static java.lang.String text6 = "\r\n            </div"
        + ">\r\n   \r\n            \r\n            <div class=\"info-col"
        + "\" style=\"width: 40%;\">\r\n               ";
    private final static byte text6Bytes[] = toBytes(text6);

    private final static java.lang.String text7 = "\r\n            </div"
        + ">\r\n         </div> \r\n      </div>\r\n      <!-- END SUM"
        + "MARY FRAME CONTENT -->\r\n      \r\n      <div class=\"clea"
        + "r\"></div>\r\n   </div> \r\n</div> \r\n";
    private final static byte text7Bytes[] = toBytes(text7);

    /**
     * Single function mapper handed to every EL evaluation of the nested tags' attributes.
     */
    private static weblogic.jsp.internal.jsp.JspFunctionMapper functionMapper = weblogic.jsp.internal.jsp.JspFunctionMapper.getInstance();

    public void doTag()
        throws javax.servlet.jsp.JspException, java.io.IOException
    {
        
        // This cast to PageContext relies on the wrapper that setJspContext installed.
        javax.servlet.jsp.PageContext pageContext = (javax.servlet.jsp.PageContext)getJspContext();
        javax.servlet.http.HttpServletRequest request = (javax.servlet.http.HttpServletRequest)pageContext.getRequest();
        javax.servlet.http.HttpServletResponse response = (javax.servlet.http.HttpServletResponse)pageContext.getResponse();
        javax.servlet.http.HttpSession session = pageContext.getSession();
        javax.servlet.ServletContext application = pageContext.getServletContext();
        javax.servlet.ServletConfig config = pageContext.getServletConfig();
        javax.servlet.jsp.JspWriter out = this.jspContext.getOut();
        // The writer must be the container's ByteWriter because fragments go out as pre-encoded
        // bytes. This call declares those bytes UTF-8 and passes whether encoding succeeded.
        weblogic.servlet.jsp.ByteWriter _bw = (weblogic.servlet.jsp.ByteWriter)out;
        _bw.setInitCharacterEncoding(originalEncoding, encodedBytesOk);
        // Only non-null values become context attributes; a null one is simply not set.
        if (appname != null) this.jspContext.setAttribute("appname", appname);
        if (modulename != null) this.jspContext.setAttribute("modulename", modulename);
        if (version != null) this.jspContext.setAttribute("version", version);
        try {

            // Eleven single line breaks followed by text1's triple break make up the whitespace
            // ahead of the markup, so changing them alters only output whitespace.
            _bw.write(text0Bytes, text0);

            _bw.write(text0Bytes, text0);

            _bw.write(text0Bytes, text0);

            _bw.write(text0Bytes, text0);

            _bw.write(text0Bytes, text0);

            _bw.write(text0Bytes, text0);

            _bw.write(text0Bytes, text0);

            _bw.write(text0Bytes, text0);

            _bw.write(text0Bytes, text0);

            _bw.write(text0Bytes, text0);

            _bw.write(text0Bytes, text0);

            _bw.write(text1Bytes, text1);

            // Looks up the class-loader analyzer for this application, version and module. A
            // result of another type fails the cast to WebLogicClassLoaderAnalyzer, and the catch
            // below wraps that failure in a JspException; a null result passes the cast.
            weblogic.tools.cat.ClassLoaderAnalyzerManager mgr = 
            weblogic.tools.cat.ClassLoaderAnalyzerManager.getInstance();
weblogic.tools.cat.WebLogicClassLoaderAnalyzer analyzer = 
            (weblogic.tools.cat.WebLogicClassLoaderAnalyzer)
            mgr.getClassLoaderAnalyzer(this.appname, this.version, 
            this.modulename);

// Builds the display title from the same three values; it is escaped before printing because it
// may contain the attribute values.
String name = 
            weblogic.tools.cat.utils.Helper.constructApplicationTitle(this.appname, 
            this.version, this.modulename);

            _bw.write(text2Bytes, text2);

            out.print(escapeHtml(String.valueOf(name)));

            _bw.write(text3Bytes, text3);


            // Each nested tag receives this tag's wrapped context, which its own setJspContext
            // wraps once more.
            __summarytoolbar_tag tag_1 = new __summarytoolbar_tag();
                tag_1.setJspContext(pageContext);


                tag_1.doTag();

            // Sets the writer's encoding again after the nested tag, because that tag sets it on
            // its own writer. The finished instance then gets the pre-destroy hook.
            _bw.setInitCharacterEncoding(originalEncoding, encodedBytesOk);
            weblogic.servlet.jsp.DependencyInjectionHelper.preDestroy(pageContext, tag_1);

            _bw.write(text4Bytes, text4);


            __applicationinfo_tag tag_2 = new __applicationinfo_tag();
                tag_2.setJspContext(pageContext);
                // These attributes come from the request parameters app, module and version
                // through EL, not from this tag's own fields, so they can differ from the values
                // this tag was given.
                tag_2.setAppname((java.lang.String)weblogic.servlet.jsp.ELHelper.evaluate("${param.app}", java.lang.String.class, (PageContext)getJspContext(), functionMapper));
                tag_2.setModulename((java.lang.String)weblogic.servlet.jsp.ELHelper.evaluate("${param.module}", java.lang.String.class, (PageContext)getJspContext(), functionMapper));
                tag_2.setVersion((java.lang.String)weblogic.servlet.jsp.ELHelper.evaluate("${param.version}", java.lang.String.class, (PageContext)getJspContext(), functionMapper));

                tag_2.doTag();

            _bw.setInitCharacterEncoding(originalEncoding, encodedBytesOk);
            weblogic.servlet.jsp.DependencyInjectionHelper.preDestroy(pageContext, tag_2);

            _bw.write(text5Bytes, text5);


            __applicationwarnings_tag tag_3 = new __applicationwarnings_tag();
                tag_3.setJspContext(pageContext);
                // Takes the same parameter-driven attributes as the info tag; its output fills the
                // second 30% column that text5 opened.
                tag_3.setAppname((java.lang.String)weblogic.servlet.jsp.ELHelper.evaluate("${param.app}", java.lang.String.class, (PageContext)getJspContext(), functionMapper));
                tag_3.setModulename((java.lang.String)weblogic.servlet.jsp.ELHelper.evaluate("${param.module}", java.lang.String.class, (PageContext)getJspContext(), functionMapper));
                tag_3.setVersion((java.lang.String)weblogic.servlet.jsp.ELHelper.evaluate("${param.version}", java.lang.String.class, (PageContext)getJspContext(), functionMapper));

                tag_3.doTag();

            _bw.setInitCharacterEncoding(originalEncoding, encodedBytesOk);
            weblogic.servlet.jsp.DependencyInjectionHelper.preDestroy(pageContext, tag_3);

            _bw.write(text6Bytes, text6);


            __applicationlibraries_tag tag_4 = new __applicationlibraries_tag();
                tag_4.setJspContext(pageContext);
                // Same parameter-driven attributes again; its output fills the 40% column opened
                // by text6.
                tag_4.setAppname((java.lang.String)weblogic.servlet.jsp.ELHelper.evaluate("${param.app}", java.lang.String.class, (PageContext)getJspContext(), functionMapper));
                tag_4.setModulename((java.lang.String)weblogic.servlet.jsp.ELHelper.evaluate("${param.module}", java.lang.String.class, (PageContext)getJspContext(), functionMapper));
                tag_4.setVersion((java.lang.String)weblogic.servlet.jsp.ELHelper.evaluate("${param.version}", java.lang.String.class, (PageContext)getJspContext(), functionMapper));

                tag_4.doTag();

            _bw.setInitCharacterEncoding(originalEncoding, encodedBytesOk);
            weblogic.servlet.jsp.DependencyInjectionHelper.preDestroy(pageContext, tag_4);

            // Closes the last column, the Information frame and the outer frame opened in text2.
            _bw.write(text7Bytes, text7);

        }
        catch (java.lang.Throwable t) {
             // SkipPageException, IOException, IllegalStateException and any other JspException
             // are rethrown unchanged. Every other Throwable, Errors included, becomes the cause
             // of a new JspException.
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
