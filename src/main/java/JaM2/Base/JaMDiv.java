/*
 * Divides the first numeric argument by the second in double arithmetic into a JaMDouble; a zero
 * divisor yields infinity or NaN, not an exception.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

class JaMDiv implements Operator {

  public Type f(ExprList list, Type where2store) {
    double[] x = new double[2];
    for (int i=0; i<list.length(); i++) {
      if (list.getTypeNameAt(i).equals("JaMDouble")) {
	x[i] = ((JaMDouble)list.getValueAt(i)).value;
      } else if (list.getTypeNameAt(i).equals("JaMInteger")) {
	x[i] = (double)((JaMInteger)list.getValueAt(i)).value;
      } else {
	// Any argument that is neither a JaMDouble nor a JaMInteger ends the program with status 1.
	System.err.println("Error - Unknown type!");
	System.exit(1);
      }
    }
    JaMDouble out = (JaMDouble)where2store;
    out.value = x[0] / x[1];
    return out;	
  }

} // JaMDiv
