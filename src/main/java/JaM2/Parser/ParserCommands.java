package JaM2.Parser;

import JaM2.Base.JaMBoolean;
import JaM2.Base.JaMDouble;
import JaM2.Base.JaMInteger;
import JaM2.Base.JaMString;
import JaM2.DefinitionSet;
import JaM2.ExternalExpression;
import JaM2.JaMReturn;
import JaM2.Operator;
import JaM2.ParameterSet;
import JaM2.RemoteScript;
import JaM2.Script;
import JaM2.Type;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

/**  This class deals with parsing the commands that comprise the command
  * line for JaM (i.e. changes to the absolute part of the current 
  * configuration). 
  */
class ParserCommands {

  /* This utility class should never be instanciated. */
  private ParserCommands  () {}

  /** This command handles value commands, which are the way that JaM passes
    * the contents of a particular definition back to the user.
    */
  final static void value (RemoteScript script, PrintStream terminal, 
                           PrintStream errors, String user, String password, 
                           String currentDir, Vector names) {
    JaMReturn jmr = null;
    try {
      // A RemoteException ends the whole loop, so names after the failing one are not read.
      for(int e=0; e<names.size(); e++) {
        String name = (String)names.elementAt(e);
        if (! name.startsWith("/")) {
          // Relative names are joined to currentDir, and the root case avoids producing "//name".
          if (currentDir.equals("/"))
            jmr = script.getParameterValues(user, password, currentDir+name);
          else
            jmr = script.getParameterValues(user, password, currentDir+"/"+name);
        } else
          jmr = script.getParameterValues(user, password, name);
        // Status 1 means a value came back. Results and failures both go to the errors stream, so
        // they appear even without a terminal.
        if (jmr.getStatus() == JaMReturn.SUCCESS_WITH_VALUE) 
          errors.println(name+" = "+Script.tabToSpace((String)jmr.getValue(),2));
        else
          errors.println("Error reading value of "+name+"\n"+jmr.getErrorMessage());
      }
    }
    catch (RemoteException not_expected) {
      errors.println("Remote exception when reading values:\n"+not_expected.getMessage());
    }
    // Every command ends by printing the prompt when a terminal exists, even after an error, so
    // the interactive loop always shows it again.
    if (terminal != null) terminal.print("JaM2 :-> ");
  }

  /** This command handles defn commands, which read a particular definition
    * back to the user.
    */
  final static void defn (RemoteScript script, PrintStream terminal, 
                          PrintStream errors, String user, String password, 
                          String currentDir, Vector names) {
    JaMReturn jmr = null;
    try {
      for(int e=0; e<names.size(); e++) {
        String name = (String)names.elementAt(e);
        if (name.startsWith("/"))
          jmr = script.getExpression(user, password, name);
        else {
          if (currentDir.equals("/"))
            jmr = script.getExpression(user, password, currentDir+name);
          else
            jmr = script.getExpression(user, password, currentDir+"/"+name);
        }
        if (jmr.getStatus() == JaMReturn.SUCCESS_WITH_VALUE) 
          errors.println(name+" is "+Script.tabToSpace(((ExternalExpression)jmr.getValue()).toString(),2));
        else
          errors.println("Error reading expression for "+name+"\n"+jmr.getErrorMessage());
      }
    }
    catch (RemoteException not_expected) {
      errors.println("Remote exception reading expressions:\n"+not_expected.getMessage());
    }
    if (terminal != null) terminal.print("JaM2 :-> ");
  }

  /** This command handles queries (i.e. the directory listing of a particular
    * part of the configuration tree).
    */
  final static void query (RemoteScript script, PrintStream terminal, 
                           PrintStream errors, String user, String password,
                           String currentDir, Vector names) {
    JaMReturn jmr = null;
    Vector value = null;
    int right = 0;
    StringBuffer sb = new StringBuffer();
    // Without a terminal nothing could be shown, so the name list is emptied and no listing is
    // requested from the script.
    if (terminal == null) {
      errors.println("Listing requested with no terminal.");
      names = new Vector();
    }
    try {
      for(int ne=0; ne<names.size(); ne++) {
        String name = (String)names.elementAt(ne);
        if (name.startsWith("/"))
          jmr = script.listing(user, password, name);
        else {
          if (currentDir.equals("/"))
            jmr = script.listing(user, password, currentDir+name);
          else
            jmr = script.listing(user, password, currentDir+"/"+name);
        }
        if (jmr.getStatus() == JaMReturn.SUCCESS_WITH_VALUE) {
          value = (Vector)jmr.getValue();
          if (terminal != null) terminal.println(name+":");
          for(int i=0; i<value.size(); i++) {
            sb = new StringBuffer();
            String[] fact = (String[])value.elementAt(i);
            sb.append(fact[3]+" ");
            sb.append(fact[1]+" ");
            // Pads fact[1] with 9 minus its length spaces, after the one already appended, so the
            // next field starts ten columns later when the text has at most eight characters. For
            // example, "root" (4) is followed by 1+5 spaces. Longer text gets no padding and
            // shifts the rest of the row.
            for (right = 8-fact[1].length(); right >= 0; right--) sb.append(" ");
            sb.append(fact[2]+" ");
            for (right = 8-fact[2].length(); right >= 0; right--) sb.append(" ");
            sb.append(fact[5]+" ");
            sb.append(fact[0]);
            if (fact.length == 9) {
              // Same padding with a wider column: a 5-character fact[0] is followed by 12 spaces,
              // so fact[6] lines up for names of up to 16 characters. Only rows of exactly nine
              // fields carry fact[6].
              for (right = 16-fact[0].length(); right >= 0; right--) sb.append(" ");
              sb.append(fact[6]);
            }
            if (terminal != null) terminal.println(sb.toString());
          }
        }
      }
    }
    catch (RemoteException not_expected) {
      errors.println("Listing failed due to remote exception:\n"+not_expected.getMessage());
    }
    if (terminal != null) terminal.print("JaM2 :-> ");
  }

  /** This command handles the updates. It passes the new or changed
    * definitions to the rest of JaM via RemoteScript.changeDefinitions()
    * and then waits for the evaluation to complete.
    */
  final static void update (RemoteScript script, PrintStream terminal,
                            PrintStream errors, String user, String password, 
                            DefinitionSet definitions, Yylex yylex) {
    JaMReturn jmr = null;
    long start = 0, end = 0;
    try {
      jmr = script.changeDefinitions(user, password, definitions);
      // Here status 0 means success, unlike the lookups above where success is status 1. A
      // rejected set is not evaluated.
      if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE) {
        errors.println("Problem during update:\n"+jmr.getErrorMessage());
        errors.println("Throwing definitions away!");
      } else {
        start = System.currentTimeMillis();
        if (terminal != null) terminal.println("Starting evaluation.");
        // Blocks until evaluation ends. The elapsed milliseconds are shown as seconds, so 2500 ms
        // prints 2.5.
        script.waitForEvaluation();
        end = System.currentTimeMillis();
        if (terminal != null) terminal.println("Evaluation completed in "+
                                               ((double)(end-start)/1000.0)+" seconds.");
      }
      definitions = Script.makeDefinitionSet();
    }
    catch (Exception ue) {
      // Any exception lands here, including RemoteException and unchecked ones raised during
      // evaluation. The lexer's current line is reported so the user can locate the input that
      // caused it.
      errors.println(ue.getClass().getName()+" thrown during update process at line "+
                     yylex.getCurrentLine()+":\n"+ue.getMessage());
      errors.println("Internal state of JaM2 may be corrupt.");
      ue.printStackTrace();
    }
    catch (Error ee) {
      // Errors are caught as well, so the prompt is still printed and the command loop continues.
      // No stack trace is printed for them.
      errors.println(ee.getClass().getName()+" thrown during update process at line "+
                     yylex.getCurrentLine()+":\n"+ee.getMessage());
      errors.println("Internal state of JaM2 may be corrupt.");
    }
    if (terminal != null) terminal.print("JaM2 :-> ");
  }

  /** This method deals with equalexpr commands. It is mostly just a transfer
    * from the semantic input form to an appropriate DefinitionSet object and
    * then to scripts.
    */
  final static void equalexpr (RemoteScript script, PrintStream terminal,
                               PrintStream errors, DefinitionSet definitions,
                               String name, String group,
                               ExternalExpression exp) {
    JaMReturn jmr = null;
    // An empty name throws StringIndexOutOfBoundsException here. Names starting with '/' or '~'
    // are used as given; others are placed under group. For example, "b" in group "/a" becomes
    // "/a/b", and in group "/" it becomes "/b" without a double slash.
    switch (name.charAt(0)) {
      case '/':
      case '~':
        jmr = definitions.defineExplicitly(name, exp);
        break;
      default:
        if (group.equals("/"))
          jmr = definitions.defineExplicitly(group+name, exp);
        else
          jmr = definitions.defineExplicitly(group+"/"+name, exp);
        break;
    }
    if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE) 
      errors.println("Error creating definition:\n"+jmr.getErrorMessage());
    if (terminal != null) terminal.print("JaM2 :-> ");
  }

  /** This method deals with isexpr commands. It is mostly just a transfer
    * from the semantic input form to an appropriate DefinitionSet object and
    * then to scripts.
    */
  final static void isexpr (RemoteScript script, PrintStream terminal,
                            PrintStream errors, DefinitionSet definitions,
                            String name, String group,
                            ExternalExpression exp) {
    JaMReturn jmr = null;
    // Same name rule as equalexpr, but the expression is recorded as a dependency rather than an
    // explicit definition.
    switch (name.charAt(0)) {
      case '/':
      case '~':
        jmr = definitions.defineDependency(name, exp);
        break;
      default:
        if (group.equals("/"))
          jmr = definitions.defineDependency(group+name, exp);
        else
          jmr = definitions.defineDependency(group+"/"+name, exp);
        break;
    }
    if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE) 
      errors.println("Error creating definition:\n"+jmr.getErrorMessage());
    if (terminal != null) terminal.print("JaM2 :-> ");
  }

  /** Forces the evaluation of one or more definitions and assocated
    * dependencies. If dependencies updating doesn't solve the
    * problem, it makes sense to try forcing them to be
    * updated. Definitions may be specified explicitly using an
    * absolute or user directory path, or implicitly with group
    * reference.
    * @param definitions to target
    * @param group the current group reference path
    * @param names the absolute or group level names of the definitions..
    */
  final static void force (RemoteScript script, PrintStream terminal, 
                           PrintStream errors, DefinitionSet definitions, 
                           String group, Vector names, String user,
                           String password) {
    JaMReturn jmr = null;
    // Each name is resolved against group like in equalexpr. A failure is reported and the
    // remaining names are still forced.
    for(int e=0; e<names.size(); e++) {
      String name = (String)names.elementAt(e);
      switch (name.charAt(0)) {
        case '/':
        case '~':
          break;
        default:
          if (group.equals("/"))
            name = group+name;
          else
            name = group+"/"+name;
      }
      jmr = definitions.forceEvaluation(name);
      if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE) 
        errors.println("Error creating definition:\n"+jmr.getErrorMessage());
    }
    if (terminal != null) terminal.print("JaM2 :-> ");
  }

  /** Refreshes the definitions that require one or more named
    * definitions. Definitions may be specified explicitly using an
    * absolute or user directory path, or implicitly with group
    * reference.
    * @param definitions to target
    * @param group the current group reference path
    * @param names the absolute or group level names of the definitions..
    */
  final static void refresh (RemoteScript script, PrintStream terminal, 
			     PrintStream errors, DefinitionSet definitions, 
			     String group, Vector names, String user,
			     String password) {
    JaMReturn jmr = null;
    // Same name rule and per-name error handling as force, but dependent definitions are refreshed
    // instead.
    for(int e=0; e<names.size(); e++) {
      String name = (String)names.elementAt(e);
      switch (name.charAt(0)) {
      case '/':
      case '~':
	break;
      default:
	if (group.equals("/"))
	  name = group+name;
	else
	  name = group+"/"+name;
      }
      jmr = definitions.refreshRequiredBy(name);
      if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE) 
        errors.println("Error creating definition:\n"+jmr.getErrorMessage());
    }
    if (terminal != null) terminal.print("JaM2 :-> ");
  }

  /**
   * Renames one definition. The remote call receives the user, the password, the resolved old name
   * and the new name exactly as typed.
   */
  final static void rename (RemoteScript script, PrintStream terminal,
			    PrintStream errors, String group, String name, 
			    String newname, String user, String password) {
    JaMReturn jmr = null;
    // The old name is placed under group like in equalexpr.
    switch (name.charAt(0)) {
    case '/':
    case '~':
      break;
    default:
      if (group.equals("/"))
	name = group+name;
      else
	name = group+"/"+name;
    }
    try {
    	jmr = script.renameDefinition(user, password, name, newname);
    }
    catch (RemoteException dierror) {
    	errors.println("Remote exception thrown when trying to rename a directory:\n"+dierror.getMessage());

    }
    // jmr stays null when the remote call threw, and that case was already reported above.
    if (jmr != null && jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
    	errors.println("Error renaming definition:\n"+jmr.getErrorMessage());
    if (terminal != null) terminal.print("JaM2 :-> ");
  }
    
  /** Creates new names spaces (i.e. directories).
    */
  final static void mkdir (RemoteScript script, PrintStream terminal, 
                           PrintStream errors, String user, String password,
                           String currentDir, Vector names) {
    JaMReturn jmr = null;
    try {
      for(int e=0; e<names.size(); e++){
        String name = (String)names.elementAt(e);
        // A name with a path is created in the directory before its last slash: "/a/b" becomes
        // makeDir with directory "/a" and name "b".
        int slash = name.lastIndexOf('/');
        if (slash >= 0)
          jmr = script.makeDir(user, password, name.startsWith("/") ? "/"+name.substring(0, slash)
                               : currentDir+"/"+name.substring(0, slash), name.substring(slash+1));
        else
          jmr = script.makeDir(user, password, currentDir, name);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE) 
          errors.println("Error creating directory "+name+":\n"+jmr.getErrorMessage());
      }
    }
    catch (RemoteException mkdirerror) {
      errors.println("Remote exception when trying to create new directories:\n"+mkdirerror.getMessage());
    }
    if (terminal != null) terminal.print("JaM2 :-> ");
  }

  /** Adds a new group to JaM's records. This command uses RemoteScript.addGroup()
    * directly. The only possible complication is dangers associated with 
    * permissions. Only the root user can use this command.
    */
  final static void addgroup (RemoteScript script, PrintStream terminal,
                              PrintStream errors, String user, String password,
                              String groupname, String comment) {
    JaMReturn jmr = null;
    try {
      // The check is on the user name alone. Any other user only gets the message, and no remote
      // call is made.
      if (user.equals("root")) {
        jmr = script.addGroup(password, groupname, comment);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
          errors.println(jmr.getErrorMessage());
        else {
          if (terminal != null) terminal.println("Group "+groupname+" added "+
                                                 "successfully.");
        }
      } else 
        errors.println("Only the root user can add groups.");
    }
    catch (RemoteException addgrouperror) {
      errors.println("Remote exception when trying to add a group:\n"+
                     addgrouperror.getMessage());
    }
    if (terminal != null) terminal.print("JaM2 :-> ");
  }

  /** This command adds a new user to the JaM configuration. It effectively uses
    * RemoteScript.addUser(). The only potential problems to worry about are
    * permissions. This command can only be used by the root user.
    */
  final static void adduser (RemoteScript script, PrintStream terminal,
                             PrintStream errors, String user, String password,
                             String username, String userPassword, String defaultGroup,
                             String comment, String homedir, Vector groups) {
    JaMReturn jmr = null;
    try {
      if (user.equals("root")) {
        // Copies the group names into an array for addUser. Each element must be a String, or the
        // cast throws.
        String[] gs = new String[groups.size()];
        for(int e=0; e<groups.size(); e++)
          gs[e] = (String)groups.elementAt(e);
        jmr = script.addUser(password, username, userPassword, defaultGroup, gs, homedir, comment);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
          errors.println("Failed to add user "+username+":\n"+jmr.getErrorMessage());
        else {
          if (terminal != null)
            terminal.println("User "+username+" added successfully.");
        }
      } else
        errors.println("Only the root user can add users.");
    }
    catch (RemoteException adduserrror) {
      errors.println("Remote exception when trying to add a user:\n"+
                     adduserrror.getMessage());
    }
    if (terminal != null) terminal.print("JaM2 :-> ");
  }

  /** This procedure updates the current directory path and then returns that 
    * value. If the supplied path doesn't exist, then the error message
    * from the return is also displayed.
    */
  final static String cd (RemoteScript script, PrintStream terminal, 
                          PrintStream errors, String user, String password, 
                          String currentDir, String dir) {
    String result = currentDir;
    JaMReturn jmr = null;
    // The trailing slash is dropped from these two relative forms, so checkPath sees "." or "..".
    if (dir.equals("./")) dir = ".";
    if (dir.equals("../")) dir = "..";
    try {
      jmr = script.checkPath(user, password, currentDir, dir);
      if (jmr.getStatus() != JaMReturn.SUCCESS_WITH_VALUE) 
        errors.println(jmr.getErrorMessage());
      else 
        result = (String)jmr.getValue();
    } 
    catch (RemoteException cderror) {
      errors.println("Remote exception while trying to check the existance of a directory:\n"+
                     cderror.getMessage());
    }
    if (terminal != null) terminal.print("JaM2 :-> ");
    // On any failure the previous currentDir is returned, so the caller's directory stays where it
    // was.
    return  result;
  }

  /** pwd prints out the current group directory path to the terminal, if there is
    * one.
    */
  final static void pwd (RemoteScript script, PrintStream terminal, 
                         PrintStream errors, String user, String password, 
                         String currentDir) {
    if (terminal != null)
      terminal.print(currentDir+"\nJaM2 :-> ");
  }

  /** This command is used to execute methods inside of JaM2.Types
    * that have been imported. It tells a particular program to execute
    * a method with particular arguments on particular objects.
    */
  final static void invoke (RemoteScript script, PrintStream terminal, PrintStream errors,
                            String user, String password, String defname, 
                            String methodname, Vector argumentnames) {
    JaMReturn jmr = null;
    boolean failed = false;
    Type target = null;
    Class targetclass = null;
    Object[] arguments;
    Class[] paramTypes;
    Method invokeMethod;

    try {
    	// Retrieve the object on which the named method will be invoked.
    	jmr = script.getDefinitionValue(user, password, defname);
    	// Status 1 means a value came back. Anything else leaves target unset, and the failed flag
    	// then skips every later step.
    	if (jmr.getStatus() != JaMReturn.SUCCESS_WITH_VALUE) {
    		errors.println("Problem getting invoke target "+
    		defname+":\n"+jmr.getErrorMessage());
    		failed = true;
    	} else {
    		target = (Type)jmr.getValue();
    		targetclass = target.getClass();
    	}
    	// Now that the target has been retrieved, we'll evaluate the
    	// the arguments for the method call. The Class[] is required for calling
    	// getDeclaredMethod.
    	arguments = new Object[argumentnames.size()]; 
    	if (!failed) {
    		// The loop does not stop at the first bad argument, so every argument that cannot be
    		// read is reported. Any failure skips the call.
    		for(int e=0; e<argumentnames.size(); e++) {
    			String definitionName = (String)argumentnames.elementAt(e);
    			jmr = script.getDefinitionValue(user, password, definitionName);
    			if (jmr.getStatus() != JaMReturn.SUCCESS_WITH_VALUE) {
    				errors.println("Problem retrieving method argument "+definitionName+":\n"+jmr.getErrorMessage());
    				failed = true;
    			} else 
    				arguments[e] = jmr.getValue();
    		}
    	}
    	paramTypes = null;
    	Object[] javaTypes = null;
    	if (! failed) {
    		paramTypes = new Class[arguments.length];
    		javaTypes = new Object[arguments.length];
    		try {
    			for(int e=0; e<arguments.length; e++) {
    				Object currentArg = arguments[e];
    				String typeName = currentArg.getClass().getName();
    				// The match is on the exact runtime class name, so a subclass of a base JaM
    				// type is not converted. Each base type becomes its boxed Java counterpart,
    				// both in the value passed and in the type used for the method lookup. Any
    				// other value is passed unchanged and looked up by its own class.
    				paramTypes[e] = currentArg.getClass();
    				if (typeName.equals("JaM2.Base.JaMString")) {
    					paramTypes[e] = Class.forName("java.lang.String");
    					javaTypes[e] = new String(((JaMString)currentArg).value);
    				} else 
    					if (typeName.equals("JaM2.Base.JaMInteger")) {
    						paramTypes[e] = Class.forName("java.lang.Integer");
    						javaTypes[e] = new Integer(((JaMInteger)currentArg).value);
    					} else
    						if (typeName.equals("JaM2.Base.JaMBoolean")) {
    							paramTypes[e] = Class.forName("java.lang.Boolean");
    							javaTypes[e] = new Boolean(((JaMBoolean)currentArg).value);
    						} else
    							if (typeName.equals("JaM2.Base.JaMDouble")) {
    								paramTypes[e] = Class.forName("java.lang.Double");
    								javaTypes[e] = new Double(((JaMDouble)currentArg).value);
    							} else
    								javaTypes[e] = arguments[e];
    			}
    		}
    		catch (ClassNotFoundException cnfe) {
    			errors.println("Class not found during invoke tests: "+cnfe.getMessage());
    			failed = true;
    		}
    	}
    	// Find the named method for the argument types, then execute it
    	// and hope that nothing goes wrong
    	invokeMethod = null;
    	if (! failed) {
    		try {
    			// getDeclaredMethod matches parameter types exactly and only looks at methods
    			// declared by the target's own class, not inherited ones. The target method must
    			// therefore take Integer, Double, Boolean or String rather than the primitive
    			// types, and any other argument's own class.
    			invokeMethod = targetclass.getDeclaredMethod(methodname, paramTypes);
    			if (invokeMethod == null) {
    				errors.println("Could not find a suitable method "+methodname+
    						" in "+targetclass.getName()+" for "+paramTypes.length+
    						" parameters.");
    				failed = true;
    			}
    		}
    		catch (NoSuchMethodException nsme) {
    			errors.println("A method with name "+methodname+
    					" could not be found for class "+
    					targetclass.getName()+".");
    			failed = true;
    		}
    	}
    	if (! failed) {
    		try {
    			// An exception thrown inside the invoked method arrives wrapped in
    			// InvocationTargetException. A null or void result prints nothing.
    			Object result = invokeMethod.invoke(target, javaTypes);
    			if (terminal != null && result != null) terminal.println(result.toString());
    		}
    		catch (IllegalAccessException iae) {
    			errors.println("Illegal access exception during invocation:\n"+iae.getMessage());
    			failed = true;
    		}
    		catch (IllegalArgumentException iae) {
    			errors.println("Illegal argument exception during invocation:\n"+iae.getMessage());
    			failed = true;
    		}
    		catch (InvocationTargetException ite) {
    			errors.println("Invocation target exception during invocation:\n"+ite.getMessage());
    			failed = true;
    		}
    	}
    }
    catch (RemoteException uie) {
    	errors.println("Remote exception during attempted invokation:\n"+uie.getMessage());
    }
    if (terminal != null) terminal.print("JaM2 :-> ");
  }
  
  /** Loading classes is no longer supported; this only tells the user
    * which commands to use instead.
    */
  final static void loadclass (PrintStream terminal, PrintStream errors,
                               String className, String fileName, Hashtable loadedClasses) {
    if (terminal != null)
      terminal.println("Loading of classes is no longer necessary.  Use \"addtype\" "+
                       "or \"addoperator\".");
    if (terminal != null) terminal.print("JaM2 :-> ");
  }

  /** Add a new data type to the JaM system.
    */
  final static void addtype (RemoteScript script, PrintStream terminal,
                             PrintStream errors, String user, String password,
                             String typeName, String className, String parent,
                             ParameterSet defaults, Hashtable loadedClasses) {
    JaMReturn jmr = null;
    Class diClass = null;
    try {
      if (user.equals("root")) {
        try {
          // Classes already in loadedClasses take precedence over a Class.forName lookup.
          if (loadedClasses.containsKey(className))
            diClass = (Class)loadedClasses.get(className);
          else
            diClass = Class.forName(className);
          jmr = script.addType(password, typeName, diClass, defaults, parent);
          if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
            errors.println("Problem adding new data type:\n"+jmr.getErrorMessage());
          else {
            if (terminal != null) 
              terminal.println("Type "+typeName+" added successfully.");
          }
        }
        catch (ClassNotFoundException cnfe) {
          errors.println("Class \""+className+"\" was not found.");
        }
      } else
        errors.println("Only the root user can add data types to JaM2.");
    }
    catch (RemoteException riie) {
      errors.println("Remote exception while trying to add a new data type:\n"+
                     riie.getMessage());
    }
    if (terminal != null) terminal.print("JaM2 :-> ");
  }
  
  /** Add a new operator to the JaM system.
    */
  final static void addoperator (RemoteScript script, PrintStream terminal,
                                 PrintStream errors, String user, String password,
                                 String operator, String className, 
                                 Vector maps, int priority) {
    JaMReturn jmr = null;

    try {
      if (user.equals("root")) {
        try {
          // newInstance needs an accessible no-argument constructor. A class that is not an
          // Operator fails the cast with a ClassCastException, which is not caught here.
          jmr = script.addOperator(password, operator, 
				   (Operator)Class.forName(className).newInstance(), 
				   maps, priority);
          if (jmr.getStatus() == JaMReturn.SUCCESS_NO_VALUE) {
            if (terminal != null)
              terminal.println("Operator "+operator+" added successfully.");
          } else
            errors.println("Problem adding operator "+operator+":\n"+
                           jmr.getErrorMessage());
        }
        catch (ClassNotFoundException e) {
          errors.println("Class \""+className+"\" cannot be found:\n"+e.getMessage());
        }
	catch (InstantiationException e) {
	  errors.println("Class \""+className+"\" could not be instanciated:\n"+e.getMessage());
	}
	catch (IllegalAccessException e) {
	  errors.println("Illegal access exception when trying to instancatiate \""+
			 className+"\":\n"+e.getMessage());
	}
      } else
        errors.println("Only the root user can add new operators to JaM2.");
    }
    catch (RemoteException riioe) {
      errors.println("Remote exception while trying to add a new operator:\n"+
                     riioe.getMessage());
    }
    if (terminal != null) terminal.print("JaM2 :-> ");
  }
  
  /** This procedure returns information about the data types required by
    * the named definitions. Dependency information also applies.
    */
  final static void requires (RemoteScript script, PrintStream terminal, 
                              PrintStream errors, String user, String password, 
                              String currentDir, Vector names) {
    JaMReturn jmr = null;
    Vector value = null;
    StringBuffer sb = new StringBuffer();
    if (terminal == null) {
      errors.println("Listing requested with no terminal.");
      names = new Vector();
    }
    try {
      for(int ne=0; ne<names.size(); ne++) {
        String name = (String)names.elementAt(ne);
        if (name.startsWith("/"))
          jmr = script.listing(user, password, name);
        else {
          if (currentDir.equals("/"))
            jmr = script.listing(user, password, currentDir+name);
          else
            jmr = script.listing(user, password, currentDir+"/"+name);
        }
        if (jmr.getStatus() == JaMReturn.SUCCESS_WITH_VALUE) {
          value = (Vector)jmr.getValue();
          if (terminal != null) terminal.println(name+":");
          for(int i=0; i<value.size(); i++) {
            sb = new StringBuffer();
            String[] fact = (String[])value.elementAt(i);
            // Rows of nine or more fields are printed as fact[7], while shorter rows are reported
            // as directories by their first field.
            if (fact.length >= 9)
              sb.append(fact[7]);
            else
              sb.append(fact[0]+" is a directory.");
            if (terminal != null) terminal.println(sb.toString());
          }
        }
      }
    }
    catch (RemoteException not_expected) {
      errors.println("Remote exception during requires query:\n"+not_expected.getMessage());
    }
    if (terminal != null) terminal.print("JaM2 :-> ");
  }

  /** This procedure returns information about a which definitions require
    * a particular name in order to evaluate. Data type information also
    * applies.
    */
  final static void requiredby (RemoteScript script, PrintStream terminal, 
                                PrintStream errors, String user, String password, 
                                String currentDir, Vector names) {
    JaMReturn jmr = null;
    Vector value = null;
    StringBuffer sb = new StringBuffer();
    if (terminal == null) {
      errors.println("Listing requested with no terminal.");
      names = new Vector();
    }
    try {
      for(int ne=0; ne<names.size(); ne++) {
        String name = (String)names.elementAt(ne);
        if (name.startsWith("/"))
          jmr = script.listing(user, password, name);
        else {
          if (currentDir.equals("/"))
            jmr = script.listing(user, password, currentDir+name);
          else
            jmr = script.listing(user, password, currentDir+"/"+name);
        }
        if (jmr.getStatus() == JaMReturn.SUCCESS_WITH_VALUE) {
          value = (Vector)jmr.getValue();
          if (terminal != null) terminal.println(name+":");
          for(int i=0; i<value.size(); i++) {
            sb = new StringBuffer();
            String[] fact = (String[])value.elementAt(i);
            // Same row rule as requires, but fact[8] is printed.
            if (fact.length >= 9)
              sb.append(fact[8]);
            else
              sb.append(fact[0]+" is a directory.");
            if (terminal != null) terminal.println(sb.toString());
          }
        }
      }
    }
    catch (RemoteException not_expected) {
      errors.println("Remote exception during required by query:\n"+not_expected.getMessage());
    }
    if (terminal != null) terminal.print("JaM2 :-> ");
  }

  /** Requests a new empty default parameter set and returns it, or defaults unchanged if
    * none was made.
    */
  final static ParameterSet cleardefault (RemoteScript script, PrintStream terminal, 
                                  PrintStream errors, String user, String password, 
                                  ParameterSet defaults) {
    if (! user.equals("root")) {
      errors.println("Only the root user can configure default parameter sets.");
      if (terminal != null) terminal.print("JaM2 :-> ");
    } else
      try {
        defaults = script.getEmptyParameterSet(password);
        if (terminal != null) terminal.print("New empty default parameter set created.\nJaM2 :-> ");
      }
      catch (RemoteException rie) {
        errors.println("Remote exception prevented the creation of an empty parameter set:\n"+
                       rie.getMessage());
      }
    return defaults;
  }
  
  /** This procedure takes a parameter definition and adds it to the currently
    * defined default parameters. It also outputs a message indicating that
    * nothing went wrong.
    */
  final static void addparameter (PrintStream terminal, PrintStream errors, 
                                  String user, String password, String parametername, 
                                  ParameterSet defaults, ExternalExpression parameter) {
    JaMReturn jmr = null;

    if (! user.equals("root")) {
      errors.println("Only the root user can manipulate default parameters.");
      if (terminal != null) terminal.print("JaM2 :-> ");
      return;
    }
    ParameterSet subset = parameter.getParameters();
    if (subset == null) {
      errors.println("Could not add parameter "+parametername+":\nThe parameter set is null.");
      if (terminal != null) terminal.print("JaM2 :-> ");
      return;
    }
    // The type names are distinct, so at most one of these branches sets jmr. Base types read
    // their content from the "Value" parameter.
    if (subset.getTypeName().equals("JaMInteger"))
      jmr = defaults.addParameter(parametername, subset.getIntValue("Value"));
    if (subset.getTypeName().equals("JaMIntegerList"))
      jmr = defaults.addParameter(parametername, subset.getIntListValue("Value"));
    if (subset.getTypeName().equals("JaMDouble"))
      jmr = defaults.addParameter(parametername, subset.getDoubleValue("Value"));
    if (subset.getTypeName().equals("JaMDoubleList"))
      jmr = defaults.addParameter(parametername, subset.getDoubleListValue("Value"));
    if (subset.getTypeName().equals("JaMBoolean"))
      jmr = defaults.addParameter(parametername, subset.getBooleanValue("Value"));
    if (subset.getTypeName().equals("JaMString"))
      jmr = defaults.addParameter(parametername, subset.getStringValue("Value"));
    if (subset.getTypeName().equals("JaMStringList"))
      jmr = defaults.addParameter(parametername, subset.getStringListValue("Value"));
    // Each list item is turned into its ParameterSet with getJaMValue, and the list is stored as
    // SUBTYPE_LIST under "Top".
    if (subset.getTypeName().equals("JaMSubtypeList")) {
      Type[] stl = subset.getSubtypeListValue("Items");
      ParameterSet[] psl = new ParameterSet[stl.length];
      for(int l=0; l<stl.length; l++)
        psl[l] = stl[l].getJaMValue();
      jmr = defaults.addParameter(parametername, "SUBTYPE_LIST", "Top", psl);
    }
    // jmr is still null only when the type name matched none of the base types above. Any other
    // type is then stored whole as a SUBTYPE under its own type name.
    if (jmr == null)
      jmr = defaults.addParameter(parametername, "SUBTYPE", subset.getTypeName(), subset);
    if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE) {
      errors.println("Could not add parameter "+parametername+":\n"+jmr.getErrorMessage());
      if (terminal != null) terminal.print("JaM2 :-> ");
      return;
    }
    if (terminal != null) 
      terminal.print("Parameter "+parametername+" added to current default "+
                     "parameters successfully.\nJaM2 :-> ");
  }

  /** This procedure takes a possibly relative path and returns the corresponding 
    * absolute path. If the relative path doesn't exist, then it prints out the
    * appropriate error. This is used when a relative name is found in an 
    * incoming expression.
    */
  final static String resolvePath (RemoteScript script, PrintStream terminal, 
                                   PrintStream errors, String user, String password, 
                                   String currentDir, String path) 
  throws RemoteException {
    String result = null;

    if (path.startsWith("/"))
      result = path;
    else {
      // Only the part before the last slash is checked with checkPath, and the final segment is
      // appended unchecked. With currentDir "/a" and path "b/c", if checkPath resolves "b" to
      // "/a/b", the result is "/a/b/c".
      int lastslash = path.lastIndexOf('/');
      if (lastslash != -1) {
        JaMReturn jmr = script.checkPath(user, password, currentDir, path.substring(0, lastslash));
        if (jmr.getStatus() != JaMReturn.SUCCESS_WITH_VALUE) {
          errors.println("Malformed reference expression.\n");
          // On failure the original path is returned after the message, so callers get the
          // unresolved path back rather than null.
          return path;
        }
        result = (String)jmr.getValue();
        // A path ending in a slash, such as "b/", has no final segment and is rejected the same
        // way.
        if (path.length() > lastslash+1) {
          result = (result.equals("/") ? "" : result)+"/"+path.substring(lastslash+1);
        } else {
          errors.println("Malformed reference expression.\n");
          return path;
        }
      } else
        result = currentDir.equals("/") ? "/"+path : currentDir+"/"+path;
    }
    return  result;
  }
}
