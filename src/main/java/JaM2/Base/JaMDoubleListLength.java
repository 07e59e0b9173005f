package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

/*
 * 
 *  method to return number of elements in a list
 * 
 */

class JaMDoubleListLength implements Operator{
  /**
   * The result must be a JaMInteger and holds the element count, so an empty list gives 0.
   */
  public Type f(ExprList exp,Type result){
    
    JaMInteger result_=(JaMInteger)result;
    result_.value=((JaMDoubleList)(exp.getValueAt(0))).value.length;
        
    return result_;
  }
}
