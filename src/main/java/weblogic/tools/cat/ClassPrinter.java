package weblogic.tools.cat;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.util.TraceClassVisitor;

/**
 * Prints a class's bytecode as text.
 */
public class ClassPrinter {

  /** Reads the class as the system class loader finds it. */
  public String bytecodeToString(String className) throws IOException {
    StringWriter text = new StringWriter();
    new ClassReader(className).accept(new TraceClassVisitor(new PrintWriter(text)), 0);
    return text.toString();
  }
}
