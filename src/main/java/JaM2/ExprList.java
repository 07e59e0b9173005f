package JaM2;

import java.io.Serializable;

// this class assists in retrieving the results of calling evaluateAll on a
// list of expressions
public class ExprList implements Serializable {
	// Instance data - array of references to Expression objects
	Expression[] list = new Expression[0];
	// array of references to values set directly
	Type[] vList = new Type[0];

	// Instance methods
	public ExprList(final int length) {
		// Both arrays have the same length, and slot i of either array refers to the same
		// argument.
		this.list = new Expression[length];
		this.vList = new Type[length];
	}

	void evaluateAll() {
		for (int i = 0; i < this.list.length; i++) {
			if (this.list[i] != null)
				this.list[i].evaluate();
		}
	}

	public int length() {
		return this.list.length;
	}

	boolean setExpressionAt(final int pos, final Expression expr) {
		if (pos > (this.list.length - 1) || pos < 0)
			return false;
		if (expr == null)
			return false;
		this.list[pos] = expr;
		return true;
	}

	/**
	 * A slot with neither an expression nor a value ends the scan with false, even if later slots
	 * are undefined.
	 */
	public boolean isUndefined() {
		for (int i = 0; i < this.list.length; i++) {
			if (this.list[i] == null) {
				if (this.vList[i] == null)
					return false;
				if (this.vList[i].getJaMTypeName().equals("Undefined"))
					return true;
				continue;
			} else if (this.list[i].getTypeEntry().isUndefined())
				return true;
		}

		return false;
	}

	Expression expressionAt(final int pos) {
		if ((pos > (this.list.length - 1)) || (pos < 0))
			return null;
		else
			return this.list[pos];
	}

	// for scripty internal use in generating type entries
	public ExternalExpression getExternalExpressionAt(final int pos) {
		if ((pos > (this.list.length - 1)) || (pos < 0))
			return null;

		// check for value
		if (this.vList[pos] == null) {
			if (this.list[pos] == null)
				return null;
			else
				// return an ExternalExpression from this
				return this.list[pos].makeExternal();
		} else
			// create ExternalExpression from Value
			return new ExternalExpression(this.vList[pos].getJaMValue());
	}

	// for external use - scripty in type definitions, and for actions
	public Type getValueAt(final int pos) {
		if ((pos > (this.list.length - 1)) || (pos < 0))
			return null;

		// check for value
		if (this.vList[pos] == null) {
			if (this.list[pos] == null)
				return null;
			else
				// get the value of the expression
				return this.list[pos].getValue();
		} else
			return this.vList[pos];
	}

	public String getTypeNameAt(final int pos) {
		if ((pos > (this.list.length - 1)) || (pos < 0))
			return "Unknown type.";

		// check for value
		if (this.vList[pos] == null) {
			if (this.list[pos] == null)
				return "Unknown type.";
			else if (this.list[pos].getTypeEntry() == null)
				return "Unknown type.";
			else
				return this.list[pos].getTypeEntry().getName();
		} else
			return this.vList[pos].getJaMTypeName();
	}

	public boolean setValueAt(final int pos, final Type value) {
		// Only vList changes here, so list still describes the original expressions.
		if ((pos >= this.vList.length) || (pos < 0))
			return false;
		if (value == null)
			return false;

		// deliberately don't set the expressions array in here - want to keep
		// exprList correct both as a value list and as an expression list

		this.vList[pos] = value;
		return true;
	}

	TypeEntry getTypeEntryAt(final int pos, final TypeRegistry registry) {
		if ((pos < 0) || (pos >= this.vList.length))
			return null;

		// check for value
		if (this.vList[pos] == null) {
			if (this.list[pos] != null)
				return this.list[pos].getTypeEntry();
			else
				return null;
		}

		// otherwise use value
		final String typeName = this.vList[pos].getJaMTypeName();
		// A value whose type name is not registered gives null.
		if (!registry.isType(typeName))
			return null;
		else
			return registry.getTypeFromName(typeName);
	}
}
