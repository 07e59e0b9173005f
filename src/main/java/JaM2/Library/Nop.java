/*
 * Passes argument 0 through unchanged as the result and reports its type name as the result type;
 * thistype is ignored.
 */
package JaM2.Library;

import JaM2.ExprList;
import JaM2.Type;
import JaM2.UnknownOperator;

public class Nop implements UnknownOperator {

  // Null operation.
  public Type f(ExprList eval_list,Type thistype) {
    return eval_list.getValueAt(0);
  }

  public String mapsTo(ExprList eval_list) {
    return eval_list.getTypeNameAt(0);
  }

}
