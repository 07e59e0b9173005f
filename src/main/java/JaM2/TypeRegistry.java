package JaM2;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**  This class is one half of the base of the type system of JaM.
     (The latter half are, of course, the data types registered with 
     it.) JaM follows an object oriented approach: A new kind of 
     data objects can only have "something in common" with other, already 
     existing data object. There is, therefor, a hierarchy of data types, 
     which has to be recorded somehow in the system. This is what the 
     TypeRegistry class does.
     
     To use it, it has to be instantiated, which is done without parameters.
     On construction, it automatically has two elements, "Top" and 
     "Undefined". These two data type names are used in JaM to denote (1) 
     the root of the type hierarachy - anything is a child of "Top" and
     (2) the pseudo-data type that is used as a place holder for these
     side graphs/data values that cannot be identified.
     
     The method isType checks whether a given name is something that JaM
     considers a type, which has been previously registered.
     
     The method getTypeFromName returns the associated TypeEntry for a 
     give type name.
     
     Finally, new types can be added with the method addType. This method
     accepts four paramaters: The name of the new type, the Java
     class implementing this new type, a set of parameters used 
     to define/describe this new type of object and the name of the 
     parent type.
     
     The method getSetableParameters returns a copy of the parameters used
     to define the corresponding type when it was added.
     
     A special method to return the "undefined" type entry is getUndefined.
     This method is especially useful in situations where an expression 
     could not be analysed.
     
     A list of the registered data types can be obtained by using the method
     listDataTypes, which returns a list of the names of the registered types.

  */

class TypeRegistry implements Serializable {
    /**
     * Keyed by type name, case-sensitive. Holds every registered entry, including "Top" and
     * "Undefined".
     */
    private Hashtable types = new Hashtable();
  private TypeEntry undefined;
  
  /**
   * "Top" must be registered first, because addType links a new entry only to a parent already in
   * the table.
   */
  TypeRegistry() {
    ParameterSet p0 = new ParameterSet(false);
    p0.setTypeName("Top");
    // "top" is not a key, since lookups are case-sensitive, so Top gets no parent and becomes the
    // root.
    this.addType("Top",(new Top()).getClass(), p0,"top");
    ParameterSet p1 = new ParameterSet(false);
    p1.setTypeName("Undefined");
    this.addType("Undefined",(new UndefinedType()).getClass(),p1,"Top");
    this.undefined = (TypeEntry)(this.types.get("Undefined"));
  }
  
  boolean isType(String typeName) {
    if(typeName ==  null)
      return false;
    else
      return types.containsKey(typeName);
  }
  TypeEntry getTypeFromName(String typeName) {
    if(typeName ==  null)
      return null;
    else
      return (TypeEntry)(types.get(typeName));
  }
  /**
   * Every subtype and subtype-list parameter must name a type registered earlier, and its default
   * must fit that type. Otherwise code 3 is returned before anything is stored. The parameter set
   * passed in is renamed to the new type. An unregistered parent name leaves the new entry in the
   * table but outside the tree.
   */
  JaMReturn addType(String name, Class typeClass,
		    ParameterSet parameters,
		    String parentTypeName) {
    TypeEntry parentType = (TypeEntry)(types.get(parentTypeName));
    // Iterate through parameters to check whether all subtype parameters
    // are okay
    Enumeration it = parameters.getParamNames();
    Parameter p; String  pName;
    while(it.hasMoreElements()) {
      pName = (String)it.nextElement();
      p = parameters.getParameter(pName);
      if(p.getType() == Parameter.PARAM_SUBTYPE) {
        ParamSubtype pSub = (ParamSubtype)p;
        if(!this.isType(pSub.getTypeName())) {
          return new JaMReturn("Script.addType", 
                               "Subtype parameter "+pName+" uses "+
                               "an unknown subtype "+pSub.getTypeName()+".",
                               3);
        }
        else {
          if(!pSub.setType(this.getTypeFromName(pSub.getTypeName()))) {
            return new JaMReturn("Script.addType", 
                               "Subtype parameter "+pName+" has a default "+ 
                               "value that does "+ 
                               " not match the given type name.",
                               3);
          }
        }
      }
      if(p.getType() == Parameter.PARAM_SUBTYPE_LIST) {
        ParamSubtypeList pSub = (ParamSubtypeList)p;
        if(!this.isType(pSub.getTypeName())) {
          return new JaMReturn("Script.addType", 
                               "Subtype list parameter "+pName+" uses "+
                               "an unknown subtype "+pSub.getTypeName()+".",
                               3);
        }
        else {
          if(!pSub.setType(this.getTypeFromName(pSub.getTypeName()))) {
            return new JaMReturn("Script.addType", 
                               "Subtype list parameter "+pName+" has a default "+ 
                               "value that does "+ 
                               " not match the given type name.",
                               3);
          }
        }
      }
    }
    // Finish parameters
    parameters.setTypeName(name);
    
    // The rename above happens first, so the entry's own copy carries the new name.
    TypeEntry newType = null;
    try {
      newType = new TypeEntry(name, typeClass, parameters, parentType, this);
      if(parentType != null)
        parentType.addChild(newType);
      // Registering an existing name replaces the table entry, but the parent's child list keeps
      // the old entry too.
      types.put(newType.getName(),newType);
    }
    catch (ClassNotFoundException e) {
      e.printStackTrace();
      return new JaMReturn("Script.addType", 
                           "Data type "+name+" could not be added due " + 
			   "to a ClassNotFoundException from the " + 
			   "underlying virtual machine: " + 
			   e.getMessage(), 2);
    }
    return new JaMReturn("Script.addType",true);
  }
  
  ParameterSet getSetableParameters(String typeName) {
    if(!types.containsKey(typeName))
      return null;
    else
      return ((TypeEntry)(types.get(typeName))).getSetableParameters();
  }
  
  TypeEntry getUndefined() {
    return this.undefined;
  }
  
  /**
   * Order follows Hashtable enumeration and is unspecified.
   */
  String[] listDataTypes() {
    String[] ret;
    ret = new String[types.size()];
    int counter = 0;
      Enumeration it = types.keys();
    while(it.hasMoreElements()) {
      String curName = (String)(it.nextElement());
      ret[counter++] = new String(curName);
    }
    return ret;
  }
}
