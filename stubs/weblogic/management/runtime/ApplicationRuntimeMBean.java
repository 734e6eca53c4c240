// Stand-in for the host server's runtime management interface; the server stand-in implements it.
package weblogic.management.runtime;

public interface ApplicationRuntimeMBean {

  String getApplicationName();

  String getApplicationVersion();

  ComponentRuntimeMBean[] getComponentRuntimes();

  LibraryRuntimeMBean[] getLibraryRuntimes();
}
