/*
 * Concatenates every input string, in order, into the result string object and returns that
 * object.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

class JaMStringAdd implements Operator {
    
    public Type f(ExprList inputs,
                                  Type result) {
        String str = "";
        for (int i=0; i<inputs.length(); i++) {
            // Each input must hold a JaMString, or the cast throws; with no inputs the result is
            // an empty string.
            str = str + ((JaMString)inputs.getValueAt(i)).value;
        }
        ((JaMString)result).value = str;
        return result;
    }
}
