package JaM2;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**  A single entry in the type registry. These entries contain information 
     about a single type, its place in the inheritance hierarchy and 
     methods to manipulate the type.  There is a tree of TypeEntry 
     instances in the type registry, not a list. This allows to check 
     whether one type or a subtype or not.
     
     The TypeEntry class has a constructor, which accepts a name for the 
     type, the corresponding Class instance in the Java VM, an empty 
     set of parameters, a reference to the TypeEntry instance of the 
     parent type and a reference to the TypeRegistry instance, which 
     manages the tyeEntries.
     
     The method addChild can be used to add a reference to a child type to 
     this type (to be used when setting up the type hierarchy).
    
     The method checkParameters checks whether a given parameter set can 
     be used for creating values of this type.
     
     The method matches is used to check whether this type is a child (or the
     same type) as a given other type. isChaild works in the opposits
     direction: it checks whether the given type is a child type of this type.
     
     The method getChild searches through out all its children's children
     for a type entry with the given name. If found, the entry is returned.
     
     The method recognise is used to check whether a given string is a 
     valid value of this type. It is also used to check whether *any* string 
     is a valid value of *any* type.
     
     The method parametersFromString parses a string such that the 
     parameter values are converted to Java values and enters them into a
     ParameterSet instance, which is then returned.
     
     When implementing a new type, it is probably generally good style
     to include the two following public methods in the type implementation
     class:
     
       public static boolean recognise(String source)
         Uses the recognise method of this type to identify 
         any string that represents a value of this type. The only parameter 
	 of this method is the string being tested. The 'source' variable 
	 of the recognise method should be set to a string that describes 
	 the from(s)/syntax/representation this type has internally. 
     
       public static ParameterSet parametersFromParameterString(String paramString)
         Returns a ParameterSet instance with values for certain 
         parameters filled in. 
	 
     The function makeNew creates a new value of this type with 
     the given parameters.
       
     The method getName returns the name of this type (given at type 
     entry creation).
    
     The method getSetableParameters returns a set of parameters
     needed to create values of the corresponding type. The parameters
     returned are copies of the original parameters and can be set.
     
  */

class TypeEntry implements Serializable {
  private String typeName;
  private Class  typeImpl;
  private ParameterSet parameters;
  private TypeEntry parent;
  /**
   * Direct subtypes only, in the order addChild was called. isChild and getChild search them
   * depth-first in that order, so the first match wins.
   */
  private Vector children = new Vector();
  private TypeRegistry registry;
  private boolean undefined = false;
  
  /**
   * Stores an empty, non-setable copy of the given parameter set, not the set itself.
   * copyEmptyParameters gives null for a setable set, so callers pass one built with canSetValues
   * false.
   */
  TypeEntry(String typeName, Class typeImpl, ParameterSet parameters,
            TypeEntry parent, TypeRegistry registry) 
           throws ClassNotFoundException {
    this.typeName = new String(typeName);
    this.typeImpl = typeImpl;
    this.parameters = copyEmptyParameters(parameters);
    this.parent = parent;
    this.registry = registry;
    // Only the exact, case-sensitive name "Undefined" sets this flag.
    if(this.typeName.equals("Undefined"))
      undefined = true;
  }

  // Construction method: add a child type
  void addChild(TypeEntry child) {
    // There is no duplicate check, so a child added twice appears twice in searches and in
    // toString.
    this.children.add(child);
  }
  
  /**
   * Returns a failing JaMReturn (code 0) in three cases: a null set, a set named after a type that
   * is neither this one nor a descendant, or any mismatch. A set naming a descendant is checked by
   * that descendant against its own parameters.
   */
  JaMReturn checkParameters(ParameterSet p) {
    if(p == null)
      return new JaMReturn("TypeEntry.checkParameters",
                           "The parameter set is null.",
                           0); 
    if(!(p.getTypeName().equals(this.typeName) || isChild(p.getTypeName())))
      return new JaMReturn("TypeEntry.checkParameter",
                           "The parameter set type is not equal to this data type " +
			   this.typeName + " or " +
			   "one of its children.",
			   0);
    // If p is child: Pass check to child
    if(!p.getTypeName().equals(this.typeName))
      return getChild(p.getTypeName()).checkParameters(p);
    // Actual check
    Vector errors = new Vector();
    // Start from every given name and strike out each name this type knows. Whatever is left over
    // is an extra parameter.
    HashSet unusedParameters = new HashSet();
    Enumeration parIt = p.getParamNames();
    while(parIt.hasMoreElements())
      unusedParameters.add(parIt.nextElement());
    parIt = this.parameters.getParamNames();
    String curName;
    Parameter curDerivedPar, curGivenPar;
    while(parIt.hasMoreElements()) {
      curName = (String)parIt.nextElement();
      curDerivedPar = this.parameters.getParameter(curName);
      curGivenPar = p.getParameter(curName);
      if(curGivenPar == null) {
        // Case: current parameter not found in the set to be tested 
	// - probably generates one error to many later, but might signal
	// a different error otherwise not detected at all.
	errors.add(new String("Parameter "+curName+" not "+
	                      "found in set being " +
			      "checked."));
      }
      else {
        // Type mismatch and unset value are checked separately, so one parameter can add two
        // errors.
        if(curDerivedPar.getType() != curGivenPar.getType())
	  errors.add(new String("Parameter type mismatch between passed " +
	                        "parameter "+curName+"" +
				"and known parameter."));
	if(!curGivenPar.isValueSet())
	  errors.add(new String("Value of parameter "+curName+" is not set."));	  
      }
      // The name is struck out even when it was missing, so a missing parameter is never also
      // reported as extra.
      unusedParameters.remove(curName);
    }
    // Check for parameters passed which are nt needed
    Iterator unusedIt = unusedParameters.iterator();
    // Extras are listed in HashSet order, not in the order they were given.
    while(unusedIt.hasNext()) {
      errors.add(new String("Parameter set has unwanted extra parameter " +
                            unusedIt.next()+"."));
    }
    // Pass errors or return ok
    if(errors.size() > 0) {
      // The count runs straight into the first error, and each error ends in a newline, e.g. "2
      // parameter errors occurred:Parameter a not found in set being checked.\n...".
      StringBuffer errorstr = new StringBuffer(errors.size()+" parameter " +
                                               "errors occurred:");
      for(int i=0; i<errors.size(); i++)
        errorstr.append(errors.elementAt(i)+"\n");
      return new JaMReturn("TypeEntry.checkParameters",
                           errorstr.toString(),
                           0);
    }
    else {
      return new JaMReturn("TypeEntry.checkParameters",
                           true);
    }
  }
  
  // Checks whether this TypeEntry is either the same as the given TypeEntry
  // or a child type of it
  boolean matches(TypeEntry t) {
    // True when this type is t or lies below t, because the search starts at t and looks downward
    // for this name.
    return t.isChild(this.typeName);
  }
  
  /**
   * A type counts as its own child. Otherwise all descendants are searched depth-first, stopping
   * at the first hit.
   */
  boolean isChild(String typeName) {
    if(typeName.equals(this.typeName))
      return true;
    if(children.size()==0)
      return false;

    // else ...
    boolean childStatus = false;
    for(int i=0; i<children.size(); i++) {
      childStatus = childStatus ||
                    (((TypeEntry)children.elementAt(i)).isChild(typeName));
      if(childStatus) return true;
    }
    return childStatus;
  }

  
  /**
   * Same search as isChild, but returns the entry found. That is this entry for its own name, or
   * null when no descendant has the name.
   */
  TypeEntry getChild(String typeName) {
    if(this.typeName.equals(typeName))
      return this;
    if(children.size()==0) {
      return null;
    }

    // else ...
    TypeEntry childEntry = null;
    for(int i=0; i<children.size(); i++) {
      childEntry = ((TypeEntry)children.elementAt(i)).getChild(typeName);
      if(childEntry != null)
        return childEntry;
    }
    return null;
  }
  

  /**
   * Accepts text of the form Name{ body }, where each parameter name is followed by its value
   * text, in any order. If Name is a descendant, that descendant checks the whole string against
   * its own parameters. Null, text not ending in "}" and text without "{" are rejected.
   */
  boolean recognise(String value) {
    if(value == null)
      return false;
    value = value.trim();
    if(!value.endsWith("}"))
      return false;
    int bracketIndex = value.indexOf("{");
    if(bracketIndex == -1)
      return false;
    // The name is everything before the first "{", trimmed, so any further braces stay in the
    // body.
    String fName = value.substring(0,bracketIndex).trim();

    if(!fName.equals(this.typeName)) {
      if(isChild(fName))
        return getChild(fName).recognise(value);
      else
        return false;
    }
    // The body is what lies between the first "{" and the final "}".
    value = value.substring(bracketIndex+1,value.length()-1).trim();
    
    // Inside braces: two different things:
    // * parameters: Just need to find the location where the sub-string
    //   representing it starts within the string; the sub-string can 
    //   be extracted later.
    // * strings: Strings can include parameter names without being parameters
    //   themselves 
    
    // Identify strings; this requires identifying double quotes (only double 
    // quotes can delimit strings), while ignoring quoted double quotes. I.e.:
    // '"'            : string
    // '\\"'          : part of string
    // '\\\\""'       : string with closing quote; i.e. one string spans
    //                  over more than on block
    // '\\\\\\""'     : string with quoted closing quote; i.e. two strings
    // Remark: This actually does not depend on knowing the correct parameter
    // names, i.e. treatment is independent of the type/parameter context
    // A body holds fewer strings than characters; unused ranges end at -1 and hold no index.
    int quotePos = 0, quoteStart[] = new int[value.length()],
        quoteEnd[] = new int[value.length()];
    Arrays.fill(quoteEnd, -1);
    // Scanner states: UNQUOTED is outside strings and QUOTED is inside. SWITCH follows a
    // backslash, so the next character is taken literally and an escaped quote does not close the
    // string. TERMINATE follows a closing quote; a further quote, even after whitespace, reopens
    // the same string, so "a" "b" is one string range.
    final int STRING_UNQUOTED=0;
    final int STRING_QUOTED=1;
    final int STRING_SWITCH=2;
    final int STRING_TERMINATE=3;
    int stringState = STRING_UNQUOTED;
    for(int i=0; i<value.length(); i++) {
      switch(stringState) {
        case STRING_UNQUOTED:
	  if(value.charAt(i) == '\"') {
	    stringState = STRING_QUOTED;
	    quoteStart[quotePos] = i;
	  }
	  break;
	case STRING_QUOTED:
	  if(value.charAt(i) == '\\') 
	    stringState = STRING_SWITCH;
          else {
	    if(value.charAt(i) == '\"')
	      stringState = STRING_TERMINATE;
	  }
	  break;
	case STRING_TERMINATE:
	  if(value.charAt(i) == '\"')
	    stringState = STRING_QUOTED;
	  else {
	    if(!Character.isWhitespace(value.charAt(i))) {
	      stringState = STRING_UNQUOTED;
	      // The recorded end is the character before the first non-blank one after the closing
	      // quote, so a name that follows a string lies outside its range.
	      quoteEnd[quotePos] = i-1;
	      quotePos++;
	    }
	  }  
	  break;
	case STRING_SWITCH:
	  stringState = STRING_QUOTED;
	  break;
	default:
	  System.err.println("TypeEntry.recognise: A serious internal " + 
	                     "error has occurred.");
      }
    }
    // Text that ends inside a string is rejected; a closing quote at the end closes the last range.
    if(stringState == STRING_TERMINATE)
      quoteEnd[quotePos] = value.length();
    else if(stringState != STRING_UNQUOTED)
      return false;
    
    // Names come in getParamNames order, and parameterIndex keeps that order.
    String[] parameterNames = new String[this.parameters.size()];
    int[] parameterIndex = new int[this.parameters.size()];
    Enumeration parIt = this.parameters.getParamNames();
    for(int i=0; i<parameterNames.length; i++) 
      parameterNames[i] = (String)parIt.nextElement();

    for(int i=0; i<parameterNames.length; i++) {
      // Each name is found as a plain substring at its first position outside any string range. A
      // name that is part of another name, or of an unquoted value, is found there.
      parameterIndex[i] = value.indexOf(parameterNames[i]);
      // Check whether parameter name is within a string - it can be
      boolean found = true;
      while(found && (parameterIndex[i] != -1)) {
        // This occurrence lies in a string, so search again from the next character.
        if(inString(parameterIndex[i], quoteStart, quoteEnd))
	  parameterIndex[i] = value.indexOf(parameterNames[i],parameterIndex[i]+1);
	else
	  found = false;
      }
      // An absent name is allowed only for a parameter with a default. Its index stays -1 and it
      // is skipped below.
      if(parameterIndex[i] == -1) 
        if(!this.parameters.getParameter(parameterNames[i]).hasDefault()) {
	  return false; // This shall be a parameter, but none of its names 
	                // is found in the string
	}
    }
    String[] indexOrderedParameterNames = new String[parameterNames.length];
    // Start positions in ascending order; absent parameters at -1 sort to the front.
    int[] sortedIndex = ParameterSet.intCopy(parameterIndex);
    Arrays.sort(sortedIndex);
    for(int i=0; i<parameterIndex.length; i++) {
      indexOrderedParameterNames[Arrays.binarySearch(sortedIndex,parameterIndex[i])] = parameterNames[i];
    }
    
    // OK: Now we have all parameters in a fixed order together with their
    // starting positions in the string and each parameter starts at 
    // starting index of last parameter + length of last parameter name
    // That is: Every sub-string identifying a parameter has a unique start
    // point and the length can thus be derived easily. The sub-string has
    // to fit the type of the corresponding parameter for the string to be
    // generally valid.
    
    // Recognise whole body block
    for(int i=0; i<sortedIndex.length; i++) {
      if(sortedIndex[i] != -1) {
        Parameter curPar = this.parameters.getParameter(indexOrderedParameterNames[i]);
        boolean subOk;
        // A value runs from just after its name to the start of the next name, or to the end of
        // the body. Example: body "a 1 b 2" with a at 0 and b at 4 gives "1" (substring 1 to 4,
        // trimmed) and "2" (from 5 to the end).
        if(i != sortedIndex.length - 1) 
          subOk = curPar.recognise(value.substring(sortedIndex[i] +
	                                           (indexOrderedParameterNames[i].length()),
	                                           sortedIndex[i+1])
				       .trim());
	else
          subOk = curPar.recognise(value.substring(sortedIndex[i] +
	                                           (indexOrderedParameterNames[i].length()),
	                                           value.length())
				       .trim());
	// One rejected value rejects the whole string.
	if(!subOk) {
  	  return false;
        }
      } 
    }
    
    return true;
  }
  
  /**
   * Both bounds are inclusive.
   */
  private final static boolean inString(int index, int[] start, int[] end) {
    for(int i=0; i<start.length; i++)
      if((start[i] <= index) && (index <= end[i]))
        return true;
    return false;
  }

  /**
   * Uses the same parsing rules as recognise but fills in values. It returns a setable set with
   * defaults applied and each value found parsed into it. It returns null where recognise would
   * reject the text, and also when applying defaults or parsing a value fails. A descendant's name
   * is handled by that descendant.
   */
  ParameterSet parametersFromString(String value) {
    if(value == null)
      return null;
    value = value.trim();
    if(!value.endsWith("}"))
      return null;
    int bracketIndex = value.indexOf("{");
    if(bracketIndex == -1)
      return null;
    String fName = value.substring(0,bracketIndex).trim();

    // Tests whether fName is a name of this type
    if(!fName.equals(this.typeName)) {
      if(isChild(fName))
        return getChild(fName).parametersFromString(value);
      else
        return null;
    }
    // OK - fName is a name of this type: Get parameters
    value = value.substring(bracketIndex+1,value.length()-1).trim();
    
    // Following code very similar to recognise - can be unified ?!

    
    // Inside braces: two different things:
    // * parameters: Just need to find the location where the sub-string
    //   representing it starts within the string; the sub-string can 
    //   be extracted later.
    // * strings: Strings can include parameter names without being parameters
    //   themselves 
    
    // Identify strings; this requires identifying double quotes (only double 
    // quotes can delimit strings), while ignoring quoted double quotes. I.e.:
    // '"'            : string
    // '\\"'          : part of string
    // '\\\\""'       : string with closing quote; i.e. one string spans
    //                  over more than on block
    // '\\\\\\""'     : string with quoted closing quote; i.e. two strings
    // Remark: This actually does not depend on knowing the correct parameter
    // names, i.e. treatment is independent of the type/parameter context
    // A body holds fewer strings than characters; unused ranges end at -1 and hold no index.
    int quotePos = 0, quoteStart[] = new int[value.length()],
        quoteEnd[] = new int[value.length()];
    Arrays.fill(quoteEnd, -1);
    final int STRING_UNQUOTED=0;
    final int STRING_QUOTED=1;
    final int STRING_SWITCH=2;
    final int STRING_TERMINATE=3;
    int stringState = STRING_UNQUOTED;
    for(int i=0; i<value.length(); i++) {
      switch(stringState) {
        case STRING_UNQUOTED:
	  if(value.charAt(i) == '\"') {
	    stringState = STRING_QUOTED;
	    quoteStart[quotePos] = i;
	  }
	  break;
	case STRING_QUOTED:
	  if(value.charAt(i) == '\\') 
	    stringState = STRING_SWITCH;
          else {
	    if(value.charAt(i) == '\"')
	      stringState = STRING_TERMINATE;
	  }
	  break;
	case STRING_TERMINATE:
	  if(value.charAt(i) == '\"')
	    stringState = STRING_QUOTED;
	  else {
	    if(!Character.isWhitespace(value.charAt(i))) {
	      stringState = STRING_UNQUOTED;
	      quoteEnd[quotePos] = i-1;
	      quotePos++;
	    }
	  }  
	  break;
	case STRING_SWITCH:
	  stringState = STRING_QUOTED;
	  break;
	default:
	  System.err.println("TypeEntry.recognise: A serious internal " + 
	                     "error has occurred.");
      }
    }
    if(stringState == STRING_TERMINATE)
      quoteEnd[quotePos] = value.length();
    else if(stringState != STRING_UNQUOTED)
      return null;
    
    String[] parameterNames = new String[this.parameters.size()];
    int[] parameterIndex = new int[this.parameters.size()];
    Enumeration parIt = this.parameters.getParamNames();
    for(int i=0; i<parameterNames.length; i++) 
      parameterNames[i] = (String)parIt.nextElement();

    for(int i=0; i<parameterNames.length; i++) {
      parameterIndex[i] = value.indexOf(parameterNames[i]);
      // Check whether parameter name is within a string - it can be
      boolean found = true;
      while(found && (parameterIndex[i] != -1)) {
        if(inString(parameterIndex[i], quoteStart, quoteEnd))
	  parameterIndex[i] = value.indexOf(parameterNames[i],parameterIndex[i]+1);
	else
	  found = false;
      }
      if(parameterIndex[i] == -1) 
        if(!this.parameters.getParameter(parameterNames[i]).hasDefault()) {
	  return null; // This shall be a parameter, but none of its names 
	               // is found in the string
	}
    }
    String[] indexOrderedParameterNames = new String[parameterNames.length];
    int[] sortedIndex = ParameterSet.intCopy(parameterIndex);
    Arrays.sort(sortedIndex);
    for(int i=0; i<parameterIndex.length; i++) {
      indexOrderedParameterNames[Arrays.binarySearch(sortedIndex,parameterIndex[i])] = parameterNames[i];
    }
    
    // OK: Now we have all parameters in a fixed order together with their
    // starting positions in the string and each parameter starts at 
    // starting index of last parameter + length of last parameter name
    // That is: Every sub-string identifying a parameter has a unique start
    // point and the length can thus be derived easily. The sub-string has
    // to fit the type of the corresponding parameter for the string to be
    // generally valid.
    
    // Recognise whole body block
    ParameterSet p = this.parameters.getSetableVersion();
    // Defaults go in first, so parameters absent from the text keep them; parsed values overwrite
    // them.
    if(!p.setDefaults(this.parameters))
      return null;
    for(int i=0; i<sortedIndex.length; i++) {
      if(sortedIndex[i] != -1) {
        // Values are parsed into p, not into this entry's own parameter set.
        Parameter curPar = p.getParameter(indexOrderedParameterNames[i]);
        boolean subOk;
        if(i != sortedIndex.length - 1) 
          subOk = curPar.parseIt(value.substring(sortedIndex[i] +
	                                         (indexOrderedParameterNames[i].length()),
	                                         sortedIndex[i+1])
				     .trim());
	else
          subOk = curPar.parseIt(value.substring(sortedIndex[i] +
	                                         (indexOrderedParameterNames[i].length()),
	                                         value.length())
				     .trim());
	if(!subOk) {
  	  return null;
        }
      } 
    }
    
    return p;
  }
  
  /**
   * p must not be null. A set naming a descendant is built by that descendant, and a set naming an
   * unrelated type gives null. Otherwise the implementing class is instantiated through its
   * no-argument constructor and given p. Any failure gives null, and reflection failures are also
   * printed to standard error.
   */
  Type makeNew(ParameterSet p) {
    Type t = null;
    
    if(!p.getTypeName().equals(this.typeName)) {
      if(isChild(p.getTypeName()))
        return getChild(p.getTypeName()).makeNew(p);
      else
        return null;
    }

    try {
      t = (Type)(this.typeImpl.newInstance());
      // A value that refuses the set is not returned.
      if(!t.setJaMValue(p)) {
        return null;
      }
    }
    catch(IllegalAccessException e) {
      System.err.println("TypeEntry.makeNew: Illegal access exception" +
                         "thrown when creating a new value of type " + 
			 this.typeName+": "+e.getMessage());
      return null;
    }
    catch(InstantiationException e) {
      System.err.println("TypeEntry.makeNew: Instantiation exception thrown " +
                         "when creating a new value of type " + 
			 this.typeName+": "+e.getMessage());
      return null;
    }
    catch(ExceptionInInitializerError e) {
      System.err.println("TypeEntry.makeNew: The initialisation of a " +
                         "value of type " + this.typeName + " caued an " +
			 "error: "+e.getMessage());
      return null;
    }
    catch(java.lang.SecurityException e) {
      System.err.println("TypeEntry.makeNew: A security exception ocurred " +
                         "when trying to create a new value of type " + 
			 this.typeName + ": "+e.getMessage());
      return null;
    }
    
    return t;
  }
  
  
  String getName() {
    return new String(typeName);
  }

  /**
   * A setable set from getSetableVersion with this entry's defaults filled in, for the caller to
   * set values on.
   */
  ParameterSet getSetableParameters() {
    ParameterSet p = this.parameters.getSetableVersion();
    p.setDefaults(this.parameters);
    return p;
  }
  
  /**
   * p must not be null, and a setable p gives null. Builds a non-setable set with the same names,
   * defaults and type name as p. A parameter without a default is added with a null value under
   * its type keyword.
   */
  static final ParameterSet copyEmptyParameters(ParameterSet p) {
    if(p.canSetValues())
      return null;
    ParameterSet pOut = new ParameterSet(false);
    Enumeration parNameIt = p.getParamNames();
    String parName;
    Parameter curPar;
    while(parNameIt.hasMoreElements()) {
      parName = (String)parNameIt.nextElement();
      curPar = p.getParameter(parName);
      // Each type code is rebuilt with the accessor and keyword of the same kind. An unknown code
      // is reported on standard error and that parameter is left out of the copy.
      switch(curPar.getType()) {
          case Parameter.PARAM_BOOLEAN: {
            if(curPar.hasDefault())
              pOut.addParameter(parName,curPar.booleanValue());
            else
              pOut.addParameter(parName,"BOOLEAN",(String)null); 
          } break;
        case Parameter.PARAM_DOUBLE_LIST: {
            if(curPar.hasDefault())
              pOut.addParameter(parName,curPar.doubleListValue());
            else
              pOut.addParameter(parName,"DOUBLE_LIST",(String)null);
          } break;
        case Parameter.PARAM_DOUBLE: {
            if(curPar.hasDefault())
              pOut.addParameter(parName,curPar.doubleValue());
            else
              pOut.addParameter(parName,"DOUBLE",(String)null); 
          } break;
          
        case Parameter.PARAM_INTEGER_LIST: {
            if(curPar.hasDefault())
              pOut.addParameter(parName,curPar.intListValue());
            else
              pOut.addParameter(parName,"INTEGER_LIST",(String)null); 
          } break;
        case Parameter.PARAM_INTEGER: {
            if(curPar.hasDefault())
              pOut.addParameter(parName,curPar.intValue());
            else
              pOut.addParameter(parName,"INTEGER",(String)null);
          } break;

        case Parameter.PARAM_STRING_LIST: {
            if(curPar.hasDefault())
              pOut.addParameter(parName,curPar.stringListValue());
            else
              pOut.addParameter(parName,"STRING_LIST",(String)null);
          } break;
        case Parameter.PARAM_STRING: {
            if(curPar.hasDefault())
              pOut.addParameter(parName,curPar.stringValue());
            else
              pOut.addParameter(parName,"STRING",(String)null);
          } break;
          
        case Parameter.PARAM_SUBTYPE_LIST: {
	    ParamSubtypeList subtypeList = (ParamSubtypeList)curPar;
	    // Nested default sets are copied one by one with copySetParameters, which gives null for a
	    // nested set that is not setable.
	    ParameterSet[] subtypeParams = subtypeList.paramValues();
	    ParameterSet[] copyParams = new ParameterSet[subtypeParams.length];
	    for(int i=0;i<copyParams.length;i++)
	      copyParams[i] = copySetParameters(subtypeParams[i]);
            pOut.addParameter(parName, "SUBTYPE_LIST",
	                      subtypeList.getTypeName(),copyParams);
            // The type entry resolved in TypeRegistry.addType is carried over to the copy.
            pOut.setType(parName, subtypeList.getTypeEntry());
          } break;
        case Parameter.PARAM_SUBTYPE: {
	    ParamSubtype subtype = (ParamSubtype)curPar;
	    ParameterSet subtypeParams = subtype.paramValue();
            pOut.addParameter(parName, "SUBTYPE", 
	                      subtype.getTypeName(), copySetParameters(subtypeParams));
            pOut.setType(parName, subtype.getTypeEntry());
	  }	  
          break;
	default:
	  System.err.println("TypeEntry.copyEmptyParameter: A serious " + 
	                     "internal error has occurred in this method - " +
			     "cannot copy a parameter set of type " + 
			     p.getTypeName());
	
	}
    }
    pOut.setTypeName(p.getTypeName());
    return pOut;
  }

  /**
   * Counterpart of copyEmptyParameters: it accepts only a setable set and gives null otherwise.
   * Every value is copied into a set from p.getSetableVersion, keeping p's type name. Unknown type
   * codes are reported and skipped.
   */
  static final ParameterSet copySetParameters(ParameterSet p) {
    if(!p.canSetValues())
      return null;
    ParameterSet pOut = p.getSetableVersion();
    Enumeration parNameIt = p.getParamNames();
    String parName;
    Parameter curPar;
    while(parNameIt.hasMoreElements()) {
      parName = (String)parNameIt.nextElement();
      curPar = p.getParameter(parName);
      switch(curPar.getType()) {
          case Parameter.PARAM_BOOLEAN: {
	      pOut.setParameter(parName,curPar.booleanValue());
            }
	    break;
	  case Parameter.PARAM_DOUBLE_LIST: {
	      pOut.setParameter(parName,curPar.doubleListValue());
	    }
	    break;
	  case Parameter.PARAM_DOUBLE: {
	    pOut.setParameter(parName,curPar.doubleValue());
	  } 
	  break;
	  case Parameter.PARAM_INTEGER_LIST: {
	    pOut.setParameter(parName,curPar.intListValue());
	  }
	  break;
	  case Parameter.PARAM_INTEGER: {
	    pOut.setParameter(parName,curPar.intValue());
	  }
	  break;
	  case Parameter.PARAM_STRING_LIST: {
	    pOut.setParameter(parName,curPar.stringListValue());
          }
	  break;
	  case Parameter.PARAM_STRING: {
	    pOut.setParameter(parName,curPar.stringValue());
	  }
	  break;
	  case Parameter.PARAM_SUBTYPE_LIST: {
	    pOut.setParameter(parName,curPar.subtypeListValue());
	  }
	  break;
	  case Parameter.PARAM_SUBTYPE: {
	    pOut.setParameter(parName,curPar.subtypeValue());
	  }
	  break;
	  default:
	    System.err.println("TypeEntry.copySetParameter: A serious " + 
	                       "internal error has occurred in this method - " +
			       "cannot copy a parameter set of type " + 
			       p.getTypeName());
      }
    }
    pOut.setTypeName(p.getTypeName());
    return pOut;
  }
  
  /**
   * Lists the name, implementing class, parent and parameters, then the children, e.g. "children
   * [A, B]". An entry without a parent shows "top" as its parent.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer("Type entry \""+this.typeName+"\"");
    if(this.parent == null)
      buf.append(", implemented by \""+this.typeImpl.getName()+"\"" +
                 ", parent type \"top\", parameters:\n");
    else 
      buf.append(", implemented by \""+this.typeImpl.getName()+"\"" +
                 ", parent type \"" +
                 this.parent.getName()+"\", " +
	         "parameters:\n");
    buf.append(this.parameters.toString()+"\n");
    buf.append("children [");
    for(int i=0; i<children.size(); i++) {
      buf.append(((TypeEntry)this.children.elementAt(i)).getName());
      if(i+1 < this.children.size())
        buf.append(", ");
    }
    buf.append("]");
    
    return buf.toString();
  }
  
  /**
   * Every entry of one registry gives the same Undefined entry.
   */
  TypeEntry getUndefined() {
    return this.registry.getUndefined();
  }
  
  TypeRegistry getRegistry() {
    return this.registry;
  }
  
  boolean isUndefined() {
    return undefined;
  }
  
}
