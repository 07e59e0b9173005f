/*
 * Binds one named parameter in the parameter set held by a handle: argument 0 is the handle,
 * argument 1 is the parameter name as a JaMString, and argument 2 is the value. The set is read
 * from the handle, updated and written back. The JaMNull result is then returned untouched, so the
 * operator works only through its effect on the handle.
 */
package JaM2.Library;

import JaM2.Base.JaMNull;
import JaM2.Base.JaMString;
import JaM2.Base.JaMSubtypeList;
import JaM2.ExprList;
import JaM2.ExpressionEvaluator;
import JaM2.ExternalExpression;
import JaM2.JaMReturn;
import JaM2.Operator;
import JaM2.ParameterSet;
import JaM2.Type;

public class Bind implements Operator {

  public Type f(ExprList arguments, Type result)
  {

    // We can assume we have the correct argument list

    JaMNull r = (JaMNull) result;

    // Get the symbol table pointer

    Type handle = arguments.getValueAt(0);
    // The cast requires argument 1 to be a JaMString; any other type throws ClassCastException
    // here.
    String param = ((JaMString) (arguments.getValueAt(1))).value;
    Type mappedto = arguments.getValueAt(2);

    ExpressionEvaluator evaluator = (ExpressionEvaluator) Thread.currentThread();
    ExternalExpression parameter1 = arguments.getExternalExpressionAt(0);
    ExternalExpression parameter2 = arguments.getExternalExpressionAt(2);

    String param1 = "NOT_A_REFERENCE";
    String param2 = "NOT_A_REFERENCE";

    // Only a REFERENCE expression has its reference read; otherwise the name stays
    // NOT_A_REFERENCE.
    if (parameter1.getExpressionType() == ExternalExpression.REFERENCE) {
      param1 = parameter1.getReference();
    }
    if (parameter1.getExpressionType() == ExternalExpression.REFERENCE) {
      param2 = parameter2.getReference();
    }

    // Bind the parameter to the expression

    ParameterSet ps = handle.getJaMValue();
    JaMReturn ret_status = null;

    // A JaMSubtypeList is stored as its items array rather than as the wrapper object; every other
    // value is stored as the Type itself.
    if (mappedto.getJaMTypeName().equals("JaMSubtypeList")) {
      ret_status = ps.setParameter(param,((JaMSubtypeList) mappedto).items);
    } else {
      ret_status = ps.setParameter(param,mappedto);
    }

    // A failed set is only printed to standard output; execution continues, the set is still
    // written back and no error reaches the caller.
    if (ret_status.getStatus() != JaMReturn.SUCCESS_NO_VALUE) {
      System.out.println("Bind() - Error setting parameter "+param+" - " +
        ret_status.getErrorMessage());
    }
    
    handle.setJaMValue(ps);

    return r;

  }

}
