/*
 * A minimal JaM type that only stores the ParameterSet it is given. Its frep method returns -1.0
 * for every point.
 */
package IxneLia;

import JaM2.ParameterSet;
import JaM2.Top;
import JaM2.Type;

public class Frep extends Top implements Type {
   ParameterSet parameters;
   
   public Frep() {
   }
   
   public boolean setJaMValue(ParameterSet p) {
      parameters = p;
      return true;
   }
   
   public ParameterSet getJaMValue() {
      return parameters;
   }
   
   public String getJaMTypeName() {
      return "Frep";
   }
   
   public boolean doJaMAction() {
      return true;
   }
   
   public double frep(double[] x) {
      return -1.0;
   }
}
