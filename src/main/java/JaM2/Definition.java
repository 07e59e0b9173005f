package JaM2;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;

// A single named definition held in a Directory: its expression, its owner and
// permissions, and the definitions that depend on it
class Definition {
	// Instance data
	private String defnName;
	private User defnOwner;
	private Group defnGroup;
	private Directory dir;
	private Expression expression;
	// the definitions that depend on this one, keyed by path name
	private Hashtable dependencies;

	// permission flags, coded as in Directory
	private boolean ownerRead, ownerWrite, groupRead, groupWrite, allRead,
			allWrite;

	// level of this definition in the current evaluation, set by EvaluationEngine
	int knuthCounter;

	// Instance methods
	Definition(final String name, final User owner, final Group group,
			final int flags, final Directory dir, final Expression exp) {
		this.defnName = new String(name);
		this.defnOwner = owner;
		this.defnGroup = group;
		this.dir = dir;
		this.expression = exp;
		this.dependencies = new Hashtable();
		this.ownerRead = (flags & 1) != 0;
		this.ownerWrite = (flags & 2) != 0;
		this.groupRead = (flags & 4) != 0;
		this.groupWrite = (flags & 8) != 0;
		this.allRead = (flags & 16) != 0;
		this.allWrite = (flags & 32) != 0;
		this.knuthCounter = 0;
	}

	String getName() {
		return new String(this.defnName);
	}

	// "/x" at the root, "/a/x" in directory /a
	String getPathName() {
		if (this.dir.getPath().equals("/"))
			return "/" + this.defnName;
		return this.dir.getPath() + "/" + this.defnName;
	}

	Directory getDir() {
		return this.dir;
	}

	User getOwner() {
		return this.defnOwner;
	}

	Group getGroup() {
		return this.defnGroup;
	}

	boolean changeOwner(final User newOwner) {
		if (newOwner == null)
			return false;
		this.defnOwner = newOwner;
		return true;
	}

	boolean changeGroup(final Group newGroup) {
		if (newGroup == null)
			return false;
		this.defnGroup = newGroup;
		return true;
	}

	boolean canRead(final User user) {
		if (user.equals(this.defnOwner))
			return this.ownerRead;
		if (this.defnGroup.isMember(user))
			return this.groupRead;
		return this.allRead;
	}

	boolean canWrite(final User user) {
		if (user.equals(this.defnOwner))
			return this.ownerWrite;
		if (this.defnGroup.isMember(user))
			return this.groupWrite;
		return this.allWrite;
	}

	// rename in the directory and in the dependency lists of what this one requires
	boolean renameDefinition(final String newName) {
		if (newName == null)
			return false;
		final String oldPath = this.getPathName();
		final Hashtable required = this.findRequired();
		this.dir.renameDefinition(this.defnName, newName);
		this.defnName = new String(newName);
		for (final Enumeration e = required.elements(); e.hasMoreElements();) {
			final Definition d = (Definition) e.nextElement();
			d.dependencies.remove(oldPath);
			d.dependencies.put(this.getPathName(), this);
		}
		return true;
	}

	// name, owner, group, permissions, path, number of dependents, number of
	// requirements, and the requires and required-by lines
	String[] getProperties() {
		final String[] prop = new String[9];
		prop[0] = this.getName();
		prop[1] = this.defnOwner.getName();
		prop[2] = this.defnGroup.getName();
		prop[3] = (this.ownerRead ? "r" : "-") + (this.ownerWrite ? "w" : "-")
				+ (this.groupRead ? "r" : "-") + (this.groupWrite ? "w" : "-")
				+ (this.allRead ? "r" : "-") + (this.allWrite ? "w" : "-");
		prop[4] = this.getPathName();
		final String[] requires = this.getRequires();
		final String[] requiredBy = this.getRequiredBy();
		prop[5] = String.valueOf(requiredBy.length);
		prop[6] = String.valueOf(requires.length);
		prop[7] = this.getPathName() + " requires:" + join(requires);
		prop[8] = this.getPathName() + " is required by:" + join(requiredBy);
		return prop;
	}

	private static String join(final String[] names) {
		final StringBuffer sb = new StringBuffer();
		for (int i = 0; i < names.length; i++)
			sb.append(" " + names[i]);
		return sb.toString();
	}

	// value side, through the expression
	Type getValue() {
		return this.expression.getValue();
	}

	TypeEntry getTypeEntry() {
		return this.expression.getTypeEntry();
	}

	ExternalExpression getExternalExpression() {
		return this.expression.makeExternal();
	}

	void evaluate() {
		this.expression.evaluate();
	}

	boolean doJaMAction() {
		final Type value = this.expression.getValue();
		if (value == null)
			return false;
		return value.doJaMAction();
	}

	int getPriority() {
		return this.expression.getPriority();
	}

	// dependency side
	// the definitions that depend on this one
	Hashtable getDependencies() {
		return this.dependencies;
	}

	// the definitions this one refers to, keyed by path name
	private Hashtable findRequired() {
		final Hashtable required = new Hashtable();
		this.expression.findDependents(required, this);
		return required;
	}

	String[] getRequires() {
		final Hashtable required = this.findRequired();
		final String[] names = new String[required.size()];
		int i = 0;
		for (final Enumeration e = required.keys(); e.hasMoreElements();)
			names[i++] = (String) e.nextElement();
		java.util.Arrays.sort(names);
		return names;
	}

	String[] getRequiredBy() {
		final String[] names = new String[this.dependencies.size()];
		int i = 0;
		for (final Enumeration e = this.dependencies.keys(); e.hasMoreElements();)
			names[i++] = (String) e.nextElement();
		java.util.Arrays.sort(names);
		return names;
	}

	// true when following what this definition requires never leads back to
	// start; newDefns holds the definitions about to replace those of the same
	// path name
	boolean cyclicCheck(final Definition start, final Hashtable newDefns,
			final boolean first) {
		return this.cyclicCheck(start, newDefns, new HashSet());
	}

	private boolean cyclicCheck(final Definition start, final Hashtable newDefns,
			final HashSet visited) {
		final Hashtable required = this.findRequired();
		for (final Enumeration e = required.keys(); e.hasMoreElements();) {
			final String path = (String) e.nextElement();
			if (path.equals(start.getPathName()))
				return false;
			if (!visited.add(path))
				continue;
			Definition next = (Definition) newDefns.get(path);
			if (next == null)
				next = (Definition) required.get(path);
			if (!next.cyclicCheck(start, newDefns, visited))
				return false;
		}
		return true;
	}

	// take over the dependents of the definition this one replaces, and have
	// them look their references up again
	void updateDependencies(final Definition replaced) {
		if (replaced != this)
			this.dependencies.putAll(replaced.getDependencies());
		for (final Enumeration e = this.dependencies.elements(); e.hasMoreElements();)
			((Definition) e.nextElement()).expression.updateReferences(this);
	}

	// leave the dependency lists of the definitions this one requires
	void removeDependencies() {
		final Hashtable required = this.findRequired();
		for (final Enumeration e = required.elements(); e.hasMoreElements();) {
			final Definition d = (Definition) e.nextElement();
			final Definition current = d.getDir().getDefinition(d.getName());
			if (d.dependencies.get(this.getPathName()) == this)
				d.dependencies.remove(this.getPathName());
			if ((current != null) && (current.dependencies.get(this.getPathName()) == this))
				current.dependencies.remove(this.getPathName());
		}
	}

	// join the dependency lists of the definitions this one requires
	void notifyDependency() {
		final Hashtable required = this.findRequired();
		for (final Enumeration e = required.elements(); e.hasMoreElements();) {
			Definition d = (Definition) e.nextElement();
			final Definition current = d.getDir().getDefinition(d.getName());
			if (current != null)
				d = current;
			d.dependencies.put(this.getPathName(), this);
		}
	}

	public String toString() {
		return this.getPathName();
	}
}
