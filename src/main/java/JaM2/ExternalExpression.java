package JaM2;

import java.io.Serializable;

/** An external expression is a reference, value or operator to another type
    of expression, except that its value and type remain undetermined. This
    class is used as interface between internal and external operations,
    where internal operations need to convert expressions to external,
    and external operations need to convert them back.
*/
public class ExternalExpression implements Serializable
                                 
{
   /** This external expression represents an operator expression. */
   public static final int OPERATOR  = 1234;
   
   /** This external expression represents a reference expression. */
   public static final int REFERENCE = 1235;

   /** This external expression represents a value expression. */
   public static final int VALUE     = 1236;

   /** The reference name, if the expression is a reference expression. */
   private String reference;

   /** The parameters, if the expression is a value expression. */
   private ParameterSet parameters;

   /** The operator name, if the expression is an operator expression. */
   private String operator;

   /** The arguments, if the expression is en operator expression. */
   private ExternalExpression[] arguments;

   /** The type of the expression. */
   private int expressionType;

   /** Set if an error occurred during the creation of the expression. */
   private boolean hasError;

   /** The error message. */
   private String errorMessage;

   /** Constructor for reference external expressions.
    */
   ExternalExpression(String ref)
   {
      // The kind is set before any check, so an expression that fails construction still reports
      // REFERENCE from getExpressionType.
      expressionType = REFERENCE;
      hasError = false;
      if (ref==null) { hasError = true;
                       errorMessage = "Reference name is null."; return; }
      // The name is kept even when it contains white space; that case only raises the error flag
      // and does not return early.
      reference = new String(ref);
      if (DefinitionSet.containsWhitespace(ref))
         { hasError = true;
           errorMessage = "Referenced definition name \""+ref+"\" "+
                          "contains white space."; }
   }

   /**
    * Constructor for value expressions. A null set marks the error and leaves parameters unset.
    */
   ExternalExpression(ParameterSet ps)
   {
      expressionType = VALUE;
      hasError = false;
      if (ps==null) { hasError = true;
                      errorMessage = "Parameter set for a value definition "+
                                     "is null."; return; }
      parameters = ps;
   }

   /** Constructor for operator external expressions.
    */
   ExternalExpression(String opname, ExternalExpression[] args)
   {
      expressionType = OPERATOR;
      hasError = false;
      if (opname==null) { hasError = true;
                          errorMessage = "Operator name is null."; return; }
      if (DefinitionSet.containsWhitespace(opname))
         { hasError = true;
           errorMessage = "Operator name contains white space."; return; }
      // This check and the next return before operator and arguments are stored, so an errored
      // operator expression holds neither.
      if (args==null) { hasError = true;
                        errorMessage = "Operator arguments are null for "+
                                       "operator "+opname+"."; return; }
      if (args.length<1) { hasError = true;
                           errorMessage = "A list of arguments must contain at "+
                           "least one expression, for operator name "+opname+"."; return; }
      operator = new String(opname);
      arguments = args;
      // Errors from every argument are gathered, one per line, and then a closing sentence naming
      // the operator is added. For example, two bad arguments give two lines plus that sentence.
      StringBuffer errors = new StringBuffer();
      for (int i=0;i<args.length;i++)
         if (args[i].hasError()) {
            hasError = true;
            errors.append(args[i].getError()+"\n"); }
      if (hasError) {
         errors.append("Arguements for operator "+opname+" had errors.");
         errorMessage = errors.toString(); }
   }

   boolean hasError() { return hasError; }

   /**
    * Gives an empty string, never null, when there is no error.
    */
   String getError() { if (hasError) return errorMessage;
                       return new String(); }

   /** Return the reference name, if the expression is a reference
       expression.
   */
   public String getReference()
   {
      // Returns a copy. Any other kind of expression, or one built without a name, gets an empty
      // string.
      if (expressionType==REFERENCE&&reference!=null) return new String(reference);
      return new String();
   }

   /** Return the parameter set, if the expression is a value expression.
    */
   public ParameterSet getParameters()
   {
      if (expressionType==VALUE) return parameters;
      return null;
   }

   /** Return the operator name, if the expression is an operator
       expression.
    */
   public String getOperatorName()
   {
      if (expressionType==OPERATOR&&operator!=null) return new String(operator);
      return new String();
   }

   /** Return the arguments, if the expression is an external operator
       expression.
   */
   public ExternalExpression[] getArguments()
   {
      // Non-operator expressions get a zero-length array rather than null. The operator case
      // returns the stored array itself, so changes made by the caller show through.
      if (expressionType==OPERATOR) return arguments;
      return new ExternalExpression[0];
   }

   /** Return the expression type.
    */
   public int getExpressionType()
   {
      return expressionType;
   }

   /** Return a string representation of the expression.
    */
   public String toString()
   {
      switch (expressionType) {
       case OPERATOR:
         StringBuffer returnme = new StringBuffer();
         // Layout: the name, "(", a newline and a tab, then each argument indented by
         // Script.addTab. Arguments are separated by ", " and the last is closed by ")". An extra
         // newline follows any argument whose text holds "{". For example, "plus(\n\ta, b)".
         returnme.append(operator+"(\n\t");
         String nextArg = null;
         for (int i=0;arguments!=null&&i<arguments.length;i++)
         {
            nextArg = arguments[i].toString();
            returnme.append(Script.addTab(nextArg));
            if (i+1!=arguments.length) returnme.append(", ");
              else returnme.append(")");
            if (nextArg.indexOf("{")!=-1)
              returnme.append("\n");
         }
         return returnme.toString();
       case REFERENCE: return String.valueOf(reference);
       case VALUE: return String.valueOf(parameters);
       default: return new String();
      }
   }
}
