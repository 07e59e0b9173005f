package IxneLia;

import org.apache.bcel.generic.ArrayType;
import org.apache.bcel.generic.ClassGen;
import org.apache.bcel.generic.ConstantPoolGen;
import org.apache.bcel.generic.InstructionList;
import org.apache.bcel.generic.MethodGen;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;
import java_cup.runtime.Symbol;

import java_cup.runtime.Scanner;
import java_cup.runtime.lr_parser;

public class Parser extends lr_parser {

	// Default constructor
	public Parser () { super (); }

	// Constructor with scanner
	public Parser (Scanner s) { super (s); }

//----------------------------------------------------------------------------
// Production table section
//----------------------------------------------------------------------------

	// Production table
	protected static final short _production_table[][] = 
		unpackFromStrings(new String[]{""});
	public short[][] production_table() {return _production_table;}



    protected static final short[][] _action_table =
	unpackFromStrings(new String[]{""});

	@Override
    public short[][] action_table() {return _action_table;}



  /** Reduce table. */
  protected static final short[][] _reduce_table = 
			unpackFromStrings(new String[] {
			    	"" 
			});

  /** Virtual routine to build & return the table. */
  public short[][] reduce_table()
	{
		return _reduce_table;
	}


	/** The actions object for the embedded action code. */
	protected CUP$Parser$actions action_obj;

  protected void init_actions()
    { action_obj = new CUP$Parser$actions(this); }

  /** Invoke a user supplied parse action. */
  public java_cup.runtime.Symbol do_action(
		int				act_num,
		java_cup.runtime.lr_parser 	parser,
		java.util.Stack		stack,
		int						top
		)
		throws java.lang.Exception
		{
			/* call code in generated class */
			return action_obj.CUP$Parser$do_action(act_num, parser, stack, top);
		}

	/** Indicates start state. */
	public int start_state() { return 0; }
	/** Indicates start production. */
	public int start_production() { return 0; }

	/** Indicates end of file terminal. */
	public int EOF_sym() { return 0; }
	/** Indicates error terminal. */
	public int error_sym() { return 1; }

	@SuppressWarnings("unchecked")
  public void user_init() throws Exception {
        action_obj.cg = cg;
        action_obj.cp = cp;
        action_obj.mg = mg;
        action_obj.il = il;
        action_obj.scnr = ((Yylex) getScanner());
        action_obj.symbols = symbols;
        action_obj.symbols.put("", new HFParameter("", 2, 1));
        action_obj.symbols.put("", new HFParameter("", 2, 2));
        action_obj.errors = new Vector();
    }

    public java_cup.runtime.Symbol scan() throws Exception
    {
        try
        {
            return getScanner().next_token();
        }
        catch(Exception e)
        {
            System.err.println("Exception in lexical scanner:\n" +
                                e.getClass().getName() + ": " + e.getMessage());
            return new java_cup.runtime.Symbol(error_sym());
        }
        catch(java.lang.Error e)
        {
            System.err.println("Error in lexical scanner:\n" +
                                e.getClass().getName() + ": " + e.getMessage());
            return new java_cup.runtime.Symbol(error_sym());
        }
    }
    
    

	ClassGen            cg = null;
    ConstantPoolGen     cp = null;
    InstructionList     il = null;
    MethodGen           mg = null;
    Vector              errors = null;
    @SuppressWarnings("unchecked")
	Hashtable           symbols;
    public void setVarTable(Hashtable h){
        symbols = h;
    }
    /** Prepares a public method taking three double arrays and returning a double. */
    public void setClassGen(ClassGen cgen, String expressionID){
        cg = cgen;
        cp = cg.getConstantPool();
        il = new InstructionList();
        mg = new MethodGen(1,
                            org.apache.bcel.generic.Type.DOUBLE, new org.apache.bcel.generic.Type[] { new ArrayType(org.apache.bcel.generic.Type.DOUBLE, 1), new ArrayType(org.apache.bcel.generic.Type.DOUBLE, 1), new ArrayType(org.apache.bcel.generic.Type.DOUBLE, 1) }, new String[] { "", "", ""}, expressionID, cg.getClassName(), il, cp);
    }
}
