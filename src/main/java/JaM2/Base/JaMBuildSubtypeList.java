/*
 * Stores the argument values, in order, in a new items array on where2store, and sets its value to
 * that same array.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

class JaMBuildSubtypeList implements Operator {
  public Type f (ExprList list, Type where2store) {
    JaMSubtypeList x = (JaMSubtypeList)where2store;
    x.items = new Type[list.length()];
    for (int i=0; i<list.length(); i++) {
      x.items[i] = list.getValueAt(i);
    }
    x.value = x.items;
    return x;
  }
}
