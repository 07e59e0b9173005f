/*
 * Divides two integers with truncation toward zero, so -7 / 2 gives -3; a zero divisor throws
 * ArithmeticException.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

class JaMIntegerDiv implements Operator{
  public Type f(ExprList exp,Type result){
    int l=((JaMInteger)(exp.getValueAt(0))).value;
    int r=((JaMInteger)(exp.getValueAt(1))).value;
    
    int r2=l/r;
    ((JaMInteger)result).value=r2;
    return result;
  }
}
