package weblogic.tools.cat;

/**
 * A resource that the class loader cannot find.
 */
public class NoSuchResourceException extends Exception {

  private static final long serialVersionUID = 1L;

  public NoSuchResourceException(String message) {
    super(message);
  }
}
