/*
 * Joins the string lists of all inputs into one new array stored in the result list.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

class JaMStringListAdd implements Operator {
    
    public Type f(ExprList inputs,
                  Type result) {
        // The first pass sums the lengths, so the second pass can fill an array of exactly that
        // size.
        int numElements = 0;
        for (int i=0; i<inputs.length(); i++) {
            numElements += ((JaMStringList)inputs.getValueAt(i)).value.length;
        }
        ((JaMStringList)result).value = new String[numElements];
        int start = 0;
        for (int i=0; i<inputs.length(); i++) {
            String l[] = ((JaMStringList)inputs.getValueAt(i)).value;
            for (int j=0; j<l.length; j++) {
                ((JaMStringList)result).value[start + j] = l[j];
            }
            // start is the offset of the next input's block: inputs of lengths 2 and 3 fill slots
            // 0-1, then 2-4.
            start += l.length;
        }
        return result;
    }
}
