package JaM2.Base;

import JaM2.ParameterSet;
import JaM2.Script;
import JaM2.TypeWithName;

/**
 *  Defines a boolean type.  This type really does nothing as it
 *  is used with setJaMValue(x) and getJaMValue().  It is
 *  here for completeness.
 *
 **/

public class JaMBoolean extends JaMBase implements TypeWithName {

   public boolean value; // stored in here

   /**
    * This hides JaMBase.parameters, which is why getJaMValue and getJaMTypeName are overridden
    * here.
    */
   ParameterSet parameters;

   public JaMBoolean() {
     value = false;
   }

   public JaMBoolean(boolean x) {
     value = x;
   }

   public boolean setJaMValue (ParameterSet p) {
     try {
       value = p.getBooleanValue("Value");
       // The set is kept only when parsing succeeds; on failure the previous state stays.
       parameters = p;
       return true;
     }

     catch (NumberFormatException e) {
       return false;
     }
   }

   public ParameterSet getJaMValue() {
     // The current value is written back into the stored set first, so setJaMValue must have run
     // before.
     parameters.setParameter("Value", value);
     return parameters;
   }

   public boolean addParameters(ParameterSet y, Script s, String s2) {
     if (!Do(y.addParameter("Value", value), "adding parameter"))
       return false;
     return super.addParameters(y,s,s2);
   }

   public String getJaMTypeName () {
     return parameters.getTypeName();
   }

   public boolean doJaMAction() {
     return true;
   }
}
