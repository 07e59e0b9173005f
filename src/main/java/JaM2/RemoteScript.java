package JaM2;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Remote interface implemented by Script. Every call can fail with RemoteException. Objects passed
 * as arguments or returned, such as Operator, ParameterSet, DefinitionSet and the Vectors, must be
 * serializable to cross RMI.
 */
public interface RemoteScript extends Remote {

	public JaMReturn addUser(String password, String userName, String homePath, String group, String[] groups, String emailAddress, String phoneNumber) throws RemoteException;

	public JaMReturn addGroup(String password, String groupName, String parentGroup) throws RemoteException;

	public JaMReturn listAllUsers() throws RemoteException;

	public JaMReturn listAllGroups() throws RemoteException;

	public JaMReturn deleteUser(String password, String servPath, String username, String execName) throws RemoteException;

	public JaMReturn deleteGroup(String password, String servPath, String groupname) throws RemoteException;

	/**
	 * Two overloads, one with a precedence and one without; the byte-operator pair follows the
	 * same pattern.
	 */
	public JaMReturn addOperator(String className, String path, Operator newOperator, Vector typeBuff, int precedence) throws RemoteException;

	public JaMReturn addOperator(String className, String path, Operator newOperator, Vector typeBuff) throws RemoteException;

	/**
	 * Sends the operator class as raw bytes together with its file name, rather than as a local
	 * class.
	 */
	public JaMReturn addByteOperator(String typeName, String objtype, String classFileName, byte[] classBytes, Vector typeBuff, int precedence) throws RemoteException;

	public JaMReturn addByteOperator(String typeName, String objtype, String classFileName, byte[] classBytes, Vector typeBuff) throws RemoteException;

	public ParameterSet getEmptyParameterSet(String typeName) throws RemoteException;

	public JaMReturn getSetableParameterSet(String parameterList, String typeList, String name) throws RemoteException;

	/**
	 * The log length returned here sets the range for the entry numbers passed to
	 * getChangeLogEntry.
	 */
	public int getChangeLogLength() throws RemoteException;

	public JaMReturn getChangeLogEntry(int entryNumber) throws RemoteException;

	public JaMReturn checkPath(String path, String simpleName, String execName, String server) throws RemoteException;

	public JaMReturn makeDir(String path, String simpleName, String execName, String server) throws RemoteException;

	public JaMReturn changeDefinitions(String set, String execName, DefinitionSet expressionSet) throws RemoteException;

	public JaMReturn addType(String name, String expression, Class newClass, ParameterSet parameterList, String setDisplayList) throws RemoteException;

	public String getDefinitionType(String defPath, String path, String execName) throws RemoteException;

	public JaMReturn getDefinitionValue(String path, String simpleName, String execName) throws RemoteException;

	public JaMReturn listing(String path, String simpleName, String execName) throws RemoteException;

	public JaMReturn getParameterValues(String path, String simpleName, String execName) throws RemoteException;

	public JaMReturn getExpression(String path, String simpleName, String execName) throws RemoteException;

	public JaMReturn changeDirectory(String path, String simpleName, String execName) throws RemoteException;

	public boolean isEvaluationActive() throws RemoteException;

	public boolean waitForEvaluation() throws RemoteException;

	public JaMReturn createInstance(String path, String simpleName, ParameterSet aParameterSet) throws RemoteException;

	public boolean isChildOf(String parent, String child) throws RemoteException;

	public JaMReturn homeDir(String simpleName, String execName) throws RemoteException;

	public JaMReturn presentDir(String simpleName, String execName) throws RemoteException;

	public JaMReturn listDataTypes(String simpleName, String execName) throws RemoteException;

	public JaMReturn listOperators(String simpleName, String execName) throws RemoteException;

	public JaMReturn renameDefinition(String path, String simpleName, String expression, String execName) throws RemoteException;

}
