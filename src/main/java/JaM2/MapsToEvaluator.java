package JaM2;

/** This is a mappable that runs as a thread. When the typecheck
    in the run() method calls upon typeCheckByName(), this runs
    synchronously with the expression evaluation thread.
*/
public class MapsToEvaluator extends Thread
   implements TypeCheck
{
   /** The current script.
    */
   private Script currentScript;

   /** The unknown operator that has its mapsTo method called.
    */
   private UnknownOperator mapCheck;

   /** The argument list.
    */
   private ExprList arguments;

   /** The result of calling mapsTo.
    */
   private String result;
 
   MapsToEvaluator(Script s, UnknownOperator u, ExprList a) {
      currentScript = s;
      mapCheck = u;
      arguments = a;
      result = "Undefined";
      // The thread starts inside the constructor, so all three fields are assigned first for run()
      // to see them.
      start();
   }

   public void run() {
      result = mapCheck.mapsTo(arguments);
   }

   public String typeCheckByName(String opName, ExprList l) {
      return currentScript.typeCheckByName(opName, l);
   }

   String getResult() {
      try {
         // join waits for run() to finish, which also makes result visible here. If interrupted,
         // the caller gets "Undefined", the same as the starting value.
         join();
      }
      catch (InterruptedException e) {
         return "Undefined";
      }
      return result;
   }
}
