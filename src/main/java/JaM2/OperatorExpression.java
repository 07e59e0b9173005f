package JaM2;

import java.util.HashSet;
import java.util.Hashtable;

/** Expressions that call operators return this type.
*/
class OperatorExpression extends Expression {

   /** The value of the expression.
   */
   private Type value;

   /** The Operator to use.
   */
   private Operator op;
   
   /** The arguments to the operator expression.
   */
   private ExprList arguments;

   /** Indicates whether the value has been computed or needs to be
       re-evaluated.
   */
   private boolean hasChanged = true;

   /** The entry into the operator registry.
    */
   private OperatorEntry operatorEntry;

   /** The output type.
    */
   private TypeEntry typeEntry;

   /** Construct the OperatorExpression by passing in an Operator, the
       type entry, and the expression's argument list.  Note that the
       operator is checked by the creator.  It needs to have the
       appropriate argument list and must satisfy its typecheck.  The
       type entry is the return type of the operator.
       
       If the operator has run-time behaviour that's defined by the
       arguments, such as for composite types, the TypeCheck method
       should take that into account and declare the return type as
       the most general type that the operator could possible return.
       <code>Operator.f(ExprList, Type)</code> should be responsible 
       for checking for issues other than the types of its arguments,
       such as whether vector lengths match, or any other property
       that the arguments must have.
   */
   OperatorExpression(OperatorEntry e, TypeEntry returnType, ExprList l) {
      expressionType = OPERATOR;
      op = e.getOperator();
      typeEntry = returnType;
      arguments = l;
      operatorEntry = e;
   }

   /** The override of Expression's <code>getValue</code>, which
       has this expression run the operator on the arguments.
       If necessary, run <code>evaluate</code> first.
   */
   Type getValue() {
      // The result is cached. hasChanged starts true, so the first call evaluates, and in this
      // class it is only ever cleared.
      if (hasChanged) evaluate();
      return value;
   }

   /**  This is used to re-compute the result.
   */
   void evaluate() {
      // Arguments are evaluated first, so the runtime typecheck sees their current values.
      this.arguments.evaluateAll();
      // With an undefined argument, op.f is skipped. The result is a fresh undefined instance, and
      // typeEntry switches to the undefined type.
      if (this.arguments.isUndefined()) {
         TypeEntry undefinedType = typeEntry.getUndefined();
         ParameterSet undefinedParameters = undefinedType.getSetableParameters();
         Type res = undefinedType.makeNew(undefinedParameters);
         res.setJaMValue(undefinedParameters);
         value = res;
         hasChanged = false;
         typeEntry = undefinedType;
         return;
      }

      // Runtime typecheck of the evaluated arguments.
      TypeEntry undefinedType = typeEntry.getUndefined();
      // runNow is true with no script, so an UnknownOperator is asked directly on this thread
      // instead of through MapsToEvaluator.
      typeEntry = operatorEntry.checkArguments(this.arguments,
         typeEntry.getRegistry(), true, null);
      if (typeEntry==null||typeEntry.isUndefined()) {
         // Runtime typecheck failed; the result is the undefined type.
         ExpressionEvaluator parent = (ExpressionEvaluator) Thread.currentThread();
         parent.runtimeTypecheckFailure(operatorEntry.getName());
         // After a failure op.f still runs, but it is given an instance of the undefined type.
         typeEntry = undefinedType;
      }

      ParameterSet qualifiers = typeEntry.getSetableParameters();
      Type temp = typeEntry.makeNew(qualifiers);
      temp.setJaMValue(qualifiers);
      // The fresh instance is where f may build its result. value is whatever f returns.
      value = op.f(arguments, temp);
      hasChanged = false;
   }
   
   void findDependents(Hashtable h, Definition d) {
      for (int i=0; i<this.arguments.length(); i++) {
         this.arguments.expressionAt(i).findDependents(h, d);
      }
   }

   void findOperators(HashSet hs) {
      hs.add(operatorEntry.getName());
      for (int i=0; i<this.arguments.length(); i++) {
         this.arguments.expressionAt(i).findOperators(hs);
      }
   }

   /** Return the operator's checked return type.
   */
   TypeEntry getTypeEntry() {
      return typeEntry;
   }


   /** Export this entire arguments tree and operator as a ExternalExpression.
   */
   ExternalExpression makeExternal() {
      // Arguments are exported recursively, so their errors gather into the returned
      // ExternalExpression.
      ExternalExpression[] eArguments = new ExternalExpression[this.arguments.length()];

      for (int i=0; i<this.arguments.length(); i++) {
         eArguments[i] = this.arguments.expressionAt(i).makeExternal();
      }
      return new ExternalExpression(operatorEntry.getName(), eArguments);
   }

   /** Update the references in this expression's arguments against the
    *  given Definition.
    *
    *  @param def - the Definition where the last ReferenceExpression occurred.
    */
   void updateReferences(Definition def) {
      for (int i=0; i<this.arguments.length(); i++) {
         this.arguments.expressionAt(i).updateReferences(def);
      }
   }

   /** Return the priority of this expression. It is the max of the operator
       priority or the max of the argument priorities.
   */
   int getPriority() {
      // For example, an operator priority of 2 with argument priorities 1 and 5 gives 5.
      int priority = operatorEntry.getPriority();
      for (int i=0; i<this.arguments.length(); i++) {
         int argPriority =
            this.arguments.expressionAt(i).getPriority();
         if (argPriority > priority)
            priority = argPriority;
      }
      return priority;
   }
}
