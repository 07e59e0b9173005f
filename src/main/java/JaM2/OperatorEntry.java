package JaM2;

import java.util.Vector;

/** The entry into the operator registry.
 */
class OperatorEntry {

   /** The list of type mappings this operator maps to.
    */
   private Vector maps;

   /** This entry's name.
    */
   private String name;

   /** The name of the class that implements the operator.
    */
   private String className;

   /** The operator's Java Virtual Machine reference.
    */
   private Operator op;

   /** The operator's priority.
    */
   private int priority;

   OperatorEntry(String nameOfOp, Operator o, Vector tmap,
                 TypeRegistry tr, int priority)
   {
     name = new String(nameOfOp);
     op = o;
     // The class name is taken from op, so a null operator throws here.
     className = op.getClass().getName();
     this.priority = priority;
     maps = buildMaps(tmap, tr);
   }

   /** Take in a list of arrays that specify maps-to types in a tuple
    *  of string arrays.  This method will parse the maps-to spec as
    *  an operator map and return a new Vector of Operator Maps, instead.
    *  The operator maps will contain the types of the operators each
    *  represented by a TypeEntry, as well as a set of flags indicating
    *  the cardinality of those operators (such as how many times they
    *  may appear).
    *  An example spec would be { 'Matrix', 'Matrix', 'Matrix+' }.
     */
   private static final Vector buildMaps(Vector tlist, TypeRegistry tr) {
      // Each element is a String[]. Index 0 is the output type name, and the rest are argument
      // specs. For example, {"Matrix","Matrix","Vector+"} maps one Matrix followed by one or more
      // Vectors to Matrix.
      Vector returnme = new Vector();
      for (int i=0; i<tlist.size(); i++) {
         String[] next = (String[]) tlist.elementAt(i);

         TypeEntry mapsTo = null;
         // "UNKNOWN" leaves mapsTo null, which makes OperatorMap ask the operator itself for the
         // result type.
         if (next[0].equals("UNKNOWN")) {
            mapsTo = null;
         }
         else {
            mapsTo = tr.getTypeFromName(next[0]);
         }
         // An array holding only the output name gives a map that takes no arguments.
         TypeEntry[] components = new TypeEntry[next.length-1];
         int[] cardinality = new int[next.length-1];
         for (int p=0; p<components.length; p++) {
            String parse = next[p+1];
            int len = parse.length();
            // The last character selects the cardinality. An empty spec string throws
            // StringIndexOutOfBoundsException.
            switch (parse.charAt(len-1)) {
               case '*':
                  cardinality[p] = OperatorMap.ZERO_OR_MORE;
                  // The suffix is stripped before lookup, so "Vector*" looks up "Vector".
                  components[p] = tr.getTypeFromName(parse.substring(0, len-1));
                  break;
               case '+':
                  cardinality[p] = OperatorMap.ONE_OR_MORE;
                  components[p] = tr.getTypeFromName(parse.substring(0, len-1));
                  break;
               case '?':
                  cardinality[p] = OperatorMap.ZERO_OR_ONE;
                  components[p] = tr.getTypeFromName(parse.substring(0, len-1));
                  break;
               default:
                  cardinality[p] = OperatorMap.ONE_ONLY;
                  components[p] = tr.getTypeFromName(parse);
                  break;
            }
         }
         returnme.add(new OperatorMap(mapsTo, components, cardinality));
      }
      return returnme;
   }

   /** Return the entry to type, or null if its applicative type check
    *  fails.  The last two Parameters apply to UnknownOperators.
    *  They give the UnknownOperator a means to typecheck as we go.
    */
   TypeEntry checkArguments(ExprList list, TypeRegistry tr, boolean runNow, Script s) {
      // A null list never matches. An undefined list yields the registry's undefined type before
      // any map is tried.
      if (list==null) return null;
      if (list.isUndefined()) return tr.getUndefined();
      TypeEntry result = null;
      // Maps are tried in the order given, and the first non-null result wins. An earlier map
      // therefore shadows any later one that accepts the same arguments.
      for (int i=0; i<maps.size(); i++) {
         OperatorMap map = (OperatorMap) maps.elementAt(i);
         result = map.checkArguments(list, tr, op, runNow, s);
         if (result!=null) {
            return result;
         }
      }
      return null;
   }

   Operator getOperator() {
      return op;
   }

   String getName() {
      return name;
   }

   public String toString() {
      StringBuffer sb = new StringBuffer("Operator name + \""+name+"\"");
      sb.append(", implemented by \""+className+"\", priority "+
         priority+", maps:\n");
      for (int i=0; i<maps.size(); i++) {
         sb.append(((OperatorMap)maps.elementAt(i)).toString());
         if (i+1!=maps.size()) sb.append('\n');
      }
      return sb.toString();
   }

   int getPriority() {
      return priority;
   }
}
