/*
 * Carries the DocumentBuilder that the analyzers of one manager share; DefaultConflictReport uses
 * it to create each solution document.
 */
package weblogic.tools.cat.internal;

import javax.xml.parsers.DocumentBuilder;

/**
 * What the analyzers of one manager share.
 */
public final class ExecutionContext {

  private final DocumentBuilder documentBuilder;

  public ExecutionContext(DocumentBuilder documentBuilder) {
    this.documentBuilder = documentBuilder;
  }

  public DocumentBuilder getDocumentBuilder() {
    return documentBuilder;
  }
}
