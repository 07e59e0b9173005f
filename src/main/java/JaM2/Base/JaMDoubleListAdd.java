/*
 * Joins all double-list operands, in argument order, into one fresh array stored in the result
 * object, which is then returned.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

/*
 * The add operator for double lists
 */

class JaMDoubleListAdd implements Operator{
  public Type f(ExprList exp,Type result){

    JaMDoubleList result_=(JaMDoubleList)result;

    int sz=0;
    for(int i=0;i<exp.length();i++){
      sz+=((JaMDoubleList)(exp.getValueAt(i))).value.length;
    }

    result_.value=new double[sz];

    // Each list is copied in after the lists before it, so [1.0, 2.0] then [3.0] fill slots 0-1,
    // then slot 2.
    int ofst=0;
    for(int i=0;i<exp.length();i++){
      double[] l=((JaMDoubleList)(exp.getValueAt(i))).value;
      for(int j=0;j<l.length;j++){
	result_.value[j+ofst]=l[j];
      }
      ofst+=l.length;
    }
        
    return result_;
  }
}
