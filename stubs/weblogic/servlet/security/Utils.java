// Stand-in for the host server's servlet security utilities.
package weblogic.servlet.security;

public final class Utils {

  private Utils() {
  }

  /**
   * Escapes the characters that could open markup or close an attribute. An ampersand is left as
   * it is, since the tool prints the result into links whose parameters it separates.
   */
  public static String encodeXSS(String text) {
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
