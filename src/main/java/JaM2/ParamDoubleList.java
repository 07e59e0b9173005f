package JaM2;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds a list of doubles, written in text as whitespace-separated numbers, e.g. "1.5 -2 3e4".
 */
class ParamDoubleList extends Parameter {

  private double[] value = new double[0];

  ParamDoubleList(String inName) {
    // uninitialised
    super(inName);
    type = Parameter.PARAM_DOUBLE_LIST;
    valueSet = false;
    hasDefault = false;
  }

  ParamDoubleList(String inName, double[] inValue) {
    // initialised (has default)
    super(inName);
    type = Parameter.PARAM_DOUBLE_LIST;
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
        Double val = new Double(st.nextToken());
        v.add(val);
      }
    } catch (NumberFormatException e) {
      return false;
    }
    return true;
  }

  boolean parseIt(String string) {
    //takes string and makes it into an Object iff possible
    Vector v = new Vector();
    StringTokenizer st = new StringTokenizer(string);
    if (!st.hasMoreTokens()) return false;
    try {
      while (st.hasMoreTokens()) {
        Double val = new Double(st.nextToken());
        v.add(val);
      }
    } catch (NumberFormatException e) {
      return false;
    }
    // The value is replaced only after every token has parsed, so a failed parse leaves the old
    // value and valueSet as they were.
    value = new double[v.size()];
    for (int i = 0; i < value.length; i++)
      value[i] = ((Double)v.elementAt(i)).doubleValue();
    valueSet = true;
    return true;
  }

  Object getObjectValue() {
    // returns the value as an Object
    // the datatype will be fixed, so the clasess will be able
    // to be relied upon!
    return doubleCopy(value);
  }

  int intValue() {
    // returns the value as an integer
    if (value.length > 0) return (int)value[0];
    else return 0;
  }

  int[] intListValue() {
    // returns as an integer list
    int[] ret = new int[value.length];
    for (int i = 0; i < value.length; i++)
      ret[i] = (int)value[i];
    return ret;
  }

  double doubleValue() {
    // returns as a real value
    if (value.length > 0) return value[0];
    else return 0.0;
  }

  double[] doubleListValue() {
    // returns as a real list
    return doubleCopy(value);
  }

  String stringValue() {
    // returns as a String
    if (value.length == 0) return new String();
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < value.length; i++) {
      sb.append((value[i] + "") + " ");
    }
    if (sb.length() > 0) return sb.toString().substring(0, sb.length() - 1);
    else return "[<double>]";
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
  private static final double[] doubleCopy(double[] old) {
    double[] ret = new double[old.length];
    for (int i = 0; i < old.length; i++)
      ret[i] = old[i];
    return ret;
  }

  boolean setValue(Object newValue) throws ClassCastException {
    // sets the value of the class from an Object
    // ??? merciless cast ???
    value = doubleCopy((double[])newValue);
    valueSet = true;
    return true;
  }

  boolean setValue(double[] newValue) {
    // sets value as a real list
    value = doubleCopy(newValue);
    valueSet = true;
    return true;
  }

}
