/*
 * Subtracts the second numeric input from the first, giving an integer result when both inputs are
 * integers and a double otherwise.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

class JaMSub implements Operator {
    
    public Type f(ExprList inputs,
                  Type result) {
        double d[] = new double[2];
        boolean allIntegers = true;
        for (int i=0; i<inputs.length(); i++) {
            // Inputs are told apart by type name; any type other than these two prints an error
            // and ends the process.
            if (inputs.getTypeNameAt(i).equals("JaMDouble")) {
                allIntegers = false;
                d[i] = ((JaMDouble)inputs.getValueAt(i)).value;
            } else if (inputs.getTypeNameAt(i).equals("JaMInteger")) {
                d[i] = ((JaMInteger)inputs.getValueAt(i)).value;
            } else {
                System.err.println("Error - Unknown type!");
                System.exit(1);
            }
        }
        // The result object must match the case chosen: 7 and 2 give the integer 5, while 7 and
        // 2.5 give the double 4.5.
        if (allIntegers) {
            ((JaMInteger)result).value = (int)d[0] - (int)d[1];
        } else {
            ((JaMDouble)result).value = d[0] - d[1];
        }
        return result;
    }
}
