// Stand-in for the host server's runtime management interface; the server stand-in implements it.
package weblogic.management.runtime;

public interface ServerRuntimeMBean {

  String getName();

  ApplicationRuntimeMBean[] getApplicationRuntimes();
}
