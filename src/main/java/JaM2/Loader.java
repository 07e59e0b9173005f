package JaM2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** This class is used to load Operator types from remote systems.
*/
class Loader extends ClassLoader {

   /** Define and resolve a class from its raw class file bytes.
    */
   public Class classFromBytes(String className, byte[] classdata)
   throws IndexOutOfBoundsException,
          SecurityException,
          ClassFormatError,
          NullPointerException
   {
      Class returnme = null;
      // The whole array, from offset 0, is taken as one class file. Malformed bytes throw
      // ClassFormatError.
      returnme = defineClass(className, classdata, 0, classdata.length);
      // Links the class before it is handed back, rather than on first use.
      resolveClass(returnme);
      return returnme;
   }


   /** Static method TEMPORARY FOR TESTING PURPOSES.
    */
   static final void main(String arg[]) {
      System.out.println("Testing JaM2.Loader.");
      Loader loader = new Loader();
      File remoteFile = new File("/home/example/code/java/TestClass.class");

      // Load the class data, and don't worry about exceptions.
      byte[] classData = new byte[(int) remoteFile.length()];
      FileInputStream fis = null;
      new ExprList(3);
      try {
         fis = new FileInputStream(remoteFile);
         fis.read(classData);
      }
      catch (IOException ioe) {
         System.err.println("IOException occurred.");
      }
      finally {
         if (fis!=null)
            try {
               fis.close();
            }
            catch (IOException ex) { }
      }

      // Attempt to load the remote class.
      Class remoteClass = loader.classFromBytes("TestClass", classData);
      System.out.println("Finished loading "+remoteClass.toString()+".");

      // Attempt to instantiate an object of the remote class and
      // type-cast it to JaM2.Operator.
      Operator testIt = null;
      try {
      // newInstance needs an accessible no-argument constructor. The cast succeeds only if the
      // class implements Operator, and any failure here is only printed.
      testIt = (Operator) remoteClass.newInstance();
      }
      catch (Exception e) {
         System.err.println(e.toString()+": "+e.getMessage());
         return;
      } 
      System.out.println(testIt.getClass().getName());

      // Attempt to use the remote operator.
      testIt.f(null,null);

      // See which interfaces are implemented.
      Class[] theInterfaces = remoteClass.getInterfaces();

      // Print each interface.
      for (int i=0; i<theInterfaces.length; i++) {
         System.out.println(remoteClass.getName()+
                            " implements "+
                            theInterfaces[i].getName());
      }

      // Get JaM2.Operator's definition and test for equality with that. 
      try {
         // Loader does not override loadClass, so the remote class resolves Operator through its
         // parent loader. Both sides then see the same Class object.
         Class aJaMOperator = Class.forName("JaM2.Operator");
         // Only the first declared interface is compared. A class with no interfaces throws
         // ArrayIndexOutOfBoundsException, which the catch below prints.
         if (aJaMOperator.equals(theInterfaces[0]))
            System.out.println("Interfaces match.");
         else
            System.out.println("Interface mismatch.");
         }
      catch (Exception cnfex) { System.out.println(cnfex.toString()+": "+
         cnfex.getMessage()); }
   }
}
