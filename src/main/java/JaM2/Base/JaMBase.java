package JaM2.Base;

import JaM2.JaMReturn;
import JaM2.ParameterSet;
import JaM2.Script;
import JaM2.Top;
import JaM2.TypeWithName;

/**
 *  <p>This should be the base of all types and operators
 *  defined in the base package.  Provides
 *  storage for the definition name and methods to access it.</p>
 *
 *  <p>This class provides a basis from which other TypeWithName elements can
 *  inherit.  The following methods are implemented (see TypeWithName for more
 *  info):
 *
 * <pre>
 *    public boolean setJaMValue (ParameterSet);
 *    public ParameterSet getJaMValue();
 *    public String getJaMTypeName();
 *    public void setJaMDefinitionName(String);
 *    public String getJaMDefinitionName();
 *    public boolean doJaMAction();
 *    public boolean addParameters(ParameterSet, Script, String);
 *    protected static boolean Do(JaMReturn, String);
 * </pre>
 **/

public class JaMBase extends Top implements TypeWithName {

  /**
   * Subclasses that declare their own parameters field hide this one, so they must override the
   * methods below that read it.
   */
  ParameterSet parameters;
  String DefinitionName;

  /**
   *  Sets the state of the object from a given <code>ParameterSet</code>.
   *  To be implemented by derived classes.
   *
   *  @param params the <code>ParameterSet</code> to get the values from.
   **/
  public boolean setJaMValue(ParameterSet params) {
    // Keeps the given reference; nothing is copied.
    parameters = params;
    return true;
  }

  /**
   *  Returns a representation of the object using a
   *  <code>ParameterSet</code>.
   *
   *  @return the <code>ParameterSet</code> representing this class.
   **/
  public ParameterSet getJaMValue() {
    return parameters;
  }

  /**
   *
   *  Saves the Definition name of the object.  This will be the
   *  name of the definition to which this object belongs.
   *
   *  Use as is.
   *
   *  @param name the name/reference of the containing definition
   **/
  public void setJaMDefinitionName(String name) {
    DefinitionName = name;
    return;
  }

  /**
   *  Returns the name of the definition to which this object belongs.
   *  This should also be the object's name.
   *
   *  Use as is.
   **/
  public String getJaMDefinitionName() {
    return DefinitionName;
  }

  /**
   *  Returns the name of the type.  Called immediately after a given
   *  type has had its <code>setJaMValue(ParameterSet p)</code> method called.
   *  The default implementation gets the type name from the parameter set
   *  read from the definition file.
   *
   *  @return a string representing the type name.
   **/
  public String getJaMTypeName() {
    // setJaMValue must have been called first, or parameters is null.
    return parameters.getTypeName();
  }

  //----------------------------------------------------------------------
  //  These two methods are used to do something (for a type) or perform
  //  some operation (for an operator).
  //----------------------------------------------------------------------
  
  /**
   *  Performs some action and returns whether the action was successful
   *  or not.  To be implemented by derived classes.
   *
   *  @return true if the action succeeded, false otherwise.
   **/
  public boolean doJaMAction() {
    // The default does nothing and reports success.
    return true;
  }

  /**
   *  Adds parameters to the given ParameterSet from the data presently held
   *  in the representation.  To be implemented in derived classes.
   *
   *  @param y the ParameterSet to add stuff to.
   *  @param s the Script from which this method has been called.
   *  @param s2 the (data)type of the type.
   *
   *  @return true if everything completed successfully, false otherwise.
   **/
  public boolean addParameters(ParameterSet y, Script s, String s2) {
    // The default adds nothing and reports success. Subclasses call it last, after adding their
    // own parameters.
    return true;
  }

  /**
   *  This method takes a <code>JaMReturn</code> object and determines whether or
   *  not it is an error or not.  If an error has occurred, it is written
   *  to the screen and the error is passed on to the 'parent'.
   *
   *  @param x the <code>JaMReturn</code> object to look at.
   *
   *  @param s the text of what was being done at the time of the error, used
   *           in forming the error message.
   *
   *  @return true if no error was found, false otherwise.
   **/
  protected static boolean Do ( JaMReturn x, String s) {
    if ((x.getStatus()==JaMReturn.SUCCESS_NO_VALUE) || (x.getStatus()==JaMReturn.SUCCESS_WITH_VALUE))
      return true;
    // Any other status is reported on stderr, and false tells the caller to stop.
    System.err.println("Error whilst " + s);
    System.err.println(x.getErrorMessage());
    return false;
  }

} // JaMBase
