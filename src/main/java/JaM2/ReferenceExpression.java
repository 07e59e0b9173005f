package JaM2;

import java.util.HashSet;
import java.util.Hashtable;

/** Expression referring to another definition. When flagged as updated,
*	the reference is looked up again by name in its directory. */

class ReferenceExpression extends Expression {

	private Definition reference;
	private boolean updated;

	ReferenceExpression(Definition d) {
		super();
		expressionType = REFERENCE;
		this.reference = d;
		updated = false;
	}

	Type getValue() {
		return reference.getValue();
	}

	/* Checks to see if the reference needs updating, then evaluation continues
	following the references already in this ReferenceExpression. */
	void evaluate() {
		// Lookup is by name in the reference's own directory, so a replacement definition with the
		// same name is picked up.
		if (updated) {
			reference = reference.getDir().getDefinition(reference.getName());
			updated = false;
		}
	}

	void findDependents(Hashtable depList, Definition ref) {
		// Keyed by path name, so repeated references to one definition give a single entry.
		depList.put(reference.getPathName(), reference);
	}

	void findOperators(HashSet operatorList) {
	}

	TypeEntry getTypeEntry() {
		return reference.getTypeEntry();
	}

	ExternalExpression makeExternal() {
		// Root is handled separately to avoid a doubled slash. Directory "/a" and name "x" give
		// "/a/x"; root and "x" give "/x".
		if (reference.getDir().getPath().equals("/"))
			return new ExternalExpression("/" + reference.getName());
		else return new ExternalExpression(reference.getDir().getPath() + "/" + reference.getName());
	}

	void updateReferences(Definition replaceRef) {
		// The argument is not used. The next evaluate performs the new lookup.
		updated = true;
	}

	int getPriority() {
		return 1;
	}

}
