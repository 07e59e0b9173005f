/*
 * Joins the item arrays of all input subtype lists into a new array on the result.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

class JaMSubtypeListAdd implements Operator {
    
    public Type f(ExprList inputs,
                  Type result) {
        int numElements = 0;
        for (int i=0; i<inputs.length(); i++) {
            numElements += ((JaMSubtypeList)inputs.getValueAt(i)).items.length;
        }
        ((JaMSubtypeList)result).items = new Type[numElements];
        // Items are copied by reference, so the result shares its element objects with the inputs.
        int start = 0;
        for (int i=0; i<inputs.length(); i++) {
            Type l[] = ((JaMSubtypeList)inputs.getValueAt(i)).items;
            for (int j=0; j<l.length; j++) {
                ((JaMSubtypeList)result).items[start + j] = l[j];
            }
            start += l.length;
        }
        ((JaMSubtypeList)result).value = ((JaMSubtypeList)result).items;
        return result;
    }
}
