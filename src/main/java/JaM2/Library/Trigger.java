/*
 * Returns argument 0 as the result and its type name as the result type, ignoring thistype.
 */
package JaM2.Library;

import JaM2.ExprList;
import JaM2.Type;
import JaM2.UnknownOperator;

public class Trigger implements UnknownOperator {

  public Type f(ExprList eval_list,Type thistype) {
    return eval_list.getValueAt(0);
  }

  public String mapsTo(ExprList eval_list) {
    return eval_list.getTypeNameAt(0);
  }

}
