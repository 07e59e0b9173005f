/*
 * Checks whether the first operand is strictly less than the second, for any pairing of JaMInteger
 * and JaMDouble chosen by type name. Operands of other types yield false rather than an error. The
 * verdict is written into the JaMBoolean result, which is returned.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

class JaMLessThan implements Operator{
  public Type f(ExprList exp,Type result){
if(exp.getTypeNameAt(0).equals("JaMInteger") && exp.getTypeNameAt(1).equals("JaMInteger")){
      int val1=((JaMInteger)(exp.getValueAt(0))).value;
      
      int val2=((JaMInteger)(exp.getValueAt(1))).value;
      
      ((JaMBoolean)result).value=(val1<val2);
      
    }
        else if(exp.getTypeNameAt(0).equals("JaMDouble") && exp.getTypeNameAt(1).equals("JaMInteger")){
      double val1=((JaMDouble)(exp.getValueAt(0))).value;
      
      double val2=((JaMInteger)(exp.getValueAt(1))).value;
      
      ((JaMBoolean)result).value=(val1<val2);
      
    }
        else if(exp.getTypeNameAt(0).equals("JaMInteger") && exp.getTypeNameAt(1).equals("JaMDouble")){
      // The integer widens to double first, so 1 < 1.5 holds.
      double val1=((JaMInteger)(exp.getValueAt(0))).value;
      
      double val2=((JaMDouble)(exp.getValueAt(1))).value;
      
      ((JaMBoolean)result).value=(val1<val2);
      
    }
        else if(exp.getTypeNameAt(0).equals("JaMDouble") && exp.getTypeNameAt(1).equals("JaMDouble")){
      // A NaN on either side makes the test false.
      double val1=((JaMDouble)(exp.getValueAt(0))).value;
      
      double val2=((JaMDouble)(exp.getValueAt(1))).value;
      
      ((JaMBoolean)result).value=(val1<val2);
      
    }
        else{
          ((JaMBoolean)result).value=false;
        }
        return result;
  }
}
