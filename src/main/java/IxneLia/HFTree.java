/*
 * Turns a parsed HyperFun function into either JVM byte code or Java source, in a single walk of
 * the tree. compile binds the header arrays, then Gen.stmt visits statements and Gen.expr visits
 * expressions. Each visit appends instructions to one InstructionList and also returns the
 * matching Java text, so both outputs are built side by side whichever one is kept. Expression
 * types are found during the walk and written into each node's type field, which the caller reads
 * right after visiting a child. Errors go into the parser's shared list and generation carries on,
 * so one pass reports them all; a method is added only when that list stays empty.
 */
package IxneLia;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.bcel.Const;
import org.apache.bcel.generic.ArrayType;
import org.apache.bcel.generic.BranchHandle;
import org.apache.bcel.generic.ConstantPoolGen;
import org.apache.bcel.generic.GETFIELD;
import org.apache.bcel.generic.GOTO;
import org.apache.bcel.generic.IFEQ;
import org.apache.bcel.generic.IFGE;
import org.apache.bcel.generic.IFGT;
import org.apache.bcel.generic.IFLE;
import org.apache.bcel.generic.IFLT;
import org.apache.bcel.generic.IFNE;
import org.apache.bcel.generic.InstructionConst;
import org.apache.bcel.generic.InstructionFactory;
import org.apache.bcel.generic.InstructionList;
import org.apache.bcel.generic.PUSH;
import org.apache.bcel.generic.Type;

/**
 * A node of the tree that the parser's actions build for one HyperFun function, and the code
 * generation from it: byte code of a method for the parser's class generator, or, without one,
 * the function as Java source text. The static set operations are the R-functions that both call.
 */
public class HFTree {

	/**
	 * Kinds a visited node can have: a double, a double array, or a comparison that leaves an int
	 * 0 or 1 on the stack.
	 */
	static final int NUM = 1, ARR = 2, BOOL = 3;
	static final Type DARR = new ArrayType(Type.DOUBLE, 1);

	/**
	 * Node kind, such as "num", "var", "+", "if" or "hf"; stmt and expr dispatch on it by string
	 * comparison.
	 */
	final String op;
	final String name;
	final double num;
	/**
	 * Source line, used only to prefix error messages.
	 */
	final int line;
	final List<HFTree> kids = new ArrayList<HFTree>();
	/**
	 * Set by expr or variable during generation, not by the parser.
	 */
	int type;

	HFTree(String op, int line, String name, double num, HFTree... kids) {
		this.op = op;
		this.line = line;
		this.name = name;
		this.num = num;
		for (HFTree k : kids)
			add(k);
	}

	HFTree add(HFTree kid) {
		kids.add(kid);
		return this;
	}

	/**
	 * R-function union, positive where either argument is: union(3, -4) = 3 - 4 + 5 = 4.
	 */
	public static double union(double f1, double f2) {
		return f1 + f2 + Math.sqrt(f1 * f1 + f2 * f2);
	}

	/**
	 * R-function intersection, positive only where both arguments are: intersection(3, -4) = -1 -
	 * 5 = -6.
	 */
	public static double intersection(double f1, double f2) {
		return f1 + f2 - Math.sqrt(f1 * f1 + f2 * f2);
	}

	/**
	 * Intersection with the complement keeps points inside f1 and outside f2.
	 */
	public static double subtraction(double f1, double f2) {
		return intersection(f1, -f2);
	}

	/**
	 * Binds the header's arrays x and a to the method's slots 1 and 2 and compiles the body. With
	 * a class generator the method is added to it and the value is the parser's error list (empty
	 * on success); without one it is the Java text, or the errors as comments.
	 */
	static Object compile(String fname, String x, String a, HFTree body, CUP$Parser$actions act) {
		// Slots 1 and 2 are the method's first two array arguments; slot 0 is this.
		act.symbols.put(x, new HFParameter(x, HFParameter.ARRAY, 1));
		act.symbols.put(a, new HFParameter(a, HFParameter.ARRAY, 2));
		Gen g = new Gen(act);
		// The result variable is named after the function and takes slots 4 and 5; ret statements
		// store into it.
		g.local(fname, NUM);
		StringBuilder out = new StringBuilder();
		g.stmt(body, fname, out, "    ");
		if (act.cg == null) {
			StringBuilder text = new StringBuilder();
			for (Object e : act.errors)
				text.append("// ").append(e).append('\n');
			if (act.errors.size() > 0)
				return text.toString();
			return "public double " + fname + "(double[] " + x + ", double[] " + a + ") {\n" + g.decl
					+ out + "    return " + fname + ";\n}\n";
		}
		if (act.errors.size() == 0) {
			// Push the result variable's value at the end of the body for DRETURN.
			g.il.append(InstructionFactory.createLoad(Type.DOUBLE, g.slot(fname)));
			g.il.append(InstructionConst.DRETURN);
			// init stores 0 or null into every local, and inserting it at the front sets each
			// local before any path reads it. The JVM verifier requires this, for example for a
			// variable first assigned inside an if.
			g.il.insert(g.init);
			// Stack depth and local count are computed from the finished list, so they must follow
			// the insert and the DRETURN.
			act.mg.setMaxStack();
			act.mg.setMaxLocals();
			// The JVM refuses an empty name in the local variable table.
			act.mg.removeLocalVariables();
			act.cg.addMethod(act.mg.getMethod());
		}
		// The parser's list is disposed after each function, whether or not a method was made.
		act.il.dispose();
		return act.errors;
	}

	/** The code generation state of one method. */
	static class Gen {
		final InstructionList il;
		final ConstantPoolGen cp;
		final InstructionFactory fac;
		final Hashtable symbols;
		final Vector errors;
		/** Local variables: name to {slot, type}. Slot 3 is the third argument, passed on to calls. */
		final Hashtable<String, int[]> locals = new Hashtable<String, int[]>();
		/**
		 * Next free local slot, after this and the three array arguments in slots 0 to 3. A number
		 * takes two slots and an array one, so fname, then an array, then a number get slots 4, 6
		 * and 7.
		 */
		int next = 4;
		final InstructionList init = new InstructionList();
		final StringBuilder decl = new StringBuilder();
		/** Java text only: shape parameters have no field references then. */
		final boolean text;

		Gen(CUP$Parser$actions act) {
			text = act.cg == null;
			// In text mode the instructions are still built, into a list and constant pool of
			// their own, so the same walk serves both outputs.
			il = act.cg == null ? new InstructionList() : act.il;
			cp = act.cg == null ? new ConstantPoolGen() : act.cp;
			fac = new InstructionFactory(cp);
			symbols = act.symbols;
			errors = act.errors;
		}

		void error(HFTree n, String message) {
			errors.add("line " + n.line + ": " + message);
		}

		/** Declares a local variable, set to 0 or null at the start of the method. */
		int[] local(String name, int type) {
			int[] v = { next, type };
			locals.put(name, v);
			next += type == NUM ? 2 : 1;
			if (type == NUM) {
				init.append(InstructionConst.DCONST_0);
				init.append(InstructionFactory.createStore(Type.DOUBLE, v[0]));
				decl.append("    double " + name + " = 0;\n");
			} else {
				init.append(InstructionConst.ACONST_NULL);
				init.append(InstructionFactory.createStore(DARR, v[0]));
				decl.append("    double[] " + name + " = null;\n");
			}
			return v;
		}

		int slot(String name) {
			return locals.get(name)[0];
		}

		void stmt(HFTree n, String fname, StringBuilder out, String ind) {
			// Every statement leaves the operand stack as it found it: expr pushes a value and a
			// store consumes it.
			if (n.op.equals("block")) {
				for (HFTree k : n.kids)
					stmt(k, fname, out, ind);
			} else if (n.op.equals("ret") || n.op.equals("assign")) {
				String target = n.op.equals("ret") ? fname : n.name;
				String e = expr(n.kids.get(0));
				if (n.kids.get(0).type == BOOL)
					error(n, "a comparison cannot be assigned to " + target);
				int[] v = locals.get(target);
				HFParameter p = (HFParameter) symbols.get(target);
				// A parameter can be assigned only when it is marked local and the value is an
				// array; the array is then stored into that parameter's own slot.
				if (v == null && p != null && !(p.local && n.kids.get(0).type == ARR))
					error(n, "cannot assign to parameter " + target);
				else if (v == null && p != null)
					il.append(InstructionFactory.createStore(DARR, p.getIndex()));
				else {
					// The first assignment declares the local with the value's type, so a later
					// assignment of the other kind is an error.
					if (v == null)
						v = local(target, n.kids.get(0).type);
					if (v[1] != n.kids.get(0).type)
						error(n, target + " is " + (v[1] == NUM ? "a number" : "an array"));
					il.append(InstructionFactory.createStore(v[1] == NUM ? Type.DOUBLE : DARR, v[0]));
				}
				out.append(ind + target + " = " + e + ";\n");
			} else if (n.op.equals("setidx")) {
				// DASTORE needs the array, the int index and then the double value on the stack,
				// in that order.
				String v = element(n, n.kids.get(0));
				String e = num(n.kids.get(1));
				il.append(InstructionConst.DASTORE);
				out.append(ind + v + " = " + e + ";\n");
			} else if (n.op.equals("array")) {
				int[] v = locals.get(n.name);
				// A declaration may repeat for an existing array local, which then gets a new
				// array; it may not reuse a parameter name or a number local.
				if (symbols.get(n.name) != null || (v != null && v[1] != ARR))
					error(n, n.name + " is already defined");
				else if (v == null)
					v = local(n.name, ARR);
				// The size is the literal's integer part, so array b[3.9] gets 3 elements.
				il.append(new PUSH(cp, (int) n.num));
				il.append(fac.createNewArray(Type.DOUBLE, (short) 1));
				if (v != null)
					il.append(InstructionFactory.createStore(DARR, v[0]));
				out.append(ind + n.name + " = new double[" + (int) n.num + "];\n");
			} else if (n.op.equals("if")) {
				String c = bool(n.kids.get(0));
				// bool leaves 0 or 1, and IFEQ sends 0 to the else part. The GOTO past the else
				// part is emitted even when there is none; the NOPs give both branches a target
				// before the following code is appended.
				BranchHandle toElse = il.append(new IFEQ(null));
				out.append(ind + "if " + c + " {\n");
				stmt(n.kids.get(1), fname, out, ind + "    ");
				BranchHandle toEnd = il.append(new GOTO(null));
				toElse.setTarget(il.append(InstructionConst.NOP));
				if (n.kids.get(2).kids.size() > 0) {
					out.append(ind + "} else {\n");
					stmt(n.kids.get(2), fname, out, ind + "    ");
				}
				toEnd.setTarget(il.append(InstructionConst.NOP));
				out.append(ind + "}\n");
			} else if (n.op.equals("while")) {
				// The NOP marks the loop top ahead of the condition, so each pass evaluates it
				// again; IFEQ leaves the loop on 0.
				org.apache.bcel.generic.InstructionHandle top = il.append(InstructionConst.NOP);
				String c = bool(n.kids.get(0));
				BranchHandle toEnd = il.append(new IFEQ(null));
				out.append(ind + "while " + c + " {\n");
				stmt(n.kids.get(1), fname, out, ind + "    ");
				il.append(new GOTO(top));
				toEnd.setTarget(il.append(InstructionConst.NOP));
				out.append(ind + "}\n");
			}
		}

		String num(HFTree n) {
			return expect(n, NUM, "a number");
		}

		String bool(HFTree n) {
			return expect(n, BOOL, "a comparison");
		}

		String expect(HFTree n, int type, String what) {
			// The expression is generated even on a type error, so its text and any further errors
			// still come out.
			String t = expr(n);
			if (n.type != type)
				error(n, what + " is expected here");
			return t;
		}

		/** Pushes array v and the 0-based index i, for DALOAD or DASTORE. */
		String element(HFTree n, HFTree i) {
			String v = variable(n, n.name);
			if (n.type != ARR)
				error(n, n.name + " is not an array");
			String t = num(i);
			// D2I truncates toward zero and then 1 is subtracted, turning HyperFun's 1-based index
			// into Java's: x[2.7] reads element 1.
			il.append(InstructionConst.D2I);
			il.append(InstructionConst.ICONST_1);
			il.append(InstructionConst.ISUB);
			// A whole literal index is folded in the text, so x[1] is written x[0].
			if (i.op.equals("num") && i.num == (int) i.num)
				return v + "[" + ((int) i.num - 1) + "]";
			return v + "[(int) " + t + " - 1]";
		}

		/** Loads a local variable, a header array or a shape parameter; n.type tells which kind. */
		String variable(HFTree n, String name) {
			int[] v = locals.get(name);
			HFParameter p = (HFParameter) symbols.get(name);
			// The kind defaults to number, so checking can go on after an unknown name.
			n.type = NUM;
			if (v != null) {
				n.type = v[1];
				il.append(InstructionFactory.createLoad(v[1] == NUM ? Type.DOUBLE : DARR, v[0]));
			} else if (p == null)
				error(n, "unknown identifier " + name);
			else if (p.local) {
				n.type = ARR;
				// A symbol marked local is an argument array, loaded from the slot its getIndex
				// gives.
				il.append(InstructionFactory.createLoad(DARR, p.getIndex()));
			} else if (p.type == HFParameter.FUNCTION)
				error(n, name + " is a function: call it as " + name + "(x, a)");
			else {
				n.type = p.type == HFParameter.NUMBER ? NUM : ARR;
				il.append(InstructionConst.ALOAD_0);
				// Otherwise it is a field of this, and getIndex is used as the field's constant
				// pool entry. In text mode 0 is used, as those instructions are thrown away.
				il.append(new GETFIELD(text ? 0 : p.getIndex()));
			}
			return name;
		}

		String args(HFTree n, int from, String sep) {
			StringBuilder t = new StringBuilder();
			for (int i = from; i < n.kids.size(); i++)
				t.append(i > from ? sep : "").append(num(n.kids.get(i)));
			return t.toString();
		}

		/**
		 * Reports a mismatch under the node's name, for example "atan2 takes 2 argument(s), not
		 * 1".
		 */
		boolean count(HFTree n, int count) {
			if (n.kids.size() == count)
				return true;
			error(n, n.name + " takes " + count + " argument(s), not " + n.kids.size());
			return false;
		}

		String expr(HFTree n) {
			String op = n.op;
			n.type = NUM;
			if (op.equals("num")) {
				il.append(new PUSH(cp, n.num));
				return Double.toString(n.num);
			}
			if (op.equals("var"))
				return variable(n, n.name);
			if (op.equals("index")) {
				String t = element(n, n.kids.get(0));
				il.append(InstructionConst.DALOAD);
				n.type = NUM;
				return t;
			}
			if (op.equals("arr")) {
				il.append(new PUSH(cp, n.kids.size()));
				il.append(fac.createNewArray(Type.DOUBLE, (short) 1));
				StringBuilder t = new StringBuilder("new double[] {");
				for (int i = 0; i < n.kids.size(); i++) {
					// DUP keeps a copy of the array reference after DASTORE consumes one; the
					// index and value are pushed in between.
					il.append(InstructionConst.DUP);
					il.append(new PUSH(cp, i));
					t.append(i > 0 ? ", " : "").append(num(n.kids.get(i)));
					il.append(InstructionConst.DASTORE);
				}
				n.type = ARR;
				return t + "}";
			}
			if (op.equals("neg") || op.equals("pos")) {
				String t = num(n.kids.get(0));
				if (op.equals("pos"))
					return t;
				il.append(InstructionConst.DNEG);
				return "(-" + t + ")";
			}
			int arith = "+-*/".indexOf(op);
			if (op.length() == 1 && arith >= 0) {
				String t = "(" + num(n.kids.get(0)) + " " + op + " " + num(n.kids.get(1)) + ")";
				il.append(new org.apache.bcel.generic.Instruction[] { InstructionConst.DADD,
					InstructionConst.DSUB, InstructionConst.DMUL, InstructionConst.DDIV }[arith]);
				return t;
			}
			if (op.equals("^")) {
				String t = "Math.pow(" + args(n, 0, ", ") + ")";
				il.append(fac.createInvoke("java.lang.Math", "pow", Type.DOUBLE,
						new Type[] { Type.DOUBLE, Type.DOUBLE }, Const.INVOKESTATIC));
				return t;
			}
			if (op.equals("union") || op.equals("intersection") || op.equals("subtraction")) {
				String t = "HFTree." + op + "(" + args(n, 0, ", ") + ")";
				il.append(fac.createInvoke("IxneLia.HFTree", op, Type.DOUBLE,
						new Type[] { Type.DOUBLE, Type.DOUBLE }, Const.INVOKESTATIC));
				return t;
			}
			int compare = Arrays.asList("==", "!=", "<", ">", "<=", ">=").indexOf(op);
			if (compare >= 0) {
				String t = "(" + num(n.kids.get(0)) + " " + op + " " + num(n.kids.get(1)) + ")";
				// DCMPG for < and <=, DCMPL for > and >=: a NaN makes each comparison false.
				il.append(op.startsWith("<") ? InstructionConst.DCMPG : InstructionConst.DCMPL);
				// The branch that is taken means true. For 2 < 3, DCMPG gives -1, IFLT jumps, and
				// push leaves 1.
				BranchHandle yes = il.append(new org.apache.bcel.generic.BranchInstruction[] {
					new IFEQ(null), new IFNE(null), new IFLT(null), new IFGT(null),
					new IFLE(null), new IFGE(null) }[compare]);
				push(yes);
				n.type = BOOL;
				return t;
			}
			if (op.equals("&&") || op.equals("||")) {
				String t = "(" + bool(n.kids.get(0)) + " " + op + " ";
				// For &&, a 0 from the left side jumps straight to pushing 0 and skips the right
				// side; for ||, a 1 jumps to pushing 1. Otherwise the right side's 0 or 1 is the
				// result, and both paths reach the end NOP with one int on the stack.
				BranchHandle shortcut = il.append(op.equals("&&") ? new IFEQ(null) : new IFNE(null));
				t += bool(n.kids.get(1)) + ")";
				BranchHandle toEnd = il.append(new GOTO(null));
				shortcut.setTarget(il.append(op.equals("&&") ? InstructionConst.ICONST_0
						: InstructionConst.ICONST_1));
				toEnd.setTarget(il.append(InstructionConst.NOP));
				n.type = BOOL;
				return t;
			}
			if (op.equals("!")) {
				String t = "(!" + bool(n.kids.get(0)) + ")";
				// XOR with 1 swaps 0 and 1, which works because every comparison leaves exactly 0
				// or 1.
				il.append(InstructionConst.ICONST_1);
				il.append(InstructionConst.IXOR);
				n.type = BOOL;
				return t;
			}
			if (op.equals("math1") || op.equals("math2")) {
				// The name goes straight to Math, so sin(x[1]) becomes Math.sin; only the argument
				// count is checked here.
				int count = op.equals("math1") ? 1 : 2;
				if (!count(n, count))
					return n.name + "()";
				String t = "Math." + n.name + "(" + args(n, 0, ", ") + ")";
				Type[] types = count == 1 ? new Type[] { Type.DOUBLE }
						: new Type[] { Type.DOUBLE, Type.DOUBLE };
				il.append(fac.createInvoke("java.lang.Math", n.name, Type.DOUBLE, types,
						Const.INVOKESTATIC));
				return t;
			}
			if (op.equals("hf"))
				return library(n);
			if (op.equals("call"))
				return call(n);
			throw new IllegalStateException(op);
		}

		/** Leaves 1 on the stack if the branch yes is taken, else 0. */
		void push(BranchHandle yes) {
			// Falling through pushes 0 and jumps over the 1 that the taken branch lands on.
			il.append(InstructionConst.ICONST_0);
			BranchHandle toEnd = il.append(new GOTO(null));
			yes.setTarget(il.append(InstructionConst.ICONST_1));
			toEnd.setTarget(il.append(InstructionConst.NOP));
		}

		/** A call of a function parameter: p(x, a) calls p.f(x, a, and this method's third array). */
		String call(HFTree n) {
			// A local of the same name hides the function parameter.
			HFParameter p = locals.get(n.name) == null ? (HFParameter) symbols.get(n.name) : null;
			if (p == null || p.local || p.type != HFParameter.FUNCTION) {
				error(n, n.name + " is not a function");
				return n.name + "()";
			}
			if (!count(n, 2))
				return n.name + "()";
			il.append(InstructionConst.ALOAD_0);
			il.append(new GETFIELD(text ? 0 : p.getIndex()));
			// The text passes an empty third array, while the byte code passes on this method's
			// own argument from slot 3.
			String t = n.name + ".f(" + array(n.kids.get(0)) + ", " + array(n.kids.get(1))
					+ ", new double[0])";
			il.append(InstructionFactory.createLoad(DARR, 3));
			il.append(fac.createInvoke("IxneLia.FrepType", "f", Type.DOUBLE,
					new Type[] { DARR, DARR, DARR }, Const.INVOKEVIRTUAL));
			return t;
		}

		String array(HFTree n) {
			return expect(n, ARR, "an array");
		}

		/** A call of IxneLia.HFLibrary's public static method of the token's name. */
		String library(HFTree n) {
			Method m = null;
			int count = -1;
			try {
				// Among static double methods of that name, count keeps the arity of the last one
				// seen and m the one whose arity matches the call.
				for (Method c : Class.forName("IxneLia.HFLibrary").getMethods())
					if (c.getName().equals(n.name) && Modifier.isStatic(c.getModifiers())
							&& c.getReturnType() == double.class) {
						count = c.getParameterTypes().length;
						if (count == n.kids.size())
							m = c;
					}
			} catch (ClassNotFoundException e) {
				// reported below as an unknown function
			}
			if (count < 0) {
				error(n, "unknown library function " + n.name);
				return n.name + "()";
			}
			// m is null only when no method's arity matched, so count reports the mismatch and
			// returns false.
			if (m == null && !count(n, count))
				return n.name + "()";
			StringBuilder t = new StringBuilder("HFLibrary." + n.name + "(");
			Class[] types = m.getParameterTypes();
			// Each argument is checked against its declared parameter: hfSphere(x, center, R)
			// expects an array, an array and a number.
			for (int i = 0; i < types.length; i++)
				t.append(i > 0 ? ", " : "").append(types[i] == double[].class
						? array(n.kids.get(i)) : num(n.kids.get(i)));
			// The call's descriptor comes from the reflected parameter types, so it matches the
			// library method.
			il.append(fac.createInvoke("IxneLia.HFLibrary", n.name, Type.DOUBLE,
					Type.getTypes(types), Const.INVOKESTATIC));
			return t + ")";
		}
	}
}
