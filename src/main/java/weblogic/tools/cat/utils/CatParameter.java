package weblogic.tools.cat.utils;

import javax.servlet.http.HttpServletRequest;

/**
 * The request parameters of the tool's pages; each prints as its parameter name.
 */
public enum CatParameter {
  APP("app"), MODULE("module"), VERSION("version"), CLASSLOADER("classloader"), ACTION("action"),
  DETAILS("details"), RESOURSE("resource");

  private final String name;

  CatParameter(String name) {
    this.name = name;
  }

  public String getValue(HttpServletRequest request) {
    return request.getParameter(name);
  }

  @Override
  public String toString() {
    return name;
  }
}
