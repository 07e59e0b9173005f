package JaM2.Library;

import JaM2.Base.JaMString;
import JaM2.ExprList;
import JaM2.ExpressionEvaluator;
import JaM2.ExternalExpression;
import JaM2.JaMReturn;
import JaM2.ParameterSet;
import JaM2.Type;
import JaM2.UndefinedOperator;

/**
 * Fills the fields of the result from named expressions listed by the second argument.
 */
public class BuildFromReferences implements UndefinedOperator {

  public Type f(ExprList arguments, Type result) {

    // An Undefined result passes through unchanged.
    if (result.getJaMTypeName().equals("Undefined")) return result;

    ExpressionEvaluator evaluator = (ExpressionEvaluator) Thread.currentThread();

    ParameterSet ps = result.getJaMValue();

    if(ps == null) return makeUndefined(evaluator);

    // The second argument is either a reference to an expression 
    // or is an expression of the buildSubtypeList

    ExternalExpression second_arg = arguments.getExternalExpressionAt(1);
    // A reference is resolved to the expression it names. That expression must exist and be
    // an OPERATOR expression of buildSubtypeList, or a new Undefined is returned.
    if (second_arg.getExpressionType() == ExternalExpression.REFERENCE) {
      JaMReturn ret_status = evaluator.getExpressionForName(second_arg.getReference());
      if (ret_status.getStatus() != JaMReturn.SUCCESS_WITH_VALUE) return makeUndefined(evaluator);
      second_arg = (ExternalExpression) ret_status.getValue();
      if (second_arg.getExpressionType() != ExternalExpression.OPERATOR) {
        return makeUndefined(evaluator);
      } else {
        if(!second_arg.getOperatorName().equals("buildSubtypeList"))
          return makeUndefined(evaluator);
      }
    }

    // Check that the arguments to the expression are references
    // to expressions

    ExternalExpression[] ees = second_arg.getArguments();

    // Every argument must be a reference. The first one that is not returns Undefined, and fields
    // set from earlier arguments are not written back.
    for(int i=0;i<ees.length;i++) {
      if (ees[i].getExpressionType() != ExternalExpression.REFERENCE) {
        return makeUndefined(evaluator);
      } else {
        String arg_name = ees[i].getReference();
        // The field name is the last path segment: "a/b/width" gives "width". With no "/",
        // lastIndexOf is -1 and the whole name is kept.
        arg_name = arg_name.substring(arg_name.lastIndexOf("/")+1);
        JaMReturn ret_status2 = 
          evaluator.getExpressionForName(ees[i].getReference());
        // References that do not resolve, or that resolve to an expression not of type VALUE, are
        // skipped without making the result Undefined.
        if (ret_status2.getStatus() == JaMReturn.SUCCESS_WITH_VALUE) {
          ExternalExpression ee = (ExternalExpression) ret_status2.getValue();
          if (ee.getExpressionType() == ExternalExpression.VALUE) {
            ParameterSet ps2 = ee.getParameters();
            // Base types read their value from "Value", and a subtype list reads from "Items". Any
            // other set is treated as a composite type: an instance is built from it and stored,
            // or skipped if creation fails.
            if (ps2.getTypeName().equals("JaMInteger")) {
              ps.setParameter(arg_name,ps2.getIntValue("Value"));
            } else if (ps2.getTypeName().equals("JaMDouble")) {
              ps.setParameter(arg_name,ps2.getDoubleValue("Value"));
            } else if (ps2.getTypeName().equals("JaMIntegerList")) {
              ps.setParameter(arg_name,ps2.getIntListValue("Value"));
            } else if (ps2.getTypeName().equals("JaMDoubleList")) {
              ps.setParameter(arg_name,ps2.getDoubleListValue("Value"));
            } else if (ps2.getTypeName().equals("JaMBoolean")) {
              ps.setParameter(arg_name,ps2.getBooleanValue("Value"));
            } else if (ps2.getTypeName().equals("JaMString")) {
              ps.setParameter(arg_name,ps2.getStringValue("Value"));
            } else if (ps2.getTypeName().equals("JaMStringList")) {
              ps.setParameter(arg_name,ps2.getStringListValue("Value"));
            } else if (ps2.getTypeName().equals("JaMSubtypeList")) {
              ps.setParameter(arg_name,ps2.getSubtypeListValue("Items"));
            } else {
              ret_status2 = evaluator.createInstance(ps2);
              if (ret_status2.getStatus() == JaMReturn.SUCCESS_WITH_VALUE) {
                ps.setParameter(arg_name,
                  (Type) ret_status2.getValue());
              }
            }
          }
        } // end if status is ok
      }
    } // end for i   

    result.setJaMValue(ps);
    return result;

  }

  /**
   * There is no fallback if Undefined itself cannot be created, so the process exits.
   */
  private final static Type makeUndefined(ExpressionEvaluator evaluator) {
    // Create a handle of type Undefined

    ParameterSet ps2 = evaluator.getParameterSetByType("Undefined");
    JaMReturn ret_status3 = evaluator.createInstance(ps2);
    if (ret_status3.getStatus() != JaMReturn.SUCCESS_WITH_VALUE) {
      System.err.println("BuildFromReferences.makeUndefined: Serious error -" +
        " unable to create the Undefined data type.");
      System.exit(1);
    }
    return (Type) ret_status3.getValue();
  }

  /**
   * A VALUE second argument is rejected. A reference is accepted here without being resolved,
   * and only a direct buildSubtypeList expression has its arguments checked.
   */
  public String mapsTo(ExprList arguments) {
    String type_name = ((JaMString) arguments.getValueAt(0)).value;

    // The second argument is either a reference to an expression 
    // or is an expression of the buildSubtypeList

    ExternalExpression second_arg = arguments.getExternalExpressionAt(1);
    if (second_arg.getExpressionType() == ExternalExpression.VALUE) {
      return ("Undefined");
    }
    if (second_arg.getExpressionType() == ExternalExpression.OPERATOR) {
      if(!second_arg.getOperatorName().equals("buildSubtypeList"))
        return ("Undefined");
      ExternalExpression[] ees = second_arg.getArguments();
      for (int i=0;i<ees.length;i++) {
        if (ees[i].getExpressionType() != ExternalExpression.REFERENCE) {
          return "Undefined";
        }
      }
    }
    return ((JaMString) arguments.getValueAt(0)).value;
  }

}
