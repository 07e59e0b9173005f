package JaM2;

/**  This interface describes the "absence of an operator, i.e. an uknown
     operator" operator.
     
     The method mapsTo returns the result type for the given expression list.
       
  */

public interface UnknownOperator extends Operator {
  /**
   * Gives the result type name for the given expression list.
   */
  String mapsTo(ExprList arguments);
}
