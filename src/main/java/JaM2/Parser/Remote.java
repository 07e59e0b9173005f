package JaM2.Parser;

import JaM2.RemoteScript;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.Naming;

// RMI client parser for a remote script

public class Remote {

	public static void main(String argv[]) {

		if (argv.length!=2) {
			System.err.println("Usage: java JaM2.Parser.Remote <hostname> <object_ref>");
			System.exit(1);
		}

		// print banner
		System.out.println("Java Maintainer Machine API version 2 (JaM2)");
		System.out.println("(C) 2001 Example Media Group (R&D), 1 Example Street, EXAMPLETOWN");
		System.out.println("RMI client parser - version 1.0.1 (JaM2-Parser-release-1_0_1)");

		// get username and password from user
		System.out.print("Enter username: ");
		String username=null;
		String password=null;
		// one reader for the user name, the password and the commands, so none loses another's lines
		BufferedReader stdin = new BufferedReader(
				new InputStreamReader(System.in));

		try {

			// read username from standard input
			username=stdin.readLine();

			System.out.print("Password: ");

			// and password
			password=stdin.readLine();

		} catch (IOException e) { System.err.println("IO Exception reading username and password:\n"+e.getMessage());
			System.exit(1); }

		// get hostname
		String host=argv[0];
		System.out.println("\nTrying to connect to remote host "+host);

		// get object reference
		String ref=argv[1];
		System.out.println("Script reference is "+ref);
		RemoteScript rs=null;

		// connect to remote script
		try {

			rs=(RemoteScript)Naming.lookup("//"+host+"/"+ref);

			// create the parser
			// all user interaction is done through this object
			Parser parser = new Parser(new Yylex(stdin));

			// init parser
			parser.setUser(username,password);
			parser.setScript(rs);
			parser.setOutputStream(System.out);
			parser.setConnection(null);

			// run parser
			parser.parse();

			// and catch exceptions

		} catch ( Exception e ) {
			System.err.println("Exception thrown during parsing:");
			System.err.println(e.getClass().getName()+": "+e.getMessage());
			e.printStackTrace();
		}

	}

}
