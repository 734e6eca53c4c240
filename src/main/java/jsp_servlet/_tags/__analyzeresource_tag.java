/*
 * Renders an HTML panel for one resource as seen by a class-loader analyzer. The resource name and
 * a classloader hash code arrive as tag attributes. The container calls the setters and
 * setJspContext, then doTag. doTag picks the analyzer for that hash, takes the first ResourceInfo
 * from its conflict report, and writes fixed markup blocks, pre-encoded as UTF-8 bytes, through
 * ByteWriter between escaped dynamic values. printResource appends the resource body inside a pre
 * element. The wrapper built in setJspContext is used by doTag and its finally step, so
 * setJspContext must run before doTag.
 */
package jsp_servlet._tags;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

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
import weblogic.tools.cat.ClassLoaderAnalyzer;
import weblogic.tools.cat.ClassLoaderAnalyzerManager;
import weblogic.tools.cat.ClassPrinter;
import weblogic.tools.cat.ConflictReport;
import weblogic.tools.cat.ResourceInfo;
import weblogic.tools.cat.ResourceType;
import weblogic.tools.cat.utils.CatParameter;
import weblogic.tools.cat.utils.Helper;

public final class __analyzeresource_tag
extends SimpleTagSupport {
    public static final String _tagx_TagInfo = "-84,-19,0,5,116,0,15,97,110,97,108,121,122,101,82,101,115,111,117,114,99,101,116,0,39,106,115,112,95,115,101,114,118,108,101,116,46,95,116,97,103,115,46,95,95,97,110,97,108,121,122,101,114,101,115,111,117,114,99,101,95,116,97,103,116,0,10,115,99,114,105,112,116,108,101,115,115,112,112,112,112,119,5,0,0,0,0,2,116,0,8,114,101,115,111,117,114,99,101,119,1,1,116,0,16,106,97,118,97,46,108,97,110,103,46,83,116,114,105,110,103,112,119,1,1,112,119,3,0,0,0,113,0,126,0,4,112,119,1,0,112,112,116,0,11,99,108,97,115,115,108,111,97,100,101,114,119,1,1,113,0,126,0,4,112,119,1,1,112,119,3,0,0,0,113,0,126,0,4,112,119,1,0,112,112,119,4,0,0,0,0,112,112,";
    /**
     * Resource name handed to analyzeResource and also exposed to the page as the attribute
     * "resource".
     */
    private String resource;
    /**
     * Decimal text of a classloader hash code; doTag parses it with Integer.parseInt, so "12345"
     * selects the analyzer registered under 12345.
     */
    private String classloader;
    protected JspContext jspContext;
    private Writer jspxSout;
    private JspTag activeTag;

    /**
     * Walks up the parent chain from jspTag, calling preDestroy on each tag; classic Tags are also
     * released, with exceptions ignored so that one failing release does not stop the walk, and
     * SimpleTags are only stepped past.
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
     * Asks the StaleChecker whether the tag file at the given path differs from the recorded
     * values and returns its answer unchanged.
     */
    public static boolean _staticIsStale(StaleChecker staleChecker) {
        if (staleChecker.isResourceStale("/WEB-INF/tags/analyzeResource.tag", 1321376250017l, "10.3.6.0", "America/Los_Angeles")) {
            return true;
        }
        return false;
    }

    public void setResource(String string) {
        this.resource = string;
    }

    public String getResource() {
        return this.resource;
    }

    public void setClassloader(String string) {
        this.classloader = string;
    }

    public String getClassloader() {
        return this.classloader;
    }

    /**
     * Keeps the base class informed, then stores a JspContextWrapper; doTag casts this field to
     * both PageContext and JspContextWrapper, so it relies on this wrapper being set.
     */
    public void setJspContext(JspContext jspContext) {
        super.setJspContext(jspContext);
        this.jspContext = new JspContextWrapper(jspContext, null, null, null, null);
    }

    public JspContext getJspContext() {
        return this.jspContext;
    }

    /**
     * Cleared by getBytes if UTF-8 cannot be encoded, and passed to setInitCharacterEncoding so
     * the writer knows whether the byte forms are usable.
     */
    private static boolean encodedBytesOk = true;
    private static final String originalEncoding = "UTF-8".intern();
    private static final String block0 = "\r\n";

    /**
     * Returns the UTF-8 bytes of a markup block, or null after clearing encodedBytesOk; Java
     * requires every platform to support UTF-8, so the null branch is not reached in practice.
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
     * Each block is kept both as text and as pre-encoded bytes, and write receives both forms.
     */
    private static final byte[] block0Bytes = getBytes(block0);
    private static final String block1 = "\r\n\r\n";
    private static final byte[] block1Bytes = getBytes(block1);
    private static final String block2 = "\r\n\r\n<div class=\"info-col\" style=\"width: 100%;\"> \r\n            <h3>Resource: ";
    private static final byte[] block2Bytes = getBytes(block2);
    private static final String block3 = "</h3>\r\n               <div class=\"info-group\" style=\"overflow: auto;\"> \r\n               <p>\r\n                  <b>Checksum: </b>";
    private static final byte[] block3Bytes = getBytes(block3);
    private static final String block4 = "<br/>\r\n                  <b>Load Location: </b>";
    private static final byte[] block4Bytes = getBytes(block4);
    private static final String block5 = "<br/>\r\n                  <b>Classloader Type: </b>";
    private static final byte[] block5Bytes = getBytes(block5);
    private static final String block6 = "<br/>\r\n                  <b>Classloader Hash Code: </b>";
    private static final byte[] block6Bytes = getBytes(block6);
    private static final String block7 = "<br/>\r\n                  <b>Classloader Search Order: </b>";
    private static final byte[] block7Bytes = getBytes(block7);
    /**
     * Rendered as " ->" between the analyzer's loader link and the resource's loader link in the
     * search-order line.
     */
    private static final String block8 = " -&gt;";
    private static final byte[] block8Bytes = getBytes(block8);
    private static final String block9 = "<br/>\r\n               <b>Alternative Locations:</b>\r\n               ";
    private static final byte[] block9Bytes = getBytes(block9);
    private static final String block10 = "\r\n               </p>\r\n               <p>\r\n               <b>Source:</b>\r\n               ";
    private static final byte[] block10Bytes = getBytes(block10);
    private static final String block11 = "\r\n               </p>\r\n           </div>\r\n    </div>\r\n";
    private static final byte[] block11Bytes = getBytes(block11);

    /**
     * Writes the resource content: a null load location yields only a message with no pre element;
     * otherwise the output is wrapped in pre, and the finally block adds the closing tag even
     * after the early returns.
     */
    private void printResource(ResourceInfo rinfo, JspWriter writer) throws IOException {
        ClassPrinter printer = new ClassPrinter();
        URL location = rinfo.getLoadLocation();
        if (location == null) {
            writer.println("No resource was located");
            return;
        }
        try {
            writer.println("<pre>");
            // PATH resources are read as text from their URL; every other type is turned into text
            // by ClassPrinter.bytecodeToString.
            if (rinfo.getType().equals(ResourceType.PATH)) {
                // plain resources are shown as text, at most the first 4096 characters
                char[] srcChars = new char[4096];
                int srcRead = 0;
                int srcNumRead = 0;
                // Fills the buffer until end of stream (-1) or until it is full. With 4096 chars
                // read, the requested length is 0, read returns 0 and the loop stops, so longer
                // text is cut at 4096 chars. The reader is closed on a read error too.
                try (InputStreamReader reader = new InputStreamReader(location.openStream())) {
                    while ((srcNumRead = reader.read(srcChars, srcRead, srcChars.length - srcRead)) > 0) {
                        srcRead+=srcNumRead;
                    }
                }
                writer.println(escapeHtml(new String(srcChars, 0, srcRead)));
                return;
            }
            // Bytecode output is HTML-escaped before writing and then flushed; the text branch
            // above returns without flushing.
            writer.println(escapeHtml(printer.bytecodeToString(rinfo.getResource())));
            writer.flush();
            return;
        }
        catch (IOException ex) {
            // A read failure is reported inline in the page instead of aborting the tag, and the
            // closing pre is still written by finally.
            writer.println("Error when reading the resource. Message (if any) - " + ex.getMessage());
            return;
        }
        finally {
            writer.println("</pre>");
        }
    }

    private static JspFunctionMapper functionMapper = JspFunctionMapper.getInstance();

    /**
     * Replaces the five HTML-special characters; for example a<b&"c" becomes
     * a&lt;b&amp;&quot;c&quot;. A null argument throws, so callers pass String.valueOf(...), which
     * turns null into the text "null".
     */
    private static String escapeHtml(String text) {
        // The initial capacity equals the input length; it grows when entities such as &amp;
        // lengthen the text.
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
        // Valid because setJspContext stored a JspContextWrapper, which doTag treats as a
        // PageContext.
        PageContext pageContext = (PageContext)this.jspContext;
        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
        HttpServletResponse response = (HttpServletResponse)pageContext.getResponse();
        pageContext.getSession();
        pageContext.getServletContext();
        pageContext.getServletConfig();
        JspWriter out = this.jspContext.getOut();
        // The container's writer must be a ByteWriter; otherwise this cast throws before the try
        // block, so no markup is written.
        ByteWriter bw = (ByteWriter)out;
        // Tells the writer that the block byte arrays are UTF-8, and whether they were produced
        // successfully.
        bw.setInitCharacterEncoding(originalEncoding, encodedBytesOk);
        // Attributes are set only when given, so an unset attribute leaves any existing page value
        // untouched.
        if (this.getResource() != null) {
            this.jspContext.setAttribute("resource", this.getResource());
        }
        if (this.getClassloader() != null) {
            this.jspContext.setAttribute("classloader", this.getClassloader());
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
            bw.write(block0Bytes, block0);
            bw.write(block1Bytes, block1);
            bw.write(block0Bytes, block0);
            bw.write(block1Bytes, block1);
            bw.write(block1Bytes, block1);
            // If the classloader text is not a number, the analyzer stays null and badClassloader
            // is set.
            ClassLoaderAnalyzer analyzer = null;
            boolean badClassloader = false;
            int classloaderHash = 0;
            try {
                classloaderHash = Integer.parseInt(this.classloader);
                analyzer = ClassLoaderAnalyzerManager.getInstance().getClassLoaderAnalyzer(classloaderHash);
            }
            catch (NumberFormatException ex) {
                badClassloader = true;
            }
            ConflictReport report = null;
            try {
                // Any exception from the analysis step is wrapped in a RuntimeException naming the
                // resource and classloader, and the outer catch then wraps that in a JspException.
                report = analyzer.analyzeResource(this.resource);
            }
            catch (Exception ex) {
                throw new RuntimeException("Unable to analyze reource \"" + this.resource + "\" in classloader " + this.classloader, ex);
            }
            // The first entry of the report is treated as the loaded copy; an empty list throws
            // here and ends as a JspException.
            ResourceInfo rinfo = report.getAllResources().get(0);
            ClassLoader rinfoClassLoader = rinfo.getClassLoader();
            // A null classloader stands for the bootstrap loader: its class is shown as "Boot
            // Loader", and its hash and link as "N/A".
            String rinfoClassLoaderClass = rinfoClassLoader != null ? rinfoClassLoader.getClass().getName() : "Boot Loader";
            String rinfoClassLoaderHash = rinfoClassLoader != null ? Integer.toString(rinfoClassLoader.hashCode()) : "N/A";
            HashMap<String, String> params = new HashMap<String, String>();
            // Both links share this map: the first URI carries the analyzer's own hash; the
            // second, after the CLASSLOADER key is overwritten below, carries the resource's
            // loader hash with the same action.
            params.put(CatParameter.ACTION.toString(), "loadedclasses");
            params.put(CatParameter.CLASSLOADER.toString(), Integer.toString(analyzer.getClassLoaderHashCode()));
            String searchOrderUri = Helper.constructURI(request, params);
            String searchOrderLink = "<a href=\"" + searchOrderUri + "\">" + analyzer.getClassLoaderHashCode() + "</a>";
            String rinfoClassLoaderHashLink = "N/A";
            if (rinfoClassLoader != null) {
                params.put(CatParameter.CLASSLOADER.toString(), rinfoClassLoaderHash);
                String rinfoClassLoaderHashUri = Helper.constructURI(request, params);
                rinfoClassLoaderHashLink = "<a href=\"" + rinfoClassLoaderHashUri + "\">" + rinfoClassLoaderHash + "</a>";
            }
            bw.write(block2Bytes, block2);
            // Values that may hold markup characters are escaped; the link strings are built here
            // as HTML and written raw.
            out.print(escapeHtml(String.valueOf(rinfo.getResource())));
            bw.write(block3Bytes, block3);
            out.print(String.valueOf(rinfo.getChecksum()));
            bw.write(block4Bytes, block4);
            out.print(escapeHtml(String.valueOf(rinfo.getLoadLocation())));
            bw.write(block5Bytes, block5);
            out.print(String.valueOf(rinfoClassLoaderClass));
            bw.write(block6Bytes, block6);
            out.print(String.valueOf(rinfoClassLoaderHashLink));
            bw.write(block7Bytes, block7);
            out.print(String.valueOf(searchOrderLink));
            bw.write(block8Bytes, block8);
            // The search-order line reads "analyzer loader -> loader that supplied the resource".
            out.print(String.valueOf(rinfoClassLoaderHashLink));
            bw.write(block9Bytes, block9);
            // Other locations holding the same resource are listed as escaped list items, or
            // "None" when there are none.
            if (rinfo.getAlternativeLocations().isEmpty()) {
                out.println("None");
            } else {
                out.println("<ul>");
                for (String loc : rinfo.getAlternativeLocations()) {
                    out.println("<li>" + escapeHtml(String.valueOf(loc)) + "</li>");
                }
                out.println("</ul>");
            }
            bw.write(block10Bytes, block10);
            // printResource writes through the same JspWriter, so its output lands between block10
            // and block11.
            this.printResource(rinfo, out);
            bw.write(block11Bytes, block11);
        }
        catch (Throwable throwable) {
            // SkipPageException, IOException, IllegalStateException and JspException propagate
            // unchanged; any other Throwable, including the RuntimeException from the analysis
            // step, is wrapped in a JspException.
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
