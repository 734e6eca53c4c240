// Stand-in for the host server's JSP runtime: the writer that takes the pages' template blocks.
package weblogic.servlet.jsp;

import java.io.IOException;

public interface ByteWriter {

  void setInitCharacterEncoding(String encoding, boolean encodedBytesOk);

  /** Writes one template block, given both encoded and as text. */
  void write(byte[] bytes, String text) throws IOException;
}
