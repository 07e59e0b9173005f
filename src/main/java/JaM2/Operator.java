package JaM2;

import java.io.Serializable;

/** An operator is a method that instantiates a new object of a certain
 * type given a list of arguments. See also JaMMethod.
 */
public interface Operator extends Serializable {

   /** Operator instances can define operators to evaluate many kinds
       of functions, or anything else.  The operator may be a binary
       add and multiply as well as a dot product or other function which
       takes things like vectors as arguments and returns a different
       type altogether.
    */
   public Type f(ExprList l, Type applyHere);
}
