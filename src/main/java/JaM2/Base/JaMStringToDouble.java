/*
 * Parses the input string as a double and stores it in the result.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

class JaMStringToDouble implements Operator {
    
    public Type f(ExprList inputs,
                  Type result) {
        String str = ((JaMString)inputs.getValueAt(0)).value;
        // Text that Double.parseDouble rejects, such as "abc", stores 0.0 instead of throwing.
        try {
            ((JaMDouble)result).value = Double.parseDouble(str);
        } catch(NumberFormatException e) {
            ((JaMDouble)result).value = 0.0;
        }
        
        return result;
    }
}
