package JaM2;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** This object stores a list of operators, and contains methods to add
 * and access the elements of that list.
 */
class OperatorRegistry {

   /** This stores the operator table, which is implemented as a hash
    *  table.
    */
   private Hashtable operators = new Hashtable();

   void addOperator(String opName, Operator op, Vector opMap,
                    TypeRegistry tr, int priority)
   {
      OperatorEntry opEnt = new OperatorEntry(opName, op, opMap, tr, priority);
      // Entries are keyed by name, so registering the same name again replaces the earlier entry.
      operators.put(opEnt.getName(), opEnt);
   }

   boolean isOperator(String opName) {
      if (opName==null)
         return false;
      // Hashtable throws NullPointerException on a null key, hence the explicit check.
      return operators.containsKey(opName);
   }

   OperatorEntry getOperatorFromName(String opName) {
      if (opName==null)
         return null;
      return (OperatorEntry) operators.get(opName);
   }

   String[] listOperators() {
      // The order follows Hashtable enumeration, not registration order.
      String[] nameList = new String[operators.size()];
      int i = 0;
      for (Enumeration e = operators.keys(); e.hasMoreElements(); )
         nameList[i++] = new String((String) e.nextElement());
      return nameList;
   }
}
