/*
 * Stores the number of items in the input subtype list in the integer result and returns it.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

class JaMSubtypeListLength implements Operator {
    
    public Type f(ExprList inputs,
                                  Type result) {
        Type[] list = ((JaMSubtypeList)inputs.getValueAt(0)).items;
        
        ((JaMInteger)result).value = list.length;
        return result;
    }
}
