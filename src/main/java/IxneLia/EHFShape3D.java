/*
 * A Java 3D Shape3D that also serves as a JaM value, holding grid divisions divX, divY and divZ
 * and a frep subtype next to the ParameterSet they came from. setJaMValue reads the four values
 * and keeps the set. getJaMValue writes the current fields back into that same set, so it needs an
 * earlier setJaMValue.
 */
package IxneLia;

import JaM2.ParameterSet;
import JaM2.Type;

import javax.media.j3d.Shape3D;

public class EHFShape3D extends Shape3D implements Type {
   ParameterSet parameters;
   public int divX;
   public int divY;
   public int divZ;
   public Type frep;
   
   public boolean setJaMValue(ParameterSet p) {
      divX      = p.getIntValue("divX");
      divY      = p.getIntValue("divY");
      divZ      = p.getIntValue("divZ");
      frep      = p.getSubtypeValue("frep");
      parameters = p;
      return true;
   }
   public ParameterSet getJaMValue() {
      parameters.setParameter("divX", divX);
      parameters.setParameter("divY", divY);
      parameters.setParameter("divZ", divZ);
      parameters.setParameter("frep", frep);
      return parameters;
   }
   
   public boolean doJaMAction() {
      return true;
   }
   
   public String getJaMTypeName() {
      return "EHFShape3D";
   }
   
}
