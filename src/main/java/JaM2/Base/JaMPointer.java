package JaM2.Base;

import JaM2.ParameterSet;
import JaM2.Script;
import JaM2.TypeWithName;

import java.util.Hashtable;

/**
 * Pointer
 * @see JaMBase
 */

public class JaMPointer extends JaMBase implements TypeWithName {
    
    /**
     * Key of this pointer's entry in the pointers table shared by all instances.
     */
    public int id; /* id of link    */
    
    ParameterSet parameters;
    
    /** HashTable<Integer, Object> to hold the pointer references */
    static Hashtable pointers = new Hashtable();
    
    
    
    /** Creates a new instance of JaMPointer */
    public JaMPointer() {
        // Each new pointer takes the next id from the shared counter, starting at 1.
        id = getUID();
    }
    
    /** Creates a new instance of JaMPointer
     * @param object Object of interest        */
    public JaMPointer(Object object){
        this();
        // Hashtable rejects null values, so a null object throws NullPointerException.
        this.pointers.put(new Integer(id),object);
    }
    
    /** Method: getObject
     * @return Object        */
    public Object getObject(){
        
        // Returns null when no object is registered under id.
        return this.pointers.get(new Integer(this.id));
        
    }
    
    /** Method: newIDOnly
     * @param obj Object of interest
     * @return  unique int id       */
    public static int newIDOnly(Object obj){
        
        // Registers obj without creating a pointer, so no pointer's finalize removes this entry.
        // The id comes from the same counter as pointers.
        int uid = getUID();
        pointers.put(new Integer(uid),obj);
        return uid;
        
    }


    /** Method: finalize        */
    public void finalize() {
        // Drops the entry when this pointer is finalized, after which any lookup by this id
        // returns null.
        this.pointers.remove(new Integer(this.id));
    }
    
    
    /** Method: setJaMValue
     * @param parameters parameters
     * @return true
     *          false false        */
    public boolean setJaMValue(ParameterSet parameters) {
        // Replaces the generated id with the stored one, so the pointer then refers to whatever is
        // registered under that id.
        id=parameters.getIntValue("ID");
        this.parameters=parameters;
        return super.setJaMValue(parameters);
    }
    
    /** Method: getJaMValue
     * @return Parameters        */
    public ParameterSet getJaMValue(){
        // ID is written before the parent is called, and the parent's return value is not used.
        parameters.setParameter("ID",id);
        super.getJaMValue();
        return parameters;
    }
    
    /** method for parameter addition
     * @param parameters set to which they should be added
     * @param script script file interpreter
     * @param compPath component path
     * @return true
     *          false                 false        */
    public boolean addParameters(ParameterSet parameters,
            Script script,String compPath) {
        if( !Do(parameters.addParameter("ID",id),"adding parameter")) return false;
        return super.addParameters(parameters,script,compPath);
    }
    
    
    /** Method: getJaMTypeName        */
    public String getJaMTypeName(){
        return parameters.getTypeName();
    }
    
    /** Method: doJaMAction
     * @return true        */
    public boolean doJaMAction(){
        return super.doJaMAction();
    }
    /** UID for pointer naming */
    private static int UniqueIDCounter=1;
    
    /** Method: getUID
     * @return unique pointer id        */
    protected static synchronized int getUID() {
        // Synchronized so concurrent callers never receive the same id.
        return (UniqueIDCounter++);
    }
    
}
