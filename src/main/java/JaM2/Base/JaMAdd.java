/*
 * Sums a list of JaMInteger and JaMDouble arguments into the caller-supplied result object,
 * skipping arguments of any other type.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

class JaMAdd implements Operator {

  public Type f(ExprList list, Type where2store) {
    double total = 0.0; 
    int tot=0;
    boolean allInt = true;
    for (int i=0; i<list.length(); i++) {
      if (list.getTypeNameAt(i).equals("JaMDouble")) {
	total += ((JaMDouble)list.getValueAt(i)).value;
        tot += ((JaMDouble)list.getValueAt(i)).value;
	allInt = false;
      }
      if (list.getTypeNameAt(i).equals("JaMInteger")) {
	total += ((JaMInteger)list.getValueAt(i)).value;
        tot += ((JaMInteger)list.getValueAt(i)).value;
      }
    }
    // With no JaMDouble present, the integer sum is stored, so where2store must be a JaMInteger. A
    // single double, as in 1 + 2.5, instead needs a JaMDouble and stores 3.5.
    if (allInt) {
      JaMInteger out = (JaMInteger)where2store;
      out.value = tot;
      return out;
    } else {
      JaMDouble out = (JaMDouble)where2store;
      out.value = total;
      return out;
    }
  }
 
} // JaMAdd
