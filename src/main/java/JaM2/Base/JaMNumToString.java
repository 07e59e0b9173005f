/*
 * Converts a single JaMInteger or JaMDouble to text with Java's default formatting, so 3 gives "3"
 * and 3.0 gives "3.0". Any other type prints an error and ends the whole program.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

class JaMNumToString implements Operator{
  public Type f(ExprList exp,Type result){
    double v=0.0;
    int iv=0;

    JaMString result_=((JaMString)result);

    if(exp.getTypeNameAt(0).equals("JaMDouble")){
      v=((JaMDouble)exp.getValueAt(0)).value;
      result_.value=""+v;
    }
    else if(exp.getTypeNameAt(0).equals("JaMInteger")){
      iv=((JaMInteger)exp.getValueAt(0)).value;
      result_.value=""+iv;
    }
    else{
      System.err.println("Error - Unknown type!");
      System.exit(1);
    }
    return result_;
    
  }
}
