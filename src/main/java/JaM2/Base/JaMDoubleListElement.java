/*
 * Reads the element of a double list at an integer index, giving 0 instead of failing when the
 * index is negative or not below the list length.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

/*
 * 
 * method to return an element of a list
 * 
 */


class JaMDoubleListElement implements Operator{
  public Type f(ExprList exp,Type result){
    
    JaMDouble result_=(JaMDouble)result;

    JaMDoubleList l=(JaMDoubleList)(exp.getValueAt(0));
    int el=((JaMInteger)(exp.getValueAt(1))).value;
        
    if(el>=0 && el<l.value.length) result_.value=l.value[el];
    else result_.value=0;
        
    return result_;
  }
}
