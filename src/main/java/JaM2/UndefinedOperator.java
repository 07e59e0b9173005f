package JaM2;

/**  Marker interface for the "absence of an operator" operator. It adds
     nothing to UnknownOperator.
       
  */

public interface UndefinedOperator extends UnknownOperator {
}
