package JaM2;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/** This is a notion of a group of users.
 */
class Group {

   /** The name of the group.
    */
   private String name;

   /** Users who are members of this group.
    */
   private Set members;

   /** Arbitrary comment attached to the group.  Useful for providing
    information about the group purpose.
    */
   private String comment;

   /** Constructor taking the group name and its comment.
    */
   Group(String n, String c) {
      // Both strings are copied, and a null name or comment throws NullPointerException here.
      name = new String(n);
      comment = new String(c);
      // The member set is synchronized, so adds, removals and membership tests from different
      // threads do not corrupt it.
      members = Collections.synchronizedSet(new HashSet());
   }

   /**
    * Hash and equality rest on the name alone. Two groups with the same name are equal whatever
    * their members or comments.
    */
   public int hashCode() {
      return name.hashCode();
   }

   public boolean equals(Object o) {
      if (o instanceof Group) {
         Group g = (Group) o;
         if (name.equals(g.getName()))
            return true;
      }
      return false;
   }

   /** Add the specified user as a member of the group.
    */
   void addUser(User u) {
      members.add(u);
   }

   /** Return the group's name.
    */
   String getName() {
      return new String(name);
   }

   /** Return the string form of the group - the name, a list of
    users separated by commas and enclosed in square brackets,
    and the comment string.
    */
   public String toString() {
      StringBuffer sb = new StringBuffer(name+":[");
      Iterator i = null;
      // Iterating a synchronized set needs a lock on the set itself. Without it a concurrent add
      // or remove can throw ConcurrentModificationException.
      synchronized(members) {
         for (i=members.iterator(); i.hasNext(); ) {
            User u = (User) i.next();
            sb.append(u.getName());
            if (i.hasNext()) {
               sb.append(", ");
            }
         }
      }
      sb.append("]:\""+comment+"\"");
      return sb.toString();
   }

   /** Remove a member of the group.
    */
   synchronized void removeUser(User u) {
      members.remove(u);
   }

   /** Return the comment string.
    */
   String getComment() {
      return new String(comment);
   }

   /** Return true if the user is a member of this group.
    */
   boolean isMember(User u) {
      return members.contains(u);
   }
}
