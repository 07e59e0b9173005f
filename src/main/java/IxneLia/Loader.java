package IxneLia;

import java.security.SecureClassLoader;

/**
  * Class defining byte array to class converter.  
  **/
public class Loader extends SecureClassLoader {

    /**
     * Constructor using the default parent class loader.
     */
    public Loader(){
    }

    /**
     * Constructor delegating class searching to the given parent.
     */
    public Loader(ClassLoader parent){
        // Classes defined here can refer to classes visible through this parent.
        super(parent);
    }

    /**
     * Returns class defined and resolved from byte array.
     * @return class established from byte array.
     * @param className name of the class
     * @param bytarr classfile data in byte form.
     * @exception IndexOutOfBoundsException when the offset or length are out of the array bounds
     * @exception SecurityException when the class name starts with "java." or the package is sealed differently
     * @exception ClassFormatError when class does not have a valid bytecoded format
     * @exception NullPointerException when (null == bytarr)
     **/
    public Class classFromBytes(String className, byte bytarr[]) throws
            IndexOutOfBoundsException, SecurityException, ClassFormatError, NullPointerException{
        // Defines from the whole array; one Loader can define a given name only once, and a second
        // attempt throws LinkageError.
        Class<?> c = defineClass(className, bytarr, 0, bytarr.length);
        resolveClass(c);
        return c;
    }
}
