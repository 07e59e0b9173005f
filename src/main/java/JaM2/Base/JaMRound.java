/*
 * Rounds an integer or double operand to the nearest integer with Math.round, where halves go up,
 * so 2.5 gives 3 and -2.5 gives -2. Any other type prints an error and ends the program.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

class JaMRound implements Operator{
  public Type f(ExprList exp,Type result){
    double r1=0;

    if(exp.getTypeNameAt(0).equals("JaMDouble")){
      r1=((JaMDouble)exp.getValueAt(0)).value;
    }
    else if(exp.getTypeNameAt(0).equals("JaMInteger")){
      r1=(double)((JaMInteger)exp.getValueAt(0)).value;
    }
    else{
      System.err.println("Error - Unknown type!");
      System.exit(1);
    }
     
    ((JaMInteger)result).value=(int)Math.round(r1);
    
    return result;
  }
}
