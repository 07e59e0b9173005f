/*
 * Multiplies any number of JaMInteger and JaMDouble operands, tracking an int product and a double
 * product together so either is ready when the result type is chosen. The caller's result object
 * must be a JaMInteger or JaMDouble to match that choice.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

class JaMMul implements Operator{
  public Type f(ExprList exp,Type result){

    boolean allInt=true; double dres=1;
    int ires=1;

    
    // Operands of other types are skipped; with no operands the product is 1.
    for(int i=0;i<exp.length();i++){
      if(exp.getTypeNameAt(i).equals("JaMDouble")){ allInt=false;
	dres*=((JaMDouble)(exp.getValueAt(i))).value;
      }
      if(exp.getTypeNameAt(i).equals("JaMInteger")){
	dres*=((JaMInteger)(exp.getValueAt(i))).value;
	ires*=((JaMInteger)(exp.getValueAt(i))).value;
      }
    }

    // integer result unless any operand was a double
    if(allInt){
      ((JaMInteger)result).value=ires;
    }
    else{
      ((JaMDouble)result).value=dres;
    }
    
    return result;
  }
}
