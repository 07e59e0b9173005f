/*
 * Evaluates a FrepType's function at one point: argument 0 is the object and argument 1 is the
 * point x. An optional third list replaces the default a of {1.0}.
 */
package IxneLia;

import JaM2.Base.JaMDouble;
import JaM2.Base.JaMDoubleList;
import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

public class EvaluateF implements Operator {
   public EvaluateF() {
   }
   
   public Type f(ExprList params, Type out) {
      FrepType frep = (FrepType)params.getValueAt(0);
      // The lists are cloned, so f cannot change the caller's lists.
      double[] x = ((JaMDoubleList)params.getValueAt(1)).value.clone();
      double[] a = new double[1];
      a[0] = 1.0;
      if (params.length()==3)
         a = ((JaMDoubleList)params.getValueAt(2)).value.clone();
      ((JaMDouble)out).value = frep.f(x, a, new double[0]);
      
      return out;
   }
}
