package JaM2;

/** Basic implementation of Type which just stores its parameter set. */

public class Top implements Type {

	ParameterSet parameters;

	public boolean setJaMValue(ParameterSet value) {
		// Keeps the given set itself and always reports success.
		parameters = value;
		return true;
	}

	public ParameterSet getJaMValue() {
		return this.parameters;
	}

	public String getJaMTypeName() {
		return "Top";
	}

	public boolean doJaMAction() {
		return true;
	}

}
