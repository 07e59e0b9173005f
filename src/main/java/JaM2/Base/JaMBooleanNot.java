/*
 * Negates the first argument's JaMBoolean value and writes it into where2store, which must be a
 * JaMBoolean; further arguments are ignored.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

class JaMBooleanNot implements Operator {

  public Type f(ExprList list, Type where2store) {
    boolean total = !((JaMBoolean)list.getValueAt(0)).value;
    JaMBoolean out = (JaMBoolean)where2store;
    out.value = total;
    return out;
  }
 
} // JaMBooleanNot
