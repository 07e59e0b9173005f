package JaM2;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *  This class should be accessed BEFORE any user specific data (i.e. root
 *  directory, or run script) is accessed.
 *
 *  Verifies user names and passwords.  The only way new users can be added
 *  is via the addUser method.
 *
 */
class UserRegistry {

  private String rootPassword;
  private Hashtable userTable = new Hashtable();
  private Hashtable groupTable = new Hashtable();

  /**
   *  The default constructor.  Sets the root password to be the
   *  string given.
   *
   **/
  UserRegistry(String rPassword) {
    // Root is stored under the key "root" in both tables, and the root group lists the root user
    // as a member.
    this.rootPassword = new String(rPassword);
    Group rootGroup = new Group("root", "Super-user's root group.");
    User rootUser = new User("root", rPassword, rootGroup, "Super-user.");
    rootGroup.addUser(rootUser);
    this.userTable.put("root", rootUser);
    this.groupTable.put("root", rootGroup);
  }

  /**
   *  If the string given is the root password, returns true, otherwise false.
   **/
  boolean checkRootPassword(String attempt) {
    if (attempt == null) {
      return false;
    }
    return attempt.equals(this.rootPassword);
  }

  /**
   *  Returns true iff the user exists.
   **/
  boolean isUser(String user) {
    return userTable.containsKey(user);
  }

  /**
   *  Returns true iff the Group exists
   *
   **/
  boolean isGroup(String group) {
    return groupTable.containsKey(group);
  }

  /**
   *  Adds a new user, makes it a member of its default group and of the
   *  other groups given, and gives it ownership of its home directory.
   **/
  void addUser(String userName, String passwd, String defaultGroup,
	       String[] groups, Directory home, String comment) {
    // The default group and every name in groups must already exist, or null is returned and the
    // next call throws. groups must not be null, but it may be empty. An existing user with the
    // same name is replaced.
    Group defGroup = this.getGroupFromName(defaultGroup);
    User newUser = new User(userName, passwd, defGroup, home, comment);
    defGroup.addUser(newUser); // Make the user a member of the default group.
    for (int i=0; i<groups.length; i++) {
      Group next = this.getGroupFromName(groups[i]);
      next.addUser(newUser);
      newUser.addGroup(next);
    }
    userTable.put(userName, newUser);
    // Ownership is set last, after the user is in the table.
    home.changeOwner(newUser);
    home.changeGroup(defGroup);
  }

  /**
   *  Makes a new group.  Accepts any text string given.
   **/
  void addGroup(String name, String comment) {
    // An existing group of the same name is replaced, and users still point to the old Group
    // object.
    Group group = new Group(name, comment);
    groupTable.put(name, group);
  }

  /**
   *  Returns a group for the given string.  Returns null on failure.
   **/
  Group getGroupFromName(String name) {
    return (Group) groupTable.get(name);
  }

  /**
   *  Returns the User for the given string.  Returns null on failure.
   **/
  User getUserFromName(String userName) {
    return (User) userTable.get(userName);
  }

  /**
   *  Returns a string formatted for output to a file.  Each line
   *  of the file represents the user.  The lines are in alphabetical order.
   **/
  String listAllUsers() {
    // The array is sized from size() before enumerating, so the table must not change during the
    // loop.
    String[] listing = new String[userTable.size()];
    StringBuffer tmp = new StringBuffer();
    Enumeration elements = userTable.elements();
    for (int i=0; i<listing.length; i++) {
      listing[i] = ((User)elements.nextElement()).toString();
    }
    // Whole lines are sorted, and each line begins with the name, so the order is by name.
    Arrays.sort(listing); // sort the alphabetical way
    for (int i=0; i<listing.length; i++) {
      tmp.append(listing[i] + "\n");
    }

    return tmp.toString();
  }

  /**
   *  Returns a string formatted for output to file/screen.  Each line
   *  of the file represents a group.  The lines are in alphabetical order.
   **/
  String listAllGroups() {
    String[] listing = new String[groupTable.size()];
    StringBuffer tmp = new StringBuffer();
    Enumeration enu = groupTable.elements();
    for (int i=0; i<listing.length; i++) {
      listing[i] = ((Group)enu.nextElement()).toString();
    }
    Arrays.sort(listing);
    for (int i=0; i<listing.length; i++) {
      tmp.append(listing[i] + "\n");
    }

    return tmp.toString();
  }

  /**
   *  Deletes a user from the system and removes it from every group.
   **/
  synchronized void deleteUser(User user) {
    // Group.removeUser is called on every group, whether or not the user is a member.
    userTable.remove(user.getName());
    Enumeration elements = groupTable.elements();
    while (elements.hasMoreElements()) {
      Group group = (Group) elements.nextElement();
      group.removeUser(user);
    }
  }

  /**
   *  Checks to see if the user is a member of the given group.  If either
   *  the group or the user do not exist, returns false.
   *
   **/
  boolean memberOf(String userName, String groupName) {
    User user = getUserFromName(userName);
    if (user == null) {
      return false;
    }
    Group group = getGroupFromName(groupName);
    if (group == null) {
      return false;
    }
    return user.memberOf(group);
  }

  /**
   *  Removes a group from the system.  This means any users that
   *  point at that group must first be given other groups - if either
   *  group is null, this operation will fail horribly!
   **/
  void deleteGroup(Group group, Group replacement) {
    // The default is replaced before removeGroup runs, because removeGroup refuses a user's
    // default group. setDefaultGroup also puts the user into the replacement, which lets the
    // active group switch to it.
    Enumeration elements = userTable.elements();
    User next = null;
    while (elements.hasMoreElements()) {
      next = (User)elements.nextElement();
      if (next.getDefaultGroup().equals(group)) {
	next.setDefaultGroup(replacement);
      }
      if (next.getActiveGroup().equals(group)) {
	next.setActiveGroup(replacement);
      }
      if (next.memberOf(group)) {
	next.removeGroup(group);
      }
    }
    // All references to this group are now removed or replaced.
    groupTable.remove(group.getName());
  }

  /**
   *  Returns true iff the user name matches the password.  If the
   *  user cannot be found, returns false also.
   **/
  boolean verify(String userName, String password) {
    // A missing user and a wrong password both give false.
    User user = (User) userTable.get(userName);
    if (user == null) {
      return false;
    }
    return user.checkPassword(password);
  }


} // UserRegistry
