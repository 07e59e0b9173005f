package JaM2;

class ParamBoolean extends Parameter {

   /** Stores the value of the boolean field.
    */
   private boolean value = false;

   /** Constructor without a default value.
    */
   ParamBoolean(String attributeName) {
      super(attributeName);
      type = Parameter.PARAM_BOOLEAN;
      valueSet = false;
      hasDefault = false;
   }

   /** Constructor with a default value.
    */
   ParamBoolean(String attributeName, boolean defaultValue) {
    // With a default, valueSet is true from construction.
    super(attributeName);
    type = Parameter.PARAM_BOOLEAN;
    hasDefault = true;
    value = defaultValue;
    valueSet = true;
   }

   /** Query a string as to whether it can be interpreted as this
    *  type, without actually parsing it in.
    */
   @Override
   boolean recognise(String str) {
      // The test ignores case, so "TRUE" and "False" pass while "1" and "yes" fail. A null string
      // throws NullPointerException.
      if (!(str.toLowerCase().equals("true"))&&
          !(str.toLowerCase().equals("false")))
         return false;
      return true;
   }


   /** Try to parse a String to a type.  Boolean fields must be explicitly
    *  true or false.
    */
   @Override
   boolean parseIt(String str) {
      // A rejected string leaves value and valueSet unchanged.
      if (!(str.toLowerCase().equals("true"))&&
          !(str.toLowerCase().equals("false")))
            return false;
      value = str.toLowerCase().equals("true");
      valueSet = true;
      return true;
   }


    /** Get the object value, as a Boolean.
    */
   @Override
   Object getObjectValue() {
      return new Boolean(value);
   }


    /** Get the integer value, as 1 or 0.
    */
   @Override
   int intValue() {
      if (value) return 1;
      return 0;
   }

   /** Get the integer array value - the only element in the list
    *  is the intValue().
    */
   @Override
   int[] intListValue() {
      // List forms hold one element, so list callers see the same value as the scalar form.
      int[] returnme = new int[1];
      returnme[0] = (value ? 1 : 0);
      return returnme;
   }


    /** Get the double value, as a double 1.0 or 0.0.
    */
   @Override
   double doubleValue() {
      return (value ? 1.0 : 0.0);
   }


    /** Get the returned double array.
    */
   @Override
   double[] doubleListValue() {
      double[] returnme = new double[1];
      returnme[0] = (value ? 1.0d : 0.0d);
      return returnme;
   }


    /** Get the String value, as a string containing "true" or
    *  "false".
    */
   @Override
   String stringValue() {
      // Always lower case "true" or "false", which parseIt reads back.
      return new String(""+value);
   }


   /** Get the returned string array.
    */
   @Override
   String[] stringListValue() {
      String[] returnme = new String[1];
      returnme[0] = new String(""+value);
      return returnme;
   }


    /** Get the boolean value, as the stored value.
    */
   @Override
   boolean booleanValue() {
      return value;
   }


    /** Get the subtype value, this will be null.
    */
   @Override
   Type subtypeValue() {
      return null;
   }

   /** Get the subtype list, will be null too.
    */
   @Override
   Type[] subtypeListValue() {
      return null;
   }


    /** Set the value of the parameter, given any object type.
    */
   @Override
   boolean setValue(Object newVal) throws ClassCastException {
      // A non-Boolean throws ClassCastException and null throws NullPointerException. In both
      // cases value and valueSet stay unchanged.
      value = ((Boolean) newVal).booleanValue();
      valueSet = true;
      return true;
   }


    /** Set the boolean value of the parameter.
    */
   boolean setValue(boolean boolVal) {
      value = boolVal;
      valueSet = true;
      return true;
   }
}
