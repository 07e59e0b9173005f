package JaM2;

/**  This type implements the Undefined data type. It is little
     more than a proxy for this data type: it stores the parameter set it
     is given and its action always succeeds.
     
  */

public class UndefinedType extends Top implements Type
{
  ParameterSet params = null;

  UndefinedType() {
  }

  public boolean setJaMValue(ParameterSet p) {
    // Accepts any set, null included, so setJaMValue never makes makeNew fail for Undefined.
    params = p;
    return true;
  }

  public ParameterSet getJaMValue() {
    return params;
  }
  
  public String getJaMTypeName() {
    return "Undefined";
  }
  
  public boolean doJaMAction() {
    return true;
  }

}
