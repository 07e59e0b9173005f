/*
 * Renders a string list as quoted elements, separated by single spaces, into the result string.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

class JaMStringListToString implements Operator {
    
    public Type f(ExprList inputs,
            Type result) {
        
        JaMStringList list = (JaMStringList)inputs.getValueAt(0);
        ((JaMString)result).value = "";
        // Each quote is written as a backslash followed by a quote, so the list a, b becomes \"a\"
        // \"b\".
        for (int i=0; i<list.value.length; i++) {
            if (i != 0) {
                ((JaMString)result).value += " ";
            }
            ((JaMString)result).value += "\\\"" + list.value[i] + "\\\"";
        }
        
        return result;
    }
}
