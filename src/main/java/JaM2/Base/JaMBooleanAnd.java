/*
 * Computes the logical AND of all JaMBoolean arguments into where2store; an empty list yields
 * true, and any non-JaMBoolean argument fails the cast.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

class JaMBooleanAnd implements Operator {

  public Type f(ExprList list, Type where2store) {
    boolean total = true; 
    for (int i=0; i<list.length(); i++) {
	total &= ((JaMBoolean)list.getValueAt(i)).value;
    }
    JaMBoolean out = (JaMBoolean)where2store;
    out.value = total;
    return out;
  }
 
} // JaMBooleanAnd
