/*
 * Renders an HTML toolbar fragment holding a GET form that submits back to the current request
 * URI, with six hidden fields named by CatParameter values plus a text box for a resource name.
 * The container must call setJspContext before doTag, because doTag reads the request and writer
 * through the wrapper stored there. doTag interleaves fixed markup, kept as pre-encoded byte
 * blocks, with dynamic values, escaping request-derived values before placing them in attributes.
 * _staticIsStale lets a StaleChecker report whether the resource at the tag path has changed.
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
import weblogic.tools.cat.utils.CatParameter;
import weblogic.tools.cat.utils.Helper;

public final class __classloadertoolbar_tag
	extends SimpleTagSupport
{
	public static final String _tagx_TagInfo = "-84,-19,0,5,116,0,18,99,108,97,115,115,76,111,97,100,101,114,84,111,111,108,98,97,114,116,0,42,106,115,112,95,115,101,114,118,108,101,116,46,95,116,97,103,115,46,95,95,99,108,97,115,115,108,111,97,100,101,114,116,111,111,108,98,97,114,95,116,97,103,116,0,10,115,99,114,105,112,116,108,101,115,115,112,112,112,112,119,9,0,0,0,0,0,0,0,0,0,112,112,";
	/**
	 * Holds the JspContextWrapper built in setJspContext; doTag and getJspContext depend on it
	 * being set first.
	 */
	protected JspContext jspContext;
	private Writer _jspx_sout;
	private JspTag _activeTag;

	// Walks up the tag parent chain, running pre-destroy hooks and releasing classic tags.
	private static void _releaseTags(PageContext context, JspTag tag)
	{
		Object current = tag;
		while (current != null)
		{
			DependencyInjectionHelper.preDestroy(context, current);
			if (current instanceof Tag)
			{
				Tag classicTag = (Tag) current;
				// The parent is read before release, so the walk can go on even if release clears
				// the tag's state.
				current = classicTag.getParent();
				try
				{
					classicTag.release();
					continue;
				}
				catch (Exception e)
				{
					// A failing release is ignored so the remaining ancestors are still cleaned
					// up.
					continue;
				}
			}
			current = ((SimpleTag) current).getParent();
		}
	}

	public static boolean _staticIsStale(StaleChecker checker)
	{
		// Returns true only when the checker reports this tag resource as stale against the given
		// timestamp, version and time zone.
		if (checker.isResourceStale("/WEB-INF/tags/classLoaderToolbar.tag", 1321376250064L, "10.3.6.0", "America/Los_Angeles"))
		{
			return true;
		}
		return false;
	}

	@Override
	public void setJspContext(JspContext jc)
	{
		super.setJspContext(jc);
		// Callers of getJspContext receive this wrapper rather than the raw context, and doTag
		// casts it to PageContext and later calls syncEndTagFile on it.
		jspContext = new JspContextWrapper(jc, null, null, null, null);
	}

	@Override
	public JspContext getJspContext()
	{
		return jspContext;
	}

	/**
	 * Declared before the byte-block fields, so it is already true when their initializers call
	 * _getBytes; if it came later, its initializer would reset any false set there.
	 */
	private static boolean _WL_ENCODED_BYTES_OK = true;
	private static final String _WL_ORIGINAL_ENCODING = "UTF-8".intern();
	private static final String _wl_block0 = "\r\n";

	private static byte[] _getBytes(String s)
	{
		try
		{
			return s.getBytes(_WL_ORIGINAL_ENCODING);
		}
		catch (UnsupportedEncodingException e)
		{
			// A null block with this flag false is passed to the writer so it can fall back to the
			// string forms.
			_WL_ENCODED_BYTES_OK = false;
			return null;
		}
	}

	private static final byte[] _wl_block0Bytes = _getBytes(_wl_block0);
	private static final String _wl_block1 = "\r\n\r\n        <!-- START CONTEXT TOOLBAR --> \r\n      <div class=\"frame\"> \r\n         <div class=\"toolbar\"> \r\n         ";
	private static final byte[] _wl_block1Bytes = _getBytes(_wl_block1);
	private static final String _wl_block2 = "\r\n\t\t <br/>\r\n\t\t <form method=\"GET\" action=\"";
	private static final byte[] _wl_block2Bytes = _getBytes(_wl_block2);
	private static final String _wl_block3 = "\">\r\n             Resource to analyze:\r\n             ";
	private static final byte[] _wl_block3Bytes = _getBytes(_wl_block3);
	private static final String _wl_block4 = "\r\n             <input type=\"hidden\" name=\"";
	private static final byte[] _wl_block4Bytes = _getBytes(_wl_block4);
	private static final String _wl_block5 = "\" value=\"";
	private static final byte[] _wl_block5Bytes = _getBytes(_wl_block5);
	private static final String _wl_block6 = "\"/>\r\n             <input type=\"hidden\" name=\"";
	private static final byte[] _wl_block6Bytes = _getBytes(_wl_block6);
	private static final String _wl_block7 = "\"/>\r\n\t\t     <input class=\"formfields\" type=\"text\" name=\"resource\" value=\"java.lang.String\" size=\"80\"/>\r\n\t\t     <input class=\"formfields\" type=\"submit\" value=\"Analyze Resource\"/>\r\n         </form>\r\n         </div> \r\n      </div> \r\n      <!-- END CONTEXT TOOLBAR --> \r\n";
	private static final byte[] _wl_block7Bytes = _getBytes(_wl_block7);
	private static JspFunctionMapper _jspx_fnmap = JspFunctionMapper.getInstance();

	// Escapes text for use inside an HTML attribute value.
	private static String escapeHtml(String value)
	{
		// Each of the five special characters becomes an entity, and the rest are copied
		// unchanged, e.g. a"b becomes a&quot;b.
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray())
		{
			switch (c)
			{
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

	public void doTag()
		throws JspException, IOException
	{
		PageContext      pageContext = (PageContext) getJspContext();
		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		HttpServletResponse response = (HttpServletResponse)pageContext.getResponse();
		pageContext.getSession();
		pageContext.getServletContext();
		pageContext.getServletConfig();
		JspWriter out = jspContext.getOut();
		// The cast needs the page writer to be a ByteWriter; its write takes both the pre-encoded
		// bytes and the matching string.
		ByteWriter writer = (ByteWriter) out;
		writer.setInitCharacterEncoding(_WL_ORIGINAL_ENCODING, _WL_ENCODED_BYTES_OK);
		// The finally block calls syncEndTagFile on the wrapper whether rendering succeeds or
		// fails.
		try
		{
			writer.write(_wl_block0Bytes, _wl_block0);
			writer.write(_wl_block0Bytes, _wl_block0);
			writer.write(_wl_block0Bytes, _wl_block0);
			writer.write(_wl_block1Bytes, _wl_block1);
			// The label is printed exactly as the helper returns it, without escaping.
			out.print(String.valueOf(Helper.constructDetailToggleLabel(request)));
			writer.write(_wl_block2Bytes, _wl_block2);
			// The form action is the escaped current request URI, so submitting reloads the same
			// page with GET.
			out.print(escapeHtml(String.valueOf(request.getRequestURI())));
			writer.write(_wl_block3Bytes, _wl_block3);
			String app = CatParameter.APP.toString();
			String module = CatParameter.MODULE.toString();
			String version = CatParameter.VERSION.toString();
			String classloader = CatParameter.CLASSLOADER.toString();
			String action = CatParameter.ACTION.toString();
			String details = CatParameter.DETAILS.toString();
			// Each hidden field is built as block4 or block6, the parameter name, block5, then the
			// escaped value; block6 closes one field and opens the next.
			writer.write(_wl_block4Bytes, _wl_block4);
			out.print(String.valueOf(app));
			writer.write(_wl_block5Bytes, _wl_block5);
			// A missing parameter gives null, which String.valueOf turns into the text null; a
			// value a&b is written as a&amp;b.
			out.print(escapeHtml(String.valueOf(request.getParameter(app))));
			writer.write(_wl_block6Bytes, _wl_block6);
			out.print(String.valueOf(module));
			writer.write(_wl_block5Bytes, _wl_block5);
			out.print(escapeHtml(String.valueOf(request.getParameter(module))));
			writer.write(_wl_block6Bytes, _wl_block6);
			out.print(String.valueOf(version));
			writer.write(_wl_block5Bytes, _wl_block5);
			out.print(escapeHtml(String.valueOf(request.getParameter(version))));
			writer.write(_wl_block6Bytes, _wl_block6);
			out.print(String.valueOf(classloader));
			writer.write(_wl_block5Bytes, _wl_block5);
			out.print(escapeHtml(String.valueOf(request.getParameter(classloader))));
			writer.write(_wl_block6Bytes, _wl_block6);
			out.print(String.valueOf(action));
			writer.write(_wl_block5Bytes, _wl_block5);
			out.print(escapeHtml(String.valueOf(request.getParameter(action))));
			writer.write(_wl_block6Bytes, _wl_block6);
			out.print(String.valueOf(details));
			writer.write(_wl_block5Bytes, _wl_block5);
			out.print(escapeHtml(String.valueOf(request.getParameter(details))));
			// Block7 closes the last hidden field and adds the resource input, submit button and
			// closing tags.
			writer.write(_wl_block7Bytes, _wl_block7);
		}
		catch (Throwable e)
		{
			// SkipPageException, IOException, IllegalStateException and JspException pass through
			// unchanged; any other Throwable, Errors included, is wrapped in a new JspException.
			if (e instanceof SkipPageException)
			{
			  throw (SkipPageException) e;
			}
			if (e instanceof IOException)
			{
			  throw (IOException) e;
			}
			if (e instanceof IllegalStateException)
			{
			  throw (IllegalStateException) e;
			}
			if (e instanceof JspException)
			{
				throw (JspException) e;
			}
			throw new JspException(e);
		}
		finally
		{
			((JspContextWrapper) jspContext).syncEndTagFile();
		}
	}
}
