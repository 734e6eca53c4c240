/*
 * Renders an HTML conflict report for one application module as a JSP simple tag. doTag copies the
 * appname, modulename and version attributes into a wrapped JSP context and looks up a class
 * loader analyzer for them. It asks that analyzer for a ConflictReport, then interleaves fixed
 * UTF-8 markup blocks with output from the private print helpers. A nested summary toolbar tag
 * always runs, while a nested resource analysis tag runs only when the request has a non-empty
 * "resource" parameter; otherwise an instruction panel is shown. setJspContext must be called
 * before doTag, because doTag reads the wrapper it creates.
 */
package jsp_servlet._tags;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.SimpleTag;
import javax.servlet.jsp.tagext.SimpleTagSupport;
import javax.servlet.jsp.tagext.Tag;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

import weblogic.jsp.internal.jsp.JspFunctionMapper;
import weblogic.tools.cat.ClassLoaderAnalyzerManager;
import weblogic.tools.cat.ConflictReport;
import weblogic.tools.cat.ResourceInfo;
import weblogic.tools.cat.WebLogicClassLoaderAnalyzer;
import weblogic.tools.cat.utils.CatParameter;
import weblogic.tools.cat.utils.Helper;

public final class __analyzeconflicts_tag extends SimpleTagSupport  {
	public static final String _tagx_TagInfo = "-84,-19,0,5,116,0,16,97,110,97,108,121,122,101,67,111,110,102,108,105,99,116,115,116,0,40,106,115,112,95,115,101,114,118,108,101,116,46,95,116,97,103,115,46,95,95,97,110,97,108,121,122,101,99,111,110,102,108,105,99,116,115,95,116,97,103,116,0,10,115,99,114,105,112,116,108,101,115,115,112,112,112,112,119,5,0,0,0,0,3,116,0,7,97,112,112,110,97,109,101,119,1,1,116,0,16,106,97,118,97,46,108,97,110,103,46,83,116,114,105,110,103,112,119,1,1,112,119,3,0,0,0,113,0,126,0,4,112,119,1,0,112,112,116,0,10,109,111,100,117,108,101,110,97,109,101,119,1,0,113,0,126,0,4,112,119,1,1,112,119,3,0,0,0,113,0,126,0,4,112,119,1,0,112,112,116,0,7,118,101,114,115,105,111,110,119,1,0,113,0,126,0,4,112,119,1,1,112,119,3,0,0,0,113,0,126,0,4,112,119,1,0,112,112,119,4,0,0,0,0,112,112,";
  /**
   * Walks from the given tag up its parent chain, running preDestroy on each tag. Only classic Tag
   * instances get release() called, and any exception from release is swallowed so the walk still
   * reaches the outer tags. Simple tags are only stepped past through getParent.
   */
  private static void _releaseTags(javax.servlet.jsp.PageContext pageContext, JspTag parent_) {
    JspTag tag_ = parent_;
    while (tag_ != null) {
      weblogic.servlet.jsp.DependencyInjectionHelper.preDestroy(pageContext, tag_);
      if (tag_ instanceof Tag) {
        Tag t = (Tag)tag_;
        tag_ = t.getParent();
        try { t.release(); } catch (Exception ex) { }
      } else {
        tag_ = ((SimpleTag) tag_).getParent();
      }
    }
  }
	/**
	 * Returns true as soon as this tag file or either of the two nested tags it renders reports
	 * stale. A Throwable thrown by a nested check is also answered with true, so a failing check
	 * counts as stale instead of aborting the check.
	 */
	public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
		if (checker.isResourceStale("/WEB-INF/tags/analyzeConflicts.tag", 1321376250111L, "10.3.6.0", "America/Los_Angeles")) {
			return true;
		}
		try {
			if (jsp_servlet._tags.__summarytoolbar_tag._staticIsStale(checker)) {
				return true;
			}
		} catch (Throwable t) {
			return true;
		}
		try {
			if (jsp_servlet._tags.__analyzeresource_tag._staticIsStale(checker)) {
				return true;
			}
		} catch (Throwable t) {
			return true;
		}
		return false;
	}

	
	/**
	 * Tag attributes; a null value means the attribute was not set, and doTag then leaves the
	 * matching context attribute unset.
	 */
	private java.lang.String appname = null;
	private java.lang.String modulename = null;
	private java.lang.String version = null;
	/**
	 * Holds the wrapper built in setJspContext; getJspContext returns it, so both the PageContext
	 * cast and the output writer in doTag go through the wrapper.
	 */
	protected javax.servlet.jsp.JspContext jspContext;
	private java.io.Writer _jspx_sout;
	private JspTag _activeTag;

	public void setAppname(final java.lang.String appname) {
		this.appname = appname;
	}
	
	public java.lang.String getAppname() {
		return this.appname;
	}
	
	public void setModulename(final java.lang.String modulename) {
		this.modulename = modulename;
	}
	
	public java.lang.String getModulename() {
		return this.modulename;
	}
	
	public void setVersion(final java.lang.String version) {
		this.version = version;
	}
	
	public java.lang.String getVersion() {
		return this.version;
	}
	
	public void setJspContext(final javax.servlet.jsp.JspContext jc) {
		super.setJspContext(jc);
		// The superclass keeps the raw context while this field keeps the wrapper; doTag's finally
		// block casts the field back to the wrapper type to call syncEndTagFile.
		this.jspContext = new weblogic.servlet.jsp.JspContextWrapper(jc, null, null, null, null);
	}
	
	public javax.servlet.jsp.JspContext getJspContext() {
		return this.jspContext;
	}
	    /**
	     * Cleared by _getBytes when UTF-8 is not supported, and passed to the writer in
	     * setInitCharacterEncoding so it knows whether the pre-encoded byte arrays can be used.
	     */
	    private static boolean _WL_ENCODED_BYTES_OK = true;
    private static final String _WL_ORIGINAL_ENCODING = "UTF-8".intern();
    /**
     * Encodes a template block once at class load; on UnsupportedEncodingException it returns null
     * and clears the flag above instead of throwing from the static initializer.
     */
    private static byte[] _getBytes(String s) {
        try {
            return s.getBytes(_WL_ORIGINAL_ENCODING);
        }
        catch (java.io.UnsupportedEncodingException uee) {
            _WL_ENCODED_BYTES_OK = false;
            return null;
        }
    }

/**
 * Each template block is kept both as a String and as pre-encoded bytes, because ByteWriter.write
 * takes the pair together.
 */
private static final String _wl_block0 ="\r\n";
		private static final byte[] _wl_block0Bytes = _getBytes(_wl_block0);

private static final String _wl_block1 ="\r\n\r\n";
		private static final byte[] _wl_block1Bytes = _getBytes(_wl_block1);

/**
 * Ends inside the H1 element, so doTag prints the escaped application title between this block and
 * the next one.
 */
private static final String _wl_block2 ="\r\n<div class=\"frame\" style=\"border: 1px solid #E1E1E2;\">\r\n   <div class=\"frame-titlebar\">\r\n      <H1>Conflict Report for Application: ";
		private static final byte[] _wl_block2Bytes = _getBytes(_wl_block2);

private static final String _wl_block3 ="</H1>\r\n    </div> \r\n\r\n   <div class=\"frame-content\">\r\n      <div class=\"clear\"></div>\r\n        ";
		private static final byte[] _wl_block3Bytes = _getBytes(_wl_block3);

private static final String _wl_block4 ="\r\n      <div class=\"clear\"></div>\r\n      \r\n     <!-- START SUMMARY FRAME -->\r\n      <div class=\"frame\">\r\n         <!-- The summary frame containing Summary information\r\n               regarding the loaded module\r\n          -->\r\n         <div class=\"separator\"><H2>Report</H2></div> \r\n         \r\n         <div class=\"frame-content\">\r\n   \r\n            <!-- info col for any warnings -->\r\n            <div class=\"info-col\" style=\"width: 50%;\">\r\n               <div class=\"info-group\">\r\n                  <h3>Conflicts Summary</h3>\r\n                  ";
		private static final byte[] _wl_block4Bytes = _getBytes(_wl_block4);

private static final String _wl_block5 ="\r\n               </div>\r\n               ";
		private static final byte[] _wl_block5Bytes = _getBytes(_wl_block5);

private static final String _wl_block6 ="\r\n               <div class=\"info-group\">\r\n                  <h3>Suggested Solution</h3>\r\n                  ";
		private static final byte[] _wl_block6Bytes = _getBytes(_wl_block6);

private static final String _wl_block7 ="\r\n            </div>\r\n            <!-- end info col for warnings -->\r\n            \r\n            <!-- info col for FILTERING CLASSLOADER -->\r\n            <div class=\"info-col\" style=\"width: 45%; float: right;\">\r\n               <div class=\"info-group\">\r\n                  <h3>Filtering Classloader Info</h3>\r\n          <p>\r\n          The filtering classloader acts as a barrier between the\r\n          application classloaders and the system classloaders.\r\n          By configuring the filtering classloader correctly, the\r\n          application can choose to load certain classes locally\r\n          rather than from the system classpath.\r\n          </p>\r\n                  <ul>\r\n                     <li>No references</li>\r\n                  </ul>\r\n               </div>\r\n            </div>\r\n            <!-- END info col for FILTERING CLASSLOADER -->\r\n         </div> \r\n      </div>\r\n      <!-- END SUMMARY FRAME CONTENT -->\r\n      \r\n      <div class=\"clear\"></div>\r\n      \r\n     <!-- START LISTING CONFLICT CLASSES FRAME -->\r\n      <div class=\"frame\">\r\n         <!-- The summary frame containing Summary information\r\n               regarding the loaded module\r\n          -->\r\n         <div class=\"separator\"><H2>Conflicts</H2></div> \r\n         \r\n         <div class=\"frame-content\">\r\n            ";
		private static final byte[] _wl_block7Bytes = _getBytes(_wl_block7);

private static final String _wl_block8 ="\r\n                 ";
		private static final byte[] _wl_block8Bytes = _getBytes(_wl_block8);

private static final String _wl_block9 ="\r\n           ";
		private static final byte[] _wl_block9Bytes = _getBytes(_wl_block9);

private static final String _wl_block10 ="\r\n                 <div class=\"info-col\" style=\"width: 40%;\"> \r\n                    <h3>Resource: &lt;select below&gt;</h3>\r\n                     <div class=\"info-group\"> \r\n                       <p>\r\n                       Below is a list of classes that are marked as potential\r\n                       conflicts. By clicking on a class, further information\r\n                       about this class will be shown in this space. This\r\n                       information includes the alternative locations this\r\n                       class may be found and which classloader actually will\r\n                       load this class.\r\n                       </p>\r\n                     </div>\r\n                </div>\r\n                 ";
		private static final byte[] _wl_block10Bytes = _getBytes(_wl_block10);

private static final String _wl_block11 ="\r\n            <div class=\"info-col\" style=\"width: 100%;\">\r\n               <h3>Classes:</h3>\r\n               <div class=\"info-group\" style=\"overflow: auto;\">\r\n                  ";
		private static final byte[] _wl_block11Bytes = _getBytes(_wl_block11);

private static final String _wl_block12 ="\r\n               </div>\r\n            </div>\r\n         </div> \r\n         \r\n      </div>\r\n     <!-- END LISTING CONFLICT CLASSES FRAME -->\r\n      \r\n   </div> \r\n</div> \r\n\r\n";
		private static final byte[] _wl_block12Bytes = _getBytes(_wl_block12);

	
	/**
	 * Emits one list item per resource in the report, each a link whose href is the given query
	 * string plus "&resource=" and the resource name. Both the href and the link text pass through
	 * escapeHtml; for example, query "?app=x" and resource "a/B" give href
	 * "?app=x&amp;resource=a/B".
	 */
	private void printConflictingClasses(ConflictReport report, String queryString, JspWriter out) throws IOException {
		List<ResourceInfo> conflictingResources = report.getAllResources();
		
		// to make HTML pretty
		out.println("<ul>");
		
		for (ResourceInfo resourceInfo : conflictingResources) {
			final String resource = resourceInfo.getResource();
			final String replacedQueryString = queryString + "&resource=" + resource;
			
			out.print("<li> <a href=\"");
			out.print(escapeHtml(replacedQueryString));
			out.print("\">");
			out.print(escapeHtml(resource));
			out.print("</a>");
			
			// to make HTML pretty
			out.println("</li>");
		}
		
		// to make HTML pretty
		out.println("</ul>");
	}
	
	/**
	 * Replaces the five characters that matter in HTML text and attribute values with entities and
	 * copies every other character unchanged; for example, "a<b&c" becomes "a&lt;b&amp;c". Null
	 * input is returned as null rather than as an empty string.
	 */
	private static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Chooses one of three sentences for the summary. An empty resource list closes the paragraph
	 * on the same line and returns early. Otherwise hasConflicts picks between the unresolved
	 * wording and the wording that reports the conflicts as resolved by the filtering class
	 * loader.
	 */
	private void printConflictSummaryParagraph(ConflictReport report, JspWriter out) throws IOException {
		List<ResourceInfo> resources = report.getAllResources();
		
		out.println("<p>");
		
		if (resources.isEmpty()) {
			out.println("No conflicts have been detected.</p>");
			return;
		} 

		if (report.hasConflicts()) {
			out.print("There <b>are</b> potential conflicts detected and they do not ");
			out.print("seem to have been resolved. Please review the potential ");
			out.println("solutions below.");
		} else {
			out.print("There <b>are</b> potential conflicts detected, however, it seems ");
			out.print("that your FilteringClassLoader has been properly configured ");
			out.println("because these conflicts are reported as resolved.");
		}
		
		out.println("</p>");
	}
	
	/**
	 * Serializes the DOM element returned by resolveConflicts as indented HTML, with a three-space
	 * indent set through the Xalan output property, so the suggestion can be shown as text.
	 * Transformer errors surface as Exception, which doTag's catch block wraps in a JspException.
	 */
	private void printPotentialSolution(ConflictReport report, JspWriter out) throws Exception {  
		Element suggestedSolution = report.resolveConflicts();
		
		out.println("<p><pre>");

		// preprocess the suggestion, replacing the <> with the 'HTML'
		// equivalent of &gt; and &lt;
		TransformerFactory factory;
		factory = TransformerFactory.newInstance();
		Transformer transformer = factory.newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty(OutputKeys.METHOD, "html");
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "3");	

		StringWriter writer = new StringWriter();
		transformer.transform(new DOMSource(suggestedSolution), new StreamResult(writer));

		String pretty = writer.toString();
		// Escaping the brackets makes the serialized element show as readable markup inside the
		// pre block; for example, "<prefer>" is displayed as "&lt;prefer&gt;".
		pretty = pretty.replace("<", "&lt;").replace(">", "&gt;");
		
		out.println(pretty + "</pre></p>");
	}
	
	/**
	 * Writes nothing for an empty report. Otherwise it prints the number of conflicting resources,
	 * for example "3 classes are in conflict", followed by a nested list of the names returned by
	 * getConflictingPackages.
	 */
	private void printConflictSummaryList(ConflictReport report, JspWriter out) throws IOException {
		List<ResourceInfo> resources = report.getAllResources();
		if (resources.isEmpty()) {
			return;
		}
		
		// to make the HTML pretty
		out.println("<ul>");
		out.print("<li>");
		out.print(resources.size());
		out.print(" classes are in conflict");
		out.println("</li>");
		
		out.println("<li>Those classes are found in the following main packages:");
		out.println("<ul>");
		
		for (String name : report.getConflictingPackages()) {
			out.print("<li>");
			out.print(name);
			out.println("</li>");
		}
		out.println("</ul>");
	}
	private static JspFunctionMapper _jspx_fnmap = JspFunctionMapper.getInstance();
		/**
		 * Builds the page in template order: it publishes the attributes, obtains the report, and
		 * writes the header and toolbar. It then writes the summary, the solution if there are
		 * conflicts, either the resource detail or the placeholder, and finally the class list.
		 * Every failure is funnelled through the single catch block at the end.
		 */
		public void doTag() throws javax.servlet.jsp.JspException, java.io.IOException {
			final javax.servlet.jsp.PageContext pageContext = (javax.servlet.jsp.PageContext)this.getJspContext();
			final javax.servlet.http.HttpServletRequest request = (javax.servlet.http.HttpServletRequest)pageContext.getRequest();
			final javax.servlet.http.HttpServletResponse response = (javax.servlet.http.HttpServletResponse)pageContext.getResponse();
			final javax.servlet.http.HttpSession session = pageContext.getSession();
			final javax.servlet.ServletContext application = pageContext.getServletContext();
			final javax.servlet.ServletConfig config = pageContext.getServletConfig();
			final javax.servlet.jsp.JspWriter out = this.jspContext.getOut();
			
			// The writer must be a ByteWriter, because template blocks are written as pre-encoded
			// byte arrays; any other writer makes this cast throw before the try block is entered.
			final weblogic.servlet.jsp.ByteWriter _bw = (weblogic.servlet.jsp.ByteWriter)out;

			{   
			// Sets the writer's encoding state before any pre-encoded block is written.
			_bw.setInitCharacterEncoding(_WL_ORIGINAL_ENCODING, _WL_ENCODED_BYTES_OK);
			// Attributes are published to the wrapped context only when set, so a null attribute
			// never overwrites an existing context value.
			if (this.getAppname() != null) {
			    this.jspContext.setAttribute("appname", this.getAppname());
			}
			if (this.getModulename() != null) {
			    this.jspContext.setAttribute("modulename", this.getModulename());
			}
			if (this.getVersion() != null) {
			    this.jspContext.setAttribute("version", this.getVersion());
			}
			     try {
				// These newline blocks reproduce the whitespace of the tag template between its
				// directives.
				_bw.write(_wl_block0Bytes, _wl_block0);
			
				_bw.write(_wl_block0Bytes, _wl_block0);
			
				_bw.write(_wl_block0Bytes, _wl_block0);
			
				_bw.write(_wl_block0Bytes, _wl_block0);
			
				_bw.write(_wl_block0Bytes, _wl_block0);
			
				_bw.write(_wl_block0Bytes, _wl_block0);
			
				_bw.write(_wl_block0Bytes, _wl_block0);
			
				_bw.write(_wl_block0Bytes, _wl_block0);
			
				_bw.write(_wl_block0Bytes, _wl_block0);
			
				_bw.write(_wl_block0Bytes, _wl_block0);
			
				_bw.write(_wl_block0Bytes, _wl_block0);
			
				_bw.write(_wl_block0Bytes, _wl_block0);
			
				_bw.write(_wl_block0Bytes, _wl_block0);
			
				_bw.write(_wl_block0Bytes, _wl_block0);
			
				_bw.write(_wl_block0Bytes, _wl_block0);
			
				_bw.write(_wl_block0Bytes, _wl_block0);
			
				_bw.write(_wl_block1Bytes, _wl_block1);
			
				_bw.write(_wl_block0Bytes, _wl_block0);
			
				_bw.write(_wl_block0Bytes, _wl_block0);
			
				_bw.write(_wl_block0Bytes, _wl_block0);
			
				_bw.write(_wl_block0Bytes, _wl_block0);
			
				_bw.write(_wl_block0Bytes, _wl_block0);
			
				_bw.write(_wl_block0Bytes, _wl_block0);
			
				_bw.write(_wl_block1Bytes, _wl_block1);
			
				_bw.write(_wl_block1Bytes, _wl_block1);
			
  
  // The analyzer is looked up by application name, version and module name. The cast is needed
  // because getClassLoaderHashCode, used for the resource view, belongs to this analyzer type.
  WebLogicClassLoaderAnalyzer cla = (WebLogicClassLoaderAnalyzer) ClassLoaderAnalyzerManager.getInstance().getClassLoaderAnalyzer(appname, version, modulename);  
  
  final String applicationName = Helper.constructApplicationTitle(appname, version, modulename);
  
  ConflictReport report = null;
  // An IOException from the analysis is rethrown unchecked with the application title in its
  // message; the catch block at the end of doTag then wraps it in a JspException.
  try {
  	report = cla.analyzeApplictionConflicts();
  } catch (IOException io) {
      throw new RuntimeException("Could not generate conflict report for application " + applicationName, io);
  }
  
  // Read once here; it decides which branch renders the resource panel and is passed on to the
  // nested resource tag.
  final String resource = request.getParameter("resource");
				_bw.write(_wl_block2Bytes, _wl_block2);
			
  // String.valueOf turns a null title into the text "null" before escaping, so escapeHtml never
  // returns null here.
  out.print(escapeHtml(String.valueOf(applicationName)));
			
				_bw.write(_wl_block3Bytes, _wl_block3);
			
				{ 
					// The nested toolbar tag gets only the page context, with no parent and no
					// attributes, and preDestroy runs after its doTag returns.
					__summarytoolbar_tag _jspx_th_util_1 = new jsp_servlet._tags.__summarytoolbar_tag();
				   _jspx_th_util_1.setJspContext(pageContext);
				   
			    _jspx_th_util_1.doTag();
			    
			    // Restores this page's encoding settings after the nested tag has written to the
			    // same writer.
			    _bw.setInitCharacterEncoding(_WL_ORIGINAL_ENCODING, _WL_ENCODED_BYTES_OK);
			    
					weblogic.servlet.jsp.DependencyInjectionHelper.preDestroy(pageContext, _jspx_th_util_1);
			}
			
				_bw.write(_wl_block4Bytes, _wl_block4);
			
								printConflictSummaryParagraph(report, out);
								printConflictSummaryList(report, out);
							
				_bw.write(_wl_block5Bytes, _wl_block5);
			 	// The Suggested Solution group is written only when the report has unresolved
			 	// conflicts; block 5 closes that group again.
			 	if (report.hasConflicts()) {
							
				_bw.write(_wl_block6Bytes, _wl_block6);
			
									printPotentialSolution(report, out);
								
				_bw.write(_wl_block5Bytes, _wl_block5);
			 	}
							
				_bw.write(_wl_block7Bytes, _wl_block7);
			
            // Null and empty parameter values both lead to the placeholder panel.
            if (resource != null && !("".equals(resource))) {
            	// The class loader hash is passed to the nested tag as a decimal string, for
            	// example 12345 as "12345".
            	final String hash = Integer.toString(cla.getClassLoaderHashCode());
            		
				_bw.write(_wl_block8Bytes, _wl_block8);
			
                {
					__analyzeresource_tag _jspx_th_util_2 = new jsp_servlet._tags.__analyzeresource_tag();
				   _jspx_th_util_2.setJspContext(pageContext);
				   
				   _jspx_th_util_2.setResource(resource);
				   _jspx_th_util_2.setClassloader(hash);
			    _jspx_th_util_2.doTag();
			    
			    _bw.setInitCharacterEncoding(_WL_ORIGINAL_ENCODING, _WL_ENCODED_BYTES_OK);
			    
					weblogic.servlet.jsp.DependencyInjectionHelper.preDestroy(pageContext, _jspx_th_util_2);
			}
			
				_bw.write(_wl_block9Bytes, _wl_block9);
			
            } else {
            
				_bw.write(_wl_block10Bytes, _wl_block10);
			
            }
            
				_bw.write(_wl_block11Bytes, _wl_block11);
			
								// The helper is given the request and the resource parameter key,
								// and its result is the base to which each class link appends its
								// own "&resource=" value.
								printConflictingClasses(report, Helper.removeParameter(request, CatParameter.RESOURSE), out);
							
				_bw.write(_wl_block12Bytes, _wl_block12);
			
			     } catch (Throwable _t) {
					// SkipPageException, IOException, IllegalStateException and JspException are
					// rethrown unchanged, and any other Throwable, such as the RuntimeException
					// from the analysis, is wrapped in a JspException. The finally block syncs the
					// wrapped context on both normal and failing exits.
					if (_t instanceof javax.servlet.jsp.SkipPageException)
						throw (javax.servlet.jsp.SkipPageException)_t;
					if (_t instanceof java.io.IOException)
						throw (java.io.IOException)_t;
					if (_t instanceof IllegalStateException)
						throw (IllegalStateException)_t;
					if (_t instanceof javax.servlet.jsp.JspException)
						throw (javax.servlet.jsp.JspException)_t;
					throw new javax.servlet.jsp.JspException(_t);
				} finally {
					 ((weblogic.servlet.jsp.JspContextWrapper)this.jspContext).syncEndTagFile();
				}
			}
		}
     
   
}
