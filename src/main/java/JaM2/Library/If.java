/*
 * Picks one of two arguments by the JaMBoolean in argument 0, taking argument 1 when true and
 * argument 2 when false. mapsTo returns the chosen argument's type name, and f loads a copy of its
 * ParameterSet into thistype.
 */
package JaM2.Library;

import JaM2.Base.JaMBoolean;
import JaM2.ExprList;
import JaM2.ParameterSet;
import JaM2.Type;
import JaM2.UnknownOperator;

public class If implements UnknownOperator {

  public Type f(ExprList eval_list,Type thistype) {
    boolean condition = ((JaMBoolean)eval_list.getValueAt(0)).value;
    ParameterSet params;

    if (condition) {
      params = eval_list.getValueAt(1).getJaMValue().copy();
    }
    else {
      params = eval_list.getValueAt(2).getJaMValue().copy();
    }
    thistype.setJaMValue(params);
    return thistype;
  }

  public String mapsTo(ExprList eval_list) {
    boolean condition = ((JaMBoolean)eval_list.getValueAt(0)).value;

    if (condition) {
      return eval_list.getTypeNameAt(1);
    }
    else {
      return eval_list.getTypeNameAt(2);
    }
  }

}
