/*
 * RMI remote interface to a script, so every method declares RemoteException and most report
 * through a JaMReturn. User, group, operator and type administration calls take the root password
 * first. Calls on definitions, directories and instances take a user name and password first. A
 * few queries, such as the user and group listings, the change log and the evaluation state, take
 * no credentials at all.
 */
package JaM2;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

public interface RemoteScript extends Remote {

	/**
	 * Besides the default group, a user can be given any number of extra groups through the array.
	 */
	public JaMReturn addUser(String rootPassword, String name, String password, String defaultGroup, String[] extraGroups, String homeDir, String comment) throws RemoteException;

	public JaMReturn addGroup(String rootPassword, String name, String comment) throws RemoteException;

	public JaMReturn listAllUsers() throws RemoteException;

	public JaMReturn listAllGroups() throws RemoteException;

	public JaMReturn deleteUser(String rootPassword, String userName, String newOwnerName, String newGroup) throws RemoteException;

	public JaMReturn deleteGroup(String rootPassword, String groupName, String newGroupName) throws RemoteException;

	public JaMReturn addOperator(String rootPassword, String name, Operator theInterface, Vector mapping, int priority) throws RemoteException;

	/**
	 * Same as the overload above but without the priority argument.
	 */
	public JaMReturn addOperator(String rootPassword, String name, Operator theInterface, Vector mapping) throws RemoteException;

	/**
	 * Sends the operator class as raw bytes together with its class name, rather than as a local
	 * class.
	 */
	public JaMReturn addByteOperator(String rootPassword, String name, String className, byte[] data, Vector mapping, int priority) throws RemoteException;

	/**
	 * Same as the overload above but without the priority argument.
	 */
	public JaMReturn addByteOperator(String rootPassword, String name, String className, byte[] data, Vector mapping) throws RemoteException;

	public ParameterSet getEmptyParameterSet(String rootPassword) throws RemoteException;

	/**
	 * Unlike the other parameter-set call, this one is checked against a user name and password
	 * rather than the root password.
	 */
	public JaMReturn getSetableParameterSet(String name, String password, String parentType) throws RemoteException;

	/**
	 * Gives the count of entries that a client can step through with getChangeLogEntry.
	 */
	public int getChangeLogLength() throws RemoteException;

	public JaMReturn getChangeLogEntry(int entryNumber) throws RemoteException;

	/**
	 * Takes both the current directory and the target, so a path can be checked relative to where
	 * the user is.
	 */
	public JaMReturn checkPath(String user, String password, String currentdir, String targetdir) throws RemoteException;

	public JaMReturn makeDir(String user, String password, String currentdir, String name) throws RemoteException;

	public JaMReturn changeDefinitions(String user, String password, DefinitionSet dSet) throws RemoteException;

	public JaMReturn addType(String rootPassword, String typeName, Class typeClass, ParameterSet ps, String parent) throws RemoteException;

	public String getDefinitionType(String user, String password, String fullpath) throws RemoteException;

	public JaMReturn getDefinitionValue(String user, String password, String fullpath) throws RemoteException;

	public JaMReturn listing(String user, String password, String fullPath) throws RemoteException;

	public JaMReturn getParameterValues(String user, String password, String fullpath) throws RemoteException;

	public JaMReturn getExpression(String user, String password, String fullpath) throws RemoteException;

	public JaMReturn changeDirectory(String user, String password, String dirName) throws RemoteException;

	/**
	 * A client can poll this or call waitForEvaluation before reading values.
	 */
	public boolean isEvaluationActive() throws RemoteException;

	public boolean waitForEvaluation() throws RemoteException;

	public JaMReturn createInstance(String user, String password, ParameterSet ps) throws RemoteException;

	/**
	 * Compares two names given as plain strings and needs no credentials.
	 */
	public boolean isChildOf(String child, String parent) throws RemoteException;

	public JaMReturn homeDir(String user, String password) throws RemoteException;

	public JaMReturn presentDir(String user, String password) throws RemoteException;

	public JaMReturn listDataTypes(String user, String password) throws RemoteException;

	public JaMReturn listOperators(String user, String password) throws RemoteException;

	public JaMReturn renameDefinition(String user, String password, String path, String newName) throws RemoteException;

}
