/*
 * Selects one of the arguments after the first by a 1-based JaMInteger in argument 0, e.g.
 * selection 2 picks argument 2. mapsTo returns that argument's type name, or "Undefined" when the
 * index is out of range. f passes an Undefined thistype back untouched; otherwise it loads a copy
 * of the chosen argument's ParameterSet into thistype.
 */
package JaM2.Library;

import JaM2.Base.JaMInteger;
import JaM2.ExprList;
import JaM2.Type;
import JaM2.UndefinedOperator;

public class Switch implements UndefinedOperator {

  public Type f(ExprList eval_list,Type thistype) {
    if (thistype.getJaMTypeName().equals("Undefined")) {
     return thistype;
    }

    Type returntype=thistype;
    int selection=((JaMInteger)eval_list.getValueAt(0)).value;
    if ((selection<1)||(selection>=eval_list.length())) {
      System.err.println("switch: Attempt to access element "+selection+" (outside switch bounds)");
    }
    returntype.setJaMValue(eval_list.getValueAt(selection).getJaMValue().copy());

    return returntype;
  }

  public String mapsTo(ExprList eval_list) {
     // The return type is that of the element selected by parameter 0.
     int selection=((JaMInteger)eval_list.getValueAt(0)).value;
     if ((selection>=1)&&(selection<eval_list.length())) {
         return eval_list.getTypeNameAt(selection);
     }
     System.err.println("switch: Attempt to access element "+selection+" (outside switch bounds)");
     return "Undefined";
  }

}
