package JaM2;

import java.util.Vector;

/**
 * Holds a list of strings, written in text as quoted items such as "a" "b\"c"; a quote inside an
 * item is escaped by a backslash.
 */
class ParamStringList extends Parameter {

  // values again should be c strings without the quotation marks around
  // them that are in the file.

  private String[] value = new String[0];

  ParamStringList(String inName) {
    // uninitialised
    super(inName);
    type = Parameter.PARAM_STRING_LIST;
    valueSet = false;
    hasDefault = false;
  }

  ParamStringList(String inName, String[] inValue) {
    // initialised (has default)
    super(inName);
    type = Parameter.PARAM_STRING_LIST;
    hasDefault = true;
    // The default array is stored as given, with neither copying nor quote escaping.
    value = inValue;
    valueSet = true;
  }

  boolean recognise(String string) {
    // checks whether string is a valid representation of
    // a legal value.
    if ((!string.startsWith("\"")) || (!string.endsWith("\""))) return false;
    if (string.length() < 2) return false;
    // The opening quote is dropped, so the loop starts inside the first item and looks for its
    // closing quote.
    string = string.substring(1);
    int firstQuote = -1;
    int firstBackslashAndQuote = -1;
    while (string.length() > 0) {
    try {
      // Looking for the occurence of a sequence of a backslash and a quotation mark.
      firstBackslashAndQuote = string.indexOf("\\\"",firstBackslashAndQuote+1);
      // Looking for the occurence of a quotation mark.
      firstQuote = string.indexOf("\"",firstQuote+1);
      // A quotation mark directly behind a backslash is escaped and belongs
      // to the string; otherwise it closes the string.
      if ((firstBackslashAndQuote==-1)||(firstQuote!=firstBackslashAndQuote+1)) {
        if (firstQuote!=string.length()-1) { // closing quotation mark isn't at the end
          String cutString=string.substring(firstQuote+1);
          // looking for the opening quotation mark of the next string
          int secondQuote=cutString.indexOf("\"");
          // Characters between a closing quote and the next opening quote are skipped unchecked,
          // so "a" x "b" is accepted, while "a" b or "a" " is rejected.
          if ((secondQuote==-1)||(secondQuote==cutString.length()-1)) {
            return false;
          } else {
            // setting string to another valid content
            string=cutString.substring(secondQuote+1);
            // Both search positions are reset because the string now starts inside the next item.
            firstQuote=-1;
            firstBackslashAndQuote=-1;
          }
        } else {
          string="";  // last character was the closing quotation mark
        }
      }
    } catch (IndexOutOfBoundsException e) {
      return false;
    }
    }
    return true;
  }

  boolean parseIt(String string) {
    //takes string and makes it into an Object iff possible
    if ((!string.startsWith("\"")) || (!string.endsWith("\""))) return false;
    if (string.length() < 2) return false;
    Vector strings=new Vector();
    string = string.substring(1);
    int firstQuote = -1;
    int firstBackslashAndQuote = -1;
    while (string.length() > 0) {
    try {
      // Looking for the occurence of a sequence of a backslash and a quotation mark.
      firstBackslashAndQuote = string.indexOf("\\\"",firstBackslashAndQuote+1);
      // Looking for the occurence of a quotation mark.
      firstQuote = string.indexOf("\"",firstQuote+1);
      // A quotation mark directly behind a backslash is escaped and belongs
      // to the string; otherwise it closes the string.
      if ((firstBackslashAndQuote==-1)||(firstQuote!=firstBackslashAndQuote+1)) {
        if (firstQuote!=string.length()-1) { // closing quotation mark isn't at the end
          // The item is stored with its backslash escapes as written, e.g. "a\"b" stores a\"b.
          strings.add(string.substring(0,firstQuote));
          String cutString=string.substring(firstQuote+1);
          // looking for the opening quotation mark of the next string
          int secondQuote=cutString.indexOf("\"");
          if ((secondQuote==-1)||(secondQuote==cutString.length()-1)) {
            return false;
          } else {
            // setting string to another valid content
            string=cutString.substring(secondQuote+1);
            firstQuote=-1;
            firstBackslashAndQuote=-1;
          }
        } else {
          // last character was the closing quotation mark; now ending remainder of string
          strings.add(string.substring(0,firstQuote));
          string="";
        }
      }
    } catch (IndexOutOfBoundsException e) {
      // A final quote that is escaped, as in "a\", leaves firstQuote at -1, and substring(0, -1)
      // then throws and ends up here.
      System.err.println("ParamStringList: Algorithm to detect a string has gone wrong!");
      return false;
    }
    }
    // The value is replaced only once the whole string has been read, so a failed parse leaves the
    // old value.
    value=new String[strings.size()];
    for (int i=0;i<strings.size();i++) value[i]=(String)strings.elementAt(i);
    valueSet=true;
    return true;
  }

  Object getObjectValue() {
    // returns the value as an Object
    // the datatype will be fixed, so the clasess will be able
    // to be relied upon!
    return stringCopy(value);
  }

  int intValue() {
    // returns the value as an integer
    if (value.length == 0) return 0;
    try {
      return Integer.parseInt(value[0]);
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  int[] intListValue() {
    // returns as an integer list
    int[] ret = new int[value.length];
    // One non-integer item gives an empty array rather than a partial list.
    try {
      for (int i = 0; i < ret.length; i++)
        ret[i] = Integer.parseInt(value[i]);
      return ret;
    } catch (NumberFormatException e) {
      ret = new int[0];
    }
    return ret;
  }

  double doubleValue() {
    // returns as a real value
    if (value.length == 0) return 0.0;
    try {
      return Double.parseDouble(value[0]);
    } catch (NumberFormatException e) {
      return 0.0;
    }
  }

  double[] doubleListValue() {
    // returns as a real list
    double[] ret = new double[value.length];
    try {
      for (int i = 0; i < ret.length; i++)
        ret[i] = Double.parseDouble(value[i]);
      return ret;
    } catch (NumberFormatException e) {
      ret = new double[0];
    }
    return ret;
  }

  String stringValue() {
    // returns as a String
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < value.length; i++) {
      // Each item is wrapped in quotes and separated by a space, e.g. {a, b} gives "a" "b"; since
      // stored items keep their escapes, the result can be parsed back.
      sb.append("\"" + value[i] + "\" ");
    }
    if (sb.length() > 0) return sb.toString().substring(0, sb.length() - 1);
    else return "[<string>]";
  }

  String[] stringListValue() {
    // returns as a String list
    return stringCopy(value);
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

  private static final String[] stringCopy(String[] old) {
    String[] ret = new String[old.length];
    for (int i = 0; i < ret.length; i++)
      ret[i] = new String(old[i]);
    return ret;
  }

  boolean setValue(Object newValue) throws ClassCastException {
    // sets the value of the class from an object
    // ??? merciless cast ???
    String[] nV = (String[])newValue;
    String[] vA = new String[nV.length];
    for (int i = 0; i < nV.length; i++)
      vA[i] = changeQuotes(nV[i]);
    value = vA;
    valueSet = true;
    return true;
  }

  boolean setValue(String[] newValue) {
    // sets value as a String list
    String[] vA = new String[newValue.length];
    for (int i = 0; i < newValue.length; i++)
      vA[i] = changeQuotes(newValue[i]);
    value = vA;
    valueSet = true;
    return true;
  }

  /**
   * Example: say "hi" becomes say \"hi\", while an existing \" is left as is.
   */
  private static final String changeQuotes(String newValue) {
    // escapes every quotation mark not already preceded by a backslash
    StringBuffer ret = new StringBuffer(newValue);
    for (int i = 0; i < ret.length(); i++) {
      if (ret.charAt(i) == '"') {
        try {
          // A quote at index 0 makes charAt(-1) throw, and the catch below escapes it.
          if (ret.charAt(i - 1) != '\\') {
            ret.insert(i, '\\');
            // After an insert the quote sits at i+1, and this step moves past it.
            i++;
          }
        } catch (IndexOutOfBoundsException e) {
          ret.insert(i, '\\');
          i++;
        }
      }
    }
    return ret.toString();
  }

}
