package JaM2;

import java.util.StringTokenizer;
import java.util.Vector;

class ParamString extends Parameter {

  // The values should be from the parameter line without the quotation marks
  // around them.

  private String value = "";

  ParamString(String inName) {
    // uninitialised
    super(inName);
    type = Parameter.PARAM_STRING;
    valueSet = false;
    hasDefault = false;
  }

  ParamString(String inName, String inValue) {
    // initialised (has default)
    super(inName);
    type = Parameter.PARAM_STRING;
    hasDefault = true;
    value = inValue;
    valueSet = true;
  }

  boolean recognise(String string) {
    // checks whether string is a valid representation of
    // a legal value.
    if (!string.startsWith("\"")) return false;
    if (!string.endsWith("\"")) return false;
    // A lone quotation mark both starts and ends with one, so this length check is what rejects
    // it.
    if (string.length() < 2) return false;
    return true;
  }

  boolean parseIt(String string) {
    //takes string and makes it into an Object iff possible
    if (!string.startsWith("\"")) return false;
    if (!string.endsWith("\"")) return false;
    if (string.length() < 2) return false;
    // Only the outer quotes are stripped; inner quotes and backslashes are kept as written, e.g.
    // "\"a b\"" stores a b.
    value = string.substring(1, string.length() - 1);
    valueSet = true;
    return true;
  }

  Object getObjectValue() {
    // returns the value as an Object
    // the datatype will be fixed, so the clasess will be able
    // to be relied upon!
    return new String(value);
  }

  int intValue() {
    // returns the value as an integer
    try {
      // The whole value must be one int; otherwise 0 is returned, so 0 can also mean the value was
      // not a number.
      return Integer.parseInt(value);
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  int[] intListValue() {
    // returns as an integer list
    Vector v = new Vector();
    // An empty value gives an empty array, and one bad token also gives an empty array rather than
    // a partial list.
    StringTokenizer st = new StringTokenizer(value);
    try {
      while (st.hasMoreTokens()) {
        Integer val = new Integer(st.nextToken());
        v.add(val);
      }
    } catch (NumberFormatException e) {
      return new int[0];
    }
    int[] ret = new int[v.size()];
    for (int i = 0; i < ret.length; i++)
      ret[i] = ((Integer)v.elementAt(i)).intValue();
    return ret;
  }

  double doubleValue() {
    // returns as a real value
    try {
      return Double.parseDouble(value);
    } catch (NumberFormatException e) {
      return 0.0;
    }
  }

  double[] doubleListValue() {
    // returns as a real list
    Vector v = new Vector();
    StringTokenizer st = new StringTokenizer(value);
    try {
      while (st.hasMoreTokens()) {
        Double val = new Double(st.nextToken());
        v.add(val);
      }
    } catch (NumberFormatException e) {
      return new double[0];
    }
    double[] ret = new double[v.size()];
    for (int i = 0; i < ret.length; i++)
      ret[i] = ((Double)v.elementAt(i)).doubleValue();
    return ret;
  }

  String stringValue() {
    // returns as a String
    return new String(value);
  }

  String[] stringListValue() {
    // returns as a String list
    String[] ret = new String[1];
    ret[0] = new String(value);
    return ret;
  }

  boolean booleanValue() {
    // returns as a boolean
    if (value.toLowerCase().equals("true")) return true;
    else return false;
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
    // sets the value of the class from an object
    value = stringCopy(newValue.toString());
    valueSet = true;
    return true;
  }

  boolean setValue(String newValue) {
    // sets value as a String
    value = stringCopy(newValue);
    valueSet = true;
    return true;
  }

  /**
   * Returns the same characters as given, leaving quotes as they are.
   */
  private static final String stringCopy(String newValue) {
    StringBuffer ret = new StringBuffer(newValue);
    return ret.toString();
  }

}
