package JaM2;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// This class corresponds to a single directory filing system object
class Directory {
	// Class data
	static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm.ss");

	// Instance data
	private String dirName;
	private User dirOwner;
	private Group dirGroup;
	private Hashtable subDirs;
	private Hashtable contents; // this is where the Definitions are stored
	private Directory parent; // keep a link to the parent directory
	private long modificationTime;

	// permission flags - one bit is used for each flag
	// codes go..
	// 1 = owner read
	// 2 = owner write
	// 4 = group read
	// 8 = group write
	// 16 = everyone read
	// 32 = everyone write
	private boolean ownerRead, ownerWrite, groupRead, groupWrite, allRead,
			allWrite;

	// Instance methods
	Directory(final String name, final Directory parent, final User dirOwner,
			final Group dirGroup, final int flags) {
		// Each bit of flags sets one permission; for example, flags 21 (1 + 4 + 16) gives read to
		// owner, group and everyone, and write to nobody.
		this.dirName = new String(name);
		this.parent = parent;
		this.dirOwner = dirOwner;
		this.dirGroup = dirGroup;
		this.ownerRead = (flags & 1) != 0;
		this.ownerWrite = (flags & 2) != 0;
		this.groupRead = (flags & 4) != 0;
		this.groupWrite = (flags & 8) != 0;
		this.allRead = (flags & 16) != 0;
		this.allWrite = (flags & 32) != 0;
		this.subDirs = new Hashtable();
		this.contents = new Hashtable();
		this.modificationTime = (new Date()).getTime();
	}

	Directory(final User dirOwner) {
		this.dirName = "/"; // this is the root directory
		// The root is its own parent, so getParent and the "../" entry never go above it.
		this.parent = this;
		this.dirOwner = dirOwner;
		this.dirGroup = dirOwner.getDefaultGroup();

		this.ownerRead = true;
		this.ownerWrite = true;
		this.groupRead = true;
		this.groupWrite = false;
		this.allRead = true;
		this.allWrite = false; // need explicit permission to
														// write outside group

		this.subDirs = new Hashtable();
		this.contents = new Hashtable();
		this.modificationTime = (new Date()).getTime();
	}

	// check if the specified path corresponds to a subdirectory in this
	// directory
	boolean isSubDirDeep(String path) {
		// trim off any leading or trailing slashes
		if (path.equals("/"))
			return true;
		// Only one slash is trimmed at each end, so "/a/b/" becomes "a/b".
		String subString = new String(path);
		if (subString.startsWith("/"))
			subString = subString.substring(1);
		if (subString.endsWith("/"))
			subString = subString.substring(0, subString.length() - 1);

		// now find if there are any more slashes
		final int nextSlashPos = subString.indexOf("/");

		// if not then check in the immediate subdirectories
		if (nextSlashPos == -1) {
			if (this.subDirs.containsKey(subString))
				return true;
			return false;
		}

		// if there are then run recursively down the list
		// first get the immediate subdirectory to use
		final String currSubDirName = subString.substring(0, nextSlashPos);

		// now check if it exists
		if (!this.subDirs.containsKey(currSubDirName))
			return false;

		// now descend to the next level
		final Directory subDir = (Directory) this.subDirs.get(currSubDirName);
		// Each call consumes one path segment: "a/b/c" checks "a" here, then passes "b/c" to
		// directory a.
		final String subDirString = subString.substring(nextSlashPos + 1);
		return subDir.isSubDirDeep(subDirString);
	}

	// getting information from Directory objects

	// returns the name of this directory - e.g. if this is /aFolder1/aFolder2
	// then return "aFolder2"
	String getName() {
		return new String(this.dirName);
	}

	// returns the path of this directory e.g. if this is "aFolder2" in
	// /aFolder1/aFolder2 then return "/aFolder1/aFolder2"
	// root directory is special case - returns "/"
	String getPath() {
		// root
		if (this.dirName.equals("/"))
			return "/";

		// top level
		if (this.parent.getName().equals("/"))
			return "/" + this.dirName;

		// get the path of the parent and add the current directory to that
		return this.parent.getPath() + "/" + this.dirName;
	}

	boolean isSubDir(final String pathname) {
		if (pathname == null)
			return false;
		return this.subDirs.containsKey(pathname);
	}

	boolean addSubDir(final Directory newDir) {
		if (newDir == null)
			return false;

		// Subdirectories are keyed by their own name, so adding a second one with the same name
		// replaces the first.
		this.subDirs.put(newDir.getName(), newDir);
		return true;
	}

	// find out if a given user can write to this dir
	boolean canWrite(final User user) {
		// The owner test comes first, so the owner gets only the owner bit even when the group or
		// everyone bits are wider.
		if (user.equals(this.dirOwner))
			return this.ownerWrite;

		if (this.dirGroup.isMember(user))
			return this.groupWrite;

		return this.allWrite;
	}

	// look down the directory tree from here to get the specified directory
	Directory getDirFromPath(String currPath) {
		if (currPath == null)
			return null;

		if (currPath.equals("/"))
			return this;

		// remove leading and trailing slashes
		if (currPath.startsWith("/"))
			currPath = currPath.substring(1);
		if (currPath.endsWith("/"))
			currPath = currPath.substring(0, currPath.length() - 1);

		// look for first slash
		final int nextSlashPos = currPath.indexOf("/");

		// if trying to access a directory without named subdirectory
		if (nextSlashPos == currPath.length() - 1)
			return null;

		// if this is the final directory to be searched
		if (nextSlashPos == -1)
			if (this.subDirs.containsKey(currPath))
				return (Directory) this.subDirs.get(currPath);
			else
				return null;

		// otherwise check the immediate subdirectory exists
		final String currSubDirName = currPath.substring(0, nextSlashPos);
		if (!this.subDirs.containsKey(currSubDirName))
			return null;

		// find the directory to be searched next
		final String subDirString = currPath.substring(nextSlashPos + 1);
		final Directory subDir = (Directory) this.subDirs.get(currSubDirName);

		return subDir.getDirFromPath(subDirString);
	}

	// find out if a particular subdirectory of the current directory exists and
	// return it if so
	Directory getSubDir(final String subDirName) {
		if (subDirName == null)
			return null;
		return (Directory) this.subDirs.get(subDirName);
	}

	Directory getParent() {
		if (this.dirName.equals("/"))
			return this;
		else
			return this.parent;
	}

	boolean containsDefnName(final String name) {
		if (name == null)
			return false;
		return this.contents.containsKey(name);
	}

	/**
	 * The entries of this directory itself are left to the caller; only its definitions and
	 * subdirectories are reassigned here.
	 */
	synchronized void changeOwners(final User oldOwner, final User newOwner,
			final Group defaultGroup) {
		Definition defn = null;
		Enumeration defnEnum = null;
		Directory dir = null;
		Enumeration subEnum = null;

		// do all definitions
		defnEnum = this.contents.elements();
		while (defnEnum.hasMoreElements()) {
			defn = (Definition) defnEnum.nextElement();
			if (defn.getOwner().equals(oldOwner)) {
				defn.changeOwner(newOwner);
				// A definition that changes owner also has its group reset to defaultGroup,
				// whatever it was before.
				defn.changeGroup(defaultGroup);
			}
		}

		// do all subdirectories
		subEnum = this.subDirs.elements();
		while (subEnum.hasMoreElements()) {
			dir = (Directory) subEnum.nextElement();
			if (dir.getOwner().equals(oldOwner)) {
				dir.changeOwner(newOwner);
				dir.changeGroup(defaultGroup);
			}
			// Recursion runs for every subdirectory, matched or not, so items of oldOwner are
			// still found under directories owned by others.
			dir.changeOwners(oldOwner, newOwner, defaultGroup);
		}
	}

	synchronized void changeGroups(final Group oldGroup, final Group newGroup) {
		Definition defn = null;
		Enumeration defnEnum = null;
		Directory dir = null;
		Enumeration subEnum = null;

		// do all definitions
		defnEnum = this.contents.elements();
		while (defnEnum.hasMoreElements()) {
			defn = (Definition) defnEnum.nextElement();
			if (defn.getGroup().equals(oldGroup))
				defn.changeGroup(newGroup);
		}

		// do all subdirectories
		subEnum = this.subDirs.elements();
		while (subEnum.hasMoreElements()) {
			dir = (Directory) subEnum.nextElement();
			// Only items whose group matches oldGroup change; the recursion still visits every
			// subdirectory.
			if (dir.getGroup().equals(oldGroup))
				dir.changeGroup(newGroup);
			dir.changeGroups(oldGroup, newGroup);
		}
	}

	User getOwner() {
		return this.dirOwner;
	}

	Group getGroup() {
		return this.dirGroup;
	}

	boolean changeOwner(final User newOwner) {
		if (newOwner == null)
			return false;

		this.dirOwner = newOwner;
		return true;
	}

	boolean changeGroup(final Group newGroup) {
		if (newGroup == null)
			return false;
		this.dirGroup = newGroup;
		return true;
	}

	boolean isEmpty() {
		if ((this.subDirs.size() == 0) && (this.contents.size() == 0))
			return true;
		return false;
	}

	// find out if a given user can read this dir
	boolean canRead(final User user) {
		if (user.equals(this.dirOwner))
			return this.ownerRead;

		if (this.dirGroup.isMember(user))
			return this.groupRead;

		return this.allRead;
	}

	// look to see if a definition with this name exists
	Definition getDefinition(final String defnName) {
		if (defnName == null)
			return null;
		return (Definition) this.contents.get(defnName);
	}

	// add a definition with a new name to the list
	void addOrReplace(final Definition newDefn) {
		final String newName = newDefn.getName();

		// A definition with the same name is replaced.
		this.contents.put(newName, newDefn);
	}

	// generate the directory listing to be given to the client
	Vector generateListing() {
		// Listing order is "./", then "../" (not for root), then subdirectories sorted by name,
		// then definitions sorted by name.
		final Vector dirListings = new Vector();
		String[] currProps = null;
		// add a listing for this directory first of all
		currProps = this.getProperties();

		// add the listing for "./" and add it to the vector
		currProps[0] = "./";
		dirListings.add(currProps);

		// now generate a listing for the parent directory unless this is root
		if (this.dirName != "/") {
			currProps = this.parent.getProperties();
			currProps[0] = "../";
			dirListings.add(currProps);
		}

		// build up sorted subdirectories list
		String[] subDirNames = new String[this.subDirs.size()];
		int i = 0;
		for (final Enumeration subDirEnum = this.subDirs.keys(); subDirEnum
				.hasMoreElements();) {
			subDirNames[i++] = (String) subDirEnum.nextElement();
		}

		Directory currDir = null;
		// sort it
		Arrays.sort(subDirNames);
		// add subdirectories in order
		for (i = 0; i < subDirNames.length; i++) {
			currDir = (Directory) this.subDirs.get(subDirNames[i]);
			dirListings.add(currDir.getProperties());
		}

		Definition currDefn = null;

		// build up sorted file names list
		String[] contentsNames = new String[this.contents.size()];
		i = 0;
		for (final Enumeration contentsEnum = this.contents.keys(); contentsEnum
				.hasMoreElements();) {
			contentsNames[i++] = (String) contentsEnum.nextElement();
		}

		// sort it
		Arrays.sort(contentsNames);
		// now add items in order
		for (i = 0; i < contentsNames.length; i++) {
			currDefn = (Definition) this.contents.get(contentsNames[i]);
			dirListings.add(currDefn.getProperties());
		}

		return dirListings;
	}

	// get properties of this directory
	String[] getProperties() {
		// Fields are name with a trailing slash, owner name, group name, permission string, full
		// path and modification time.
		final String[] prop = new String[6];

		// get name
		prop[0] = new String(this.dirName + "/");

		// get owner
		prop[1] = new String(this.dirOwner.getName());

		// get group
		prop[2] = new String(this.dirGroup.getName());

		// get user permissions
		prop[3] = new String();
		// The permission string is owner, group, everyone, each as read then write; flags 21 gives
		// "r-r-r-".
		if (this.ownerRead)
			prop[3] += "r";
		else
			prop[3] += "-";
		if (this.ownerWrite)
			prop[3] += "w";
		else
			prop[3] += "-";
		if (this.groupRead)
			prop[3] += "r";
		else
			prop[3] += "-";
		if (this.groupWrite)
			prop[3] += "w";
		else
			prop[3] += "-";
		if (this.allRead)
			prop[3] += "r";
		else
			prop[3] += "-";
		if (this.allWrite)
			prop[3] += "w";
		else
			prop[3] += "-";

		// get path
		prop[4] = this.getPath();

		// get modification time
		prop[5] = Directory.dateFormat.format(new Date(
				this.modificationTime));

		return prop;
	}

	public String toString() {
		return new String(this.getPath());
	}

	long getModificationTime() {
		return this.modificationTime;
	}

	void updateModificationTime() {
		this.modificationTime = (new Date()).getTime();
	}

	/**
	 * Only the key in contents changes here. Nothing happens if oldName is absent, and an existing
	 * entry under newName is replaced.
	 */
	void renameDefinition(final String oldName, final String newName) {
		final Definition currDefn = (Definition) this.contents.get(oldName);
		if (currDefn != null) {
			this.contents.remove(oldName);
			this.contents.put(newName, currDefn);
		}
	}
}
