/*
 * Stores the number of elements in the input string list in the integer result and returns it.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

class JaMStringListLength implements Operator {
    
    public Type f(ExprList inputs,
                                  Type result) {
        String[] list = ((JaMStringList)inputs.getValueAt(0)).value;
        
        ((JaMInteger)result).value = list.length;
        return result;
    }
}
