/*
 * Renders an HTML page that shows the classloader chain of one application module. doTag writes
 * fixed markup chunks through a byte-aware writer. It looks up an analyzer for the appname,
 * version and modulename attributes and walks that analyzer's parent chain, splitting the loaders
 * into system and application lists. It then emits an escaped title, a nested toolbar tag, a
 * nested application info tag, and the two loader listings through printClassLoaders. The
 * attribute setters and setJspContext must run before doTag, because doTag reads the fields and
 * the wrapped context they set.
 */
package jsp_servlet._tags;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspContext;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.SimpleTag;
import javax.servlet.jsp.tagext.Tag;

import weblogic.servlet.jsp.DependencyInjectionHelper;
import weblogic.servlet.jsp.JspContextWrapper;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.tools.cat.ClassLoaderAnalyzer;
import weblogic.tools.cat.ClassLoaderAnalyzerManager;
import weblogic.tools.cat.WebLogicClassLoaderAnalyzer;
import weblogic.tools.cat.utils.CatParameter;
import weblogic.tools.cat.utils.Helper;

public final class __loadertree_tag extends javax.servlet.jsp.tagext.SimpleTagSupport
    
{

    /**
     * Serialized tag descriptor, as a comma-separated byte list.
     */
    public static final String _tagx_TagInfo = "-84,-19,0,5,116,0,10,108,111,97,100,101,114,84,114,101,101,116,0,34,106,115,112,95,115,101,114,118,108,101,116,46,95,116,97,103,115,46,95,95,108,111,97,100,101,114,116,114,101,101,95,116,97,103,116,0,10,115,99,114,105,112,116,108,101,115,115,112,112,112,112,119,5,0,0,0,0,3,116,0,7,97,112,112,110,97,109,101,119,1,1,116,0,16,106,97,118,97,46,108,97,110,103,46,83,116,114,105,110,103,112,119,1,1,112,119,3,0,0,0,113,0,126,0,4,112,119,1,0,112,112,116,0,10,109,111,100,117,108,101,110,97,109,101,119,1,0,113,0,126,0,4,112,119,1,1,112,119,3,0,0,0,113,0,126,0,4,112,119,1,0,112,112,116,0,7,118,101,114,115,105,111,110,119,1,0,113,0,126,0,4,112,119,1,1,112,119,3,0,0,0,113,0,126,0,4,112,119,1,0,112,112,119,4,0,0,0,0,112,112,";


	/**
	 * Walks upward from the given tag through its parents, calling preDestroy on each one, and
	 * ends when a parent is null. Parents that are classic Tag instances are also released, and
	 * any exception from release is swallowed so the walk still reaches the root.
	 */
	private static void releaseTags(PageContext pageContext, JspTag tag){
		JspTag initialTag = tag;
		while (initialTag != null) {
			DependencyInjectionHelper.preDestroy(pageContext, initialTag);
			if (initialTag instanceof Tag) {
				Tag t = (Tag) initialTag;
				// The parent is read before release() is called, so the release step cannot reset
				// the link before the walk follows it.
				initialTag = t.getParent();
				try {
					t.release();
				} catch (Exception e) {}
				continue;
			}
			else {
				initialTag = ((SimpleTag)initialTag).getParent();
				continue;
			}
		}
	}
    /**
     * Reports stale if the checker finds this tag's resource changed against the recorded
     * timestamp, or if either nested tag reports stale. The nested tags must be checked too,
     * because doTag instantiates them directly.
     */
    public static boolean _staticIsStale(StaleChecker checker)
    {
        if (checker.isResourceStale("/WEB-INF/tags/loaderTree.tag",1321376249986L,"10.3.6.0","America/Los_Angeles")) {
            return true;
        }
        try {
            if (jsp_servlet._tags.__summarytoolbar_tag._staticIsStale(checker)) {
                return true;
            }
        } catch (Throwable t) {
            // A failure while checking a nested tag counts as stale, so an error during the check
            // leads to a reload rather than silent reuse.
            return true;
        }
        try {
            if (jsp_servlet._tags.__applicationinfo_tag._staticIsStale(checker)) {
                return true;
            }
        } catch (Throwable t) {
            return true;
        }
        return false;
    }


    /**
     * Stays null unless the setter runs; a null value is still passed to the analyzer lookup and
     * title builder in doTag.
     */
    private String appname;
    public void setAppname(String appname) {
        this.appname = appname;
    }
    public String getAppname() {
        return appname;
    }

    private String modulename;
    public void setModulename(String modulename) {
        this.modulename = modulename;
    }
    public String getModulename() {
        return modulename;
    }

    private String version;
    public void setVersion(String version) {
        this.version = version;
    }
    public String getVersion() {
        return version;
    }


    /**
     * Holds the wrapper built in setJspContext, not the raw context, so every getJspContext call
     * and attribute write in doTag goes through it.
     */
    protected JspContext jspContext;
    @Override
    public void setJspContext(JspContext f)
    {
        super.setJspContext(f);
        // The finally block in doTag casts this field to JspContextWrapper, so storing any other
        // type here would make that cast fail.
        this.jspContext = new JspContextWrapper(f,null,null,null,null);
    }


    public JspContext getJspContext()
    {
        return this.jspContext;
    }



    private Writer jspxSout;
    /**
     * Becomes false only if UTF-8 bytes cannot be produced; doTag passes it to the writer
     * alongside the encoding name.
     */
    static private boolean encodedBytesOk = true;
    private static final String originalEncoding = "UTF-8".intern();
    /**
     * Returns null instead of throwing when the encoding is unsupported, and records the failure
     * in encodedBytesOk.
     */
    static private byte[] toBytes(String x){
        try{
        return x.getBytes(originalEncoding);
        }catch(java.io.UnsupportedEncodingException e){
            encodedBytesOk = false;
            return null;
        }
    }
    private static final String text0 = 
    "\r\n"
    + ""
    ;

    /**
     * Static initializers run in textual order, so originalEncoding is already set when toBytes
     * runs for each of these byte arrays.
     */
    private static final byte[] text0Bytes = toBytes(text0);

    private static final String text1 = 
    "\r\n\r\n"
    + ""
    ;

    private static final byte[] text1Bytes = toBytes(text1);

    /**
     * Ends inside the H1 element; doTag prints the escaped application title between this chunk
     * and text3, which closes the heading.
     */
    private static final String text2 = 
    "\r\n"
    + "\r\n"
    + "<div class=\"frame\" style=\"border: 1px solid #E1E1E2;\">\r\n"
    + "   <div class=\"frame-titlebar\">\r\n"
    + "      <H1>Classloader Tree for Application: "
    ;

    private static final byte[] text2Bytes = toBytes(text2);

    private static final String text3 = 
    "</H1>\r\n"
    + "    </div> \r\n"
    + "\r\n"
    + "   <div class=\"frame-content\">\r\n"
    + "      <div class=\"clear\"></div>\r\n"
    + "        "
    ;

    private static final byte[] text3Bytes = toBytes(text3);

    private static final String text4 = 
    "\r\n"
    + "      <div class=\"clear\"></div>\r\n"
    + "      \r\n"
    + "     <!-- START SUMMARY FRAME -->\r\n"
    + "      <div class=\"frame\">\r\n"
    + "         <!-- The summary frame containing Summary information\r\n"
    + "               regarding the loaded module\r\n"
    + "          -->\r\n"
    + "         <div class=\"separator\"><H2>Information</H2></div> \r\n"
    + "         \r\n"
    + "         <div class=\"frame-content\">\r\n"
    + "            <div class=\"info-col\" style=\"width: 50%;\">\r\n"
    + "              "
    ;

    private static final byte[] text4Bytes = toBytes(text4);

    /**
     * Ends at the start of the classloader listing; printClassLoaders writes its output between
     * this chunk and text6.
     */
    private static final String text5 = 
    "\r\n"
    + "            </div>\r\n"
    + "            \r\n"
    + "            <div class=\"info-col\" style=\"width: 50%;\">\r\n"
    + "              <div class=\"info-group\">\r\n"
    + "                 <h3>Hints</h3>\r\n"
    + "                 <ul>\r\n"
    + "                    <li>By selecting the detailed view from the menu above, \r\n"
    + "                        the classpath of each classloader will also be shown.\r\n"
    + "                    </li>\r\n"
    + "                    <li> \r\n"
    + "                        The hash code of each classloader is an active URL.\r\n"
    + "                        By selecting it, more information about that\r\n"
    + "                        particular classloader will be displayed. This information\r\n"
    + "                        includes the classes loaded by that classloader and\r\n"
    + "                        also allows you to analyze resources loaded by that\r\n"
    + "                        particular loader.\r\n"
    + "                    </li>\r\n"
    + "                 </ul>\r\n"
    + "               </div>\r\n"
    + "            </div>\r\n"
    + "            \r\n"
    + "            \r\n"
    + "         </div> \r\n"
    + "      </div>\r\n"
    + "      <!-- END SUMMARY FRAME CONTENT -->\r\n"
    + "      \r\n"
    + "     <!-- START CLASSLOADER LISTING -->\r\n"
    + "     "
    ;

    private static final byte[] text5Bytes = toBytes(text5);

    private static final String text6 = 
    "\r\n"
    + "     <!-- END CLASSLOADER LISTING -->\r\n"
    + "      \r\n"
    + "      <div class=\"clear\"></div>\r\n"
    + "   </div> \r\n"
    + "</div> \r\n"
    ;

    private static final byte[] text6Bytes = toBytes(text6);



    private JspTag activeTag;
	
	/**
	 * Writes nothing for an empty list. Otherwise the first loader's isApplicationLoader flag
	 * picks the heading and CSS classes for the whole list. This relies on doTag having already
	 * split the loaders by that same flag.
	 */
	private void printClassLoaders(HttpServletRequest request, List<ClassLoaderAnalyzer> loaders, boolean detailedView, JspWriter out) throws IOException
	{
            if (loaders.isEmpty()) {
                    return;
            }

            boolean isAppLoaders = loaders.get(0).isApplicationLoader();

            String frameTitle=isAppLoaders?"Application Classloaders":"System Classloaders";
            String frameDivClass = isAppLoaders?"frame-application-classloader":"frame-system-classloader";
            String contentDivClass = isAppLoaders?"frame-content-application-classloader":"frame-content-system-classloader";

            out.println("<div class=\"separator\"><H2>"+frameTitle+"</H2></div>");
            out.println("<div class=\""+frameDivClass+"\">");

            // One map is reused for every loader. The action entry is set once, and the
            // classloader entry is overwritten on each pass. For example, with hash codes 123 then
            // 456, the second link carries only 456.
            Map paramMap = new HashMap();
            paramMap.put(CatParameter.ACTION.toString(), "loadedclasses");

            for (ClassLoaderAnalyzer loaderAnalyzer : loaders)
            {
                    out.println("<div class=\""+contentDivClass+"\">");

                    out.println("<b>Type:</b> "+loaderAnalyzer.getClassLoaderType()+"<br/>");

                    paramMap.put(CatParameter.CLASSLOADER.toString(), Integer.toString(loaderAnalyzer.getClassLoaderHashCode()));
                    String uri = Helper.constructURI(request, paramMap);
                    out.println("<b>HashCode:</b> <a href=\""+uri+"\">"+loaderAnalyzer.getClassLoaderHashCode()+"</a><br/>");

                    // Only WebLogic analyzers that report filtering get a Filter line; the list is
                    // printed through its own toString.
                    if (loaderAnalyzer instanceof WebLogicClassLoaderAnalyzer)
                    {
                            WebLogicClassLoaderAnalyzer wlLoader = (WebLogicClassLoaderAnalyzer)loaderAnalyzer;
                            if (wlLoader.isFilteringClassLoader())
                            {
                                    List filters = wlLoader.getFilterList();
                                    out.println("<b>Filter:</b> "+filters+"<br/>");
                            }
                    }

                    // The classpath appears only when the request asks for the detailed view.
                    if (detailedView) {
                            out.print("<b>Classpath:</b>");
                            Helper.printClassPath(loaderAnalyzer, out);
                    }
                    out.println("</div> ");
            }
            out.println("</div> ");

	}

    /**
     * Escapes the five HTML-significant characters. For example, a<b & "c" becomes a&lt;b &amp;
     * &quot;c&quot;.
     */
    private static String escapeHtml(String s)
    {
        // Capacity starts at the input length and grows as entities expand the text.
        StringBuilder sb = new StringBuilder(s.length());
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

    private static weblogic.jsp.internal.jsp.JspFunctionMapper functionMapper = weblogic.jsp.internal.jsp.JspFunctionMapper.getInstance();

	
	
	/**
	 * Sets up request objects and the byte writer, exports non-null attributes into the wrapped
	 * context, and writes the page in order. Throwables are rethrown with their types kept, and
	 * the wrapper is synced at the end whether or not an error occurred.
	 */
	public void doTag()
		throws JspException ,java.io.IOException
	{
	        PageContext pageContext = (PageContext)this.getJspContext();
	        HttpServletRequest  request  = (HttpServletRequest)pageContext.getRequest();
	        HttpServletResponse response = (HttpServletResponse)pageContext.getResponse();
	        HttpSession session = pageContext.getSession();
	        ServletConfig config = pageContext.getServletConfig();
	        ServletContext application  = pageContext.getServletContext();
	        JspWriter out = jspContext.getOut();
	        // The page writer must be a ByteWriter; this cast runs before the try block, so a
	        // mismatch throws before any output and before the final sync.
	        weblogic.servlet.jsp.ByteWriter servletOut = (weblogic.servlet.jsp.ByteWriter)out;
	servletOut.setInitCharacterEncoding(originalEncoding,encodedBytesOk);
	
		// Each attribute is exported to the context only when set, so an unset one leaves any
		// existing value unchanged.
		if(this.getAppname() != null ){
			jspContext.setAttribute("appname", this.getAppname());
		}
		if(this.getModulename() != null ){
			jspContext.setAttribute("modulename", this.getModulename());
		}
		if(this.getVersion() != null ){
			jspContext.setAttribute("version", this.getVersion());
		}
	    try {
		servletOut.write(text0Bytes,text0);
		servletOut.write(text0Bytes,text0);
		servletOut.write(text0Bytes,text0);
		servletOut.write(text0Bytes,text0);
		servletOut.write(text0Bytes,text0);
		servletOut.write(text0Bytes,text0);
		servletOut.write(text0Bytes,text0);
		servletOut.write(text0Bytes,text0);
		servletOut.write(text0Bytes,text0);
		servletOut.write(text0Bytes,text0);
		servletOut.write(text0Bytes,text0);
		servletOut.write(text0Bytes,text0);
		servletOut.write(text1Bytes,text1);
		servletOut.write(text0Bytes,text0);
		servletOut.write(text1Bytes,text1);
		servletOut.write(text1Bytes,text1);
	
		
		// Looked up with this tag's own attributes; the nested info tag below instead reads the
		// request parameters.
		ClassLoaderAnalyzer appLoader = ClassLoaderAnalyzerManager.getInstance().getClassLoaderAnalyzer(this.appname, this.version, this.modulename);
		String appTitle = Helper.constructApplicationTitle(this.appname, this.version, this.modulename);
		
                List<ClassLoaderAnalyzer> systemLoaders = new ArrayList<ClassLoaderAnalyzer>();
                List<ClassLoaderAnalyzer> applicationLoaders = new ArrayList<ClassLoaderAnalyzer>();

                // walk from the application loader up to the root, then list top-down
                ClassLoaderAnalyzer currentLoader = appLoader;
                // Collects loaders from the application loader up to the root. For example, a
                // chain A(app) to B(app) to S1 to S2 fills applicationLoaders with [A,B] and
                // systemLoaders with [S1,S2]. After reversing, they become [B,A] and [S2,S1]. A
                // null appLoader leaves both lists empty.
                while (currentLoader!=null) {
                        if (currentLoader.isApplicationLoader()) {
                                applicationLoaders.add(currentLoader);
                        }
                        else {
                                systemLoaders.add(currentLoader);
                        }
                        currentLoader = currentLoader.getParent();
                }
                Collections.reverse(systemLoaders);
                Collections.reverse(applicationLoaders);
	
		servletOut.write(text2Bytes,text2);
		// The title is escaped so that markup characters in the names display as text.
		out.print(escapeHtml(String.valueOf(appTitle )));
		servletOut.write(text3Bytes,text3);
				__summarytoolbar_tag ___tagHandler0 = new jsp_servlet._tags.__summarytoolbar_tag();
			// The nested handler shares this page context and writes to the same writer.
			// Afterward, the writer's initial encoding is set again, and preDestroy runs only once
			// the nested doTag has returned.
			___tagHandler0.setJspContext(pageContext);
			___tagHandler0.doTag();
	servletOut.setInitCharacterEncoding(originalEncoding,encodedBytesOk);
		DependencyInjectionHelper.preDestroy(pageContext, ___tagHandler0);
		
		servletOut.write(text4Bytes,text4);
				__applicationinfo_tag ___tagHandler1 = new jsp_servlet._tags.__applicationinfo_tag();
			___tagHandler1.setJspContext(pageContext);
			// These attributes come from the app, module and version request parameters, evaluated
			// as EL against this tag's context.
			___tagHandler1.setAppname((String)(weblogic.servlet.jsp.ELHelper.evaluate("${param.app}",String.class,(PageContext)getJspContext(),functionMapper)));
			___tagHandler1.setModulename((String)(weblogic.servlet.jsp.ELHelper.evaluate("${param.module}",String.class,(PageContext)getJspContext(),functionMapper)));
			___tagHandler1.setVersion((String)(weblogic.servlet.jsp.ELHelper.evaluate("${param.version}",String.class,(PageContext)getJspContext(),functionMapper)));
			___tagHandler1.doTag();
	servletOut.setInitCharacterEncoding(originalEncoding,encodedBytesOk);
		DependencyInjectionHelper.preDestroy(pageContext, ___tagHandler1);
		
		servletOut.write(text5Bytes,text5);
		
		
		boolean detailedView = Helper.detailedView(request);
		// System loaders are printed before application loaders, so the page reads from the root
		// side downward.
		printClassLoaders(request,systemLoaders,detailedView,out);
		printClassLoaders(request,applicationLoaders,detailedView,out);
		
		servletOut.write(text6Bytes,text6);
	    }
	    catch( Throwable e ){
	        // SkipPageException, IOException, IllegalStateException and JspException propagate
	        // unchanged; any other throwable is wrapped in a JspException.
	        if( e instanceof SkipPageException )
	        throw (SkipPageException) e;
	        if( e instanceof java.io.IOException )
	            throw (java.io.IOException) e;
	        if( e instanceof IllegalStateException )
	            throw (IllegalStateException) e;
	        if( e instanceof JspException )
	            throw (JspException) e;
	            throw new JspException(e);
	        }
	        finally {
	        ((JspContextWrapper)this.jspContext).syncEndTagFile();
	        }
	    }

	
}
