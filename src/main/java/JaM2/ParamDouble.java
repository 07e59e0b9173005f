package JaM2;

class ParamDouble extends Parameter {

   /** The value of this field, if the value was set.
    */
   private double value = 0.0;

   // Constructor if no default value.
   ParamDouble(String attributeName) {
      super(attributeName);
      type = Parameter.PARAM_DOUBLE;
      valueSet = false;
      hasDefault = false;
   }

   ParamDouble(String attributeName, double defaultValue) {
    super(attributeName);
    type = Parameter.PARAM_DOUBLE;
    hasDefault = true;
    value = defaultValue;
    valueSet = true;
   }


    /** Query a string as to whether it can be interpreted as this
    *  type, without actually parsing it in.
    */
   @Override
   boolean recognise(String str) {
    try {
    // Accepts anything Double.parseDouble does, including "NaN", "Infinity", "1e3", a trailing
    // "d", and surrounding white space.
    Double.parseDouble(str);
    return true;
    }
    catch (NumberFormatException nfe) {
       return false;
    }
   }


   /** Try to parse a String to a type.
    */
   @Override
   boolean parseIt(String str) {
      // On failure value and valueSet are left as they were.
      try {
         value = Double.parseDouble(str);
         valueSet = true;
         return true;
      }
      catch (NumberFormatException nfe) {
         return false;
      }
   }


    /** Get the object value, as a Double.
    */
   @Override
   Object getObjectValue() {
      return new Double(value);
   }


    /** Get the integer value, as the double value cast to integer.
    */
   @Override
   int intValue() {
      // The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2. NaN gives 0, and values
      // beyond the int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
      return (int) value;
   }

   @Override
   int[] intListValue() {
      int[] returnme = new int[1];
      returnme[0] = (int) value;
      return returnme;
   }


    /** Get the double value, as the stored value.
    */
   @Override
   double doubleValue() {
      return value;
   }

   @Override
   double[] doubleListValue() {
      double[] returnme = new double[1];
      returnme[0] = value;
      return returnme;
   }

    /** Get the String value, as a string containing the value.
    */
   @Override
   String stringValue() {
      // Uses Java double formatting: 3.0 gives "3.0" and 1e7 gives "1.0E7". Both parse back
      // through parseIt.
      return new String(""+value);
   }


   @Override
   String[] stringListValue() {
      String[] returnme = new String[1];
      returnme[0] = new String(""+value);
      return returnme;
   }


    /** Get the boolean value, as true if the value is non-zero.
    */
   @Override
   boolean booleanValue() {
      // -0.0 compares equal to 0.0 and gives false. NaN is unequal to 0.0 and gives true.
      if (value==0.0)
         return false;
      else return true;
   }


    /** Get the subtype value, this will be null.
    */
   @Override
   Type subtypeValue() {
      return null;
   }

   @Override
   Type[] subtypeListValue() {
      return null;
   }


    /** Set the value of the parameter from a Number; any other
    *  object throws a ClassCastException.
    */
   @Override
   boolean setValue(Object newVal) throws ClassCastException {
      // Any Number is accepted, so Integer 3 becomes 3.0. A long above 2^53 can lose precision.
      value = ((Number) newVal).doubleValue();
      valueSet = true;
      return true;
   }


    /** Set the double value of the parameter.
    */
   boolean setValue(double newVal) {
      value = newVal;
      valueSet = true;
      return true;
   }
}
