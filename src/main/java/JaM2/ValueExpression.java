package JaM2;

import java.util.HashSet;
import java.util.Hashtable;

/**
 *  This class represents a single value expression, either
 *  a basic type, or a user-defined Type instance.  The returned Type
 *  is made by the given TypeEntry from the given parameters.
 *
 */
class ValueExpression extends Expression {
  private Type value = null;
  private ParameterSet parameters;
  /**
   * Starts true, so the first getValue builds the value. After that the built value is cached and
   * makeNew is not called again.
   */
  private boolean hasChanged=true;
  private TypeEntry typeEntry;

  ValueExpression(ParameterSet params, TypeEntry loadFrom) {
    expressionType = VALUE;
    parameters = params;
    typeEntry = loadFrom;
  }

  Type getValue() {
    if (hasChanged) {
      evaluate();
    }
    return value;
  }

  void evaluate() {
    if (hasChanged) {
      value = typeEntry.makeNew(parameters);
      hasChanged = false;
    }
  }

  /**
   * Adds nothing, since this expression holds only parameters.
   */
  void findDependents(Hashtable hash, Definition def) {
    return;
  }

  /**
   * Adds nothing, since no operator is applied here.
   */
  void findOperators(HashSet set) {
    return;
  }

  TypeEntry getTypeEntry() {
    return this.typeEntry;
  }

  ExternalExpression makeExternal() {
    return new ExternalExpression(this.parameters);
  }

  void updateReferences(Definition def) {
    return;
  }

  int getPriority() {
    return 1;
  }

} // ValueExpression
