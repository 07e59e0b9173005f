package JaM2.Parser;

import JaM2.Base.BaseUtils;
import JaM2.Script;

// single user parser - all user interaction is through the parser with standard IO
public class SingleUser {

	static Script scr=null;

	public static void main(String[] argv) {

		if (argv.length!=1) {
			System.err.println("Usage: java JaM2.Parser.SingleUser <root_user>");
			System.exit(1);
		}

		scr=new Script(argv[0]);
		BaseUtils baseUtils=new BaseUtils();
		baseUtils.RegisterBaseClasses(scr,argv[0]);

		// print banner
		System.out.println("Java Maintainer Machine API version 2 (JaM2)");
		System.out.println("(C) 2001 Example Media Group (R&D), 1 Example Street, EXAMPLETOWN");
		System.out.println("Single user parser - version 1.0.1 (JaM2-Parser-release-1_0_1)");
		System.out.println("\"root\" user only - password as specified.\n");

		// create the parser
		// all user interaction is done through this object
		Parser parser = new Parser ( new Yylex ( System.in ) );

		// setup user, script, output stream and connection to null
		parser.setUser("root",argv[0]);
		parser.setScript(scr);
		parser.setOutputStream(System.out);
		parser.setConnection(null);

		// run parser
		try {
			parser.parse();
		} catch ( Exception e ) {
			System.err.println("Exception thrown during parsing:");
			System.err.println(e.getClass().getName()+": "+e.getMessage());
			e.printStackTrace();
		}

	}

}
