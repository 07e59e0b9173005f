/*
 * Returns the integer at the given index of a list, or 0 when the index is negative or not below
 * the length.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

class JaMIntegerListElement implements Operator{
  public Type f(ExprList exp,Type result){
    
    JaMInteger result_=(JaMInteger)result;

    JaMIntegerList l=(JaMIntegerList)(exp.getValueAt(0));
    int el=((JaMInteger)(exp.getValueAt(1))).value;
        
    if(el>=0 && el<l.value.length) result_.value=l.value[el];
    else result_.value=0;
        
    return result_;
  }
}
