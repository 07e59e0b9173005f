/*
 * Returns the element of the input list at the index given by the second, integer input.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

class JaMStringListElement implements Operator {
    
    public Type f(ExprList inputs,
                                  Type result) {
        String[] list = ((JaMStringList)inputs.getValueAt(0)).value;
        int i = ((JaMInteger)inputs.getValueAt(1)).value;
        // An index outside 0..length-1, such as -1 or length, gives an empty string instead of
        // throwing.
        if ( i>=0 && i < list.length) {
            ((JaMString)result).value = list[i];
        } else {
            ((JaMString)result).value = new String("");
        }
        return result;
    }
}
