package JaM2;

/** This class maps from a set of types to another.
    The mappings that can be made are:
    <ul>
    <li> one to one
    <li> one to zero or more
    <li> one to one or more
    <li> one to zero or one
    </ul>
 */
class OperatorMap {

   // Types of mappings we can do.

   static final int ZERO_OR_MORE = -1000;

   /**
    * Spec suffixes map as follows: '*' is ZERO_OR_MORE, '?' is ZERO_OR_ONE, '+' is ONE_OR_MORE,
    * and none is ONE_ONLY.
    */
   static final int ZERO_OR_ONE = -1001;

   static final int ONE_OR_MORE = -1002;

   static final int ONE_ONLY = -1003;
   
   /** Output type, the type of the structure returned.
    */
   private TypeEntry mapsTo;

   /** Input type set, from which we look to see which types are allowed
    *  to form the operators's arguments:
    */
   private TypeEntry[] mapsFrom;

   /** Cardinality set, allowing patterns that tell us how many
    *  times (0..1..+ and so on) each input must (optionally) appear.
    */
   private int[] cardinality;

   /** Constructor takes in the type it maps to, the types it maps from,
    *  and their cardinality. A null mapsTo marks an operator whose
    *  return type is decided by the operator itself.
    */
   OperatorMap(TypeEntry mapsTo, TypeEntry[] mapsFrom, int[] cardinality) {
      this.mapsTo = mapsTo;
      this.mapsFrom = mapsFrom;
      this.cardinality = cardinality;
   }

   TypeEntry mapsTo() {
      return mapsTo;
   }

   /** Check the argument list against all the types this operator maps
    *  and return the correct Type to map to according to its mapping,
    *  and the null pointer (null) if no mappings are possible.
    */
   TypeEntry checkArguments(ExprList list, TypeRegistry tr, Operator op,
                            boolean runNow, Script s)
   {
    int inArgCounter = 0;
    boolean runOpen = false;
    // Static matching applies when the output type is known. At run time an undefined output type
    // also goes to the operator's own callback.
    if ((mapsTo!=null)&&(runNow==false||!mapsTo.isUndefined())) {
      // eCounter walks the arguments and inArgCounter walks the pattern slots. Decrementing
      // eCounter retries the same argument against the next slot.
      for (int eCounter=0; eCounter<list.length(); eCounter++) {
         // Check whether we've passed all the typecheckable arguments.
         if (inArgCounter>=this.mapsFrom.length)
            return null;
         TypeEntry argType = list.getTypeEntryAt(eCounter, tr);
         if (argType==null) {
            System.err.println("OperatorMap.checkArguments: A type entry "+
                               "was not found for an expression list - "+
                               "badly implemented operator?");
            return null;
         }
         switch (this.cardinality[inArgCounter]) {
          // '*' takes matches greedily and never backtracks. Pattern "A* A" with arguments A, A
          // fails, because the '*' takes both.
          case ZERO_OR_MORE:
            if (argType.matches(this.mapsFrom[inArgCounter]))
               continue;
            inArgCounter++;
            eCounter--;
            continue;
          // '?' takes one argument if it matches; otherwise the argument is retried on the next
          // slot.
          case ZERO_OR_ONE:
            if (!argType.matches(this.mapsFrom[inArgCounter]))
               eCounter--;
            inArgCounter++;
            continue;
          case ONE_OR_MORE:
            // The first argument of a '+' run must match. runOpen then marks that a run is
            // open.
            if (!runOpen) {
               if (argType.matches(this.mapsFrom[inArgCounter])) {
                  runOpen = true;
                  continue;
               } else {
                  return null;
               }
            }
            else {
               if (argType.matches(this.mapsFrom[inArgCounter]))
                  continue;
               else {
                  inArgCounter++;
                  eCounter--;
                  runOpen = false;
                  continue;
               }
            }
          // A mismatch on a plain slot rejects the whole map.
          case ONE_ONLY:
            if (argType.matches(this.mapsFrom[inArgCounter]))
               inArgCounter++;
            else return null;
            continue;
          default: System.err.println("OperatorMap.checkArguments: "+
                      "A serious internal error has ocurred.");
            continue;
         }
      }

      // An open '+' run has taken its slot, and trailing '*' and '?' slots may stay empty.
      if (runOpen) {
         inArgCounter++;
         runOpen = false;
      }
      while (inArgCounter<this.mapsFrom.length&&
             (this.cardinality[inArgCounter]==ZERO_OR_MORE||this.cardinality[inArgCounter]==ZERO_OR_ONE))
         inArgCounter++;
      // Avoid having to loop again: assess whether the cardinality is
      // right manually.
      if ((runOpen&&inArgCounter!=this.mapsFrom.length-1)||
          (!runOpen&&inArgCounter!=this.mapsFrom.length))
         return null;
      // Reached only when every slot was consumed. Other unreached trailing slots fail, so
      // pattern "A B" with the single argument A gives null, while "A B*" and "A*" accept it.
      return mapsTo;
    }
    else {
       // The operator returns the "UNKNOWN" type, so ask the operator
       // itself which type it maps to.
       String typeName = null;

       // An operator that is not an UnknownOperator throws ClassCastException here and counts as
       // no match.
       try {
          // When not run now, the callback runs on a MapsToEvaluator thread, and getResult waits
          // for it.
          if (runNow)
             typeName = ((UnknownOperator) op).mapsTo(list);
          else typeName =
             (new MapsToEvaluator(s, (UnknownOperator) op, list)).getResult();
       }
       catch (ClassCastException cce) {
          return null;
       }
       // The callback returns a type name. A null or unregistered name means no match.
       if (typeName==null||
           !tr.isType(typeName))
          return null;
       else
          return tr.getTypeFromName(typeName);
    }
   }

   public String toString() {
      StringBuffer sb = new StringBuffer();
      for (int i=0; i<mapsFrom.length; i++) {
         sb.append(mapsFrom[i].getName());
         switch (cardinality[i]) {
            case ZERO_OR_MORE:
               sb.append("* ");
               break;
            case ZERO_OR_ONE:
               sb.append("? ");
               break;
            case ONE_OR_MORE:
               sb.append("+ ");
               break;
            default:
               sb.append(" ");
               break;
         }
      }
      sb.append("-> "+(mapsTo==null ? "UNKNOWN" : mapsTo.getName()));
      return sb.toString();
   }
}
