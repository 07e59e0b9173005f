package JaM2.Parser;

import JaM2.Base.BaseUtils;
import JaM2.Script;

import java.rmi.Naming;
import java.rmi.RMISecurityManager;

public class RMIServer {

	public static void main(String argv[]) {

		// print banner
		System.out.println("Java Maintainer Machine API version 2 (JaM2)");
		System.out.println("(c) 2001 Example Media Group (R&D), 1 Example Street, EXAMPLETOWN");
		System.out.println();
		System.out.println("Starting JaM2 RMI server for the JaM2 Parser.");
		System.out.println("Version 1.0.1 (JaM2-Parser-release-1_0_1)");
		System.out.println();
		
		if (argv.length != 3) {
			System.err.println("usage: java RMIScriptServer <root_password> <hostname> " +
				"<object_ref>");
			System.exit(1);
		}

		String rootPassword = argv[0];
		String host = argv[1];
		String ref = argv[2];

		System.out.println("Hostname is "+host);
		System.out.println("Object reference is "+ref);

		// if needed, set security manager
		if (System.getSecurityManager()==null) {
			System.out.println("Creating a new RMI security manager.");
			System.setSecurityManager(new RMISecurityManager());
		}

		try {

			// create our new script
			Script riscr=new Script(rootPassword);

			// register the base classes with the script
			new BaseUtils().RegisterBaseClasses(riscr,argv[0]);

			// bind the new script into the registry using the host name and object reference
			Naming.rebind("//"+host+"/"+ref,riscr);
			System.out.println("\nNew JaM2 script bound in registry with reference "+ref+". Access with:");
			System.out.println("(RemoteScript) Naming.lookup(\"//"+host+"/"+ref+"\")");
			System.out.println("\nMessages from JaM2 will appear here:");

		} catch (Exception e) {

			// deal with exceptions during creation and cleanup.
			System.err.println("Script error: " + e.getMessage());
			e.printStackTrace();
			System.exit(1);

		}

	}

}
