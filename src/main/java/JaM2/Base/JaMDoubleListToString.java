/*
 * Writes a double list as its values joined by single spaces, so [1.0, 2.5] becomes "1.0 2.5", and
 * an empty list gives an empty string.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

/*
 * 
 * Convenience method to convert list to string
 * 
 */

class JaMDoubleListToString  implements Operator{
  public Type f(ExprList exp,Type result){

    JaMString result_=(JaMString)result;
    JaMDoubleList dl=((JaMDoubleList)(exp.getValueAt(0)));

    result_.value="";
    for(int i=0;i<dl.value.length;i++){
      if(i!=0) result_.value=result_.value+" ";
      result_.value=result_.value+dl.value[i];
    }
    
    return result_;
  }
}
