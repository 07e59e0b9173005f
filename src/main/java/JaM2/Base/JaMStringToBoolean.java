/*
 * Converts the input string into the boolean result.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

class JaMStringToBoolean implements Operator {
    
    public Type f(ExprList inputs,
                  Type result) {
        String str = ((JaMString)inputs.getValueAt(0)).value;
        // Only "false" or "0", in any case, give false; any other text, such as "no", gives true.
        if (str.equalsIgnoreCase("false") || str.equalsIgnoreCase("0")) {
            ((JaMBoolean)result).value = false;
        } else {
            ((JaMBoolean)result).value = true;
        }
        return result;
    }
}
