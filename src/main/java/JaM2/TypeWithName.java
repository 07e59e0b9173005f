package JaM2;

/**  This interface should be implemented by graph data object types, which 
     hold an intermediate name for the object that is (often) completely
     unrelated to either its contents or the physical representation on the 
     disk or in memory. Its only use is, basically, in dialog boxes
     when offering data values for selection. Using for example the 
     (partial) from of the graph might not be that helpful.
     
     The two methods to be implemented are essentially a set/getJaMDefiniuonName
     type of methods, which store the given string and return it on request.
     
  */

public interface TypeWithName extends Type {
  /**
   * Implementations store the given name; getJaMDefinitionName returns the name last set.
   */
  void setJaMDefinitionName(String s);
  String getJaMDefinitionName();
}
