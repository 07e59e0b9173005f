/*
 * Holds an array of doubles read from the "Value" parameter, and getJaMValue writes the array back
 * into the stored set. toString joins the elements with single spaces, so {1.0, 2.5} gives "1.0
 * 2.5".
 */
package JaM2.Base;

import JaM2.ParameterSet;
import JaM2.Script;
import JaM2.Type;

/**
 *  Defines a list of doubles.
 *
 *
 **/

public class JaMDoubleList extends JaMBase implements Type {

   public double[] value;

   ParameterSet parameters;

   public boolean setJaMValue(ParameterSet p) {
     value = p.getDoubleListValue("Value");
     parameters = p;
     return true;
   }

   public ParameterSet getJaMValue() {
     parameters.setParameter("Value", value);
     return parameters;
   }

   public boolean addParameters(ParameterSet y, Script s, String s2) {
     // New parameter sets start with an empty array rather than the current values.
     if (!Do(y.addParameter("Value", new double[0]), "adding parameter"))
       return false;
     return super.addParameters(y,s,s2);
   }
   
   public String toString() {
     String x = "";
     for (int i=0; i<value.length; i++) {
       if (i!=0)
	 x = x + " ";
       x = x + value[i];
     }
     return x;
   }

   public String getJaMTypeName() {
     return parameters.getTypeName();
   }

   public boolean doJaMAction() {
     return true;
   }
}
