/*
 * Parses the input string as a decimal int and stores it in the result.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

class JaMStringToInteger implements Operator {
    
    public Type f(ExprList inputs,
                  Type result) {
        String str = ((JaMString)inputs.getValueAt(0)).value;
        // Text that cannot be parsed or lies outside the int range, such as "1.5", stores 0.
        try {
            ((JaMInteger)result).value = Integer.parseInt(str);
        } catch(NumberFormatException e) {
            ((JaMInteger)result).value = 0;
        }
        return result;
    }
}
