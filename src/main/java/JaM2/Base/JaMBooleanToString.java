/*
 * Converts the first argument's JaMBoolean value to the text "true" or "false", stored in
 * where2store, which must be a JaMString.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

/**
 *  A JaMString function.
 *
 **/
class JaMBooleanToString implements Operator {

  public Type f(ExprList list, Type where2store) {
    boolean s = ((JaMBoolean)list.getValueAt(0)).value;
    JaMString result = (JaMString)where2store;
    if (s == true) {
      result.value = "true";
    } else {
      result.value = "false";
    }
    return result;
  }
 
} // JaMBooleanToString
