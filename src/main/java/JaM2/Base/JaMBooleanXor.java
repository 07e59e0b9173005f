/*
 * Folds exclusive OR over all JaMBoolean arguments, so the result is true when an odd number are
 * true; for example true, true, true gives true.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

class JaMBooleanXor implements Operator {

  public Type f(ExprList list, Type where2store) {
    boolean total = false; 
    for (int i=0; i<list.length(); i++) {
	total ^= ((JaMBoolean)list.getValueAt(i)).value;
    }
    JaMBoolean out = (JaMBoolean)where2store;
    out.value = total;
    return out;
  }
 
} // JaMBooleanXor
