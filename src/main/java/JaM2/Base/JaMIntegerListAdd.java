/*
 * Concatenates all integer-list operands, in argument order, into one new array stored in the
 * result and returned.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

/*
 * 
 * Add operator for integer lists.
 * 
 */

class JaMIntegerListAdd implements Operator{
  public Type f(ExprList exp,Type result){

    JaMIntegerList result_=(JaMIntegerList)result;

    // Total length is summed first so the array is allocated once; empty operands add nothing.
    int sz=0;
    for(int i=0;i<exp.length();i++){
      sz+=((JaMIntegerList)(exp.getValueAt(i))).value.length;
    }

    result_.value=new int[sz];

    int ofst=0;
    for(int i=0;i<exp.length();i++){
      int[] l=((JaMIntegerList)(exp.getValueAt(i))).value;
      for(int j=0;j<l.length;j++){
	result_.value[j+ofst]=l[j];
      }
      ofst+=l.length;
    }
        
    return result_;
  }
}
