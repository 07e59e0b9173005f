package JaM2;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds a list of ints, written in text as whitespace-separated numbers, e.g. "3 -4 12".
 */
class ParamIntegerList extends Parameter {

  private int[] value = new int[0];

  ParamIntegerList(String inName) {
    // uninitialised
    super(inName);
    type = Parameter.PARAM_INTEGER_LIST;
    valueSet = false;
    hasDefault = false;
  }

  ParamIntegerList(String inName, int[] inValue) {
    // initialised (has default)
    super(inName);
    type = Parameter.PARAM_INTEGER_LIST;
    hasDefault = true;
    // The default array is stored as given, without the copy that setValue makes.
    value = inValue;
    valueSet = true;
  }

  boolean recognise(String string) {
    // checks whether string is a valid representation of
    // a legal value.
    Vector v = new Vector();
    StringTokenizer st = new StringTokenizer(string);
    // An empty or all-whitespace string is rejected, so a parsed list always has at least one
    // element.
    if (!st.hasMoreTokens()) return false;
    try {
      while (st.hasMoreTokens()) {
        // Each token must be a plain int, so one token like "1.5" fails the whole string.
        Integer val = new Integer(st.nextToken());
        v.add(val);
      }
    } catch (NumberFormatException e) {
      return false;
    }
    return true;
  }

  boolean parseIt(String string) {
    //takes string and makes it into an object iff possible
    Vector v = new Vector();
    StringTokenizer st = new StringTokenizer(string);
    if (!st.hasMoreTokens()) return false;
    try {
      while (st.hasMoreTokens()) {
        Integer val = new Integer(st.nextToken());
        v.add(val);
      }
    } catch (NumberFormatException e) {
      return false;
    }
    // The value is replaced only after every token has parsed, so a failed parse leaves the old
    // value and valueSet as they were.
    value = new int[v.size()];
    for (int i = 0; i < value.length; i++)
      value[i] = ((Integer)v.elementAt(i)).intValue();
    valueSet = true;
    return true;
  }

  Object getObjectValue() {
    // returns the value as an object
    // the datatype will be fixed, so the clasess will be able
    // to be relied upon!
    return intCopy(value);
  }

  int intValue() {
    // returns the value as an integer
    if (value.length > 0) return value[0];
    else return 0;
  }

  int[] intListValue() {
    // returns as an integer list
    return intCopy(value);
  }

  double doubleValue() {
    // returns as a real value
    if (value.length > 0) return (double)(value[0]);
    else return 0.0;
  }

  double[] doubleListValue() {
    // returns as a real list
    double[] ret = new double[value.length];
    for (int i = 0; i < value.length; i++)
      ret[i] = (double)value[i];
    return ret;
  }

  String stringValue() {
    // returns as a String
    if (value.length == 0) return new String();
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < value.length; i++) {
      sb.append((value[i] + "") + " ");
    }
    if (sb.length() > 0) return sb.toString().substring(0, sb.length() - 1);
    else return "[<integer>]";
  }

  String[] stringListValue() {
    // returns as a String list
    String[] ret = new String[value.length];
    for (int i = 0; i < value.length; i++)
      ret[i] = new String(value[i] + "");
    return ret;
  }

  boolean booleanValue() {
    // returns as a boolean
    return false;
  }

  Type subtypeValue() {
    // returns as a Subtype
    return null;
  }

  Type[] subtypeListValue() {
    // returns as a Subtype list
    return null;
  }

  /**
   * Setters and getters copy so that no caller shares the internal array.
   */
  private static final int[] intCopy(int[] old) {
    int[] ret = new int[old.length];
    for (int i = 0; i < ret.length; i++)
      ret[i] = old[i];
    return ret;
  }

  boolean setValue(Object newValue) throws ClassCastException {
    // sets the value of the class from an object
    // ??? merciless cast ???
    value = intCopy((int[])newValue);
    valueSet = true;
    return true;
  }

  boolean setValue(int[] newValue) {
    // sets value as an integer list
    value = intCopy(newValue);
    valueSet = true;
    return true;
  }

}
