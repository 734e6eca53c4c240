/*
 * Renders an "Application Info" HTML group for one deployment, chosen by application name, version
 * and module name given as tag attributes. After the container has called the setters and
 * setJspContext, doTag obtains a WebLogicClassLoaderAnalyzer for those three values and writes
 * fixed UTF-8 markup blocks through ByteWriter, with the deployment name, version, optional module
 * and annotation string between them. The JspContextWrapper created in setJspContext is shared by
 * doTag and its finally step, so setJspContext must come first.
 */
package jsp_servlet._tags;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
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
import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.DependencyInjectionHelper;
import weblogic.servlet.jsp.JspContextWrapper;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.tools.cat.ClassLoaderAnalyzerManager;
import weblogic.tools.cat.WebLogicClassLoaderAnalyzer;

public final class __applicationinfo_tag
extends SimpleTagSupport {
    public static final String _tagx_TagInfo = "-84,-19,0,5,116,0,15,97,112,112,108,105,99,97,116,105,111,110,73,110,102,111,116,0,39,106,115,112,95,115,101,114,118,108,101,116,46,95,116,97,103,115,46,95,95,97,112,112,108,105,99,97,116,105,111,110,105,110,102,111,95,116,97,103,116,0,10,115,99,114,105,112,116,108,101,115,115,112,112,112,112,119,5,0,0,0,0,3,116,0,7,97,112,112,110,97,109,101,119,1,1,116,0,16,106,97,118,97,46,108,97,110,103,46,83,116,114,105,110,103,112,119,1,1,112,119,3,0,0,0,113,0,126,0,4,112,119,1,0,112,112,116,0,10,109,111,100,117,108,101,110,97,109,101,119,1,0,113,0,126,0,4,112,119,1,1,112,119,3,0,0,0,113,0,126,0,4,112,119,1,0,112,112,116,0,7,118,101,114,115,105,111,110,119,1,0,113,0,126,0,4,112,119,1,1,112,119,3,0,0,0,113,0,126,0,4,112,119,1,0,112,112,119,4,0,0,0,0,112,112,";
    /**
     * Application name, one of the three keys used to look up the analyzer and exposed as the page
     * attribute "appname".
     */
    private String appname;
    /**
     * Module name; when null or empty the Module line is omitted from the output.
     */
    private String modulename;
    /**
     * Version; when null or empty the page shows the literal placeholder &lt;Not Set&gt;.
     */
    private String version;
    protected JspContext jspContext;
    private Writer jspxSout;
    private JspTag activeTag;

    /**
     * Walks up the parent chain from jspTag, calling preDestroy on each tag; classic Tags are also
     * released, with exceptions ignored, and SimpleTags are only stepped past.
     */
    private static void releaseTags(PageContext pageContext, JspTag jspTag) {
        Object current = jspTag;
        while (current != null) {
            DependencyInjectionHelper.preDestroy(pageContext, current);
            if (current instanceof Tag) {
                Tag tag = (Tag)current;
                current = tag.getParent();
                try {
                    tag.release();
                }
                catch (Exception ignored) {}
                continue;
            }
            current = ((SimpleTag)current).getParent();
        }
    }

    /**
     * Delegates to the StaleChecker with this tag file's path and recorded values, returning its
     * result directly.
     */
    public static boolean _staticIsStale(StaleChecker staleChecker) {
        if (staleChecker.isResourceStale("/WEB-INF/tags/applicationInfo.tag", 1321376250111l, "10.3.6.0", "America/Los_Angeles")) {
            return true;
        }
        return false;
    }

    public void setAppname(String string) {
        this.appname = string;
    }

    public String getAppname() {
        return this.appname;
    }

    public void setModulename(String string) {
        this.modulename = string;
    }

    public String getModulename() {
        return this.modulename;
    }

    public void setVersion(String string) {
        this.version = string;
    }

    public String getVersion() {
        return this.version;
    }

    /**
     * Stores a JspContextWrapper, which doTag later casts to PageContext and JspContextWrapper.
     */
    public void setJspContext(JspContext jspContext) {
        super.setJspContext(jspContext);
        this.jspContext = new JspContextWrapper(jspContext, null, null, null, null);
    }

    public JspContext getJspContext() {
        return this.jspContext;
    }

    /**
     * Cleared by getBytes if UTF-8 encoding fails, and reported to the writer through
     * setInitCharacterEncoding.
     */
    private static boolean encodedBytesOk = true;
    private static final String originalEncoding = "UTF-8".intern();
    private static final String block0 = "\r\n";

    /**
     * Returns the UTF-8 bytes of a block, or null after clearing encodedBytesOk.
     */
    private static byte[] getBytes(String string) {
        try {
            return string.getBytes(originalEncoding);
        }
        catch (UnsupportedEncodingException ex) {
            encodedBytesOk = false;
            return null;
        }
    }

    /**
     * Text and byte forms of each block are written together.
     */
    private static final byte[] block0Bytes = getBytes(block0);
    private static final String block1 = "\r\n\r\n";
    private static final byte[] block1Bytes = getBytes(block1);
    private static final String block2 = "\r\n\r\n            <!-- info col for basic app info -->\r\n              <div class=\"info-group\">\r\n                 <h3>Application Info</h3>\r\n                 <ul>\r\n                    <li>Application: ";
    private static final byte[] block2Bytes = getBytes(block2);
    private static final String block3 = "</li>\r\n                    <li>Version: ";
    private static final byte[] block3Bytes = getBytes(block3);
    /**
     * Closes the current list item; it is written after the version and again after the module,
     * because block5 opens a list item without closing it.
     */
    private static final String block4 = "</li>\r\n                    ";
    private static final byte[] block4Bytes = getBytes(block4);
    private static final String block5 = "\r\n                    <li>Module: ";
    private static final byte[] block5Bytes = getBytes(block5);
    private static final String block6 = "\r\n                    <li>Annotation: ";
    private static final byte[] block6Bytes = getBytes(block6);
    private static final String block7 = "</li>\r\n                 </ul>\r\n               </div>\r\n";
    private static final byte[] block7Bytes = getBytes(block7);
    private static JspFunctionMapper functionMapper = JspFunctionMapper.getInstance();

    /**
     * Escapes the five HTML-special characters; for example O'Neil & Co becomes O&#39;Neil &amp;
     * Co.
     */
    private static String escapeHtml(String text) {
        // The initial capacity is the input length, and the builder grows as entities are added.
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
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

    public void doTag() throws JspException, IOException {
        // Works because setJspContext stored a JspContextWrapper, which is used as a PageContext
        // here.
        PageContext pageContext = (PageContext)this.jspContext;
        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
        HttpServletResponse response = (HttpServletResponse)pageContext.getResponse();
        pageContext.getSession();
        pageContext.getServletContext();
        pageContext.getServletConfig();
        JspWriter out = this.jspContext.getOut();
        // Requires a ByteWriter from the container; a different writer type fails here, before any
        // output.
        ByteWriter bw = (ByteWriter)out;
        bw.setInitCharacterEncoding(originalEncoding, encodedBytesOk);
        // Each attribute is copied into the page scope only when it was given.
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
            bw.write(block0Bytes, block0);
            bw.write(block0Bytes, block0);
            bw.write(block0Bytes, block0);
            bw.write(block0Bytes, block0);
            bw.write(block0Bytes, block0);
            bw.write(block0Bytes, block0);
            bw.write(block0Bytes, block0);
            bw.write(block0Bytes, block0);
            bw.write(block0Bytes, block0);
            bw.write(block0Bytes, block0);
            bw.write(block0Bytes, block0);
            bw.write(block1Bytes, block1);
            // The analyzer is looked up by name, version and module, and is expected to be a
            // WebLogicClassLoaderAnalyzer; any failure here, including a failed cast, ends as a
            // JspException.
            WebLogicClassLoaderAnalyzer wlca = (WebLogicClassLoaderAnalyzer)ClassLoaderAnalyzerManager.getInstance().getClassLoaderAnalyzer(this.appname, this.version, this.modulename);
            // Null and "" are treated alike; for example a version of "" prints the placeholder,
            // while "2.0" prints 2.0 escaped.
            boolean versionNotSet = this.version == null || "".equals(this.version);
            bw.write(block2Bytes, block2);
            out.print(escapeHtml(String.valueOf(wlca.getDeploymentName())));
            bw.write(block3Bytes, block3);
            // The placeholder is already entity-encoded, so it is written without further
            // escaping.
            out.print(String.valueOf(versionNotSet ? "&lt;Not Set&gt;" : escapeHtml(this.version)));
            bw.write(block4Bytes, block4);
            // The Module item appears only for a non-empty name, and block4 closes it the same way
            // it closed the version item.
            if (this.modulename != null && !"".equals(this.modulename)) {
                bw.write(block5Bytes, block5);
                out.print(escapeHtml(String.valueOf(this.modulename)));
                bw.write(block4Bytes, block4);
            }
            bw.write(block6Bytes, block6);
            // Shows the analyzer's annotation string escaped, then closes the list and the group.
            out.print(escapeHtml(String.valueOf(wlca.getAnnotation().getAnnotationString())));
            bw.write(block7Bytes, block7);
        }
        catch (Throwable throwable) {
            // Checked exception types and IllegalStateException propagate unchanged; any other
            // Throwable is wrapped in a JspException.
            if (throwable instanceof SkipPageException) {
                throw (SkipPageException)throwable;
            }
            if (throwable instanceof IOException) {
                throw (IOException)throwable;
            }
            if (throwable instanceof IllegalStateException) {
                throw (IllegalStateException)throwable;
            }
            if (throwable instanceof JspException) {
                throw (JspException)throwable;
            }
            throw new JspException(throwable);
        }
        finally {
            ((JspContextWrapper)this.jspContext).syncEndTagFile();
        }
    }
}
