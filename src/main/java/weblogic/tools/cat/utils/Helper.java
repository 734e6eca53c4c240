/*
 * Static helpers for JSP pages that show classloader analysis. They read the details request
 * parameter to choose a basic or full view, and print an analyzer's class path and loaded classes
 * as HTML lists to a JspWriter. Links are built by copying the first value of each current request
 * parameter into a map, then adding, overriding or removing entries. The map is joined after the
 * request URI, or after report.jsp, and the whole string is passed through Utils.encodeXSS.
 */
package weblogic.tools.cat.utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import weblogic.servlet.security.Utils;
import weblogic.tools.cat.ClassLoaderAnalyzer;
import weblogic.tools.cat.ClassPath;

public class Helper {

    public static boolean detailedView(HttpServletRequest request) {
        String details = CatParameter.DETAILS.getValue(request);
        // The constant is the receiver, so a null value gives false and selects the basic view.
        return "full".equalsIgnoreCase(details);
    }

    public static String constructApplicationTitle(String appname,
                                                   String version,
                                                   String modulename) {
        // An empty or null version or module is skipped, so ("shop", "2", "web") gives "shop
        // Version: 2 Module: web" and ("shop", null, "") gives "shop".
        StringBuilder title = new StringBuilder(appname);
        if (version != null && !"".equals(version)) {
            title.append(" Version: ").append(version);
        }
        if (modulename != null && !"".equals(modulename)) {
            title.append(" Module: ").append(modulename);
        }
        return title.toString();
    }

    public static void printClassPath(ClassLoaderAnalyzer analyzer, JspWriter out) throws IOException {

        ClassPath cp = analyzer.getClassPath();

        // An empty class path prints the word " empty" instead of an empty list.
        if (cp.isEmpty()) {
            out.println(" empty");
            return;
        }

        out.println("<ul>");
        for (String path : cp.getAsString()) {
            out.println("<li>");
            out.print(path);
            out.println("</li>");
        }
        out.println("</ul>");

    }

    public static void printLoadedClasses(ClassLoaderAnalyzer analyzer, JspWriter out) throws IOException {
        List<String> classes = analyzer.getLoadedClasses();
        // With no loaded classes, a sentence is printed instead of an empty list.
        if (classes.isEmpty()) {
            out.println(" no classes have been loaded by this classloader");
            return;
        }
        out.println("<ul>");
        for (String clazz : classes) {
            out.println("<li>" + clazz + "</li>");
        }
        out.println("</ul>");

    }

    public static String constructDetailToggleLabel(HttpServletRequest request) {
        final boolean detailedView = detailedView(request);
        String viewLabel = "View: ";
        // Only the view the user can switch to is a link, and it keeps every other current
        // parameter.
        if (detailedView) {
            viewLabel += "<a href=\""
                    + constructURI(request, CatParameter.DETAILS, "basic")
                    + "\">basic</a> | detailed";
        } else {
            viewLabel += "basic | <a href=\""
                    + constructURI(request, CatParameter.DETAILS, "full")
                    + "\">detailed</a>";
        }
        return viewLabel;
    }

    public static String constructURI(HttpServletRequest request,
                                      Map<String, String> newParams) {
        return constructURI(request, newParams, false);
    }

    public static String constructReportURI(HttpServletRequest request) {
        final Map<String, String> finalParams = new HashMap<String, String>();
        final Map<String, String[]> requestParams = request.getParameterMap();
        for (Entry<String, String[]> entry : requestParams.entrySet()) {
            // For a multi-valued parameter, only its first value is carried into the report link.
            finalParams.put(entry.getKey(), entry.getValue()[0]);
        }
        return buildURI("report.jsp", finalParams);
    }

    public static String removeParameter(HttpServletRequest request,
                                         CatParameter param) {
        final Map<String, String> params = new HashMap<String, String>();
        // The null value is never used, because with remove set to true only the keys are read.
        params.put(param.toString(), null);
        return constructURI(request, params, true);
    }

    //builds a uri from a uri root and a set of parameters
    private static String buildURI(String uriRoot,
                                   Map<String, String> params) {
        final StringBuilder sb = new StringBuilder(uriRoot);
        sb.append("?");
        for (Entry<String, String> entry : params.entrySet()) {
            // Every pair is followed by "&", and the last character is dropped afterwards. So
            // {a=1, b=2} gives "x?a=1&b=2&", trimmed to "x?a=1&b=2", and an empty map gives "x?",
            // trimmed to "x". HashMap iteration order decides the order of the parameters.
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }

        //drop the trailing separator and encode against XSS
        return Utils.encodeXSS(sb.substring(0, sb.length() - 1));

    }

    //constructs a uri based on the incoming request and a list of given parameters
    public static String constructURI(HttpServletRequest request,
                                      Map<String, String> params,
                                      boolean remove) {
        String uriRoot = request.getRequestURI();
        Map<String, String> finalParams = new HashMap<String, String>();
        Map<String, String[]> requestParams = request.getParameterMap();
        for (Entry<String, String[]> entry : requestParams.entrySet()) {
            finalParams.put(entry.getKey(), entry.getValue()[0]);
        }
        // With nothing to change, the current URI and its parameters are simply rebuilt.
        if (params == null || params.isEmpty()) {
            //no real changes - so just re-build it
            return buildURI(uriRoot, finalParams);
        }
        //add or remove the parameter
        if (remove) {
            for (String key : params.keySet()) {
                finalParams.remove(key);
            }
        } else {
            // New values replace existing ones with the same key, which is how the details toggle
            // switches between basic and full.
            finalParams.putAll(params);

        }
        return buildURI(uriRoot, finalParams);
    }

    //quick convenience to help construct a single parameter
    public static String constructURI(HttpServletRequest request,
                                      CatParameter param,
                                      String value) {
        final Map<String, String> params = new HashMap<String, String>();
        // The parameter's toString value becomes the query key.
        params.put(param.toString(), value);
        return constructURI(request, params);
    }
}
