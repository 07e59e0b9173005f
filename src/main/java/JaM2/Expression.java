package JaM2;

import java.util.HashSet;
import java.util.Hashtable;

// an Expression is the fundamental thing in a definition, so create an abstract
// class
abstract class Expression {
    // Class data
    // expression type codes
    static final int OPERATOR = 1234;
    static final int REFERENCE = 1235;
    static final int VALUE = 1236;

    // Instance data
    // flags for run-time typing
    protected int expressionType;

    // methods
    int getExpressionType() {
        return this.expressionType;
    }

    abstract Type getValue();

    abstract void evaluate();

    abstract void findDependents(final Hashtable dependentList,
                                 final Definition firstDefn);

    abstract void findOperators(final HashSet operatorList);

    abstract TypeEntry getTypeEntry();

    abstract ExternalExpression makeExternal();

    abstract void updateReferences(final Definition newRef);

    /**
     * EvaluationEngine uses this to split a dependency level whenever its priorities differ.
     */
    abstract int getPriority();
}
