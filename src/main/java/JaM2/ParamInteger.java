package JaM2;

class ParamInteger extends Parameter {

  private int value = 0;

  ParamInteger(String inName) {
    // uninitialised
    super(inName);
    type = Parameter.PARAM_INTEGER;
    valueSet = false;
    hasDefault = false;
  }

  ParamInteger(String inName, int inValue) {
    // initialised (has default)
    super(inName);
    type = Parameter.PARAM_INTEGER;
    hasDefault = true;
    value = inValue;
    valueSet = true;
  }

  boolean recognise(String string) {
    // checks whether string is a valid representation of
    // a legal value.
    try {
      // Accepts only an optional sign and decimal digits within int range, so "1.0", " 5" and
      // "99999999999" are rejected.
      Integer.parseInt(string);
    } catch (NumberFormatException e) {
      return false;
    }
    return true;
  }

  boolean parseIt(String string) {
    //takes string and makes it into an Object iff possible
    try {
      // The value and valueSet change only if parsing succeeds.
      value = Integer.parseInt(string);
      valueSet = true;
    } catch (NumberFormatException e) {
      return false;
    }
    return true;
  }

  Object getObjectValue() {
    // returns the value as an Object
    // the datatype will be fixed, so the clasess will be able
    // to be relied upon!
    return new Integer(value);
  }

  int intValue() {
    // returns the value as an integer
    return value;
  }

  int[] intListValue() {
    // returns as an integer list
    int[] ret = new int[1];
    ret[0] = value;
    return ret;
  }

  double doubleValue() {
    // returns as a real value
    return (double)(value);
  }

  double[] doubleListValue() {
    // returns as a real list
    double[] ret = new double[1];
    ret[0] = (double)(value);
    return ret;
  }

  String stringValue() {
    // returns as a String
    return new String(value + "");
  }

  String[] stringListValue() {
    // returns as a String list
    String[] ret = new String[1];
    ret[0] = new String(value + "");
    return ret;
  }

  /**
   * Any nonzero value, including negatives, counts as true.
   */
  boolean booleanValue() {
    // returns as a boolean
    if (value == 0) return false;
    else return true;
  }

  Type subtypeValue() {
    // returns as a Subtype
    return null;
  }

  Type[] subtypeListValue() {
    // returns as a Subtype list
    return null;
  }

  boolean setValue(Object newValue) throws ClassCastException {
    // sets the value of the class from an Object
    // ??? what if it is a double??? merciless cast!
    value = ((Number)newValue).intValue();
    valueSet = true;
    return true;
  }

  boolean setValue(int newValue) {
    // sets value as an integer
    value = newValue;
    valueSet = true;
    return true;
  }

}
