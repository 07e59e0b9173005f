package IxneLia;

import JaM2.Base.JaMDouble;
import JaM2.Base.JaMDoubleList;
import JaM2.Base.JaMInteger;
import JaM2.Base.JaMIntegerList;
import JaM2.Base.JaMString;
import JaM2.ExprList;
import JaM2.JaMReturn;
import JaM2.ParameterSet;
import JaM2.Type;
import JaM2.UndefinedOperator;

public class BuildHF implements UndefinedOperator {
   public BuildHF() {
   }

   /**
    * Applies name/value pairs from args, where index 0 is the object to modify, to the parameter
    * set of hfInTypeFormat. The updated set is then written back with setJaMValue.
    */
   public Type f(ExprList args, Type hfInTypeFormat) {
      int i;
      Type hf = hfInTypeFormat;
      ParameterSet parameters = hf.getJaMValue();
      // The input format is for the parameters to be passed in pairs
      // starting at the first expression (and with 0 being the object to
      // modify).  For example: buildHF( object, "a", 2.0, "divX", 50)
      for (i=1; i<args.length(); i+=2) {
         JaMReturn ret=null;
         if (args.getTypeNameAt(i).equalsIgnoreCase("JaMString")) {
            String parName = ((JaMString)args.getValueAt(i)).value;
            if (args.getTypeNameAt(i+1).equalsIgnoreCase("JaMInteger")) {
               // Integer values are widened to double, so a number set here is always stored as a
               // double.
               parameters.setParameter(parName,
                                        (double)((JaMInteger)args.getValueAt(i+1)).value);
            } else if (args.getTypeNameAt(i+1).equalsIgnoreCase("JaMDouble")) {
               parameters.setParameter(parName,
                                        ((JaMDouble)args.getValueAt(i+1)).value);
            } else if (args.getTypeNameAt(i+1).equalsIgnoreCase("JaMBoolean")) {
            } else if (args.getTypeNameAt(i+1).equalsIgnoreCase("JaMString")) {
            } else if (args.getTypeNameAt(i+1).equalsIgnoreCase("JaMIntegerList")) {
               // Each element is converted on its own, so {1, 2} is stored as {1.0, 2.0}.
               int valueArray[] = ((JaMIntegerList)args.getValueAt(i+1)).value.clone();
               double valueDoubles[] = new double[valueArray.length];
               for (int j=0; j<valueDoubles.length; j++) {
                  valueDoubles[j] = (new Integer(valueArray[j])).doubleValue();
               }
               parameters.setParameter(parName, valueDoubles);
            } else if (args.getTypeNameAt(i+1).equalsIgnoreCase("JaMDoubleList")) {
               // The array is cloned, so later changes to the JaM list do not reach the parameter
               // set.
               parameters.setParameter(parName,
                                        ((JaMDoubleList)args.getValueAt(i+1)).value.clone());
            } else if (args.getTypeNameAt(i+1).equalsIgnoreCase("JaMSubtypeList")) {
            } else {
               if (ret==null)
                  ret = parameters.setParameter(parName, args.getValueAt(i+1));
               // A failed set is only reported on stderr, and the remaining pairs are still
               // applied.
               if (ret.getStatus()!=JaMReturn.SUCCESS_NO_VALUE)
                  System.err.println("Error setting parameter "+parName+" - "+ret.getErrorMessage());
            }
         } else {
            System.err.println("buildHF: Parameter names should be strings.");
            // Pairs before this one have already gone into parameters, but setJaMValue is skipped.
            return hfInTypeFormat;
         }
      }
      hf.setJaMValue(parameters);
      return hf;
   }

   // The important part here is that it only make sense to pass
   // parameter:value pairs.  If it does otherwise, then we simply return
   // "Undefined"
   public String mapsTo(ExprList args) {
      // These checks are case-sensitive, while f compares type names with equalsIgnoreCase.
      for (int i=1; i<args.length(); i+=2) {
         // All of the parameters must be JaMString objects
         if (!args.getTypeNameAt(i).equals("JaMString"))
            return "Undefined";
      }
      // The first parameter should be an HFBytecode object
      if (!args.getTypeNameAt(0).equals("HFBytecode"))
         // The first parameter is not an HFBytecode object...
         return "Undefined";
      // The result type is the shape's own name, the name its generated class was registered
      // under.
      return ((HFBytecode)args.getValueAt(0)).typename;
   }
}
