package JaM2;

import java.util.Vector;

/**
 * The value is a Type built by a TypeEntry from a ParameterSet; toString(Vector) stops at cycles
 * between subtypes.
 */
class ParamSubtype extends Parameter implements RecursionBreak {

  private ParameterSet paramValue = new ParameterSet(true);
  private String typeName;
  private TypeEntry typeEntry = null;
  private Type value = null;

  ParamSubtype(String inName, String inTypeName,
                ParameterSet inParamValue) {
    super(inName);
    type = Parameter.PARAM_SUBTYPE;
    typeName = new String(inTypeName);
    hasDefault = true;
    valueSet = false;
    paramValue = inParamValue;
    //parameter must then be set by setType()
  }

  ParamSubtype(String inName, String inTypeName) {
    super(inName);
    type = Parameter.PARAM_SUBTYPE;
    typeName = new String(inTypeName);
    hasDefault = false;
    valueSet = false;
  }

  boolean recognise(String string) {
    // checks whether string is a valid representation of
    // a legal value.
    //this depends on the type - so the subtype must be set up
    if (typeEntry == null) return false;
    return typeEntry.recognise(string);
  }

  boolean parseIt(String string) {
    //takes string and makes it into an Object iff possible
    if (typeEntry == null) return false;
    ParameterSet newPS = typeEntry.parametersFromString(string);
    // A nonzero status rejects the string, leaving paramValue and value unchanged.
    if (typeEntry.checkParameters(newPS).getStatus() != JaMReturn.SUCCESS_NO_VALUE)
      return false;
    //else we know it will create a subtype nicely!
    paramValue = newPS;
    value = typeEntry.makeNew(paramValue);
    valueSet = true;
    return true;
  }

  Object getObjectValue() {
    // returns the value as an Object
    // the datatype will be fixed, so the clasess will be able
    // to be relied upon!
    return value;
  }

  int intValue() {
    // returns the value as an integer
    return 0;
  }

  int[] intListValue() {
    // returns as an integer list
    return new int[0];
  }

  double doubleValue() {
    // returns as a real value
    return 0.0;
  }

  double[] doubleListValue() {
    // returns as a real list
    return new double[0];
  }

  String stringValue() {
    // returns as a String
    if (value == null) return paramValue.toString();
    return value.getJaMValue().toString();
  }

  String[] stringListValue() {
    // returns as a String list
    String[] ret = new String[1];
    if (value == null) ret[0] = paramValue.toString();
    else ret[0] = value.getJaMValue().toString();
    return ret;
  }

  boolean booleanValue() {
    // returns as a boolean
    return false;
  }

  Type subtypeValue() {
    // returns as a Subtype
    return value;
  }

  Type[] subtypeListValue() {
    // returns as a Subtype list
    Type[] ret = new Type[1];
    ret[0] = value;
    return ret;
  }

  //functions special to the subtype parameter

  boolean setType(TypeEntry entry) {
    if (entry == null) return false;
    typeEntry = entry;
    typeName = typeEntry.getName();
    if (typeEntry.checkParameters(paramValue).getStatus() != JaMReturn.SUCCESS_NO_VALUE)
      return false;
    if (hasDefault) {
      value = typeEntry.makeNew(paramValue);
      valueSet = true;
    }
    return true;
  }

  void setSubtypeName(String name) {
    typeName = new String(name);
  }

  String getTypeName() {
    return new String(typeName);
  }

  TypeEntry getTypeEntry() {
    return typeEntry;
  }

  boolean setValue(Object newValue) throws ClassCastException {
    // sets the value of the class from an Object
    // ??? merciless cast ???
    value = (Type)newValue;
    valueSet = true;
    return true;
  }

  boolean setValue(Type newValue) {
    // sets value as a type (probably subtype ???)
    value = newValue;
    valueSet = true;
    return true;
  }

  ParameterSet paramValue() {
    // returns contents as a parameter set
    return paramValue;
  }

  public String toString(Vector inStack) {
    // The stack holds objects already being printed; this object is added and never removed, so
    // each top-level call needs a fresh Vector.
    if (inStack.contains(this)) return "<recursion>";
    inStack.add(this);
    if (value == null) return paramValue.toString(inStack);
    return value.getJaMValue().toString(inStack);
  }

  /**
   * Equality is identity only, so the contains check above matches this same instance and not an
   * equal-looking one.
   */
  public boolean equals(Object obj) {
    if (obj == null) return false;
    if (obj == this) return true;
    return false;
  }

}
