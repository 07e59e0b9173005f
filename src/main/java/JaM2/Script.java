/*
 * Runs a shared, permission-checked store of named definitions arranged in a directory tree,
 * together with registries of users and groups, data types and operators, and exports itself over
 * RMI. Public calls first check either the root password or a user's name and password. They then
 * resolve paths with resolvePath and check read or write permission before acting. Definition
 * changes pass through internalChange, which builds expressions with buildExpression, rejects
 * cycles, installs the results with structureChange and starts an EvaluationEngine. Methods that
 * read values first join the running evaluator, so they see finished results.
 */
package JaM2;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements RemoteScript so that the instance exported in the constructor can be called remotely.
 * Failed calls return a JaMReturn whose numeric field usually matches the position of the bad
 * argument: in addUser, 0 is the root password, 1 the name, 2 the password, and so on up to 6 for
 * the comment. JaMReturn.UNKNOWN_FIELD is used where no single argument is at fault.
 */
public class Script implements RemoteScript {
  /**
   * Holds users, groups and the root password, and answers every name, password and membership
   * check made in this class.
   */
  private UserRegistry users;
  private TypeRegistry types;
  /**
   * Operators are looked up here by name when expressions are built, and new ones are registered
   * by addOperator.
   */
  private OperatorRegistry operators;
  /**
   * Root of the definition tree. Absolute paths start here, changeOwners and changeGroups walk
   * from here, and structureChange locks on this object while it installs definitions.
   */
  private Directory rootDir;
  /**
   * Turns the raw class bytes passed to addByteOperator into a Class before that class is checked
   * for the Operator interface.
   */
  private Loader ldr;
  /**
   * Latest engine started by changeDefinitions, or null before the first change. Each new engine
   * receives the previous one, and the value readers join it before they look at a definition.
   */
  private EvaluationEngine evaluator = null;
  /**
   * Holds JaMReturn records appended through logDefinitionChanges. They are read back by position
   * with getChangeLogLength and getChangeLogEntry.
   */
  private Vector operatorChangeLog;

  /**
   * The user registry is built first because the root directory is owned by the "root" user taken
   * from it. That directory is then recorded as root's root directory, using the same password.
   * Export on port 0 lets the RMI runtime choose any free port. If export fails, only a message is
   * printed and the object stays usable in-process.
   */
  public Script(String rootPass) {
    users = new UserRegistry(rootPass);
    types = new TypeRegistry();
    operators = new OperatorRegistry();
    ldr = new Loader();
    operatorChangeLog = new Vector();
    rootDir = new Directory(users.getUserFromName("root"));
    users.getUserFromName("root").setRootDir(rootPass,rootDir);
    try {
      UnicastRemoteObject.exportObject(this, 0);
    } catch (RemoteException e) {
      System.err.println("Script.<init>: Unable to make a remote version "+
                         "of script.\nIs the \"rmiregistry\" process "+
                         "running?\nException is:\n "+e.getMessage());
    }
  }

  /**
   * Checks run in a fixed order and the first failure is returned: root password, duplicate name,
   * whitespace in the name, password length and whitespace, default group, each extra group, then
   * the home directory and comment length. The user is added to the registry only when every check
   * passes.
   */
  public JaMReturn addUser(String rootPassword,String name,
                           String password,String defaultGroup,
                           String[] extraGroups,String homeDir,
                           String comment) {
    // A null list of extra groups is treated as none, so the membership loop below can index the
    // array without a null test.
    if (extraGroups==null ) {
      extraGroups = new String[0];
    }
    if (!users.checkRootPassword(rootPassword)) {
      return new JaMReturn("Script.addUser",
                           "Root user password mismatch.",
                           0);
    }
    if (users.isUser(name)) {
      return new JaMReturn("Script.addUser",
                           "User "+name+" already exists.",
                           1);
    }
    // containsWhitespace treats null as whitespace, so a null name is refused here with the
    // whitespace message.
    if (containsWhitespace(name)) {
      return new JaMReturn("Script.addUser",
                           "User's name \""+name+"\" should not contain white"+
                           "space.",1);
    }
    // Length bounds are inclusive. A 4-character password is refused with field 2, and passwords
    // of 5 and of 10 characters are accepted.
    if (password.length()<5 || password.length()>10) {
      return new JaMReturn("Script.addUser",
                           "Password is unacceptable with "+password.length()+
                           " characters. JaM accepts between 5 and 10.",
                           2);
    }
    if (containsWhitespace(password)) {
      return new JaMReturn("Script.addUser",
                           "Password should not contain whitespace.",
                           2);
    }
    if (!users.isGroup(defaultGroup)) {
      return new JaMReturn("Script.addUser",
                           "Specified default group "+defaultGroup+
                           " does not exist.",
                           3);
    }
    // Every extra group must already exist. The first unknown group stops the add with field 4,
    // naming that group.
    for (int a=0;a<extraGroups.length;a++) {
      if (!users.isGroup(extraGroups[a])) {
        return new JaMReturn("Script.addUser",
                             "Extra group "+extraGroups[a]+" specified for "+
                             "user membership does not exist.",
                             4);
      }
    }
    if (homeDir==null) {
      return new JaMReturn("Script.addUser",
                           "User's home directory is null.",
                           5);
    }
    // The home directory is a path under the root directory. It is checked with isSubDirDeep
    // before getDirFromPath is used to fetch it.
    if (!rootDir.isSubDirDeep(homeDir)) {
      return new JaMReturn("Script.addUser",
                           "Home directory for the specified user cannot be"+
                           " found.",
                           5);
    }
    Directory dir = rootDir.getDirFromPath(homeDir);
    // Only an empty directory can become a new user's home. A directory that already holds
    // definitions or subdirectories is refused with field 5.
    if (!dir.isEmpty()||dir==null) {
      return new JaMReturn("Script.addUser",
                           "Home directory for a new user must be empty.",
                           5);
    }
    if (comment.length()>300) {
      return new JaMReturn("Script.addUser",
                           "Comment is too long. Comments are limited to 256"+
                           " characters.",
                           6);
    }
    // The user gets the Directory object found above, not the path string, so later renames of the
    // path do not affect this link.
    users.addUser(name,password,defaultGroup,extraGroups,dir,comment);
    return new JaMReturn("Script.addUser",true);
  }

  /**
   * Creating a group needs the root password, a name that is not already taken and contains no
   * whitespace, and a comment of at most 300 characters.
   */
  public JaMReturn addGroup(String rootPassword,String name,
                            String comment) {
    if (!users.checkRootPassword(rootPassword)) {
      return new JaMReturn("Script.addGroup",
                           "Root user password mismatch.",
                           0);
    }
    if (users.isGroup(name)) {
      return new JaMReturn("Scipt.addGroup",
                           "Group "+name+" already exists.",
                           1);
    }
    if (containsWhitespace(name)) {
      return new JaMReturn("Script.addGroup",
                           "Group's name \""+name+"\" should not contain white "+
                           "space.",1);
    }
    if (comment.length()>300) {
      return new JaMReturn("Script.addUser",
                           "Comment is too long. Comments are limited to 256"+
                           " characters.",
                           2);
    }
    users.addGroup(name,comment);
    return new JaMReturn("Script.addGroup",true);
  }

  /**
   * Needs no password. The registry's listing is returned as a string-typed JaMReturn.
   */
  public JaMReturn listAllUsers() {
    return new JaMReturn("Script.listAllUsers",
                         JaMReturn.TYPE_STRING,
                         users.listAllUsers());
  }    

  /**
   * Like listAllUsers but for groups, and it needs no password either.
   */
  public JaMReturn listAllGroups() {
    return new JaMReturn("Script.listAllUsers",
                         JaMReturn.TYPE_STRING,
                         users.listAllGroups());
  }    

  /**
   * Synchronized so that removing a user and moving their ownership happens as one step relative
   * to other synchronized calls. Every named party must exist, and the new owner must belong to
   * the new group, before anything changes.
   */
  synchronized public JaMReturn deleteUser(String rootPassword,
                                           String userName,
                                           String newOwnerName,
                                           String newGroup) {
    if (!users.checkRootPassword(rootPassword)) {
      return new JaMReturn("Script.deleteUser",
                           "Root user password mismatch.",
                           0);
    }
    if (userName==null) {
      return new JaMReturn("Script.deleteUser",
                           "User name is null.",
                           1);
    }
    if (!users.isUser(userName)) {
      return new JaMReturn("Script.deleteUser",
                           "User "+userName+" is not known and so cannot "+
                           "be removed.",
                           1);
    }
    if (newOwnerName==null) {
      return new JaMReturn("Script.deleteUser",
                           "New owning user is null",
                           2);
    }
    if (!users.isUser(newOwnerName)) {
      return new JaMReturn("Script.deleteUser",
                           "New owning user "+newOwnerName+" does not exist.",
                           2);
    }
    if (newGroup==null) {
      return new JaMReturn("Script.deleteUser",
                           "New group is null",
                           3);
    }
    if (!users.isGroup(newGroup)) {
      return new JaMReturn("Script.deleteUser",
                           "New group "+newGroup+" for definitions to be "+
                           "transferred to does not exist.",
                           3);
    }
    // Items handed over get both the new owner and the new group, so the pair is required to match
    // an existing membership.
    if (!users.memberOf(newOwnerName,newGroup)) {
      return new JaMReturn("Script.deleteUser",
                           "New owner "+newOwnerName+" is not a member of new "+
                           "group "+newGroup+".",
                           JaMReturn.UNKNOWN_FIELD);
    }
    User u = users.getUserFromName(userName);
    User uNew = users.getUserFromName(newOwnerName);
    Group gNew = users.getGroupFromName(newGroup);
    // The root check comes after the lookups, so a call that names root with otherwise valid
    // arguments is still refused with field 1 and changes nothing.
    if (u.getName().equals("root")) {
      return new JaMReturn("Script.deleteUser",
                           "You cannot delete the root user.",
                           1);
    }
    // Ownership is transferred, starting at the root directory, before the user is removed from
    // the registry. The removed User object is still at hand for the comparison.
    rootDir.changeOwners(u,uNew,gNew);
    users.deleteUser(u);
    // Success carries the deleted user's comment. Concatenating with "" turns a null comment into
    // the text "null" rather than passing null on.
    return new JaMReturn("Script.deleteUser",
                         JaMReturn.TYPE_STRING,
                         u.getComment()+""); 
  }
  
  /**
   * Group deletion needs the root password and existing old and new groups. The group called
   * "root" cannot be removed.
   */
  synchronized public JaMReturn deleteGroup(String rootPassword,
                                           String groupName,
                                           String newGroupName) {
    if (!users.checkRootPassword(rootPassword)) {
      return new JaMReturn("Script.deleteGroup",
                           "Root user password mismatch.",
                           0);
    }
    if (!users.isGroup(groupName)) {
      return new JaMReturn("Script.deleteGruop",
                           "Group "+groupName+"does not exist to be deleted.",
                           1);
    }
    if (!users.isGroup(newGroupName)) {
      return new JaMReturn("Script.deleteGroup",
                           "New group "+newGroupName+" does not exist for "+
                           "definitions and members to transfer into.",
                           2);
    }
    if (groupName.equals("root")) {
      return new JaMReturn("Script.deleteGroup",
                           "The root group cannot be deleted.",
                           1);
    }
    Group g = users.getGroupFromName(groupName);
    Group gNew = users.getGroupFromName(newGroupName);
    // Directory and definition groups are switched from g to gNew first, and then the registry
    // moves the members and drops g. The comment of the deleted group is returned.
    rootDir.changeGroups(g,gNew);
    users.deleteGroup(g,gNew);
    return new JaMReturn("Script.deleteGroup",
                         JaMReturn.TYPE_STRING,
                         g.getComment()); 
  }
  


  /**
   * Checks the root password, the name, the interface, the priority and the mapping. It then
   * checks every mapping entry and gathers all problems into one message, so a caller sees every
   * bad entry at once rather than only the first.
   */
  public JaMReturn addOperator(String rootPassword,
                               String name,
                               Operator theInterface,
                               Vector mapping,
                               int priority) {   
    if (!users.checkRootPassword(rootPassword)) {
      return new JaMReturn("script.addOperator",
                           "Root user password mismatch.",
                           0);
    }
    
    if (containsWhitespace(name)) {
      return new JaMReturn("script.addOprator",
                           "Operator name \""+name+"\" should not contains white "+
                           "space.",1);
    }
    if (operators.isOperator(name)) {
      return new JaMReturn("script.addOperator",
                           "Operator "+name+" already exists and cannot be "+
                           "added. Try "+
                           "modifying it instead.",
                           1);
    }
    if (theInterface==null) {
      return new JaMReturn("script.addOperator",
                           "Null reference passed as an operator interface.",
                           2);
    }
    // Priorities start at 1. The overload without a priority argument passes 1.
    if (priority < 1) {
      return new JaMReturn("script.addOperator",
                           "Priority value must be greater than or equal to 1.",
                           4);
    }
    if (mapping==null) {
      return new JaMReturn("script.addOperator",
                           "Null reference passed as an operator mapping.",
                           3);
    }
    // An empty mapping is refused with the same field 3 as a null one.
    if (mapping.size()==0) {
      return new JaMReturn("script.addOperator",
                           "Operator mapping must contain at least one entry.",
                           3);
    } 
    StringBuffer errors = 
      new StringBuffer("Errors in operator mapping:\n");
    boolean errorStatus = false;
    for (int a=0;a<mapping.size();a++) {
      // Each entry is a String array. Index 0 is the result type and the rest are argument types,
      // so {"T","U","U*"} declares a result of T from a U followed by a starred U. An entry
      // shorter than two elements has no argument and is reported.
      String[] tmp = (String[])mapping.elementAt(a);
      if (tmp.length<2) {
        errors.append("Operator "+(a+1)+" must map from at least one "+
                      "expression"+
                      "one other expression.\n");
        errorStatus = true;
      }
      for (int b=0;b<tmp.length;b++) {
        String tmpStr;
        // A trailing +, * or ? on an argument type is dropped before the registry lookup, so "U*"
        // at b=2 is checked as "U". At b=0 the suffix is kept and the whole string must be a
        // registered type.
        if (tmp[b].endsWith("+") ||
            tmp[b].endsWith("*") ||
            tmp[b].endsWith("?")) {
          // Argument types (not the return type) lose a trailing +, * or ?
          if (b!=0) {
            tmpStr = tmp[b].substring(0,tmp[b].length()-1);
          } else {
            tmpStr = tmp[b];
          }
        } else {
          tmpStr = tmp[b];
        }          
        // An unknown type name is an error in every position except one: the result position may
        // hold the literal "UNKNOWN". An "UNKNOWN" argument type is reported like any other
        // unknown name.
        if ((!types.isType(tmpStr))&&((b!=0)||(!tmpStr.equals("UNKNOWN")))) {
          errors.append("Operator "+(a+1)+", argument "+(b+1)+
                        " contains unknown type "+tmp[b]+".\n");
          errorStatus = true;
        } 
        // A return type of UNKNOWN requires an UnknownOperator
        if (b==0 && tmpStr.equals("UNKNOWN")) {
          UnknownOperator uo;
          try {
             uo = (UnknownOperator)theInterface;
          } catch (ClassCastException e) {
            errors.append("Cannot cast unknown return type operator "+
                          "to interface JaM2.UnknownOperator.");
            errorStatus = true;
          }            
        }
      }
    }
    // All mapping errors come back together with field 3, and nothing is registered.
    if (errorStatus) {
      return new JaMReturn("script.addOperator",
                           errors.toString(),
                           3);
    }
    // The type registry is passed along so that the operator entry can resolve the type names in
    // the mapping.
    operators.addOperator(name,theInterface,mapping,types,priority);
    return new JaMReturn("script.addOperator",true);
  }
  
  /**
   * Same as the five-argument form, with priority 1.
   */
  public JaMReturn addOperator(String rootPassword,
                               String name,
                               Operator theInterface,
                               Vector mapping) {   
    return addOperator(rootPassword,name,theInterface,mapping,1);
  }
  // These two routines call the above routine once they have loaded and
  // tested the operator interface.

  public JaMReturn addByteOperator(String rootPassword,
                                   String name,
                                   String className,
                                   byte[] data,
                                   Vector mapping,
                                   int priority) {
    // The root password is checked here before any class is defined from the bytes, and it is
    // checked again inside addOperator.
    if (!users.checkRootPassword(rootPassword)) {
      return new JaMReturn("Script.addByteOperator",
                           "Root user password mismatch.",
                           0);
    }

    // Each failure from defining the class is turned into a JaMReturn with UNKNOWN_FIELD carrying
    // the exception message, so none of these exceptions reaches the remote caller.
    Class clazz=null;
    try {
      clazz = ldr.classFromBytes(className,data);
    } catch (ClassFormatError e) {
      return new JaMReturn("script.addByteOperator",
                           "Class "+className+" has class format errors: "+
                           e.getMessage(),
                           JaMReturn.UNKNOWN_FIELD);
    } catch (IndexOutOfBoundsException e) {
      return new JaMReturn("script.addByteOperator",
                           "Class "+className+
                           " threw an "+
                           "IndexOutOfBoundsException: "+
                           e.getMessage(),
                           JaMReturn.UNKNOWN_FIELD);
    } catch (SecurityException e) {
      return new JaMReturn("script.addByteOperator",
                           "Class "+className+
                           " threw an SecurityException: "+
                           e.getMessage(),
                           JaMReturn.UNKNOWN_FIELD);
    } catch (NullPointerException e) {
      return new JaMReturn("script.addByteOperator",
                           "Class "+className+
                           " returned a null pointer when defined.",
                           JaMReturn.UNKNOWN_FIELD);
    }
    if (clazz==null) {
      return new JaMReturn("Script.addByteOperator",
                           "Error creating class "+className+" from byte data.",
                           JaMReturn.UNKNOWN_FIELD);
    }

    // getInterfaces lists only the interfaces a class declares directly. A class that receives
    // Operator through a superclass is therefore refused here.
    Class[] interfaces = clazz.getInterfaces();
    Class operatorInterface = null;
    boolean isOperator = false;
    // The interface is found by name and compared by Class identity. This looks it up in the
    // loader that loaded Script, not in ldr.
    try { operatorInterface = Class.forName("JaM2.Operator"); } 
    catch (ClassNotFoundException e) { 
      return new JaMReturn("script.addByteOperator",
                           "Serious error - unable to find interface "+
                           "JaM2.Operator.",
                           JaMReturn.UNKNOWN_FIELD);
    }
    for(int a=0;a<interfaces.length;a++) {
      if (operatorInterface.equals(interfaces[a])) { isOperator = true; }
    }
    if (isOperator==false) {
      return new JaMReturn("Script.addByteOperator",
                           "Class "+className+" does not implement interface "+
                           "JaM2.Operator as required.",
                           JaMReturn.UNKNOWN_FIELD);
    }
    // newInstance calls the no-argument constructor. Missing access, abstract classes or a failing
    // static initialiser each come back as a separate error message.
    Operator opInstance = null;
    try {
      opInstance = (Operator)clazz.newInstance();
    } catch (InstantiationException e) {
      return new JaMReturn("script.addByteOperator",
                           "Problem creating a new instance of "+className+": "+
                           e.getMessage(),
                           JaMReturn.UNKNOWN_FIELD);
    } catch (IllegalAccessException e) {
      return new JaMReturn("script.addByteOperator",
                           "Problem gaining access to elements of class "+
                           className+": "+
                           e.getMessage(),
                           JaMReturn.UNKNOWN_FIELD);
    } catch (ExceptionInInitializerError e) {
      return new JaMReturn("script.addByteOperator",
                           "Problem initilising class "+
                           className+": "+
                           e.getMessage(),
                           JaMReturn.UNKNOWN_FIELD);
    } catch (SecurityException e) {
      return new JaMReturn("script.addByteOperator",
                           "Class "+className+" threw an SecurityException "+
                           "on initialistaion: "+
                           e.getMessage(),
                           JaMReturn.UNKNOWN_FIELD);
    }
    // The loaded instance is registered through the ordinary path, so the name, priority and
    // mapping checks are the same as for addOperator.
    JaMReturn temp = addOperator(rootPassword,
                                 name,
                                 opInstance,
                                 mapping,
                                 priority);
    // Error fields above 1 are shifted by one to match this method's argument positions.
    // addOperator's 2 (interface) becomes 3 (data), 3 (mapping) becomes 4, and 4 (priority)
    // becomes 5. Fields 0 and 1 already line up.
    if (temp.getErrorField()>1) {
      temp.setErrorField(temp.getErrorField()+1);
    }
    return temp;
  }

  /**
   * Same as the six-argument form, with priority 1.
   */
  public JaMReturn addByteOperator(String rootPassword,
                                   String name,
                                   String className,
                                   byte[] data,
                                   Vector mapping) {
    return addByteOperator(rootPassword,name,className,data,mapping,1);
  }
 
  /**
   * Returns null instead of a JaMReturn when the password is null or wrong, so callers must test
   * for null.
   */
  public ParameterSet getEmptyParameterSet(String rootPassword) {
    if (rootPassword==null) {
      return null;
    }
    if (!users.checkRootPassword(rootPassword)) {
      return null;
    }
    return new ParameterSet(false);
  }

  
  /**
   * Authenticates the user and then asks the type registry for the parameters of the named type.
   * An unknown user gives field 0, a wrong password field 1, and a bad type field 2.
   */
  public JaMReturn getSetableParameterSet(String name,
                                                       String password, 
                                                       String parentType) {
    if (name==null || password==null) {
      return new JaMReturn("Script.getSetableParameterSet",
                           "One or both of the user's name and password pair "+
                           "is null.",JaMReturn.UNKNOWN_FIELD);
    }
    if (!users.isUser(name)) {
      return new JaMReturn("Script.getSetableParameterSet",
                           "The user "+name+" is not known "+
                           "in this scripts user registry.",0);
    }
    if (!users.verify(name,password)) {
      return new JaMReturn("Script.getSetableParameterSet",
                           "The password does not match that known in the "+
                           "registry for user "+name+".",1);
    }
    if (parentType==null) {
      return new JaMReturn("Script.getSetableParameterSet",
                           "The name of the type for the required "+
                           "parameter set is null.",2);
    }
    if (!types.isType(parentType)) {
      return new JaMReturn("Script.getSetableParameterSet",
                           "A JaM data type of name "+parentType+
                           "is not known in the type registry used "+
                           "by this script.",2);
    }
    ParameterSet ps = types.getSetableParameters(parentType);
    return new JaMReturn("Script.getSetableParameters",
                         JaMReturn.TYPE_PARAMETER_SET,
                         ps);
  }

  /**
   * Package-level and unauthenticated. Returns null for a null or unregistered type instead of an
   * error object.
   */
  ParameterSet getInternalParameterSet(String parentType) {
    if (parentType==null) {
      return null;
    }
    if (!types.isType(parentType)) {
      return null;
    }
    return types.getSetableParameters(parentType);
  }

  /**
   * Unauthenticated lookup that gives the Operator behind a registered name, or null when the name
   * is null or unregistered.
   */
  Operator getOperatorFromName(String name) {
    if (name==null || !operators.isOperator(name)) {
      return null;
    }
    OperatorEntry theEntry = operators.getOperatorFromName(name);
    return theEntry.getOperator();
  }
  
  String typeCheckByName(String name,ExprList e) {
    if ((name==null)||(e==null)) {
      return null;
    }
    if (!operators.isOperator(name)) {
      return null;
    }
    OperatorEntry theOp = operators.getOperatorFromName(name);
    // A dry-run check: no expression is built and nothing is stored. The registry entry only
    // reports which result type these arguments would give.
    TypeEntry tmp = theOp.checkArguments(e,types,false,this);
    if (tmp==null) {
      return new String();
    } else {
      return tmp.getName();
    }
  }
  // Dry run type check of the operator called name with the arguments in e.
  // Returns the name of the output data type, an empty string if the
  // arguments do not type check, or null if name does not represent an
  // operator.

  JaMReturn changeFromOperator(String owner,DefinitionSet ds) {
    // Used for definition changes made by operators. Only the owner's name is checked, with no
    // password, and fromOperator=true makes internalChange wait for its own evaluation.
    if (owner==null) {
      return new JaMReturn("Script.changeFromOperator",
                           "Owners name is null.",
                           1);
    }
    if (!users.isUser(owner)) {
      return new JaMReturn("Script.changeFromOperator",
                           "User "+owner+" is not known to the "+
                           "current script.",
                           1);
    }
    return internalChange(owner,ds,true);
  }
  
  /**
   * Appends one record to the log. Entries are never removed by this class, so positions stay
   * valid once given out.
   */
  synchronized void logDefinitionChanges(JaMReturn jmr) {
    operatorChangeLog.add(jmr);
  }

  public int getChangeLogLength() {
    return operatorChangeLog.size();
  }

  /**
   * Valid positions run from 0 to size-1. With three entries, position 3 or -1 gives an
   * out-of-range error with field 0.
   */
  public JaMReturn getChangeLogEntry(int a) {
    if ((a>=operatorChangeLog.size())||(a<0)) {
      return new JaMReturn("Script.getChangeLogEntry",
                           "Index "+a+" is out of range.",
                           0);
    }
    return (JaMReturn)operatorChangeLog.elementAt(a);
  }


  // Internal structure for the Script class
  private class InternalPath {
    /**
     * Set only by the directory constructor and by setDir. A result built with a definition keeps
     * false, which is how callers tell the two kinds of result apart.
     */
    private boolean isDir = false;
    private Directory dir = null;
    private Definition defn = null;
    private JaMReturn error = null;
    InternalPath() { }
    InternalPath(JaMReturn error) { this.error = error; }
    InternalPath(Directory d) { isDir=true; this.dir = d; }
    InternalPath(Directory d, Definition def) { 
      isDir=false;
      dir = d;
      defn = def;
    }

    /**
     * Calling setDir on a result that has no definition also marks it as a directory result. A
     * result that has a definition keeps isDir false.
     */
    InternalPath setDir(Directory dir) {
      this.dir = dir;
      if (defn==null) {
        isDir = true;
      }
      return this;
    }
    
    InternalPath setDefn(Definition defn) {               
      this.defn = defn;
      return this;
    }

    Definition getDefinition() { return defn; }
    Directory getDirectory() { return dir; }
    boolean isDir() { 
      return isDir; 
    }
    String getDirectoryName() { 
      // Error results have no directory, so messages built from them get an empty name here
      // instead of throwing.
      if (dir == null) { return ""; }
      return dir.getPath(); 
    }
    String getDefinitionName() {
      if (defn==null) { return ""; }
      return defn.getName();
    } 
    /**
     * Unlike the getters above, this has no null guard and must only be called on results that
     * hold a definition.
     */
    String getPathName() { return defn.getPathName(); }
    boolean hasError() { return error != null; }
    JaMReturn getError() { return error; }    
  }
  
  // The result of resolving a path: a directory, a definition within its
  // directory, or an error.  Test hasError before using the result; if it
  // returns true, getError retrieves the JaMReturn that describes the error.
 
  // Resolves a path to a directory or, if mustBeDefn is set, to a definition
  private InternalPath resolvePath(User u,
                                   String path,
                                   boolean mustBeDefn) {
    // A path is read element by element from a start directory. "./" is skipped, "../" moves to
    // the parent, and any other element must be an existing subdirectory. The last element is then
    // read as a directory or, when mustBeDefn is set, as a definition name. For example, "/a/b/x"
    // with mustBeDefn goes from the root into a, then b, and looks up definition x.
    if (path==null) {
      return new InternalPath(new JaMReturn("Script.resolvePath",
                                            "Path is null.",
                                            1));
    }
    // The prefix tests below look at the untrimmed path, while the element walk uses the trimmed
    // copy.
    String remainingPath = path.trim(); //eliminates whitespace at ends
    Directory startDir;
    // "/" starts at the root, "~/" at the user's home, and anything else at the user's present
    // directory. For example, "~/p/q" becomes "p/q" starting from the home directory.
    if (path.startsWith("/")) {
      startDir = rootDir;
      remainingPath = remainingPath.substring(1);
    } else if (path.startsWith("~/")) {
      startDir = u.getHomeDir();
      remainingPath = remainingPath.substring(2);
    } else {
      startDir = u.getPresentDir();
    }
    while (remainingPath.startsWith("/")) {
      remainingPath = remainingPath.substring(1);
    }
    // Each pass consumes one element up to its slash, so the loop ends when only the final
    // element, with no slash, remains.
    while (remainingPath.indexOf("/") != -1) {       
      while (remainingPath.startsWith("/")) {
        remainingPath = remainingPath.substring(1);
      }
      // eliminate anywhere */*/* where there is more than one "/".  This causes 
      // problems below

      int p = remainingPath.indexOf("/");
      String str;
      if (p==-1) {
        // Only the last element is left, as after "a//b" or "a//"; it is resolved below the loop.
        break;
      } else {
        str=remainingPath.substring(0,p);
      }
      // "." and ".." are only recognised as whole elements. The substring lengths 2 and 3 drop
      // "./" and "../" together with their slash.
      if (str.equals(".")) {
        remainingPath = remainingPath.substring(2);
      } else if (str.equals("..")) {
        startDir = startDir.getParent();
        remainingPath = remainingPath.substring(3);
      } else {
        // An element that is not a subdirectory stops resolution with an error naming the
        // directory it was looked up in.
        Directory testDir = startDir.getSubDir(str);
        if (testDir==null) {
          return new InternalPath(new JaMReturn("Script.resolvePath",
                                                "Directory "+
                                                str+
                                                " is not located in directory "+
                                                startDir.getPath()+".",
                                                1));
        }
        startDir = testDir;
        try  {
          remainingPath = remainingPath.substring(p+1);   
        } catch (StringIndexOutOfBoundsException e) {
          remainingPath = "";
        }

      }
    }
    // Eats any spare "/"s before the last element of the path
    while (remainingPath.startsWith("/")) {
      remainingPath = remainingPath.substring(1);
    }
    // For a directory result, an empty, "." or ".." final element is handled here. For example,
    // "a/b/" leaves "" and returns b itself.
    if (!mustBeDefn) {
      if (remainingPath.length()==0) {
        return new InternalPath(startDir);
      } else if (remainingPath.equals(".")) {
        return new InternalPath(startDir);
      } else if (remainingPath.equals("..")) {
        return new InternalPath(startDir.getParent());
      } else {
        Directory testDir = startDir.getSubDir(remainingPath);
        if (testDir==null) {
          return new InternalPath(new JaMReturn("Script.resolvePath",
                                                "Could not find directory "+
                                                remainingPath+
                                                " located in directory "+
                                                startDir.getPath()+".",
                                                1));
        } else {
          return new InternalPath(testDir);
        }
      }
    } else {
      // In definition mode the final element is always a definition name. An empty remainder
      // therefore fails unless the directory holds a definition with the empty name.
      if (startDir.containsDefnName(remainingPath)) {
        return new InternalPath(startDir,
                                startDir.getDefinition(remainingPath));
      } else {
        return new InternalPath(new JaMReturn("Script.resolvePath",
                                              "Could not find definition "+
                                              remainingPath+" in directory "+
                                              startDir.getPath()+".",
                                              1));
      }
      
    } 
  }

  /**
   * Authenticates the user, resolves the target as a directory and checks read permission. On
   * success it returns that directory's path.
   */
  public JaMReturn checkPath(String user,
                                String password,
                                String currentdir,
                                String targetdir) {
    if (user==null){
      return new JaMReturn("Script.checkPath",
                           "User's name is null.",
                           0);
    }
    if (!users.isUser(user)) {
      return new JaMReturn("Script.checkPath",
                           "User "+user+" is not known to this"+
                           "script.",
                           0);
    }
    if (password==null) {
      return new JaMReturn("Script.checkPath",
                           "The password for user "+user+" is "+
                           "null.",
                           1);
    }
    if (!users.verify(user,password)) {
      return new JaMReturn("Script.checkPath",
                           "The username "+user+" and password"+
                           " do not match any user known to this "+
                           "script.",
                           JaMReturn.UNKNOWN_FIELD);
    }
    User u = users.getUserFromName(user);

    InternalPath f;

    // A trailing "/" is added so the whole target is consumed as directories. For example, "~"
    // becomes "~/" and resolves to the home directory.
    if ((targetdir.startsWith("/"))||(targetdir.startsWith("~"))) {
      f = resolvePath(u,targetdir+"/",false);
    } else {
      // A relative target is joined to the caller's current directory: current "/home/x" and
      // target "docs" give "/home/x/docs/".
      f = resolvePath(u,currentdir+"/"+targetdir+"/",false);
    }
    
    Directory d = f.getDirectory();
    // Error results carry no directory, so a null here covers every failure and gives one general
    // message.
    if (d==null) {
      return new JaMReturn("Script.checkPath",
                           "Directory "+targetdir+" cannot be "+
                           "found from dierctory "+
                           currentdir+".",
                           JaMReturn.UNKNOWN_FIELD);
    }
    if (!d.canRead(u)) {
      return new JaMReturn("Script.checkPath",
                           "Directory "+f.getDirectoryName()+
                           " cannot "+
                           "be read by user "+u.getName()+".",
                           JaMReturn.UNKNOWN_FIELD);
    }
    return new JaMReturn("Script.checkPath",
                         JaMReturn.TYPE_STRING,
                         f.getDirectoryName());
  }

  /**
   * Creates directory name inside currentdir. The user must be able to write to currentdir, and
   * the name must be non-null, free of whitespace, and not yet used there by either a subdirectory
   * or a definition.
   */
  public JaMReturn makeDir(String user,
                              String password,
                              String currentdir,
                              String name) {
    if (user==null){
      return new JaMReturn("Script.makeDir",
                           "User's name is null.",
                           0);
    }
    if (!users.isUser(user)) {
      return new JaMReturn("Script.makeDir",
                           "User "+user+" is not known to this"+
                           "script.",
                           0);
    }
    if (password==null) {
      return new JaMReturn("Script.makeDir",
                           "The password for user "+user+" is "+
                           "null.",
                           1);
    }
    if (!users.verify(user,password)) {
      return new JaMReturn("Script.makeDir",
                           "The username "+user+" and password"+
                           " do not match any user known to this "+
                           "script.",
                           JaMReturn.UNKNOWN_FIELD);
    }
    User u = users.getUserFromName(user);
    InternalPath f = resolvePath(u,currentdir,false);
    if (f.hasError()==true) {
      return f.getError();
    }
    Group g = u.getCurrentGroup();
    Directory d = f.getDirectory();
    if (!d.canWrite(u)) {
      return new JaMReturn("Script.makeDir",
                           "User "+user+" does not have "+
                           "permission to create sub-directories in "+
                           d.getPath()+".",
                           JaMReturn.UNKNOWN_FIELD);
    }
    if (name==null) {
      return new JaMReturn("Script.makeDir",
                           "New directory name is null.",
                           3);
    }
    if (containsWhitespace(name)) {
      return new JaMReturn("Script.makeDir",
                           "New directory name contains white space.",
                           3);
    }
    // Directory and definition names share one namespace per directory. That is why listing can
    // try a path as a directory first without hiding a definition of the same name.
    if (d.isSubDir(name)) {
      return new JaMReturn("Script.makeDir",
                           "A sub-directory with name "+name+" already exists "+
                           "in "+d.getPath(),
                           3);
    }
    if (d.containsDefnName(name)) {
      return new JaMReturn("Script.makeDir",
                           "A definition with name "+name+" already exists "+
                           "in "+d.getPath(),
                           3);
    }
    // The new directory is owned by the user and their current group and gets the permission value
    // 23, the same value internalChange gives new definitions.
    d.addSubDir(new Directory(name,
                              d,
                              u,
                              g,
                              23));
    return new JaMReturn("Script.makeDir",true);
  }


  /**
   * Only the user's name and password are checked here, and all per-definition work is left to
   * internalChange. Being synchronized, one change set is processed at a time.
   */
  synchronized public JaMReturn changeDefinitions(String user,
                                                  String password,
                                                  DefinitionSet dSet) {
    // First, check the user.  Write permission to the directory and
    // definition in question is checked before the changes go ahead.
    if (user==null) {
      return new JaMReturn("Script.changeDefinitions",
                           "User name is null.",
                           0);
    }
    if (password==null) {
      return new JaMReturn("Script.changeDefinitions",
                           "User "+user+" has a null password.",
                           1);
    }
    if (!users.isUser(user)) {
      return new JaMReturn("Script.changeDefinitions",
                           "User "+user+" is not known in the "+
                           "user registry of this script.",
                           0);
    }
    if (!users.verify(user,password)) {
      return new JaMReturn("Script.changeDefinitions",
                           "Username "+user+" does not match "+
                           "with its password.",
                           JaMReturn.UNKNOWN_FIELD);
    }
    return internalChange(user,dSet,false);
  }
  
  /**
   * For each entry, resolves its directory, checks write permission, and either builds a new
   * Definition or, for touch-only entries, collects existing ones. Errors are collected, and if
   * any occur nothing is changed. A cycle check over all collected definitions follows. Only then
   * is the tree changed and an evaluation started.
   */
  private JaMReturn internalChange(String user, 
                                   DefinitionSet dSet, 
                                   boolean fromOperator) {
    User u = users.getUserFromName(user);    
    if (dSet==null) {
      return new JaMReturn("Script.changeDefinitions",
                           "The set of definitions to add or change is "+
                           "null",
                           3);
    }
    ExternalExpression eExp;
    Expression theExp = null;
    boolean safe = true;
    Vector errors = new Vector(); 
    Hashtable defns = new Hashtable();
    // dSet can grow during the loop, because touch entries are replaced by dependencies, so size()
    // is read again on every pass.
    for (int a=0;a<dSet.size();a++) {
      String definition = dSet.getDefnNameAt(a);
      boolean touch = dSet.isTouchOnlyAt(a);
      // "/a/b/x" splits into directory "/a/b" and name "x". "/x" gives an empty directory, which
      // becomes "/". A bare "x" uses "." for the present directory.
      int p = definition.lastIndexOf("/");
      // A name without a slash lies in the user's present directory.
      String dirName = (p==-1) ? "." : definition.substring(0,p);
      if (dirName.length()==0) {
        dirName = "/";
      }
      String defName = definition.substring(p+1);
      InternalPath f = resolvePath(u,dirName,false); 
      if (f.hasError()) {
        errors.add(f.getError().getErrorMessage());
        safe = false;
        continue;
      } 
      Directory d = f.getDirectory();
      // Writing needs permission on the directory, and for an existing definition also on that
      // definition. A failure skips only this entry, so later entries are still checked and
      // reported.
      if (!d.canWrite(u)) {
        errors.add("User "+u.getName()+" does not have "+
                   "permission to change definitions in directory "+
                   d.getPath()+".");
        safe = false;
        continue;
      }
      Definition oldDefn = null;
      if (d.containsDefnName(defName)) {
        oldDefn = d.getDefinition(defName);
        if (!oldDefn.canWrite(u)) {
          errors.add("User "+u.getName()+" does not "+
                     "have permission to change definition "+defName+
                     " in directory "+d.getPath()+".");
          safe = false;
          continue;
        }       
        // Now, if touch only, convert to a series of real defintions
        if (touch&&!dSet.isForcedAt(a)) {
          dSet.removeDefinitionAt(a);
          for (Enumeration e = oldDefn.getDependencies().elements();e.hasMoreElements();) {
            dSet.addDefinitionAt(a,(Definition)e.nextElement());
          }
          // The decrement makes the loop revisit position a, which now holds an inserted
          // dependency. If the old definition had no dependencies, the loop moves on to whatever
          // followed.
          a--;
          continue;
        }
      } else if (touch) {
        errors.add("Definition "+dirName+"/"+defName+" does not exist.  "+
                   "It is not possible "+
                   "to touch definitions that do not exist.");
        safe = false;
        continue;
      }
      // buildExpression reports problems only by adding to errors, so a change in size shows that
      // this entry failed.
      int errIndx = errors.size();
      if (!touch) {
        eExp = dSet.getExpressionAt(a);
        theExp = buildExpression(eExp,errors,defns,u,defName);
      }
      if (errIndx!=errors.size()) {
        errors.add("Unable to create definition "+defName+
                   " due to errors building its expression.");
        safe = false;
        continue;
      } else if ((theExp==null)&&(!touch)) {
        errors.add("Uable to create definition "+defName+" and "+
                   "the reason for this is unknown.");
        safe = false;
        continue;
      }
      // If it has made it this far, build a manual parameter set
      // from it and add it to the hash table
      if (dSet.isExplicitAt(a)&&(!touch)) {
        
        // Have to make sure that the "I don't know" types have resolved
        // before trying to create this made-up value expression
        new EvaluationEngine(theExp,this,u);
        Type t = theExp.getValue();
        ParameterSet pSet = t.getJaMValue();
        TypeEntry te = types.getTypeFromName(t.getJaMTypeName());
        theExp = new ValueExpression(pSet,te);
      }
      if (!touch) {
        // A new definition is owned by the user and their current group, with permission 23.
        // Keying by path name means a later entry for the same path replaces an earlier one.
        Definition defn = new Definition(defName,
                                         u,
                                         u.getCurrentGroup(),
                                         23,
                                         d,
                                         theExp);
      
        defns.put(defn.getPathName(),defn);
      } else if ((oldDefn!=null)&&(!defns.containsKey(oldDefn.getPathName()))) {
        defns.put(oldDefn.getPathName(),oldDefn);
      }
    }
    StringBuffer sb;
    // All errors are returned together with field 2 before the tree is touched, so a bad set
    // leaves the store unchanged.
    if (errors.size()!=0) {
      sb = new StringBuffer(errors.size()+" errors occurred while "+
                            "processing the definition "+
                            "set:\n");
      for (int a=0;a<errors.size();a++) {
        sb.append(((String)errors.elementAt(a))+"\n");
      }
      return new JaMReturn("Script.changeDefinitions",
                           sb.toString(),
                           2);
    }
    // Now test for cyclic dependencies.  They are not allowed
    errors.clear();
    // Each collected definition is checked against the whole table, so cycles formed only among
    // definitions in this set are found. Each offending definition is named.
    for (Enumeration e=defns.elements(); e.hasMoreElements();) {
      Definition d = (Definition)e.nextElement();
      if (!d.cyclicCheck(d,defns,true)) {
        errors.add("Definition "+d.getName()+" will introduce a "+
                   "cyclic dependency.");
        
      }
    }
    if (errors.size()>0) {
      sb = new StringBuffer(errors.size()+" cyclic "+
                            "dependencies found:\n");
      for (int a=0;a<errors.size();a++) {
        sb.append(((String)errors.elementAt(a))+"\n");
      }
      return new JaMReturn("Script.changeDefinitions",
                           sb.toString(),
                           2);
    }
    EvaluationEngine temp;

    if (safe) {
      // Make definitions in the directory structure and require them in other
      // definitions as appropriate
      structureChange(defns);
      // if any are new, or depend on any of the new ones, spawn new
      if (!fromOperator) {
        evaluator = new EvaluationEngine(rootDir,defns,this,evaluator);
      } else {
        temp = new EvaluationEngine(rootDir,defns,this,null);
        try {
          temp.join();
        } catch (InterruptedException e) { }
      }
    }
    // For user changes, success is reported once evaluation has started, not when it ends. Readers
    // join evaluator before reading values.
    return new JaMReturn("Script.changeDefinitions",true);
  }

  /**
   * Turns a client expression tree into an internal Expression by recursing over operator
   * arguments. Every problem is added to errors with null returned, and callers detect failure by
   * the growth of errors.
   */
  private Expression buildExpression(ExternalExpression eExp,
                                     Vector errors,
                                     Hashtable defns,
                                     User u,
                                     String defn) {
    // A client expression that already carries its own construction error is reported and not
    // examined further.
    if (eExp.hasError()) {
      errors.add("Errors in expression construction for "+defn+":\n"+
                 eExp.getError());
      return null;
    }
    ExternalExpression[] eExpArray;
    switch (eExp.getExpressionType()) {
    case ExternalExpression.OPERATOR : {
      eExpArray = eExp.getArguments();
      Expression exp;
      ExprList eList = new ExprList(eExpArray.length);
      // Make the arguments
      boolean ok = true;
      String opName=eExp.getOperatorName();
      // All arguments are built even after one fails, so each faulty argument gets its own message
      // before null is returned.
      for(int b=0;b<eExpArray.length;b++) {
        exp = buildExpression(eExpArray[b],errors,defns,u,defn);
        if (exp==null) {
          errors.add("Argument "+(b+1)+" to operator "+opName+
                     " for definition "+defn+" could not be built.");
          ok=false;
        } else {
          eList.setExpressionAt(b,exp);
        }
      }
      if (!ok) {
        return null;
      }
      if (!operators.isOperator(opName)) {
        errors.add("Operator "+opName+" could not be found "+
                   "in the operator registry for definition "+
                   defn+".");
        return null;
      }
      OperatorEntry theOp = operators.getOperatorFromName(opName);
      // The registry entry picks the result type from the argument types. null means no mapping of
      // this operator accepts them.
      TypeEntry typ = theOp.checkArguments(eList,types,false,this);
      if (typ==null) {
        errors.add("Could not find an appropriate return type for "+
                   "operator "+opName+" from the given argument "+
                   "list for definition "+defn+".");
        return null;
      }
      // Finally, a special test for UndefinedOperator
      if (!eList.isUndefined()) {
        if (typ.isUndefined()) {           
          boolean gotUO = false;                       
          Class[] cList = theOp.getOperator().getClass().getInterfaces();
          for (int c=0;c<cList.length;c++) {
            if (cList[c].getName().equals("JaM2.UndefinedOperator")) {
              gotUO = true;
              break;
            }
          }
          if (!gotUO) {
            errors.add("Argument list does not contain undefined for operator "+
                       opName+
                       ", definition "+defn+
                       " and operator returns undefined "+
                       " and is not an UndefinedOperator.");

            return null;
          }
        }
      }
      return new OperatorExpression(theOp,typ,eList);
    }
    case ExternalExpression.REFERENCE : {
      String theReference = eExp.getReference();

      // For "/a/b/x", p is 4, the directory "/a/b" is resolved, and x is the definition name. For
      // "/x", p is 0 and the root is used directly.
      int p = theReference.lastIndexOf("/");
      Directory d; 
      
      // Find the secondary directory that the reference is talking about,
      // returning an error if it is no good
      if (p==0) {
        d = rootDir;
      } else {
        // A name without a slash gives the empty path, the user's present directory.
        InternalPath ip = resolvePath(u,theReference.substring(0,Math.max(p,0)),false);
        if (ip.hasError()) {
          errors.add(ip.getError().getErrorMessage());
          return null;
        }
        d = ip.getDirectory();
      }
      
      // If here, the reference is referring to a real directory.  
      // Is the reference allowed?
      String refDefn = theReference.substring(p+1);
      // Referencing a value needs read permission on its directory, and then on the definition
      // itself.
      if (!d.canRead(u)) {
        errors.add("User "+u.getName()+" is not "+
                   "allowed to reference values in directory "+
                   d.getPath()+" for definition "+
                   defn+".");
        return null;
      }
      // A name missing from the tree may be a definition added earlier in this same set. It is
      // found under its path name, for example "/a/b" + "/" + "x". Only entries processed before
      // the current one are in defns at this point.
      if (!d.containsDefnName(refDefn)) {
        // Not in directory structure yet - but is the referenced definition
        // among those being added?  If it is, then the reference is
        // all right
        String tmpstr = d.getPath();
        if (!tmpstr.endsWith("/")) {
          tmpstr+="/";
        }
        tmpstr += refDefn;
        if (defns.containsKey(tmpstr)) {
          Definition latestRef = (Definition)defns.get(tmpstr);
          // The directory of the pending definition must match, so a path-name match alone is not
          // enough.
          if (latestRef.getDir().getPath().equals(d.getPath())) {
            if (!latestRef.canRead(u)) {
              errors.add("User "+u.getName()+" cannot reference "+
                         "definition "+
                         refDefn+" in directory "+d.getPath()+
                         " for "+"definition "+defn+".");
              return null;
            } else {
              // change to the new reference
              return new ReferenceExpression(latestRef);
            }
          }
        }
        // Not only is it not in the structure yet, it
        // isn't anywhere we may be looking.

        errors.add("Could not find a referenced definition "+
                   refDefn+" for definition "+
                   defn+".");
        return null;
      } else {
        // Try the reference in the directory structure, returning an error
        // and null if something is wrong
        Definition ref = d.getDefinition(refDefn);
        // The reference points to the definition currently installed in the tree.
        if (!ref.canRead(u)) {
          errors.add("User "+u+" does not have "+
                     "permission to reference "+
                     refDefn+" in "+
                     "directory "+
                     d.getPath()+" for "+
                     "definition "+
                     defn+
                     ".");
          return null;
        }
        return new ReferenceExpression(ref);
      }
    }
    // A literal value must name a registered type, and its parameters must pass that type's
    // checkParameters. A failing check adds the type's own message to the error.
    case ExternalExpression.VALUE : {
      ParameterSet parameters = eExp.getParameters();
      
      // Check the type of this parameterset
      TypeEntry te = types.getTypeFromName(parameters.getTypeName());
      
      if (te==null) {
        errors.add("Unknown type entry for parameter set associated "+
                   "with definition "+defn+".");
        return null;
      }
      
      // Check that the parameters match the expectations of the type
      JaMReturn temp = te.checkParameters(parameters);
      if (temp.getStatus()==JaMReturn.ERROR_WITH_MSG) {
        errors.add("Parameter error detected for definition "+
                   defn+":\n"+temp.getErrorMessage());
        return null;
      }
      return new ValueExpression(parameters,te);
    }
    // Reached only for an expression kind not handled above. A null return is also added to errors
    // by callers as a failure.
    default : {
      System.err.println("Script.buildExpression: A serious internal error has occurred.");
      return null;
    }
    }
  }

  /**
   * Installs collected definitions while holding the root directory's lock. The first pass puts
   * each new definition into its directory, taking over the links of the one it replaces. The
   * second pass refreshes every definition's dependencies once all of them are in place.
   */
  private void structureChange(Hashtable table) {
    synchronized (rootDir) {
      Definition current;
      for (Enumeration e = table.elements();e.hasMoreElements();) {
        Definition defn = (Definition)e.nextElement();
        // Right.  Look in the directory for the definition with this name
        current = defn.getDir().getDefinition(defn.getName()); // may be null
        // A touched definition is already the installed object, so it is skipped in the first
        // pass.
        if (defn==current) {
          // The definition is already in its directory; it is in the
          // Hashtable because a dependency changed, and its dependencies
          // are updated in the second pass below.
          continue;
        }
        // The replacement takes over the old definition's dependency links, and the old one then
        // drops its own.
        if (current!=null) {
          defn.updateDependencies(current);
          // Swap required by lists
          current.removeDependencies();
        } 
        // The definition is announced to what it depends on before it replaces the old entry in
        // its directory.
        defn.notifyDependency();
        defn.getDir().addOrReplace(defn);
      }
      // The second pass runs only after every definition is installed, so links between
      // definitions in the same set resolve to the new objects.
      for (Enumeration e = table.elements();e.hasMoreElements();) {
        Definition defn = (Definition)e.nextElement();
        // Second pass over the definitions, now that all of them are in
        // the directory structure
        defn.updateDependencies(defn);
      }
    }
  }
  
  /**
   * Public entry for new types. It adds a root password and a duplicate-name check in front of
   * addOrReplaceType, which has no duplicate check and so can also replace a type.
   */
  public synchronized JaMReturn addType(String rootPassword,String typeName,
                                        Class typeClass,ParameterSet ps,
                                        String parent) {    
    if (!users.checkRootPassword(rootPassword)) {
      return new JaMReturn("Script.addType",
                           "Root user password mismatch.",
                           0);
    }
    if (typeName==null) {
      return new JaMReturn("Script.addType",
                           "The name of the type is null.",
                           1);
    }
    if (types.isType(typeName)) {
      return new JaMReturn("Script.addType",
                           "A type with name "+typeName+" is "+
                           "already known in the registry.  Try "+
                           "modifying the type to change it.",
                           1);
    }
    return addOrReplaceType(typeName,typeClass,ps,parent);
  }

  /**
   * Checks run in order: name, then the implementing class (a concrete, non-array, non-primitive
   * class that directly declares JaM2.Type or JaM2.TypeWithName and can be built), then the
   * parameter set and the parent. The first failure is returned with field 1 to 4.
   */
  JaMReturn addOrReplaceType(String typeName, Class typeClass, 
                             ParameterSet ps, String parent) {
    if (containsWhitespace(typeName)) {
      return new JaMReturn("Script.addType",
                           "Type name \""+typeName+"\" contains white space.",
                           1);
    }
    if (typeClass==null) {
      return new JaMReturn("Script.addType",
                           "The class that implements this JaM2 data type "+
                           "is null.",
                           2);
    }
    if (typeClass.isInterface()) {
      return new JaMReturn("Script.addType",
                           "The class that implements this new JaM2 data "+
                           "type cannot be instanciated because it is "+
                           "an interface.",
                           2);
    }
    if (typeClass.isArray()) {
      return new JaMReturn("Script.addType",
                           "The class that implements this new JaM2 data "+
                           "type cannot be instanciated because it is "+
                           "an array.",
                           2);
    }
    if (typeClass.isPrimitive()) {
      return new JaMReturn("Script.addType",
                           "The class that implements this new JaM2 data "+
                           "type cannot be instanciated because it is "+
                           "primitive.",
                           2);
    }
    // Interfaces are compared by name and only those the class declares directly are seen, so one
    // inherited through a superclass does not count.
    Class[] interfaces = typeClass.getInterfaces();
    boolean implementsType=false;
    for (int a=0;a<interfaces.length;a++) {
      if(interfaces[a].getName().equals("JaM2.Type")) { implementsType = true; }
      if(interfaces[a].getName().equals("JaM2.TypeWithName")) { implementsType = true; }
    }
    if (!implementsType) {
      return new JaMReturn("Script.addType",
                           "The class that implements this new JaM2 data "+
                           "type does not implement JaM2.Type or "+
                           "JaM2.TypeWithName.",
                           2);
    }
    // A trial instance is built through the no-argument constructor and then thrown away. It only
    // proves that the registry will be able to make values of this type.
    try {
      typeClass.newInstance();
    } catch (IllegalAccessException e) {
      return new JaMReturn("Script.addType",
             "Test trying to instanciate a value of the new type failed due to "+
             "an illegal access exception: "+e.getMessage(),
                           2);
    } catch (InstantiationException e) {
      return new JaMReturn("Script.addType",
             "Test trying to instanciate a value of the new type failed due to "+
             "an instanciation exception: "+e.getMessage(),
                           2);
    } catch (ExceptionInInitializerError e) {
      return new JaMReturn("Script.addType",
             "Test trying to instanciate a value of the new type failed due to "+
             "a problem with class initialisation: "+e.getMessage(),
                           2);
    } catch (SecurityException e) {
      return new JaMReturn("Script.addType",
             "Test trying to instanciate a value of the new type failed due to "+
             "a security exception: "+e.getMessage(),
                           2);
    }
    if (ps==null) {
      return new JaMReturn("Script.addType",
                           "The parameter set is null.",
                           3);
    }
    if (parent==null) {
      return new JaMReturn("Script.addType",
                           "The parent data type is null.",
                           4);
    }
    // Lower-case "top" is accepted as the name of the "Top" parent.
    if (parent.equals("top")) {
      parent = "Top";
    }
    if (!types.isType(parent)) {
      return new JaMReturn("Script.addType",
                           "The parent data type does not exists "+
                           "and is not equal to \"Top\".",
                           4);
    }
    // The registry's own JaMReturn is passed back unchanged, so its errors appear as they are.
    return types.addType(typeName,typeClass,ps,parent);
  }
 
  // Returns the type name of the value of the definition with the path name
  // specified in fullpath.
  // Returns blank string if this is invalid for any reason.
  public String getDefinitionType(String user,
                                  String password,
                                  String fullpath) {
    // Every failure gives an empty string, so callers cannot tell a bad password from a missing
    // definition or a refused read.
    if (user==null) {
      return new String();
    }
    if (password==null) {
      return new String();
    }
    if (fullpath==null) {
      return new String();
    }
    if (!users.isUser(user)) {
      return new String();
    }
    if (!users.verify(user,password)) {
      return new String();
    }
    String thePath = new String(fullpath);
    if (thePath.equals("")) {
      return new String();
    }
    User u = users.getUserFromName(user);
    InternalPath f = resolvePath(u,thePath,true);
    if (f.hasError()) {
      return new String();
    }
    // Waits for the latest evaluation so the type reported belongs to a finished value. An
    // interrupt simply stops the wait.
    if (evaluator!=null) {
      try {
        evaluator.join();
      } catch (InterruptedException e) { }
    }
    Definition d = f.getDefinition();
    if (d.canRead(u)) { 
      return d.getValue().getJaMTypeName(); 
    } else {
      return new String();
    }
  }

  /**
   * Checks, in order: user name (field 0), password (field 1), path (field 2). The path is then
   * resolved as a definition, evaluation is awaited and read permission is checked. On success the
   * value is returned as a TYPE_TYPE result.
   */
  public JaMReturn getDefinitionValue(String user,
                                      String password,
                                      String fullpath) {
    if (user==null) {
      return new JaMReturn("Script.getDefinitionValue",
                           "The user name specified is null.",
                           0);
    }
    if (!users.isUser(user)) {
      return new JaMReturn("Script.getDefinitionValue",
                           "The user name \""+user+
                           "\" in not known to this script."
                           ,
                           0);
    }
    if (password==null) {
      return new JaMReturn("Script.getDefinitionValue",
                           "The password specified is null.",
                           1);
    }
    if (!users.verify(user,password)) {
      return new JaMReturn("Script.getDefinitionValue",
                           "The password does not match that known to "+
                           "the script for user \""+
                           user+"\".",
                           1);
    }
    if (fullpath==null) {
      return new JaMReturn("Script.getDefinitionValue",
                           "The definition path and name specified is null."
                           ,
                           2);
    }
    String thePath = new String(fullpath);
    if (thePath.equals("")) {
      return new JaMReturn("Script.getDefinitionValue",
                           "The definition path and named specified is empty."
                           ,
                           2);
    }
    User u = users.getUserFromName(user);
    InternalPath f = resolvePath(u,thePath,true);
    
    // Resolution errors are returned as produced by resolvePath, with its method name and field 1.
    if (f.hasError()) {
      return f.getError();
    }
    if (evaluator!=null) {
      try {
        evaluator.join();
      } catch (InterruptedException e) { }
    }
    Type t = null;
    Definition d = f.getDefinition();
    if (d.canRead(u)) {
      t = d.getValue();
      return new JaMReturn("Script.getDefinitionValue",
                           JaMReturn.TYPE_TYPE,
                           t);
    } else {
      return new JaMReturn("Script.getDefinitionValue",
                           "User "+user+" cannot read "+
                           "definition "+thePath+" in "+
                           "directory "+f.getDirectoryName()+
                           ".",
                           JaMReturn.UNKNOWN_FIELD);
    }
  }

  // Returns the listing of a directory, or the properties of a single
  // definition, as a vector.
  public JaMReturn listing(String user,
                           String password,
                           String fullPath) {
    // Authenticates the user, then tries the path first as a directory and then as a definition. A
    // directory is listed in full, while a definition gives a one-element vector of its
    // properties.
    if (user==null) {
      return new JaMReturn("Script.listing",
                           "The user name specified is null.",
                           0);
    }
    if (!users.isUser(user)) {
      return new JaMReturn("Script.listing",
                           "The user name \""+user+
                           "\" in not known to this script."
                           ,
                           0);
    }
    if (password==null) {
      return new JaMReturn("Script.listing",
                           "The password specified is null.",
                           1);
    }
    if (!users.verify(user,password)) {
      return new JaMReturn("Script.listing",
                           "The password does not match that known to "+
                           "the script for user \""+
                           user+"\".",
                           1);
    }
    if (fullPath==null) {
      return new JaMReturn("Script.listing",
                           "The definition path and name specified is null."
                           ,
                           2);
    }
    String thePath = new String(fullPath);
    User u = users.getUserFromName(user);
    InternalPath f = resolvePath(u,thePath,false); // does it reference a directory?
    if (!f.hasError()) {
      // path references a directory - return a listing of all definitions 
      // and their values in that directory
      return listDir(u,f.getDirectory());
    }
    // Reached only when the path is not a directory. The error from this second attempt, the
    // definition lookup, is the one returned.
    f = resolvePath(u,thePath,true); // does it reference a definition?
    if (f.hasError()) {
      return f.getError();
    }
    Directory d = f.getDirectory();
    // Reading a definition's properties needs read permission on its directory. The definition's
    // own permission is not checked here.
    if (!d.canRead(u)) {
      return new JaMReturn("Script.listing",
                           "User "+user+" cannot read details "+
                           "of definitions in directory "+
                           d.getPath()+
                           ".",
                           JaMReturn.UNKNOWN_FIELD);
    }
    // wait until evaluation is finished if there is one going on
    if (evaluator!=null) {
      try {
        evaluator.join();
      } catch (InterruptedException e) { }
    }
    Vector v = new Vector();
    Definition def = f.getDefinition();
    v.add(def.getProperties());
    return new JaMReturn("Script.listing",
                         JaMReturn.TYPE_VECTOR,
                         v);
  }

  /**
   * Needs read permission on the directory and waits for evaluation, so the listing shows finished
   * values.
   */
  private JaMReturn listDir(User u,
                            Directory d) {
    if (!d.canRead(u)) {
      return new JaMReturn("Script.listing",
                           "User "+u.getName()+" cannot read "+
                           "the contents of directory "+
                           d.getPath()+
                           ".",
                           JaMReturn.UNKNOWN_FIELD);
    }
    // wait until evaluation is finished if there is one going on
    if (evaluator!=null) {
      try {
        evaluator.join();
      } catch (InterruptedException e) { }
    }
    Vector v = d.generateListing();
    return new JaMReturn("Script.listing",
                         JaMReturn.TYPE_VECTOR,
                         v);
  }

  // Returns the parameter values of the value of the definition specified
  // as a string.
  public JaMReturn getParameterValues(String user,
                                      String password,
                                      String fullpath) {
    // Authenticates as getDefinitionValue does, resolves a definition and waits for evaluation. It
    // then returns the value's parameter set as text from its toString.
    if (user==null) {
      return new JaMReturn("Script.getParameterValues",
                           "The user name specified is null.",
                           0);
    }
    if (!users.isUser(user)) {
      return new JaMReturn("Script.getParameterValues",
                           "The user name \""+user+
                           "\" in not known to this script."
                           ,
                           0);
    }
    if (password==null) {
      return new JaMReturn("Script.getParameterValues",
                           "The password specified is null.",
                           1);
    }
    if (!users.verify(user,password)) {
      return new JaMReturn("Script.getParameterValues",
                           "The password does not match that known to "+
                           "the script for user \""+
                           user+"\".",
                           1);
    }
    if (fullpath==null) {
      return new JaMReturn("Script.getParameterValues",
                           "The definition path and name specified is null."
                           ,
                           2);
    }
    String thePath = new String(fullpath);
    if (thePath.equals("")) {
      return new JaMReturn("Script.getParameterValues",
                           "The definition path and named specified is empty."
                           ,
                           2);
    }
    User u = users.getUserFromName(user);
    InternalPath f = resolvePath(u,thePath,true);
    if (f.hasError()) {
      return f.getError();
    }
    if (evaluator!=null) {
      try {
        evaluator.join();
      } catch (InterruptedException e) { }
    }
    Definition d = f.getDefinition();
    if (d.canRead(u)) { 
      String tmp = d.getValue().getJaMValue().toString(); 
      return new JaMReturn("Script.getParameterValues",
                           JaMReturn.TYPE_STRING,
                           tmp);
    } else {
      return new JaMReturn("Script.getParameterValues",
                           "User "+user+" does not have "+
                           "permission to reference definition "+
                           thePath+" is directory "+
                           f.getDirectoryName()+".",
                           JaMReturn.UNKNOWN_FIELD);
    }
  }

  /**
   * Same checks and waiting as getParameterValues, but returns the definition's client-side
   * expression tree instead of its value.
   */
  public JaMReturn getExpression(String user,
                                 String password,
                                 String fullpath) {
    if (user==null) {
      return new JaMReturn("Script.getExpression",
                           "The user name specified is null.",
                           0);
    }
    if (!users.isUser(user)) {
      return new JaMReturn("Script.getExpression",
                           "The user name \""+user+
                           "\" in not known to this script."
                           ,
                           0);
    }
    if (password==null) {
      return new JaMReturn("Script.getExpression",
                           "The password specified is null.",
                           1);
    }
    if (!users.verify(user,password)) {
      return new JaMReturn("Script.getExpression",
                           "The password does not match that known to "+
                           "the script for user \""+
                           user+"\".",
                           1);
    }
    if (fullpath==null) {
      return new JaMReturn("Script.getExpression",
                           "The definition path and name specified is null."
                           ,
                           2);
    }
    String thePath = new String(fullpath);
    if (thePath.equals("")) {
      return new JaMReturn("Script.getExpression",
                           "The definition path and named specified is empty."
                           ,
                           2);
    }
    User u = users.getUserFromName(user);
    InternalPath f = resolvePath(u,thePath,true);
    if (f.hasError()) {
      return f.getError();
    }
    if (evaluator!=null) {
      try {
        evaluator.join();
      } catch (InterruptedException e) { }
    }
    Definition d = f.getDefinition();
    if (d.canRead(u)) { 
      ExternalExpression e = d.getExternalExpression(); 
      return new JaMReturn("Script.getExpression",
                           JaMReturn.TYPE_EXTERNAL_EXPRESSION,
                           e);
    } else {
      return new JaMReturn("Script.getExpression",
                           "User "+user+" does not have "+
                           "permission to read definition "+
                           thePath+" in directory "+
                           f.getDirectoryName()+".",
                           JaMReturn.UNKNOWN_FIELD);
    }
  }

  // Does not require user name and password to use.
  JaMReturn internalGetExpression(String fullpath) {
    // Unauthenticated lookup for package code. The path must be absolute from the root, and "."
    // and "~" have no meaning here.
    if (fullpath==null) {
      return new JaMReturn("Script.internalGetExpression",
                           "The definition path and name specified is null."
                           ,
                           2);
    }
    String thePath = new String(fullpath);
    if (thePath.equals("")) {
      return new JaMReturn("Script.internalGetExpression",
                           "The definition path and named specified is empty."
                           ,
                           2);
    }
    // At least one slash and one character after the last slash are needed. "/a/x" passes, "/a/"
    // gives length minus p equal to 1 and is refused, and "x" has no slash and is refused.
    int p = thePath.lastIndexOf("/");
    if ((p==-1)||(thePath.length()-p<2)) {
      return new JaMReturn("Script.internalGetExpression",
                           "The directory specification in \""+
                           fullpath+
                           "\" is corrupt.",
                           2);
    }
    String directory = thePath.substring(0,p);
    if (directory.length()==0) {
      directory = "/";
    }
    String definition = thePath.substring(p+1);
    // The directory must exist under the root before getDirFromPath fetches it. "/x" leaves an
    // empty directory, which is read as "/".
    if (!rootDir.isSubDirDeep(directory)) {
      return new JaMReturn("Script.internalGetExpression",
                           "Directory \""+directory+
                           "\" cannot be "+
                           "found.",
                           2);
    }
    Directory dir = rootDir.getDirFromPath(directory);
    Definition d = null;
    if (dir.containsDefnName(definition)) {
      d = dir.getDefinition(definition); 
      ExternalExpression e = d.getExternalExpression(); 
      return new JaMReturn("Script.internalGetExpression",
                           JaMReturn.TYPE_EXTERNAL_EXPRESSION,
                           e);
    } else {
      return new JaMReturn("Script.internalGetExpression",
                           "A definition with name "+definition+
                           " could not be found in directory "+
                           directory+
                           ".",
                           2);
    }
  }

  // Does not require user name and password to use.
  JaMReturn internalRequires(String fullpath) {
    // Same path rules as internalGetExpression. Returns the names the definition requires as a
    // string array.
    if (fullpath==null) {
      return new JaMReturn("Script.internalRequires",
                           "The definition path and name specified is null."
                           ,
                           2);
    }
    String thePath = new String(fullpath);
    if (thePath.equals("")) {
      return new JaMReturn("Script.internalRequires",
                           "The definition path and named specified is empty."
                           ,
                           2);
    }
    int p = thePath.lastIndexOf("/");
    if ((p==-1)||(thePath.length()-p<2)) {
      return new JaMReturn("Script.internalRequires",
                           "The directory specification in \""+
                           fullpath+
                           "\" is corrupt.",
                           2);
    }
    String directory = thePath.substring(0,p);
    if (directory.length()==0) {
      directory = "/";
    }
    String definition = thePath.substring(p+1);
    if (!rootDir.isSubDirDeep(directory)) {
      return new JaMReturn("Script.internalRequires",
                           "Directory \""+directory+
                           "\" cannot be "+
                           "found.",
                           2);
    }
    Directory dir = rootDir.getDirFromPath(directory);
    Definition d = null;
    String[] requires = new String[0];
    if (dir.containsDefnName(definition)) {
      d = dir.getDefinition(definition); 
      requires = d.getRequires(); 
      return new JaMReturn("Script.internalRequires",
                           JaMReturn.TYPE_STRING_ARRAY,
                           requires);
    } else {
      return new JaMReturn("Script.internalRequires",
                           "A definition with name "+definition+
                           " could not be found in directory "+
                           directory+
                           ".",
                           2);
    }
  }

  // Does not require user name and password to use.
  JaMReturn internalRequiredBy(String fullpath) {
    // Same path rules as internalGetExpression. Returns the names of definitions that require this
    // one as a string array.
    if (fullpath==null) {
      return new JaMReturn("Script.internalRequiredBy",
                           "The definition path and name specified is null."
                           ,
                           2);
    }
    String thePath = new String(fullpath);
    if (thePath.equals("")) {
      return new JaMReturn("Script.internalRequiredBy",
                           "The definition path and named specified is empty."
                           ,
                           2);
    }
    int p = thePath.lastIndexOf("/");
    if ((p==-1)||(thePath.length()-p<2)) {
      return new JaMReturn("Script.internalRequiredBy",
                           "The directory specification in \""+
                           fullpath+
                           "\" is corrupt.",
                           2);
    }
    String directory = thePath.substring(0,p);
    if (directory.length()==0) {
      directory = "/";
    }
    String definition = thePath.substring(p+1);
    if (!rootDir.isSubDirDeep(directory)) {
      return new JaMReturn("Script.internalRequiredBy",
                           "Directory \""+directory+
                           "\" cannot be "+
                           "found.",
                           2);
    }
    Directory dir = rootDir.getDirFromPath(directory);
    Definition d = null;
    String[] requiredBy = new String[0];
    if (dir.containsDefnName(definition)) {
      d = dir.getDefinition(definition); 
      requiredBy = d.getRequiredBy(); 
      return new JaMReturn("Script.internalRequiredBy",
                           JaMReturn.TYPE_STRING_ARRAY,
                           requiredBy);
    } else {
      return new JaMReturn("Script.internalRequiredBy",
                           "A definition with name "+definition+
                           " could not be found in directory "+
                           directory+
                           ".",
                           2);
    }
  }


  /**
   * Moves the user's present directory after the target resolves and is readable. Later relative
   * paths from this user, including bare names in change sets, resolve from there.
   */
  public JaMReturn changeDirectory(String user,
                                      String password,
                                      String dirName) {
    if (user==null) {
      return new JaMReturn("Script.changeDirectory",
                           "The user's name is null.",
                           0);
    }
    if (!users.isUser(user)) {
      return new JaMReturn("Script.changeDirectory",
                           "A user with name "+user+" is not "+
                           "known.",
                           0);
    }
    if (password==null) {
      return new JaMReturn("Script.changeDirectory",
                           "The password is null.",
                           1);
    }
    if (!users.verify(user,password)) {
      return new JaMReturn("Script.changeDirectory",
                           "The password provided for user "+user+
                           " does not match.",
                           1);
    }
    if (dirName==null) {
      return new JaMReturn("Script.changeDirectory",
                           "The directory name to change to is null.",
                           2);
    }
    String thePath = new String(dirName);
    User u = users.getUserFromName(user);
    InternalPath f = resolvePath(u,thePath,false);
    if (f.hasError()) {
      return f.getError();
    }
    Directory d = f.getDirectory();
    if (!d.canRead(u)) {
      return new JaMReturn("Script.changeDirectory",
                           "User "+user+" cannot read the "+
                           "contents of directory "+
                           thePath+".",
                           JaMReturn.UNKNOWN_FIELD);
    }
    u.changeDirectory(d);
    return new JaMReturn("Script.changeDirectory",true);
  }

  /**
   * Blocks until the latest engine ends. Returns false when nothing was ever started or the wait
   * is interrupted.
   */
  public boolean waitForEvaluation() {
    if (evaluator==null) {
      return false;
    }
    try {
      evaluator.join();
    } catch (InterruptedException e) { 
      return false;
    }
    return true;
  }

  /**
   * True only while the latest engine is still running.
   */
  public boolean isEvaluationActive() {
    return evaluator!=null&&evaluator.isAlive();
  }

  /**
   * Authenticates the user and then makes a value through the unauthenticated package-level form.
   */
  public JaMReturn createInstance(String user,String password,
                                  ParameterSet ps) {
    if (user==null) {
      return new JaMReturn("Script.createInstance",
                           "The username is null.",
                           0);
    }
    if (!users.isUser(user)) {
      return new JaMReturn("Script.createInstance",
                           "The user "+user+" is not known "+
                           "to this script.",
                           0);
    }
    if (password==null) {
      return new JaMReturn("Script.createInstance",
                           "The password is null.",
                           1);
    }
    if (!users.verify(user,password)) {
      return new JaMReturn("Script.createInstance",
                           "The password given for user "+user+
                           " does not match.",
                           1);
    }
    return createInstance(ps);
  }

  /**
   * The parameter set must name a registered type and have every parameter without a default
   * filled in. The registry entry for that type then builds the value.
   */
  JaMReturn createInstance(ParameterSet ps) {
    if (ps==null) {
      return new JaMReturn("Script.createInstance",
                           "The parameter set is null.",
                           2);
    }
    if (!types.isType(ps.getTypeName())) {
      return new JaMReturn("Script.createInstance",
                           "Type name "+ps.getTypeName()+
                           " is not known in the type registry.",
                           2);
    }
    if (ps.isNotFullySet()) {
      return new JaMReturn("Script.createInstance",
                           "Parameters in the parameter set without "+
                           "default values require setting.",
                           2);
    }
    Type t = types.getTypeFromName(ps.getTypeName()).makeNew(ps);
    return new JaMReturn("Script.createInstance",
                         JaMReturn.TYPE_TYPE,
                         t);
  }

  /**
   * Both names must be registered types, or the answer is false. The parent type's entry decides
   * whether child is below it.
   */
  public boolean isChildOf(String child,String parent) {
    if (!types.isType(child)) {
      return false;
    }
    if (!types.isType(parent)) {
      return false;
    }
    return types.getTypeFromName(parent).isChild(child);
  }

  /**
   * Authenticates the user and returns the home directory's path as a string.
   */
  public JaMReturn homeDir(String user,String password) {
    if (user==null) {
      return new JaMReturn("Script.homeDir",
                           "The user name is null.",
                           0);
    }
    if (!users.isUser(user)) {
      return new JaMReturn("Script.homeDir",
                           "The user is not known in the user registry.",
                           0);
    }
    if (password==null) {
      return new JaMReturn("Script.homeDir",
                           "The password is null.",
                           1);
    }
    if (!users.verify(user,password)) {
      return new JaMReturn("Script.homeDir",
                           "The user's password does not match that in the user registry.",
                           1);
    }
    User u = users.getUserFromName(user);
    return new JaMReturn("Script.homeDir",
                         JaMReturn.TYPE_STRING,
                         u.getHomeDir().getPath());
  }

  /**
   * Authenticates the user and returns the path of their present directory, which changeDirectory
   * moves.
   */
  public JaMReturn presentDir(String user,String password) {
    if (user==null) {
      return new JaMReturn("Script.presentDir",
                           "The user name is null.",
                           0);
    }
    if (!users.isUser(user)) {
      return new JaMReturn("Script.presentDir",
                           "The user is not known in the user registry.",
                           0);
    }
    if (password==null) {
      return new JaMReturn("Script.presentDir",
                           "The password is null.",
                           1);
    }
    if (!users.verify(user,password)) {
      return new JaMReturn("Script.presentDir",
                           "The user's password does not match that in the user registry.",
                           1);
    }
    User u = users.getUserFromName(user);
    return new JaMReturn("Script.presentDir",
                         JaMReturn.TYPE_STRING,
                         u.getPresentDir().getPath());
  }
  
  /**
   * Authenticates the user and returns the registered type names as a string array.
   */
  public JaMReturn listDataTypes(String user,String password) {
    if (user==null) {
      return new JaMReturn("Script.listDataTypes",
                           "The user name is null.",
                           0);
    }
    if (!users.isUser(user)) {
      return new JaMReturn("Script.listDataTypes",
                           "The user is not known in the user registry.",
                           0);
    }
    if (password==null) {
      return new JaMReturn("Script.listDataTypes",
                           "The password is null.",
                           1);
    }
    if (!users.verify(user,password)) {
      return new JaMReturn("Script.listDataTypes",
                           "The user's password does not match that in the user registry.",
                           1);
    }
    return new JaMReturn("Script.listDataTypes",
                         JaMReturn.TYPE_STRING_ARRAY,
                         types.listDataTypes());
  }
  
  /**
   * Authenticates the user and returns the registered operator names as a string array.
   */
  public JaMReturn listOperators(String user,String password) {
    if (user==null) {
      return new JaMReturn("Script.listOperators",
                           "The user name is null.",
                           0);
    }
    if (!users.isUser(user)) {
      return new JaMReturn("Script.listOperators",
                           "The user is not known in the user registry.",
                           0);
    }
    if (password==null) {
      return new JaMReturn("Script.listOperators",
                           "The password is null.",
                           1);
    }
    if (!users.verify(user,password)) {
      return new JaMReturn("Script.listOperators",
                           "The user's password does not match that in the user registry.",
                           1);
    }
    return new JaMReturn("Script.listOperators",
                         JaMReturn.TYPE_STRING_ARRAY,
                         operators.listOperators());
  }

  /**
   * The existing definition must resolve first. The new name is then checked, then read and write
   * permission on the directory and write permission on the definition. Finally the new name must
   * be free in the same directory.
   */
  public JaMReturn renameDefinition(String user,String password,
                                    String path,String newName) {
    if (user==null) {
      return new JaMReturn("Script.renameDefinition",
                           "The user name is null",
                           0);
    }
    if (!users.isUser(user)) {
      return new JaMReturn("Script.renameDefinition",
                           "The user is not known in the user registty.",
                           0);
    }
    if (password==null) {
      return new JaMReturn("Script.renameDefinition",
                           "The user's password does not match that in the user registry.",
                           1);
    }
    if (!users.verify(user,password)) {
      return new JaMReturn("Script.renameDefinition",
                           "The user's password does not match that in the user registry.",
                           1);
    }
    if (path==null) {
      return new JaMReturn("Script.renameDefinition",
                           "The definition to be renamed is null.",
                           2);
    }
    if (newName==null) {
      return new JaMReturn("Script.renameDefinition",
                           "The new name for the definition is null.",
                           2);
    }
    String pathString = new String(path);
    User u = users.getUserFromName(user);
    // fails if the definition to be renamed cannot be found
    InternalPath f = resolvePath(u,pathString,true); 
    if (f.hasError()) {
      return f.getError();
    }
    // The new name must be non-empty and free of whitespace, "/", "." and "~", so "a.b" or "../x"
    // can never move a definition out of its directory.
    if (newName.length()==0) {
      return new JaMReturn("Script.renameDefinition",
                           "The new name for the definition is an empty string.",
                           3);
    }
    if (containsWhitespace(newName)) {
      return new JaMReturn("Script.renameDefinition",
                           "The new name for the definition contains white space, which is not permitted.",
                           3);
    }
    if (newName.indexOf("/")!=-1) {
      return new JaMReturn("Script.renameDefinition",
                           "The new name for the definition contains path character, which is not permitted.",
                           3);
    }
    if (newName.indexOf(".")!=-1) {
      return new JaMReturn("Script.renameDefinition",
                           "The new name for the definition contains path character, which is not permitted.",
                           3);
    }
    if (newName.indexOf("~")!=-1) {
      return new JaMReturn("Script.renameDefinition",
                           "The new name for the definition contains path character, which is not permitted.",
                           3);
    }
    // Check permissions
    if (!f.getDirectory().canRead(u)) {
      return new JaMReturn("Script.renameDefinition",
                           "User "+user+" does not have "+
                           "permission to read the contents of "+
                           "directory "+
                           f.getDirectoryName()+
                           ".",
                           2);
    }
    // Renaming changes both the directory's contents and the definition, so write permission is
    // needed on each.
    if (!f.getDirectory().canWrite(u)) {
      return new JaMReturn("Script.renameDefinition",
                           "User "+user+" does not have "+
                           "permission to change the contents of "+
                           "directory "+
                           f.getDirectoryName()+
                           ".",
                           2);
    }
    if (!f.getDefinition().canWrite(u)) {
      return new JaMReturn("Script.renameDefinition",
                           "User "+user+" does not have "+
                           "permission to modify defintion "+
                           f.getDefinitionName()+
                           ".",
                           2);
    }
    // Now double-check that there isn't a definition with the new name
    // already, as otherwise the rename would clobber it.
    InternalPath temp = resolvePath(u,f.getDirectoryName()+"/"+newName,true);
    // A lookup that succeeds means a definition already has the new name, and renaming would hide
    // it.
    if (!temp.hasError()) {
      return new JaMReturn("Script.renameDefinition",
                           "A definition with name "+newName+
                           " already exists in directory "+
                           f.getDirectoryName()+
                           ".",
                           3);
    }
    // The Definition itself performs the rename, and a false result becomes an error with
    // UNKNOWN_FIELD.
    if (!f.getDefinition().renameDefinition(newName)) {
      return new JaMReturn("Script.renameDefinition",
                           "An unknown error occurred when trying to rename definition "+
                           f.getDefinitionName()+
                           " in directory "+
                           f.getDirectoryName()+
                           ".",
                           JaMReturn.UNKNOWN_FIELD);
    }
    return new JaMReturn("Script.renameDefinition",
                         true);
  }

  // Factory method for creating DS objects.
  public static final DefinitionSet makeDefinitionSet() {
    // Static, so clients can get a DefinitionSet to fill and pass to changeDefinitions.
    return new DefinitionSet();
  }

  /**
   * A null string counts as containing whitespace, so callers that reject whitespace also reject
   * null without a separate test.
   */
  private static final boolean containsWhitespace(String s) {
    if (s==null) {
      return true;
    }
    char [] cArray = s.toCharArray();
    for (int a=0;a<cArray.length;a++) {
      if (Character.isWhitespace(cArray[a])) {
        return true;
      }
    }
    return false;
  }

  /**
   * Adds one tab to each run of tabs. "\t\tx" becomes "\t\t\tx" and "\tx\ty" becomes "\t\tx\t\ty".
   * After an insertion the index jumps past the whole run, so added tabs are never counted again.
   */
  static final String addTab(String s) {
    StringBuffer sb = new StringBuffer(s);
    for(int a=0;a<sb.length();a++) {
      if (sb.charAt(a) == '\t') {
        sb.insert(a,'\t');
        int b;
        for (b=a+1;(b<sb.length())&&(sb.charAt(b)=='\t');b++) { }
        a = b;
      }
    }
    return sb.toString();
  }

  /**
   * Replaces every tab with tabIncr spaces, so tabIncr 4 turns "a\tb" into "a    b". The index
   * jumps past the inserted spaces. With tabIncr 0 each tab is deleted and the same index is
   * checked again. A negative width or null input gives an empty string.
   */
  public static final String tabToSpace(String sb,int tabIncr) {
    if (tabIncr<0 || sb==null) {
      return new String();
    }
    StringBuffer tab = new StringBuffer();
    for (int a=0;a<tabIncr;a++) {
      tab.append(' ');
    }
    String tabString = tab.toString();
    StringBuffer tmp = new StringBuffer(sb);
    for (int a=0;a<tmp.length();a++) {
      if (tmp.charAt(a)=='\t') {
        tmp.replace(a,a+1,tabString);
        a+=tabIncr-1;
      }
    }
    return tmp.toString();
  }
}
