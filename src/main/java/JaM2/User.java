package JaM2;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 *  This class represents a single user.
 *  A user is a member of at least the default group.
 *  If a group is deleted, any of these pointing to it will be
 *  given a different group.
 *
 */
class User {
  private String name;
  private String password;
  private Group defaultGroup;
  private Set otherGroups;
  private String comment;
  private Group currentGroup;
  private Directory homeDir;
  private Directory pwd;

  /**
   *  A constructor for the root user.
   **/
  User (String name, String password, Group defaultGroup, String comment) {
    // Any name but "root" returns at once and leaves every field null, so callers must pass
    // "root"; name must not be null, since equals is called on it.
    if (!name.equals("root")) {
      // Only the root user can be built here.
      return;
    }
    this.name = "root";
    this.password = new String(password);
    this.defaultGroup = defaultGroup;
    // The set is synchronized because toString iterates it under its lock. The default group is
    // also put in the set, so memberOf covers it.
    this.otherGroups = Collections.synchronizedSet(new HashSet());
    this.otherGroups.add(this.defaultGroup);
    this.currentGroup = this.defaultGroup;
    this.comment = "Super-user for the current script of definitions.";
  }

  /**
   *  A constructor method to create a User round a string, password and
   *  Group
   */
  User (String name, String password, Group defaultGroup, Directory homeDir, String comment) {
    this.name = new String(name);
    this.password = new String(password);
    this.defaultGroup = defaultGroup;
    this.otherGroups = Collections.synchronizedSet(new HashSet());
    this.otherGroups.add(defaultGroup);
    this.currentGroup = defaultGroup;
    this.homeDir = homeDir;
    this.pwd = this.homeDir;
    this.comment = new String(comment);
  }

  void addGroup(Group group) {
    // Called by registry when the user is added to a group.
    this.otherGroups.add(group);
  }

  /**
   * Identity is the name alone, matching equals, so two User objects with the same name count as
   * one in hashed sets and tables.
   */
  public int hashCode() {
    return this.name.hashCode(); // Make user's unique!
  }

  public boolean equals(Object otherUser) {
    if (otherUser instanceof User) {
      User theUser = (User)otherUser;
      if (this.name.equals(theUser.getName())) {
	return true;
      } else {
	return false;
      } 
    } else {
      return false;
    }
  }

  /**
   *  Returns the name stored.
   **/
  String getName() {
    return new String(this.name);
  }

  /**
   *  Dump all the data to a colon-separated string.
   **/
  public String toString() {
    // Line format is name:********:default:[groups]:"comment":home, with the password always
    // masked. Group order follows HashSet iteration, so it is not fixed.
    StringBuffer strbuf = new StringBuffer(name + ":********:" + defaultGroup.getName() + ":[");
    Group tmp = null;
    Iterator iter = null;
    // Iterating a synchronized set needs its lock held by hand; the wrapper only locks single
    // calls.
    synchronized(otherGroups) {
      iter = otherGroups.iterator();
      while (iter.hasNext()) {         
	tmp = (Group)(iter.next());
	strbuf.append(tmp.getName());
	if (iter.hasNext()) {
	  strbuf.append(", ");
	}
      } 
    }
    strbuf.append("]:\""+ comment + "\":" + homeDir);
    return strbuf.toString(); 
  }

  /**
   *  Returns true if the user is in that group.
   **/
  boolean memberOf(Group group) {
    return otherGroups.contains(group);
  }

  /**
   *  Returns a string containing any comment.
   **/
  String getComment() {
    return new String(comment);
  }

  /**
   *  Returns the default group
   **/
  Group getDefaultGroup() {
    return defaultGroup;
  }

  /**
   * The user joins the group's own member list first, then its own set. The old default stays in
   * otherGroups, and the active group is left as it is.
   */
  boolean setDefaultGroup(Group newDefault) {
    // New group must not be null
    if (newDefault == null) {
      return false;
    }
    // Make user a member
    if (!newDefault.isMember(this)) {
      newDefault.addUser(this);
    }
    // Add it to the user's groups, then make it the default
    if (!otherGroups.contains(newDefault)) {
      otherGroups.add(newDefault);
    }
    this.defaultGroup = newDefault;
    return true;
  }

  /**
   *  Returns the active group
   **/
  Group getActiveGroup() {
    return currentGroup;
  }

  /**
   * Only a group already in the user's set can become active; otherwise nothing changes and false
   * is returned.
   */
  boolean setActiveGroup(Group newActive) {
    // New group must not be null.
    if (newActive == null) {
      return false;
    }
    if (!otherGroups.contains(newActive)) {
      return false;
    }
    this.currentGroup = newActive;
    return true;
  }

  /**
   *  Changes the present working directory.
   **/
  boolean changeDirectory(Directory newPWD) {
    if (newPWD == null) {
      return false;
    }
    this.pwd = newPWD;
    return true;
  }

  /**
   *  Removes the user from the given group.  This method does not
   *  remove the default group from the list.
   **/
  boolean removeGroup(Group group) {
    // Returns true even when the user was not in the group. The group's own member list and the
    // active group are not touched.
    if (group == null) {
      return false;
    }
    if (group.equals(this.defaultGroup)) {
      // Does not allow user to be removed from their default group.
      return false;
    }
    otherGroups.remove(group);
    return true;
  }

  /**
   *  If the password matches, returns true, otherwise returns false.
   **/
  boolean checkPassword(String passwd) {
    // passwd must not be null, because equals is called on it.
    return passwd.equals(password);
  }

  /**
   *  Returns the current working directory.
   **/
  Directory getPresentDir() {
    return this.pwd;
  }

  /**
   *  Returns the root directory.
   **/
  Directory getHomeDir() {
    return this.homeDir;
  }

  /**
   *  Returns the currently selected group.
   **/
  Group getCurrentGroup() {
    return this.currentGroup;
  }

  /**
   *  If the password is correct, it resets the root directory - otherwise
   *  leaves it and returns false.
   **/
  boolean setRootDir(String passwd, Directory dir) {
    // Checks this user's own password; on success the working directory moves to the new home.
    if (!passwd.equals(this.password)) {
      return false;
    } else {
      this.homeDir = dir;
      this.pwd = this.homeDir;
      return true;
    }
  }

} // User
