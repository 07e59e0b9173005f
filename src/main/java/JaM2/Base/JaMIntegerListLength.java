/*
 * Stores the element count of the integer list operand in the integer result, giving 0 for an
 * empty list.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

class JaMIntegerListLength implements Operator{
  public Type f(ExprList exp,Type result){
    
    JaMInteger result_=(JaMInteger)result;
    result_.value=((JaMIntegerList)(exp.getValueAt(0))).value.length;
        
    return result_;
  }
}
