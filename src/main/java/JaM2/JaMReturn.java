package JaM2;

import java.io.Serializable;
import java.util.Date;

/** This is a notion of a response from a JaM to either an algebraic
    expression a user sends, or to a scripting command. It encapsulates
    a return value from the command/expression, plus either an error
    message if an error ocurred (in the case of a JaMScript, this is
    plus an error field indicating the offending line number), or any
    non-display output (in the case of a JaMScript, that would be
    any text output to a channel other than 1).
*/
public class JaMReturn implements Serializable {

   /** Indicates that the command was successful and the JaMReturn
       does not contain a value.
    */
   public static final int SUCCESS_NO_VALUE = 0;

   /** Indicates that the command was successful and the JaMReturn
       contains a value (though it may be an Error...type).
    */
   public static final int SUCCESS_WITH_VALUE = 1;

   /** Indicates the command failed.  The ErrorMessage field contains
       a description of the problem.  The ErrorField might indicate an
       offending line number, if that was applicable.
    */
   public static final int ERROR_WITH_MSG = 2;

   /** Indicates the command failed, no error message is given and
       no value is returned (error field not applicable either).
    */
   public static final int ERROR_NO_MSG = 3;

   /** Indicates that the status field has not been set by the
       method that creates it.
    */
   public static final int UNKNOWN_STATUS = 256;

   /** Indicates that the error field not applicable to the command.
    */
   public static final int UNKNOWN_FIELD = -1;

   /** Indicates that the type of the value is probably a
       scripting command result type.
    */
   public static final int TYPE_OBJECT = 2000;

   /** Indicates that the type of the return value is probably
       a String.
    */
   public static final int TYPE_STRING = 2001;

   /** Indicates that the type of the return value is probably
       a ParameterSet.
    */
   public static final int TYPE_PARAMETER_SET = 2002;

   /** Indicates that the type of the return value is probably
       a String with a populated types table.
    */
   public static final int TYPE_TYPE = 2003;

   /** Indicates that the type of the return value is probably
       an ExternalExpression.
    */
   public static final int TYPE_EXTERNAL_EXPRESSION = 2004;

   /** Indicates that the type of the return value is probably
       a Vector.
    */
   public static final int TYPE_VECTOR = 2005;

   /** Indicates that the type of the return value is probably
       a String array.
    */
   public static final int TYPE_STRING_ARRAY = 2006;

   /** No error message is stored in the JaMReturn - the null instance.
   */
   final static String noError = "No error reported during operation.";

   /** The status of the result.
    */
   private int status = UNKNOWN_STATUS;

   /** The method or message name that created this return object.
   */
   private String methodName;

   /** The error message, if there was one, or noError.
    */
   private String errorMsg = noError;

   /** The field apart from a value, if applicable, or UNKNOWN_FIELD.
    */
   private int errorField = UNKNOWN_FIELD;

   /** The object value, if needed and applicable.
    */
   private Object value = null;

   /** The value type, which is set if the return value is non-null.
   */
   private int valueType = 0;

   /** The date of creation.
   */
   private final Date creationDate = new Date();

   /** Use this when the result needs no value or error message.
    */
   JaMReturn(String name, boolean b) {
      // Every constructor overwrites UNKNOWN_STATUS. Here true gives SUCCESS_NO_VALUE and false
      // gives ERROR_NO_MSG, while the message stays noError and the field stays UNKNOWN_FIELD.
      methodName = name;
      if (b) { status = SUCCESS_NO_VALUE; }
      else { status = ERROR_NO_MSG; }
   }

   /**
    * Success carrying a value. t is expected to be one of the TYPE_ constants. The error message
    * stays noError, and a null value is stored as given.
    */
   JaMReturn(String name, int t, Object o) {
      methodName = name;
      status = SUCCESS_WITH_VALUE;
      value = o;
      valueType = t;
   }

   /**
    * Failure with a message. f is an offending line number or UNKNOWN_FIELD. valueType stays 0,
    * which matches no TYPE_ constant.
    */
   JaMReturn(String name, String msg, int f) {
      methodName = name;
      status = ERROR_WITH_MSG;
      errorMsg = msg;
      errorField = f;
   }

   // Accessors

   public int getValueType() {
      return valueType;
   }

   public int getStatus() {
      return status;
   }

   public Object getValue() {
      return value;
   }

   public String getErrorMessage() {
      return new String(errorMsg);
   }

   public int getErrorField() {
      return errorField;
   }

   /**
    * Lets the creator fill in the offending line after the return object has been built.
    */
   void setErrorField(int newField) {
      errorField = newField;
   }

   public Date getCreationDate() {
      // Returns the stored Date itself. Date is mutable, so changing the returned object changes
      // this return's creation date.
      return creationDate;
   }

   public String getMethodName() {
      return new String(methodName);
   }
}
