/*
 * Command-line entry point that takes a root password, a host name and a binding name from its
 * three arguments. It installs an RMI security manager if none is present, builds a Script with
 * the password and rebinds it at //host/name. On a wrong argument count or any exception it exits
 * with status 1.
 */
package JaM2;

import java.rmi.Naming;
import java.rmi.RMISecurityManager;

/** Creates a Script and binds it in the RMI registry. */

public class RMIScriptServer {

	public static void main(String[] args) {

		System.out.println("Java Maintainer Machine API version 2 (JaM2)");
		System.out.println("(c) 2001 Example Org (R&D), 1 Sample Street, Exampletown");
		System.out.println();
		System.out.println("Starting JaM2 RMI server for the API.");
		System.out.println();

		// Exactly three arguments are required; anything else exits before a Script is created.
		if (args.length != 3) {
			System.err.println("usage: java RMIScriptServer <root_password> <hostname> <object_ref>");
			System.exit(1);
		}

		String password = args[0];
		String hostname = args[1];
		String objRef = args[2];

		System.out.println("Hostname is "+ hostname);
		System.out.println("Object reference is "+objRef);

		//	Create and install a security manager
		if (System.getSecurityManager() == null) {
			System.out.println("Creating a new RMI security manager.");
			System.setSecurityManager(new RMISecurityManager());
		}

		try {
			Script localScript = new Script(password);
			// rebind replaces any object already bound under this name instead of failing.
			Naming.rebind("//" + hostname + "/" + objRef, localScript);

			System.out.println("\nNew JaM2 script bound in registry with reference " + objRef + ". Access with:");
			System.out.println("(RemoteScript) Naming.lookup(\"//" + hostname + "/" + objRef + "\")");

			System.out.println("\nMessages from JaM2 will appear here:");

		} catch (Exception e) {
			System.err.println("Script error: " + e.getMessage());
			e.printStackTrace();
			System.exit(1);
		}
	}
}
