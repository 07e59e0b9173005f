package JaM2;

/**
* Interface for type checking of operator expressions.
*/

public interface TypeCheck {

	/** given the name of the type of the operator (immutable) and the
	* ListExpression parsed, this will find a match and return the name of the
	* class to use for the expression, or will return null if none found */
	String typeCheckByName(String opName, ExprList subExprs);

}
