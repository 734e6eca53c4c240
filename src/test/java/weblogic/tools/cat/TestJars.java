package weblogic.tools.cat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;

/** Makes the jars and classes that the tests analyze, and their checksums. */
public final class TestJars {

  private TestJars() {
  }

  /** The MD5 as the tool prints it. */
  public static String md5(byte[] bytes) throws Exception {
    return new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)).toString(16);
  }

  /** The bytes of an empty public class. */
  public static byte[] classBytes(String className) {
    ClassWriter writer = new ClassWriter(0);
    writer.visit(Opcodes.V1_8, Opcodes.ACC_PUBLIC, className.replace('.', '/'), null, "java/lang/Object", null);
    writer.visitEnd();
    return writer.toByteArray();
  }

  /**
   * A jar with the given Class-Path (or null) holding the given entries: a name ending in .class
   * or with a slash is a resource path, any other a class name.
   */
  public static File jar(File file, String classPath, String... entries) throws IOException {
    Manifest manifest = new Manifest();
    manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
    if (classPath != null) {
      manifest.getMainAttributes().put(Attributes.Name.CLASS_PATH, classPath);
    }
    file.getParentFile().mkdirs();
    try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file), manifest)) {
      for (String entry : entries) {
        boolean isPath = entry.contains("/");
        out.putNextEntry(new JarEntry(isPath ? entry : entry.replace('.', '/') + ".class"));
        out.write(isPath ? entry.getBytes("UTF-8") : classBytes(entry));
      }
    }
    return file;
  }
}
