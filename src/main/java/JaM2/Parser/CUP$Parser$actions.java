/*
 * Carries out the commands and builds the values of an interactive command language as the parser
 * reduces its grammar rules. The CUP runtime calls CUP$Parser$do_action with a rule number. Each
 * case reads that rule's symbols from the parse stack by offset from top, acts on them, and
 * returns a new Symbol. That Symbol's id names the reduced nonterminal, and its left and right
 * span the rule. Most commands come in pairs: one case runs the command through ParserCommands as
 * soon as its operands are on the stack, and the next folds the whole command into statement
 * symbol 3. Expression cases build ExternalExpression values through the DefinitionSet ds, turning
 * literals into typed parameter sets fetched from the RemoteScript, while session state lives in
 * fields shared by every reduction of one parse.
 */
package JaM2.Parser;

import JaM2.DefinitionSet;
import JaM2.ExternalExpression;
import JaM2.JaMReturn;
import JaM2.ParameterSet;
import JaM2.RemoteScript;
import JaM2.Script;
import JaM2.Type;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

class CUP$Parser$actions {

    /**
     * Definition set that every expression case builds on through createExpression. The update,
     * clear and file-load actions replace it with a different object, so code must read this field
     * at the moment of use rather than keep an earlier reference.
     */
    DefinitionSet ds = null;
    /**
     * Scanner whose getCurrentLine is quoted in syntax-error messages; it is also handed to update
     * along with the definitions.
     */
    Yylex scnr;
    /**
     * Session credentials passed with most ParserCommands and RemoteScript calls. username is also
     * compared with "root" by the default-parameter cases, so it must be non-null before those
     * run.
     */
    String username;
    String password;
    /**
     * Remote script service that supplies settable parameter sets and creates instances. The
     * literal and typed-set cases call it directly, so it must be set before any value is parsed.
     */
    RemoteScript scr = null;
    /**
     * Output stream for prompts and listings. It may be null: every direct print in this class
     * tests it first, so a null stream only silences output.
     */
    PrintStream ps = null;
    /**
     * Error stream; unlike ps it is used without a null test in the file-load, root-check,
     * syntax-error and typed-set cases.
     */
    PrintStream es = null;
    /**
     * Network connection of the session. Quit closes it when present and otherwise ends the whole
     * process.
     */
    Socket connection = null;
    /**
     * Operator maps, each a String[] whose element 0 is the result name and whose later elements
     * are the operand names in written order. Case 66 appends, case 68 lists, case 70 replaces the
     * Vector, and cases 72 and 74 hand it to addoperator.
     */
    Vector opMaps = new Vector();
    /**
     * Default parameter set, assigned here only by the root-only case 82 and passed to
     * addparameter and addtype; it stays null until case 82 has run.
     */
    ParameterSet defaults = null;
    /**
     * Table passed to loadclass and addtype; the action cases never assign it, so it keeps
     * whatever was set before parsing.
     */
    Hashtable loaded = null;
    /**
     * Set to the user's home directory when parsing starts, then changed only through the cd
     * actions, which store what cd returns.
     */
    String pwd = "";

    private final Parser m_Parser;

    CUP$Parser$actions(Parser p) {
        m_Parser = p;
    }

  /**
   * Runs the action of rule act_num. On entry the rule's right-hand symbols lie at stack positions
   * top-n through top, so top-0 is the last symbol written and top-k lies k places to its left.
   * Each case reads operands through those offsets, so changing a rule's length means changing
   * every offset in its case. The id given to each returned Symbol must match the nonterminal ids
   * the parse tables use, and its left and right come from the rule's first and last symbols.
   */
  public final Symbol CUP$Parser$do_action(
    int                        act_num,
    lr_parser        parser,
    Stack  stack,
    int                        top) throws Exception
    {
      /* this code is called when we need to take actions
       * corresponding to reduce actions. */
      switch (act_num)
        {
      // Accept rule. It wraps the value of the symbol just below top in start symbol 0, spanning
      // both symbols, and calls done_parsing so that parse returns instead of reading further
      // input.
      case 0:
	{
	  Object RESULT =null;
	int infleft = ((Symbol)stack.elementAt(top-1)).left;
	int infright = ((Symbol)stack.elementAt(top-1)).right;
	Object inf = ((Symbol)stack.elementAt(top-1)).value;
	RESULT = new Symbol(0,((Symbol)stack.elementAt(top-1)).left,
			    ((Symbol)stack.elementAt(top-0)).right,inf);
	  /* ACCEPT */
	  parser.done_parsing();
	  return (Symbol) RESULT;
	}
      case 1:
	{
	  // Symbol 1 covers the single top symbol and carries no value.
	  return new Symbol(1,((Symbol)stack.elementAt(top-0)).left,((Symbol)stack.elementAt(top-0)).right,null);
	}
      // Cases 2 and 3 both yield symbol 2. This case spans two stacked symbols and case 3 only
      // one, so symbol 2 can grow one item at a time from left to right without keeping any value.
      case 2:
	{
	  return new Symbol(2,((Symbol)stack.elementAt(top-1)).left,((Symbol)stack.elementAt(top-0)).right,null);
	}
      case 3:
	{
	  return new Symbol(2,((Symbol)stack.elementAt(top-0)).left,((Symbol)stack.elementAt(top-0)).right,null);
	}
      // Runs value on the names list as soon as it is on top of the stack, before the rest of the
      // command is read. The returned symbol 16 has zero width, since both its left and right are
      // the right edge of names.
      case 4:
	{
	  Object RESULT =null;
	Vector names=(Vector) (((Symbol)stack.elementAt(top-0)).value);
	   ParserCommands.value(scr,ps,es,username,password,pwd,names); 
	    RESULT = null;
	   return new Symbol(16,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      // Closes the value command. The first token is at top-3, names at top-2, the zero-width
      // symbol built by case 4 at top-1 and a final token at top-0. That middle symbol carries
      // null, so statement symbol 3 spans first to last token and wraps no command result.
      case 5:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	int namesleft = ((Symbol)stack.elementAt(top-2)).left;
	int namesright = ((Symbol)stack.elementAt(top-2)).right;
	Vector names = (Vector)((Symbol)stack.elementAt(top-2)).value;
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-3)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 6:
	{
	  // Same pattern as case 4, running defn on the names list with pwd and the credentials.
	  Object RESULT =null;
	Vector names=(Vector) (((Symbol)stack.elementAt(top-0)).value);
	   ParserCommands.defn(scr,ps,es,username,password,pwd,names); 
	    RESULT = null;
	   return new Symbol(17,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 7:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	int namesleft = ((Symbol)stack.elementAt(top-2)).left;
	int namesright = ((Symbol)stack.elementAt(top-2)).right;
	Vector names = (Vector)((Symbol)stack.elementAt(top-2)).value;
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-3)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      // Runs query on the parsed names, with the argument order used by value and defn: script,
      // streams, credentials, pwd, then names.
      case 8:
	{
	  Object RESULT =null;
	Vector names=(Vector) (((Symbol)stack.elementAt(top-0)).value);
	   ParserCommands.query(scr,ps,es,username,password,pwd,names); 
	    RESULT = null;
	   return new Symbol(18,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 9:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	int namesleft = ((Symbol)stack.elementAt(top-2)).left;
	int namesright = ((Symbol)stack.elementAt(top-2)).right;
	Vector names = (Vector)((Symbol)stack.elementAt(top-2)).value;
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-3)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      // Query form without a names operand. A fixed one-element list holding "/" is passed
      // instead, while pwd still goes along unchanged.
      case 10:
	{
	  Object RESULT =null;
	Vector v=new Vector(); v.add("/");
	   ParserCommands.query(scr,ps,es,username,password,pwd,v); 
	    RESULT = null;
	   return new Symbol(19,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 11:
	{
	  // Statement for the "/" query form, spanning four symbols from top-3 with no names symbol
	  // among them.
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-3)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 12:
	{
	  // Like case 10, but the fixed one-element list holds "./" rather than "/".
	  Object RESULT =null;
	Vector v=new Vector(); v.add("./");
	   ParserCommands.query(scr,ps,es,username,password,pwd,v); 
	    RESULT = null;
	   return new Symbol(20,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 13:
	{
	  // Statement for the "./" form, spanning three symbols from top-2; the action symbol again
	  // sits at top-1.
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-2)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 14:
	{
	  // Hands the current definition set and the scanner to update, then replaces ds with a new
	  // empty set from Script.makeDefinitionSet. Definitions made after an update therefore start
	  // from empty, and the old set is no longer referenced here.
	  Object RESULT =null;
		    ParserCommands.update(scr,ps,es,username,password,ds,scnr);
		    ds=Script.makeDefinitionSet();
		     RESULT = null;
		    return new Symbol(21,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 15:
	{
	  // Statement for update, spanning the token at top-2 through the closing token at top-0.
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-2)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 16:
	{
	  Object RESULT =null;
	// Assignment form: name at top-2 and expression at top-0. The operator token between them at
	// top-1 is not read, and equalexpr gets ds and pwd but no credentials.
	int nameleft = ((Symbol)stack.elementAt(top-2)).left;
	int nameright = ((Symbol)stack.elementAt(top-2)).right;
	String name = (String)((Symbol)stack.elementAt(top-2)).value;
	int expfleft = ((Symbol)stack.elementAt(top-0)).left;
	int expfright = ((Symbol)stack.elementAt(top-0)).right;
	ExternalExpression expf = (ExternalExpression)((Symbol)stack.elementAt(top-0)).value;
		  ParserCommands.equalexpr(scr,ps,es,ds,name,pwd,expf);
		   RESULT = null;
		   return new Symbol(22,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 17:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	// Statement layout confirmed by the offsets: name at top-4, operator, expression at top-2, the
	// action symbol at top-1 and a closing token at top-0.
	int nameleft = ((Symbol)stack.elementAt(top-4)).left;
	int nameright = ((Symbol)stack.elementAt(top-4)).right;
	String name = (String)((Symbol)stack.elementAt(top-4)).value;
	int expfleft = ((Symbol)stack.elementAt(top-2)).left;
	int expfright = ((Symbol)stack.elementAt(top-2)).right;
	ExternalExpression expf = (ExternalExpression)((Symbol)stack.elementAt(top-2)).value;
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-4)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 18:
	{
	  // Same equalexpr call as case 16 under symbol 23, a second grammar alternative for the same
	  // command. Keeping both cases identical keeps the two forms behaving alike.
	  Object RESULT =null;
	int nameleft = ((Symbol)stack.elementAt(top-2)).left;
	int nameright = ((Symbol)stack.elementAt(top-2)).right;
	String name = (String)((Symbol)stack.elementAt(top-2)).value;
	int expfleft = ((Symbol)stack.elementAt(top-0)).left;
	int expfright = ((Symbol)stack.elementAt(top-0)).right;
	ExternalExpression expf = (ExternalExpression)((Symbol)stack.elementAt(top-0)).value;
		  ParserCommands.equalexpr(scr,ps,es,ds,name,pwd,expf);
		   RESULT = null;
		   return new Symbol(23,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 19:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	int nameleft = ((Symbol)stack.elementAt(top-4)).left;
	int nameright = ((Symbol)stack.elementAt(top-4)).right;
	String name = (String)((Symbol)stack.elementAt(top-4)).value;
	int expfleft = ((Symbol)stack.elementAt(top-2)).left;
	int expfright = ((Symbol)stack.elementAt(top-2)).right;
	ExternalExpression expf = (ExternalExpression)((Symbol)stack.elementAt(top-2)).value;
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-4)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 20:
	{
	  // Runs isexpr with the same operand layout and arguments as the equalexpr cases: name at
	  // top-2, expression at top-0, plus ds and pwd.
	  Object RESULT =null;
	int nameleft = ((Symbol)stack.elementAt(top-2)).left;
	int nameright = ((Symbol)stack.elementAt(top-2)).right;
	String name = (String)((Symbol)stack.elementAt(top-2)).value;
	int expfleft = ((Symbol)stack.elementAt(top-0)).left;
	int expfright = ((Symbol)stack.elementAt(top-0)).right;
	ExternalExpression expf = (ExternalExpression)((Symbol)stack.elementAt(top-0)).value;
		  ParserCommands.isexpr(scr,ps,es,ds,name,pwd,expf);
		   RESULT = null;
		   return new Symbol(24,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 21:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	int nameleft = ((Symbol)stack.elementAt(top-4)).left;
	int nameright = ((Symbol)stack.elementAt(top-4)).right;
	String name = (String)((Symbol)stack.elementAt(top-4)).value;
	int expfleft = ((Symbol)stack.elementAt(top-2)).left;
	int expfright = ((Symbol)stack.elementAt(top-2)).right;
	ExternalExpression expf = (ExternalExpression)((Symbol)stack.elementAt(top-2)).value;
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-4)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 22:
	{
	  // Same isexpr call as case 20 under symbol 25, the second alternative for that form.
	  Object RESULT =null;
	int nameleft = ((Symbol)stack.elementAt(top-2)).left;
	int nameright = ((Symbol)stack.elementAt(top-2)).right;
	String name = (String)((Symbol)stack.elementAt(top-2)).value;
	int expfleft = ((Symbol)stack.elementAt(top-0)).left;
	int expfright = ((Symbol)stack.elementAt(top-0)).right;
	ExternalExpression expf = (ExternalExpression)((Symbol)stack.elementAt(top-0)).value;
		  ParserCommands.isexpr(scr,ps,es,ds,name,pwd,expf);
		   RESULT = null;
		   return new Symbol(25,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 23:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	int nameleft = ((Symbol)stack.elementAt(top-4)).left;
	int nameright = ((Symbol)stack.elementAt(top-4)).right;
	String name = (String)((Symbol)stack.elementAt(top-4)).value;
	int expfleft = ((Symbol)stack.elementAt(top-2)).left;
	int expfright = ((Symbol)stack.elementAt(top-2)).right;
	ExternalExpression expf = (ExternalExpression)((Symbol)stack.elementAt(top-2)).value;
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-4)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 24:
	{
	  // Runs force on the names list. Note the argument order differs from value and defn: ds and
	  // pwd come first and the username and password come last.
	  Object RESULT =null;
	int namesleft = ((Symbol)stack.elementAt(top-0)).left;
	int namesright = ((Symbol)stack.elementAt(top-0)).right;
	Vector names = (Vector)((Symbol)stack.elementAt(top-0)).value;
	   ParserCommands.force(scr,ps,es,ds,pwd,names,username,password);
	   RESULT = null;
	   return new Symbol(26,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 25:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	int namesleft = ((Symbol)stack.elementAt(top-2)).left;
	int namesright = ((Symbol)stack.elementAt(top-2)).right;
	Vector names = (Vector)((Symbol)stack.elementAt(top-2)).value;
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-3)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 26:
	{
	  // Runs refresh with the same argument order as force: script, streams, ds, pwd, names, then
	  // credentials.
	  Object RESULT =null;
	int namesleft = ((Symbol)stack.elementAt(top-0)).left;
	int namesright = ((Symbol)stack.elementAt(top-0)).right;
	Vector names = (Vector)((Symbol)stack.elementAt(top-0)).value;
	   ParserCommands.refresh(scr,ps,es,ds,pwd,names,username,password);
	   RESULT = null;
	   return new Symbol(27,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 27:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	int namesleft = ((Symbol)stack.elementAt(top-2)).left;
	int namesright = ((Symbol)stack.elementAt(top-2)).right;
	Vector names = (Vector)((Symbol)stack.elementAt(top-2)).value;
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-3)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 28:
	{
	  // Runs rename with the two operands a1 at top-1 and a2 at top-0, passed in the order written
	  // after pwd and before the credentials.
	  Object RESULT =null;
	int a1left = ((Symbol)stack.elementAt(top-1)).left;
	int a1right = ((Symbol)stack.elementAt(top-1)).right;
	String a1 = (String)((Symbol)stack.elementAt(top-1)).value;
	int a2left = ((Symbol)stack.elementAt(top-0)).left;
	int a2right = ((Symbol)stack.elementAt(top-0)).right;
	String a2 = (String)((Symbol)stack.elementAt(top-0)).value;
	  ParserCommands.rename(scr,ps,es,pwd,a1,a2,username,password);
	  RESULT = null;
	  return new Symbol(28,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 29:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	int a1left = ((Symbol)stack.elementAt(top-3)).left;
	int a1right = ((Symbol)stack.elementAt(top-3)).right;
	String a1 = (String)((Symbol)stack.elementAt(top-3)).value;
	int a2left = ((Symbol)stack.elementAt(top-2)).left;
	int a2right = ((Symbol)stack.elementAt(top-2)).right;
	String a2 = (String)((Symbol)stack.elementAt(top-2)).value;
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-4)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 30:
	{
	  // Same rename call as case 28 under symbol 29, a second form of the command.
	  Object RESULT =null;
	int a1left = ((Symbol)stack.elementAt(top-1)).left;
	int a1right = ((Symbol)stack.elementAt(top-1)).right;
	String a1 = (String)((Symbol)stack.elementAt(top-1)).value;
	int a2left = ((Symbol)stack.elementAt(top-0)).left;
	int a2right = ((Symbol)stack.elementAt(top-0)).right;
	String a2 = (String)((Symbol)stack.elementAt(top-0)).value;
	  ParserCommands.rename(scr,ps,es,pwd,a1,a2,username,password);
	  RESULT = null;
	  return new Symbol(29,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 31:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	int a1left = ((Symbol)stack.elementAt(top-3)).left;
	int a1right = ((Symbol)stack.elementAt(top-3)).right;
	String a1 = (String)((Symbol)stack.elementAt(top-3)).value;
	int a2left = ((Symbol)stack.elementAt(top-2)).left;
	int a2right = ((Symbol)stack.elementAt(top-2)).right;
	String a2 = (String)((Symbol)stack.elementAt(top-2)).value;
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-4)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 32:
	{
	  Object RESULT =null;
	
		// The farewell line is printed only when there is an output stream.
		if (ps!=null)
		  ps.println("Time for Tubby-ByeBye! Goodbye.");
		try {
		  // With a connection only the socket is closed and the action returns normally. Without
		  // one, System.exit ends the process, so the return below is never reached. An
		  // IOException from close is ignored.
		  if (connection!=null) 
		    connection.close();
		  else System.exit(0);
		} catch (IOException ioe) {}
		return new Symbol(30,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 33:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	// Statement for quit, spanning the token at top-2 through top-0.
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-2)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 34:
	{
	  // Prints the prompt when ps exists and changes no state; its symbol 31 is zero width at the
	  // right edge of the top symbol.
	  Object RESULT =null;
	 if (ps!=null)ps.print("JaM2 :-> ");
	 return new Symbol(31,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 35:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	
	// Joins the prompt action at top-1 with the token at top-0 into statement symbol 3.
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-1)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 36:
	{
	  // Runs mkdir on the names list with pwd and the credentials, in the same argument order as
	  // value and defn.
	  Object RESULT =null;
	int namesleft = ((Symbol)stack.elementAt(top-0)).left;
	int namesright = ((Symbol)stack.elementAt(top-0)).right;
	Vector names=(Vector) (((Symbol)stack.elementAt(top-0)).value);
	  ParserCommands.mkdir(scr,ps,es,username,password,pwd,names);
	   RESULT = null;
	   return new Symbol(32,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 37:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	int namesleft = ((Symbol)stack.elementAt(top-2)).left;
	int namesright = ((Symbol)stack.elementAt(top-2)).right;
	Vector names = (Vector)((Symbol)stack.elementAt(top-2)).value;
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-3)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 38:
	{
	  // Runs addgroup with a1 and a2 in the order written. Unlike the path commands, no pwd is
	  // passed.
	  Object RESULT =null;
	int a1left = ((Symbol)stack.elementAt(top-1)).left;
	int a1right = ((Symbol)stack.elementAt(top-1)).right;
	String a1 = (String)((Symbol)stack.elementAt(top-1)).value;
	int a2left = ((Symbol)stack.elementAt(top-0)).left;
	int a2right = ((Symbol)stack.elementAt(top-0)).right;
	String a2 = (String)((Symbol)stack.elementAt(top-0)).value;
	  ParserCommands.addgroup(scr,ps,es,username,password,a1,a2);

	   RESULT = null;
	   return new Symbol(33,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 39:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	int a1left = ((Symbol)stack.elementAt(top-3)).left;
	int a1right = ((Symbol)stack.elementAt(top-3)).right;
	String a1 = (String)((Symbol)stack.elementAt(top-3)).value;
	int a2left = ((Symbol)stack.elementAt(top-2)).left;
	int a2right = ((Symbol)stack.elementAt(top-2)).right;
	String a2 = (String)((Symbol)stack.elementAt(top-2)).value;
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-4)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 40:
	{
	  // Six operands sit from top-5 to top-0: name, newPassword, group, comment, home and the
	  // groups list. The session's own username and password precede them in the adduser call.
	  Object RESULT =null;
	int nameleft = ((Symbol)stack.elementAt(top-5)).left;
	int nameright = ((Symbol)stack.elementAt(top-5)).right;
	String name = (String)((Symbol)stack.elementAt(top-5)).value;
	int newPasswordleft = ((Symbol)stack.elementAt(top-4)).left;
	int newPasswordright = ((Symbol)stack.elementAt(top-4)).right;
	String newPassword = (String)((Symbol)stack.elementAt(top-4)).value;
	int groupleft = ((Symbol)stack.elementAt(top-3)).left;
	int groupright = ((Symbol)stack.elementAt(top-3)).right;
	String group = (String)((Symbol)stack.elementAt(top-3)).value;
	int commentleft = ((Symbol)stack.elementAt(top-2)).left;
	int commentright = ((Symbol)stack.elementAt(top-2)).right;
	String comment = (String)((Symbol)stack.elementAt(top-2)).value;
	int homeleft = ((Symbol)stack.elementAt(top-1)).left;
	int homeright = ((Symbol)stack.elementAt(top-1)).right;
	String home = (String)((Symbol)stack.elementAt(top-1)).value;
	int groupsleft = ((Symbol)stack.elementAt(top-0)).left;
	int groupsright = ((Symbol)stack.elementAt(top-0)).right;
	Vector groups = (Vector)((Symbol)stack.elementAt(top-0)).value;
	   ParserCommands.adduser(scr,ps,es,username,password,name,newPassword,group,comment,home,groups);

	   RESULT = null;
	   return new Symbol(34,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 41:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	// Full adduser statement, spanning nine symbols from top-8; the operands sit two places lower
	// than in case 40 because of the action symbol and closing token.
	int nameleft = ((Symbol)stack.elementAt(top-7)).left;
	int nameright = ((Symbol)stack.elementAt(top-7)).right;
	String name = (String)((Symbol)stack.elementAt(top-7)).value;
	int newPasswordleft = ((Symbol)stack.elementAt(top-6)).left;
	int newPasswordright = ((Symbol)stack.elementAt(top-6)).right;
	String newPassword = (String)((Symbol)stack.elementAt(top-6)).value;
	int groupleft = ((Symbol)stack.elementAt(top-5)).left;
	int groupright = ((Symbol)stack.elementAt(top-5)).right;
	String group = (String)((Symbol)stack.elementAt(top-5)).value;
	int commentleft = ((Symbol)stack.elementAt(top-4)).left;
	int commentright = ((Symbol)stack.elementAt(top-4)).right;
	String comment = (String)((Symbol)stack.elementAt(top-4)).value;
	int homeleft = ((Symbol)stack.elementAt(top-3)).left;
	int homeright = ((Symbol)stack.elementAt(top-3)).right;
	String home = (String)((Symbol)stack.elementAt(top-3)).value;
	int groupsleft = ((Symbol)stack.elementAt(top-2)).left;
	int groupsright = ((Symbol)stack.elementAt(top-2)).right;
	Vector groups = (Vector)((Symbol)stack.elementAt(top-2)).value;
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-8)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 42:
	{
	  // adduser form without a groups list. A new empty Vector is passed in its place, so adduser
	  // always receives a list.
	  Object RESULT =null;
	int nameleft = ((Symbol)stack.elementAt(top-4)).left;
	int nameright = ((Symbol)stack.elementAt(top-4)).right;
	String name = (String)((Symbol)stack.elementAt(top-4)).value;
	int newPasswordleft = ((Symbol)stack.elementAt(top-3)).left;
	int newPasswordright = ((Symbol)stack.elementAt(top-3)).right;
	String newPassword = (String)((Symbol)stack.elementAt(top-3)).value;
	int groupleft = ((Symbol)stack.elementAt(top-2)).left;
	int groupright = ((Symbol)stack.elementAt(top-2)).right;
	String group = (String)((Symbol)stack.elementAt(top-2)).value;
	int commentleft = ((Symbol)stack.elementAt(top-1)).left;
	int commentright = ((Symbol)stack.elementAt(top-1)).right;
	String comment = (String)((Symbol)stack.elementAt(top-1)).value;
	int homeleft = ((Symbol)stack.elementAt(top-0)).left;
	int homeright = ((Symbol)stack.elementAt(top-0)).right;
	String home = (String)((Symbol)stack.elementAt(top-0)).value;
	   ParserCommands.adduser(scr,ps,es,username,password,name,newPassword,group,comment,home,new Vector());

	   RESULT = null;
	   return new Symbol(35,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 43:
	{
	  // Statement for the form without groups, spanning eight symbols from top-7.
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	int nameleft = ((Symbol)stack.elementAt(top-6)).left;
	int nameright = ((Symbol)stack.elementAt(top-6)).right;
	String name = (String)((Symbol)stack.elementAt(top-6)).value;
	int newPasswordleft = ((Symbol)stack.elementAt(top-5)).left;
	int newPasswordright = ((Symbol)stack.elementAt(top-5)).right;
	String newPassword = (String)((Symbol)stack.elementAt(top-5)).value;
	int groupleft = ((Symbol)stack.elementAt(top-4)).left;
	int groupright = ((Symbol)stack.elementAt(top-4)).right;
	String group = (String)((Symbol)stack.elementAt(top-4)).value;
	int commentleft = ((Symbol)stack.elementAt(top-3)).left;
	int commentright = ((Symbol)stack.elementAt(top-3)).right;
	String comment = (String)((Symbol)stack.elementAt(top-3)).value;
	int homeleft = ((Symbol)stack.elementAt(top-2)).left;
	int homeright = ((Symbol)stack.elementAt(top-2)).right;
	String home = (String)((Symbol)stack.elementAt(top-2)).value;
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-7)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 44:
	{
	  Object RESULT =null;
	// cd receives the current pwd and the target s, and its return value becomes the new pwd.
	// Later commands that pass pwd see the change, and nothing here checks the returned value, so
	// whatever cd returns, including on failure, becomes pwd.
	int sleft = ((Symbol)stack.elementAt(top-0)).left;
	int sright = ((Symbol)stack.elementAt(top-0)).right;
	String s = (String)((Symbol)stack.elementAt(top-0)).value;
	  pwd=ParserCommands.cd(scr,ps,es,username,password,pwd,s);
	   RESULT = null;
	   return new Symbol(36,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 45:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	int sleft = ((Symbol)stack.elementAt(top-2)).left;
	int sright = ((Symbol)stack.elementAt(top-2)).right;
	String s = (String)((Symbol)stack.elementAt(top-2)).value;
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-3)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 46:
	{
	  Object RESULT =null;
	// Same cd call as case 44 under symbol 37, a second form of the command.
	int sleft = ((Symbol)stack.elementAt(top-0)).left;
	int sright = ((Symbol)stack.elementAt(top-0)).right;
	String s = (String)((Symbol)stack.elementAt(top-0)).value;
	  pwd=ParserCommands.cd(scr,ps,es,username,password,pwd,s);
	   RESULT = null;
	   return new Symbol(37,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 47:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	int sleft = ((Symbol)stack.elementAt(top-2)).left;
	int sright = ((Symbol)stack.elementAt(top-2)).right;
	String s = (String)((Symbol)stack.elementAt(top-2)).value;
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-3)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 48:
	{
	  Object RESULT =null;
	   // The "cd /" form changes to the root path "/".
	   pwd=ParserCommands.cd(scr,ps,es,username,password,pwd,"/");
	   RESULT = null;
	   return new Symbol(38,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 49:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	// Statement for the "cd /" form, spanning four symbols from top-3.
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-3)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 50:
	{
	  Object RESULT =null;
	   // Home form: cd gets an empty string as the current path and "~/" as the target instead of
	   // pwd, so the current path is not an input to this form.
	   pwd=ParserCommands.cd(scr,ps,es,username,password,"","~/");
	   RESULT = null;
	   return new Symbol(39,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 51:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-2)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 52:
	{
	  Object RESULT =null;
	   // Only reports the current path; pwd is passed in and not reassigned.
	   ParserCommands.pwd(scr,ps,es,username,password,pwd);
	   RESULT = null;
	   return new Symbol(40,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 53:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-2)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 54:
	{
	  Object RESULT =null;
	// Loads a command file named by f, the only operand, at top-0.
	int fleft = ((Symbol)stack.elementAt(top-0)).left;
	int fright = ((Symbol)stack.elementAt(top-0)).right;
	String f = (String)((Symbol)stack.elementAt(top-0)).value;
	
			// Checks run in the order exists, normal file, readable. Each later test is skipped
			// once stop is set, so a missing file yields only the does-not-exist message and
			// nothing is parsed.
			File fi=new File(f);
			boolean stop=false;
			if (!fi.exists()) {
				es.println("File \""+f+"\" does not exist.");
				stop=true;
			}
			if (!fi.isFile() && !stop) {
				es.println("File \""+f+"\" is not a normal "+
					   "file.");
	stop=true;
			}
			if (!fi.canRead() && !stop) {
				es.println("File \""+f+"\" cannot be read.");
				stop=true;
					}
			// Only a file that passed all three checks is parsed; the prompt further down is
			// printed either way.
			if (!stop) {

			
		    // Reads from the absolute path of fi. A relative f is therefore taken against the
		    // process working directory, not against the session path pwd.
		    FileReader fr=new FileReader(fi.getAbsolutePath());

		    Yylex yyl=new Yylex(fr);

		    // nested parser for the script file, sharing user, script and definitions
		    Parser subParser=new Parser(yyl);

		    // The nested parser receives the same credentials, script, connection and definition
		    // set as this one, so commands in the file act on the same session.
		    subParser.setUser(username,password);

		    subParser.setScript(scr);
		    subParser.setErrorStream(ps);
		    subParser.setConnection(connection);
		    subParser.setDefinitionSet(ds);

		    // Both Exception and Error from the nested parse are caught and reported on es with
		    // their class name and message, so a bad file does not end this session's parse.
		    try {
			subParser.parse();
		    } catch (Exception e) {
			es.println("Exception parsing file "+fi+".");
			es.println(e.getClass().getName()+": "+e.getMessage());
		    } catch (Error e) {
			es.println("Error parsing file "+fi+".");
			es.println(e.getClass().getName()+": "+e.getMessage());
		    }
		    // The reader is closed after parsing whether or not the nested parse failed, since
		    // both catch blocks fall through to here.
		    fr.close();
		    // Takes back the definition set the nested parser reports, so changes made while
		    // loading can carry over to the commands that follow.
		    ds=subParser.getDefinitionSet();
		}
		
		if (ps!=null)
		  ps.print("JaM2 :-> ");
	   RESULT = null;
	   return new Symbol(41,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 55:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	int fleft = ((Symbol)stack.elementAt(top-2)).left;
	int fright = ((Symbol)stack.elementAt(top-2)).right;
	String f = (String)((Symbol)stack.elementAt(top-2)).value;
	// Statement for loading a file, spanning four symbols from top-3, with the file name at top-2.
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-3)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 56:
	{
	  Object RESULT =null;
	// Layout is target at top-2, method at top-1 and the argument Vector at top-0, with no
	// separator tokens between them.
	int targetleft = ((Symbol)stack.elementAt(top-2)).left;
	int targetright = ((Symbol)stack.elementAt(top-2)).right;
	String target = (String)((Symbol)stack.elementAt(top-2)).value;
	int methodleft = ((Symbol)stack.elementAt(top-1)).left;
	int methodright = ((Symbol)stack.elementAt(top-1)).right;
	String method = (String)((Symbol)stack.elementAt(top-1)).value;
	int argsleft = ((Symbol)stack.elementAt(top-0)).left;
	int argsright = ((Symbol)stack.elementAt(top-0)).right;
	Vector args = (Vector)((Symbol)stack.elementAt(top-0)).value;

		    // target, method and args are passed in written order. Case 60, which has no argument
		    // list, passes an empty Vector rather than null.
		    ParserCommands.invoke(scr,ps,es,username,password,target,method,args);
	   RESULT = null;
	   return new Symbol(42,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 57:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	// Full invoke statement, spanning six symbols from top-5; target, method and args sit two
	// places lower than in case 56.
	int targetleft = ((Symbol)stack.elementAt(top-4)).left;
	int targetright = ((Symbol)stack.elementAt(top-4)).right;
	String target = (String)((Symbol)stack.elementAt(top-4)).value;
	int methodleft = ((Symbol)stack.elementAt(top-3)).left;
	int methodright = ((Symbol)stack.elementAt(top-3)).right;
	String method = (String)((Symbol)stack.elementAt(top-3)).value;
	int argsleft = ((Symbol)stack.elementAt(top-2)).left;
	int argsright = ((Symbol)stack.elementAt(top-2)).right;
	Vector args = (Vector)((Symbol)stack.elementAt(top-2)).value;
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-5)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 58:
	{
	  Object RESULT =null;
	// Same invoke call as case 56 under symbol 43, a second form of the command.
	int targetleft = ((Symbol)stack.elementAt(top-2)).left;
	int targetright = ((Symbol)stack.elementAt(top-2)).right;
	String target = (String)((Symbol)stack.elementAt(top-2)).value;
	int methodleft = ((Symbol)stack.elementAt(top-1)).left;
	int methodright = ((Symbol)stack.elementAt(top-1)).right;
	String method = (String)((Symbol)stack.elementAt(top-1)).value;
	int argsleft = ((Symbol)stack.elementAt(top-0)).left;
	int argsright = ((Symbol)stack.elementAt(top-0)).right;
	Vector args = (Vector)((Symbol)stack.elementAt(top-0)).value;

		    ParserCommands.invoke(scr,ps,es,username,password,target,method,args);
	   RESULT = null;
	   return new Symbol(43,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 59:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	int targetleft = ((Symbol)stack.elementAt(top-4)).left;
	int targetright = ((Symbol)stack.elementAt(top-4)).right;
	String target = (String)((Symbol)stack.elementAt(top-4)).value;
	int methodleft = ((Symbol)stack.elementAt(top-3)).left;
	int methodright = ((Symbol)stack.elementAt(top-3)).right;
	String method = (String)((Symbol)stack.elementAt(top-3)).value;
	int argsleft = ((Symbol)stack.elementAt(top-2)).left;
	int argsright = ((Symbol)stack.elementAt(top-2)).right;
	Vector args = (Vector)((Symbol)stack.elementAt(top-2)).value;
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-5)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 60:
	{
	  Object RESULT =null;
	// Form without arguments: target and method sit at top-1 and top-0, and no argument symbol is
	// on the stack.
	int targetleft = ((Symbol)stack.elementAt(top-1)).left;
	int targetright = ((Symbol)stack.elementAt(top-1)).right;
	String target = (String)((Symbol)stack.elementAt(top-1)).value;
	int methodleft = ((Symbol)stack.elementAt(top-0)).left;
	int methodright = ((Symbol)stack.elementAt(top-0)).right;
	String method = (String)((Symbol)stack.elementAt(top-0)).value;

		    ParserCommands.invoke(scr,ps,es,username,password,target,method,
					  new Vector());
	   RESULT = null;
	   return new Symbol(44,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 61:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	int targetleft = ((Symbol)stack.elementAt(top-3)).left;
	int targetright = ((Symbol)stack.elementAt(top-3)).right;
	String target = (String)((Symbol)stack.elementAt(top-3)).value;
	int methodleft = ((Symbol)stack.elementAt(top-2)).left;
	int methodright = ((Symbol)stack.elementAt(top-2)).right;
	String method = (String)((Symbol)stack.elementAt(top-2)).value;
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-4)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 62:
	{
	  Object RESULT =null;
	// Unlike most commands, loadclass gets neither the script nor the credentials. It works only
	// with the streams, the names cn and fl in written order, and the shared loaded table.
	int cnleft = ((Symbol)stack.elementAt(top-1)).left;
	int cnright = ((Symbol)stack.elementAt(top-1)).right;
	String cn = (String)((Symbol)stack.elementAt(top-1)).value;
	int flleft = ((Symbol)stack.elementAt(top-0)).left;
	int flright = ((Symbol)stack.elementAt(top-0)).right;
	String fl = (String)((Symbol)stack.elementAt(top-0)).value;
	  ParserCommands.loadclass(ps,es,cn,fl,loaded);
	   RESULT = null;
	   return new Symbol(45,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 63:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	int cnleft = ((Symbol)stack.elementAt(top-3)).left;
	int cnright = ((Symbol)stack.elementAt(top-3)).right;
	String cn = (String)((Symbol)stack.elementAt(top-3)).value;
	int flleft = ((Symbol)stack.elementAt(top-2)).left;
	int flright = ((Symbol)stack.elementAt(top-2)).right;
	String fl = (String)((Symbol)stack.elementAt(top-2)).value;
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-4)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 64:
	{
	  Object RESULT =null;
	// Runs addtype with typeName, className and parent in written order, plus the defaults set and
	// the loaded table. defaults is null unless root ran case 82 first.
	int typeNameleft = ((Symbol)stack.elementAt(top-2)).left;
	int typeNameright = ((Symbol)stack.elementAt(top-2)).right;
	String typeName = (String)((Symbol)stack.elementAt(top-2)).value;
	int classNameleft = ((Symbol)stack.elementAt(top-1)).left;
	int classNameright = ((Symbol)stack.elementAt(top-1)).right;
	String className = (String)((Symbol)stack.elementAt(top-1)).value;
	int parentleft = ((Symbol)stack.elementAt(top-0)).left;
	int parentright = ((Symbol)stack.elementAt(top-0)).right;
	String parent = (String)((Symbol)stack.elementAt(top-0)).value;
	   ParserCommands.addtype(scr,ps,es,username,password,typeName,className,parent,defaults,loaded);
	   RESULT = null;
	   return new Symbol(46,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 65:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	int typeNameleft = ((Symbol)stack.elementAt(top-4)).left;
	int typeNameright = ((Symbol)stack.elementAt(top-4)).right;
	String typeName = (String)((Symbol)stack.elementAt(top-4)).value;
	int classNameleft = ((Symbol)stack.elementAt(top-3)).left;
	int classNameright = ((Symbol)stack.elementAt(top-3)).right;
	String className = (String)((Symbol)stack.elementAt(top-3)).value;
	int parentleft = ((Symbol)stack.elementAt(top-2)).left;
	int parentright = ((Symbol)stack.elementAt(top-2)).right;
	String parent = (String)((Symbol)stack.elementAt(top-2)).value;
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-5)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 66:
	{
	  Object RESULT =null;
	// Operand names ov at top-2, a separator token at top-1 and result name r at top-0.
	int ovleft = ((Symbol)stack.elementAt(top-2)).left;
	int ovright = ((Symbol)stack.elementAt(top-2)).right;
	Vector ov = (Vector)((Symbol)stack.elementAt(top-2)).value;
	int rleft = ((Symbol)stack.elementAt(top-0)).left;
	int rright = ((Symbol)stack.elementAt(top-0)).right;
	String r = (String)((Symbol)stack.elementAt(top-0)).value;
	// first entry is the result name, the rest are the operator's strings
	String []m=new String[ov.size()+1];
	m[0]=r;
	// Example: with ov holding a and b and r equal to c, m has length 3 and becomes {c, a, b},
	// which case 68 later prints as "a b -> c".
	for (int i=1;i<m.length;i++) m[i]=(String)ov.elementAt(i-1);
	// Maps are appended, never merged, so adding the same mapping twice stores two entries.
	opMaps.add(m);
	// The confirmation and prompt appear only when ps exists; the map is stored either way.
	if (ps!=null) ps.print("Operator map added to list successfully.\nJaM2 :-> ");
	
	   RESULT = null;
	   return new Symbol(47,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 67:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	int ovleft = ((Symbol)stack.elementAt(top-4)).left;
	int ovright = ((Symbol)stack.elementAt(top-4)).right;
	Vector ov = (Vector)((Symbol)stack.elementAt(top-4)).value;
	int rleft = ((Symbol)stack.elementAt(top-2)).left;
	int rright = ((Symbol)stack.elementAt(top-2)).right;
	String r = (String)((Symbol)stack.elementAt(top-2)).value;
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-5)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 68:
	{
	  Object RESULT =null;
	
		// The whole listing, including the heading and the empty-list message, is skipped when ps
		// is null.
		if (ps!=null) {
		  ps.println("Current operator maps:");
		  // Each map prints its operand names from index 1 onward and then "->" and the result at
		  // index 0, one map per line in the order they were added.
		  for (int i=0;i<opMaps.size();i++) {
		    String[]m=(String[])opMaps.elementAt(i);
			for (int j=1;j<m.length;j++) 
			  ps.print(m[j]+" ");
			ps.println("-> "+m[0]);
		  }
		  // An empty list still prints the heading line before this message.
		  if (opMaps.size()==0)
		    ps.println("No operator maps currently defined.");
		  ps.print("JaM2 :-> ");
              }
	   RESULT = null;
	   return new Symbol(48,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 69:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-2)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 70:
	{
	  Object RESULT =null;
	
		// Replaces the Vector rather than clearing it, so any other holder of the old Vector still
		// sees its maps; later adds and listings use the new empty one.
		opMaps=new Vector();
		if (ps!=null) ps.print("Operator maps cleared.\nJaM2 :-> ");

	   RESULT = null;
	   return new Symbol(49,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 71:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-2)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 72:
	{
	  Object RESULT =null;
	// Operator definition without an explicit number. on and ofn go to addoperator with the
	// current opMaps and a fixed 1 in the last position; case 74 passes the parsed Integer p
	// instead.
	int onleft = ((Symbol)stack.elementAt(top-1)).left;
	int onright = ((Symbol)stack.elementAt(top-1)).right;
	String on = (String)((Symbol)stack.elementAt(top-1)).value;
	int ofnleft = ((Symbol)stack.elementAt(top-0)).left;
	int ofnright = ((Symbol)stack.elementAt(top-0)).right;
	String ofn = (String)((Symbol)stack.elementAt(top-0)).value;
	 ParserCommands.addoperator(scr,ps,es,username,password,on,ofn,opMaps,1);
	   RESULT= null;
	return new Symbol(50,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 73:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	int onleft = ((Symbol)stack.elementAt(top-3)).left;
	int onright = ((Symbol)stack.elementAt(top-3)).right;
	String on = (String)((Symbol)stack.elementAt(top-3)).value;
	int ofnleft = ((Symbol)stack.elementAt(top-2)).left;
	int ofnright = ((Symbol)stack.elementAt(top-2)).right;
	String ofn = (String)((Symbol)stack.elementAt(top-2)).value;
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-4)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 74:
	{
	  Object RESULT =null;
	// Three operands from top-2: on, ofn and the Integer p, which replaces the fixed 1 of case 72.
	int onleft = ((Symbol)stack.elementAt(top-2)).left;
	int onright = ((Symbol)stack.elementAt(top-2)).right;
	String on = (String)((Symbol)stack.elementAt(top-2)).value;
	int ofnleft = ((Symbol)stack.elementAt(top-1)).left;
	int ofnright = ((Symbol)stack.elementAt(top-1)).right;
	String ofn = (String)((Symbol)stack.elementAt(top-1)).value;
	int pleft = ((Symbol)stack.elementAt(top-0)).left;
	int pright = ((Symbol)stack.elementAt(top-0)).right;
	Integer p = (Integer)((Symbol)stack.elementAt(top-0)).value;
	 ParserCommands.addoperator(scr,ps,es,username,password,on,ofn,opMaps,p);
	   RESULT= null;
	return new Symbol(51,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 75:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	int onleft = ((Symbol)stack.elementAt(top-4)).left;
	int onright = ((Symbol)stack.elementAt(top-4)).right;
	String on = (String)((Symbol)stack.elementAt(top-4)).value;
	int ofnleft = ((Symbol)stack.elementAt(top-3)).left;
	int ofnright = ((Symbol)stack.elementAt(top-3)).right;
	String ofn = (String)((Symbol)stack.elementAt(top-3)).value;
	int pleft = ((Symbol)stack.elementAt(top-2)).left;
	int pright = ((Symbol)stack.elementAt(top-2)).right;
	Integer p = (Integer)((Symbol)stack.elementAt(top-2)).value;
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-5)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 76:
	{
	  Object RESULT =null;
	// Runs requires on the names list with pwd, in the same argument order as value and query.
	int namesleft = ((Symbol)stack.elementAt(top-0)).left;
	int namesright = ((Symbol)stack.elementAt(top-0)).right;
	Vector names = (Vector)((Symbol)stack.elementAt(top-0)).value;
	  ParserCommands.requires(scr,ps,es,username,password,pwd,names);
	  RESULT= null;
	  return new Symbol(52,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 77:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	int namesleft = ((Symbol)stack.elementAt(top-2)).left;
	int namesright = ((Symbol)stack.elementAt(top-2)).right;
	Vector names = (Vector)((Symbol)stack.elementAt(top-2)).value;
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-3)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 78:
	{
	  Object RESULT =null;
	// Runs requiredby with exactly the same arguments as requires in case 76.
	int namesleft = ((Symbol)stack.elementAt(top-0)).left;
	int namesright = ((Symbol)stack.elementAt(top-0)).right;
	Vector names = (Vector)((Symbol)stack.elementAt(top-0)).value;
	  ParserCommands.requiredby(scr,ps,es,username,password,pwd,names);
	  RESULT= null;
	  return new Symbol(53,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 79:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	int namesleft = ((Symbol)stack.elementAt(top-2)).left;
	int namesright = ((Symbol)stack.elementAt(top-2)).right;
	Vector names = (Vector)((Symbol)stack.elementAt(top-2)).value;
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-3)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 80:
	{
	  Object RESULT =null;
	// Passes name m, the current defaults set and expression expf to addparameter with the
	// credentials. Nothing here checks for root, unlike case 82, and defaults is null until case
	// 82 has run.
	int mleft = ((Symbol)stack.elementAt(top-1)).left;
	int mright = ((Symbol)stack.elementAt(top-1)).right;
	String m = (String)((Symbol)stack.elementAt(top-1)).value;
	int expfleft = ((Symbol)stack.elementAt(top-0)).left;
	int expfright = ((Symbol)stack.elementAt(top-0)).right;
	ExternalExpression expf = (ExternalExpression)((Symbol)stack.elementAt(top-0)).value;
	ParserCommands.addparameter(ps,es,username,password,m,defaults,expf);
		RESULT=null;
	return new Symbol(54,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 81:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	int mleft = ((Symbol)stack.elementAt(top-3)).left;
	int mright = ((Symbol)stack.elementAt(top-3)).right;
	String m = (String)((Symbol)stack.elementAt(top-3)).value;
	int expfleft = ((Symbol)stack.elementAt(top-2)).left;
	int expfright = ((Symbol)stack.elementAt(top-2)).right;
	ExternalExpression expf = (ExternalExpression)((Symbol)stack.elementAt(top-2)).value;
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-4)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 82:
	{
	  Object RESULT =null;
	
		// username must be non-null here. Any user other than root gets only the message and
		// leaves defaults unchanged.
		if (!username.equals("root")) { 
		  es.println("Only the root user can configure default "+
			     "parameter sets.");
			if (ps!=null) ps.print("JaM2 :-> ");
		} else {
		  // Each call replaces defaults with a new empty set obtained with password, so parameters
		  // added earlier through case 80 are dropped.
		  defaults=scr.getEmptyParameterSet(password);
			if (ps!=null) ps.print("New empty default parameter set "+
					       "created.\nJaM2 :-> ");
	        }

	   RESULT = null;
	   return new Symbol(55,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 83:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-2)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 84:
	{
	  Object RESULT =null;
	
		// The else branch runs whenever either test fails, so a root session without an output
		// stream also gets the root-only message on es. When listed, defaults must be non-null.
		if (username.equals("root") && ps!=null) 
		  ps.println("Default parameters:\n"+
			     Script.tabToSpace(defaults.toString(),2));
		else
		  es.print("Only the root user can inspect current default "+
			   "parameters.");
		if (ps!=null)
		  ps.print("JaM2 :-> ");

	   RESULT = null;
	   return new Symbol(56,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 85:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-2)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 86:
	{
	  Object RESULT =null;
	 if (ps!=null) {
	   // ds.size() is read only inside the ps check, so with no output stream nothing is touched.
	   // An empty set gets a message instead of an empty listing.
	   if (ds.size()==0)
	      ps.println("No definitions in the current definition set.");
	   else
	     ps.println(ds.toString()); 
	   ps.print("JaM2 :-> ");
	  }

	   RESULT = null;
	   return new Symbol(57,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 87:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-2)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 88:
	{
	  Object RESULT =null;
	
		// Clearing means swapping in a new empty set from Script.makeDefinitionSet; the old set is
		// no longer referenced here.
		ds=Script.makeDefinitionSet();
		if (ps!=null) ps.print("Definition set cleared.\nJaM2 :-> ");

	   RESULT = null;
	   return new Symbol(58,((Symbol)stack.elementAt(top-0)).right,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 89:
	{
	  Object RESULT =null;
		 if ((((Symbol)stack.elementAt(top-1)).value)!=null) RESULT = (((Symbol)stack.elementAt(top-1)).value);
	RESULT = new Symbol(3,((Symbol)stack.elementAt(top-2)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	  return (Symbol) RESULT;
	}
      case 90:
	{
	  Object RESULT =null;
	// Recovery rule: reports the scanner's current line on es, reprints the prompt and yields the
	// same statement symbol 3 as a normal command, so parsing can go on with the next command.
	es.println("Syntax error at line "+scnr.getCurrentLine()+".");
		if (ps!=null) ps.print("JaM2 :-> ");
	return new Symbol(3,((Symbol)stack.elementAt(top-0)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 91:
	{
	  Object RESULT =null;
	int vleft = ((Symbol)stack.elementAt(top-2)).left;
	int vright = ((Symbol)stack.elementAt(top-2)).right;
	Vector v = (Vector)((Symbol)stack.elementAt(top-2)).value;
	int sleft = ((Symbol)stack.elementAt(top-0)).left;
	int sright = ((Symbol)stack.elementAt(top-0)).right;
	String s = (String)((Symbol)stack.elementAt(top-0)).value;
	// Appends s to the list in place and returns the same Vector, so a long list is built with one
	// object; case 92 does the same for a second form of the separator rule.
	v.add(s);
	RESULT=v;
	return new Symbol(7,((Symbol)stack.elementAt(top-2)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 92:
	{
	  Object RESULT =null;
	int vleft = ((Symbol)stack.elementAt(top-2)).left;
	int vright = ((Symbol)stack.elementAt(top-2)).right;
	Vector v = (Vector)((Symbol)stack.elementAt(top-2)).value;
	int sleft = ((Symbol)stack.elementAt(top-0)).left;
	int sright = ((Symbol)stack.elementAt(top-0)).right;
	String s = (String)((Symbol)stack.elementAt(top-0)).value;
	v.add(s);
	RESULT=v;
	return new Symbol(7,((Symbol)stack.elementAt(top-2)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 93:
	{
	  Object RESULT =null;
	int sleft = ((Symbol)stack.elementAt(top-0)).left;
	int sright = ((Symbol)stack.elementAt(top-0)).right;
	String s = (String)((Symbol)stack.elementAt(top-0)).value;
	// Starts a one-element list for symbol 7; case 94 does the same for a second form, so the list
	// always holds one name or more.
	Vector v=new Vector();
	v.add(s);
	RESULT=v;
	return new Symbol(7,((Symbol)stack.elementAt(top-0)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 94:
	{
	  Object RESULT =null;
	int sleft = ((Symbol)stack.elementAt(top-0)).left;
	int sright = ((Symbol)stack.elementAt(top-0)).right;
	String s = (String)((Symbol)stack.elementAt(top-0)).value;
	Vector v=new Vector();
	v.add(s);
	RESULT=v;
	return new Symbol(7,((Symbol)stack.elementAt(top-0)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 95:
	{
	  Object RESULT =null;
	int exfleft = ((Symbol)stack.elementAt(top-0)).left;
	int exfright = ((Symbol)stack.elementAt(top-0)).right;
	ExternalExpression exf = (ExternalExpression)((Symbol)stack.elementAt(top-0)).value;
		// Cases 95 to 97 pass an expression of one of three kinds up unchanged as symbol 11,
		// keeping its span.
		RESULT=exf;
	return new Symbol(11,((Symbol)stack.elementAt(top-0)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 96:
	{
	  Object RESULT =null;
	int exfleft = ((Symbol)stack.elementAt(top-0)).left;
	int exfright = ((Symbol)stack.elementAt(top-0)).right;
	ExternalExpression exf = (ExternalExpression)((Symbol)stack.elementAt(top-0)).value;
		RESULT=exf;
	return new Symbol(11,((Symbol)stack.elementAt(top-0)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 97:
	{
	  Object RESULT =null;
	int exfleft = ((Symbol)stack.elementAt(top-0)).left;
	int exfright = ((Symbol)stack.elementAt(top-0)).right;
	ExternalExpression exf = (ExternalExpression)((Symbol)stack.elementAt(top-0)).value;
		RESULT=exf;
	return new Symbol(11,((Symbol)stack.elementAt(top-0)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 98:
	{
	  Object RESULT =null;
	int parafleft = ((Symbol)stack.elementAt(top-0)).left;
	int parafright = ((Symbol)stack.elementAt(top-0)).right;
	ParameterSet paraf = (ParameterSet)((Symbol)stack.elementAt(top-0)).value;
	// A parameter set from the typed-set rule becomes an expression through ds. A null set from a
	// failed type lookup is passed on as is.
	RESULT=ds.createExpression(paraf);
	return new Symbol(12,((Symbol)stack.elementAt(top-0)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 99:
	{
	  Object RESULT =null;
	int vfleft = ((Symbol)stack.elementAt(top-0)).left;
	int vfright = ((Symbol)stack.elementAt(top-0)).right;
	Vector vf = (Vector)((Symbol)stack.elementAt(top-0)).value;
	// any double in the list makes the whole value a double (list)
	boolean d=false;
	// One Double anywhere sets d; the loop does not stop early, but the outcome is the same.
	for (int i=0;i<vf.size();i++) {
	  if (vf.elementAt(i) instanceof Double) d=true;
	}
	// The flag d and the test size()==1 pick exactly one of the four blocks below. For example,
	// [1, 2.5] gives JaMDoubleList {1.0, 2.5}, [1, 2] gives JaMIntegerList {1, 2}, [2.5] gives
	// JaMDouble and [3] gives JaMInteger.
	ParameterSet p=null;
	if (d && vf.size()!=1) {
	  p=(ParameterSet) scr.getSetableParameterSet(
				   username,password,"JaMDoubleList").getValue();
	  // Converting through Number lets Integer elements enter the double array, so an element 1 is
	  // stored as 1.0.
	  double []p2=new double[vf.size()];
	  for (int i=0;i<vf.size();i++) 
	    p2[i]=((Number)vf.elementAt(i)).doubleValue();
	  p.setParameter("Value",p2);
	}
	if (!d && vf.size()!=1) { 
	  p=(ParameterSet) scr.getSetableParameterSet(
				   username,password,"JaMIntegerList").
	    getValue();
	  // On this path no element is a Double, so intValue never truncates.
	  int []p2=new int[vf.size()];
	  for (int i=0;i<vf.size();i++) 
	    p2[i]=((Number)vf.elementAt(i)).intValue();
	  p.setParameter("Value",p2);
	}
	if (d && vf.size()==1)  {
	  p=(ParameterSet) scr.getSetableParameterSet(
				   username,password,"JaMDouble").getValue();
	  p.setParameter("Value",((Number)vf.elementAt(0)).doubleValue());
	}
	if (!d && vf.size()==1) {
	  p=(ParameterSet) scr.getSetableParameterSet(
				  username,password,"JaMInteger").getValue();
	  p.setParameter("Value",((Number)vf.elementAt(0)).intValue());
	}
	// Whichever block ran, the filled parameter set is wrapped as an expression by ds and returned
	// as symbol 12.
	ExternalExpression exf= ds.createExpression(p);
	return new Symbol(12,((Symbol)stack.elementAt(top-0)).left,((Symbol)stack.elementAt(top-0)).right,exf);
	}
      case 100:
	{
	  Object RESULT =null;
	int svfleft = ((Symbol)stack.elementAt(top-0)).left;
	int svfright = ((Symbol)stack.elementAt(top-0)).right;
	Vector svf = (Vector)((Symbol)stack.elementAt(top-0)).value;
	// Copies the Vector into a String[] because the list type takes an array. ["x", "y"] gives
	// JaMStringList {x, y}, while ["x"] gives JaMString x.
	String []s=new String[svf.size()];
	for (int i=0;i<svf.size();i++) s[i]=(String)svf.elementAt(i);
	ParameterSet p;
	if (svf.size()==1) {
	  p=(ParameterSet)scr.getSetableParameterSet(
				   username,password,"JaMString").getValue();
	  p.setParameter("Value",s[0]);
	} else {
	  p=(ParameterSet)scr.getSetableParameterSet(
				  username,password,"JaMStringList").getValue();
	  p.setParameter("Value",s);
	} 
	ExternalExpression exf=ds.createExpression(p);
	return new Symbol(12,((Symbol)stack.elementAt(top-0)).left,((Symbol)stack.elementAt(top-0)).right,exf);
	}
      case 101:
	{
	  Object RESULT =null;
	ParameterSet p = 
	     (ParameterSet) scr.getSetableParameterSet(
			     username,password,"JaMBoolean").getValue();
         // The true literal becomes a JaMBoolean set whose "Value" is true; case 102 builds the
         // same with false.
         p.setParameter("Value",true);
	ExternalExpression exf = ds.createExpression(p);
	return new Symbol(12,((Symbol)stack.elementAt(top-0)).left,((Symbol)stack.elementAt(top-0)).right,exf);
	}
      case 102:
	{
	  Object RESULT =null;
	ParameterSet p = 
	  (ParameterSet) scr.getSetableParameterSet(
			  username,password,"JaMBoolean").getValue();
	p.setParameter("Value",false);
	ExternalExpression exf = ds.createExpression(p);
	return new Symbol(12,((Symbol)stack.elementAt(top-0)).left,((Symbol)stack.elementAt(top-0)).right,exf);
	}
      case 103:
	{
	  Object RESULT =null;
	// sf sits at top-1 between two bracketing tokens. Its elements are the ParameterSets that
	// cases 124 and 125 take from expressions.
	int sfleft = ((Symbol)stack.elementAt(top-1)).left;
	int sfright = ((Symbol)stack.elementAt(top-1)).right;
	Vector sf = (Vector)((Symbol)stack.elementAt(top-1)).value;
	ParameterSet p=null;
	// a single base value becomes a one-element list of its type
	if (sf.size()==1 && sf.elementAt(0)!=null) {
	  ParameterSet sf2=(ParameterSet)sf.elementAt(0);
	  // The three type tests are separate ifs, but a set has one type name, so at most one
	  // matches. A single integer 5 gives JaMIntegerList {5}; a single JaMBoolean or any other
	  // type leaves p null and falls through to the subtype list.
	  if (sf2.getTypeName().equals("JaMInteger")) {
	    p=(ParameterSet)scr.getSetableParameterSet(
			 username,password,"JaMIntegerList").getValue();
	    int []list=new int[1];
	    list[0]=sf2.getIntValue("Value");
	    p.setParameter("Value",list);
	  }
	  if (sf2.getTypeName().equals("JaMDouble")) {
	      p=(ParameterSet)scr.getSetableParameterSet(
							  username,password,"JaMDoubleList").getValue();
	      double []list=new double[1];
	      list[0]=sf2.getDoubleValue("Value");
	      p.setParameter("Value",list);
	  }
	  if (sf2.getTypeName().equals("JaMString")) {
	    p=(ParameterSet)scr.getSetableParameterSet(
		      username,password,"JaMStringList").getValue();
	    String []list=new String[1];
	    list[0]=sf2.getStringValue("Value");
	    p.setParameter("Value",list);
	  }
	}
	// Reached for two elements or more, or for one element not of the three handled types. Even
	// two integers 1 and 2 become a JaMSubtypeList of two created instances here, not a
	// JaMIntegerList.
	if (p==null) {
	  p=(ParameterSet)scr.getSetableParameterSet(
				 username,password,"JaMSubtypeList").getValue();
	  
	  Type []list=new Type[sf.size()];
	  for (int i=0;i<sf.size();i++) {
	    ParameterSet sf2=(ParameterSet)sf.elementAt(i);
	    // Each element becomes a new instance through the script; only SUCCESS_WITH_VALUE counts
	    // as success.
	    JaMReturn jmr=scr.createInstance(username,password,sf2);
	    if (jmr.getStatus()!=JaMReturn.SUCCESS_WITH_VALUE) {
	      es.println("Error creating class instance:\n"+
			 jmr.getErrorMessage());
	      // One failed instance replaces the whole list with an empty array and stops the loop, so
	      // the result is an empty JaMSubtypeList rather than a partial one.
	      list=new Type[0];
	      break;
	    }
	    list[i]=(Type)jmr.getValue();
	  }
	  p.setParameter("Items",list);	
	}
	ExternalExpression exf=ds.createExpression(p);
	// The span runs from the opening token at top-2 to the closing one at top-0.
	return new Symbol(12,((Symbol)stack.elementAt(top-2)).left,((Symbol)stack.elementAt(top-0)).right,exf);
	}
      case 104:
	{
	  Object RESULT =null;
	int fleft = ((Symbol)stack.elementAt(top-0)).left;
	int fright = ((Symbol)stack.elementAt(top-0)).right;
	String f = (String)((Symbol)stack.elementAt(top-0)).value;

		  // Path reference: f is resolved against pwd through resolvePath before the expression is
		  // made, so the same relative name refers to different entries after a cd.
		  String s=ParserCommands.resolvePath(scr,ps,es,username,
						      password,pwd,f);
		  RESULT=ds.createExpression(s);
	return new Symbol(13,((Symbol)stack.elementAt(top-0)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 105:
	{
	  Object RESULT =null;
	int fleft = ((Symbol)stack.elementAt(top-0)).left;
	int fright = ((Symbol)stack.elementAt(top-0)).right;
	String f = (String)((Symbol)stack.elementAt(top-0)).value;

		  // Same as case 104 for a second token form of the path.
		  String s=ParserCommands.resolvePath(scr,ps,es,username,
						      password,pwd,f);
		  RESULT=ds.createExpression(s);
	return new Symbol(13,((Symbol)stack.elementAt(top-0)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 106:
	{
	  Object RESULT =null;
	int fleft = ((Symbol)stack.elementAt(top-3)).left;
	int fright = ((Symbol)stack.elementAt(top-3)).right;
	String f = (String)((Symbol)stack.elementAt(top-3)).value;
	int aleft = ((Symbol)stack.elementAt(top-1)).left;
	int aright = ((Symbol)stack.elementAt(top-1)).right;
	Vector a = (Vector)((Symbol)stack.elementAt(top-1)).value;
	// Function call: name f at top-3 and the argument list at top-1 between bracket tokens. The
	// Vector of expressions is copied in order into an array for createExpression.
	ExternalExpression[]a2=new ExternalExpression[a.size()];
	for (int i=0;i<a.size();i++) 
	  a2[i]=(ExternalExpression)a.elementAt(i);
	RESULT=ds.createExpression(f,a2);
	return new Symbol(14,((Symbol)stack.elementAt(top-3)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 107:
	{
	  Object RESULT =null;
	int e1left = ((Symbol)stack.elementAt(top-2)).left;
	int e1right = ((Symbol)stack.elementAt(top-2)).right;
	ExternalExpression e1 = (ExternalExpression)((Symbol)stack.elementAt(top-2)).value;
	int e2left = ((Symbol)stack.elementAt(top-0)).left;
	int e2right = ((Symbol)stack.elementAt(top-0)).right;
	ExternalExpression e2 = (ExternalExpression)((Symbol)stack.elementAt(top-0)).value;
	  // Binary arithmetic becomes a call to the function named "add", with the left operand at
	  // index 0 and the right at index 1. Grouping of chains such as a + b + c comes from the
	  // grammar, not from this code.
	  ExternalExpression []a=new ExternalExpression[2];
	  a[0]=e1;
	  a[1]=e2;
	  RESULT=ds.createExpression("add",a);
	return new Symbol(14,((Symbol)stack.elementAt(top-2)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 108:
	{
	  Object RESULT =null;
	int e1left = ((Symbol)stack.elementAt(top-2)).left;
	int e1right = ((Symbol)stack.elementAt(top-2)).right;
	ExternalExpression e1 = (ExternalExpression)((Symbol)stack.elementAt(top-2)).value;
	int e2left = ((Symbol)stack.elementAt(top-0)).left;
	int e2right = ((Symbol)stack.elementAt(top-0)).right;
	ExternalExpression e2 = (ExternalExpression)((Symbol)stack.elementAt(top-0)).value;
	  // Same shape as case 107 with the function name "sub"; operand order matters here, since e1
	  // is the left side.
	  ExternalExpression []a=new ExternalExpression[2];
	  a[0]=e1;
	  a[1]=e2;
	  RESULT=ds.createExpression("sub",a);
	return new Symbol(14,((Symbol)stack.elementAt(top-2)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 109:
	{
	  Object RESULT =null;
	int e1left = ((Symbol)stack.elementAt(top-2)).left;
	int e1right = ((Symbol)stack.elementAt(top-2)).right;
	ExternalExpression e1 = (ExternalExpression)((Symbol)stack.elementAt(top-2)).value;
	int e2left = ((Symbol)stack.elementAt(top-0)).left;
	int e2right = ((Symbol)stack.elementAt(top-0)).right;
	ExternalExpression e2 = (ExternalExpression)((Symbol)stack.elementAt(top-0)).value;
	  // Same shape as case 107 with the function name "mul".
	  ExternalExpression []a=new ExternalExpression[2];
	  a[0]=e1;
	  a[1]=e2;
	  RESULT=ds.createExpression("mul",a);
	return new Symbol(14,((Symbol)stack.elementAt(top-2)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 110:
	{
	  Object RESULT =null;
	int e1left = ((Symbol)stack.elementAt(top-2)).left;
	int e1right = ((Symbol)stack.elementAt(top-2)).right;
	ExternalExpression e1 = (ExternalExpression)((Symbol)stack.elementAt(top-2)).value;
	int e2left = ((Symbol)stack.elementAt(top-0)).left;
	int e2right = ((Symbol)stack.elementAt(top-0)).right;
	ExternalExpression e2 = (ExternalExpression)((Symbol)stack.elementAt(top-0)).value;
	  // Same shape as case 107 with the function name "div"; e1 stays at index 0 as the left side.
	  ExternalExpression []a=new ExternalExpression[2];
	  a[0]=e1;
	  a[1]=e2;
	  RESULT=ds.createExpression("div",a);
	return new Symbol(14,((Symbol)stack.elementAt(top-2)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 111:
	{
	  Object RESULT =null;
	int expfleft = ((Symbol)stack.elementAt(top-1)).left;
	int expfright = ((Symbol)stack.elementAt(top-1)).right;
	ExternalExpression expf = (ExternalExpression)((Symbol)stack.elementAt(top-1)).value;
		// Parentheses return the inner expression itself; only the span widens to include both
		// bracket tokens.
		RESULT=expf;
	return new Symbol(14,((Symbol)stack.elementAt(top-2)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 112:
	{
	  Object RESULT =null;
	int vfleft = ((Symbol)stack.elementAt(top-1)).left;
	int vfright = ((Symbol)stack.elementAt(top-1)).right;
	Vector vf = (Vector)((Symbol)stack.elementAt(top-1)).value;
	int sfleft = ((Symbol)stack.elementAt(top-0)).left;
	int sfright = ((Symbol)stack.elementAt(top-0)).right;
	String sf = (String)((Symbol)stack.elementAt(top-0)).value;
	  // Appends the next string to the list of symbol 10 in place; case 113 starts the list with
	  // one element.
	  vf.add(sf);
	  RESULT=vf;
	return new Symbol(10,((Symbol)stack.elementAt(top-1)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 113:
	{
	  Object RESULT =null;
	int sfleft = ((Symbol)stack.elementAt(top-0)).left;
	int sfright = ((Symbol)stack.elementAt(top-0)).right;
	String sf = (String)((Symbol)stack.elementAt(top-0)).value;
	  Vector r=new Vector();
	  r.add(sf);
	  RESULT=r;
	return new Symbol(10,((Symbol)stack.elementAt(top-0)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 114:
	{
	  Object RESULT =null;
	int fleft = ((Symbol)stack.elementAt(top-1)).left;
	int fright = ((Symbol)stack.elementAt(top-1)).right;
	Vector f = (Vector)((Symbol)stack.elementAt(top-1)).value;
	int ileft = ((Symbol)stack.elementAt(top-0)).left;
	int iright = ((Symbol)stack.elementAt(top-0)).right;
	Integer i = (Integer)((Symbol)stack.elementAt(top-0)).value;
	// Adds an Integer to the number list in place. With case 115 adding Doubles, one list can mix
	// both kinds, which case 99 later resolves to a single type.
	f.add(i);
	RESULT=f;
	return new Symbol(9,((Symbol)stack.elementAt(top-1)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 115:
	{
	  Object RESULT =null;
	int fleft = ((Symbol)stack.elementAt(top-1)).left;
	int fright = ((Symbol)stack.elementAt(top-1)).right;
	Vector f = (Vector)((Symbol)stack.elementAt(top-1)).value;
	int ileft = ((Symbol)stack.elementAt(top-0)).left;
	int iright = ((Symbol)stack.elementAt(top-0)).right;
	Double i = (Double)((Symbol)stack.elementAt(top-0)).value;
	f.add(i);
	RESULT=f;
	return new Symbol(9,((Symbol)stack.elementAt(top-1)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 116:
	{
	  Object RESULT =null;
	int fleft = ((Symbol)stack.elementAt(top-0)).left;
	int fright = ((Symbol)stack.elementAt(top-0)).right;
	Integer f = (Integer)((Symbol)stack.elementAt(top-0)).value;
	// Cases 116 and 117 start the number list with one Integer or one Double, so the list never
	// reaches case 99 empty.
	Vector r=new Vector();
	r.add(f);
	RESULT=r;
	return new Symbol(9,((Symbol)stack.elementAt(top-0)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 117:
	{
	  Object RESULT =null;
	int fleft = ((Symbol)stack.elementAt(top-0)).left;
	int fright = ((Symbol)stack.elementAt(top-0)).right;
	Double f = (Double)((Symbol)stack.elementAt(top-0)).value;
	Vector r=new Vector();
	r.add(f);
	RESULT=r;
	return new Symbol(9,((Symbol)stack.elementAt(top-0)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 118:
	{
	  Object RESULT =null;
	// Layout is the type name t at top-3, the key table at top-1, and bracketing tokens at top-2
	// and top-0.
	int tleft = ((Symbol)stack.elementAt(top-3)).left;
	int tright = ((Symbol)stack.elementAt(top-3)).right;
	String t = (String)((Symbol)stack.elementAt(top-3)).value;
	int setleft = ((Symbol)stack.elementAt(top-1)).left;
	int setright = ((Symbol)stack.elementAt(top-1)).right;
	Hashtable set = (Hashtable)((Symbol)stack.elementAt(top-1)).value;
	  // The type t is looked up for the user. On failure a message goes to es, and the null set is
	  // passed on without its keys.
	  JaMReturn jmr=scr.getSetableParameterSet(username,password,t);
	  // A failed lookup only prints the message; the value taken below is then null, and the loop
	  // condition skips all keys.
	  if (jmr.getStatus()!=JaMReturn.SUCCESS_WITH_VALUE) 
	    es.println("Data type is unknown.");
	  ParameterSet p=(ParameterSet)jmr.getValue();
	  // Hashtable keys come back in no fixed order, so messages for several keys may appear in any
	  // order. Each key is set independently, so the resulting set does not depend on that order.
	  Enumeration e=set.keys();
	  // base types are copied by value, anything else becomes an instance
	  while (p!=null && e.hasMoreElements()) {
	    String key=(String)e.nextElement();
	    // Each value is reduced to its parameter set. Base types, recognised by type name, are
	    // copied into p as plain values: the single and list types read "Value", and
	    // JaMSubtypeList reads "Items". Any other type becomes a new instance. If creating it
	    // fails, or the value has no parameter set, that key is left unset and the remaining keys
	    // are still processed.
	    ParameterSet p2=((ExternalExpression)set.get(key)).
	      getParameters();	  
	    if (p2==null)
	      es.println("Problem creating instance of parameter set "+key+".");
	    else if (p2.getTypeName().equals("JaMInteger"))
	      p.setParameter(key,p2.getIntValue("Value"));
	    else if (p2.getTypeName().equals("JaMIntegerList"))
	      p.setParameter(key,p2.getIntListValue("Value"));
	    else if (p2.getTypeName().equals("JaMDouble"))
	      p.setParameter(key,p2.getDoubleValue("Value"));
	    else if (p2.getTypeName().equals("JaMDoubleList"))
	      p.setParameter(key,p2.getDoubleListValue("Value"));
	    else if (p2.getTypeName().equals("JaMBoolean"))
	      p.setParameter(key,p2.getBooleanValue("Value"));
	    else if (p2.getTypeName().equals("JaMString"))
	      p.setParameter(key,p2.getStringValue("Value"));
	    else if (p2.getTypeName().equals("JaMStringList"))
	      p.setParameter(key,p2.getStringListValue("Value"));
	    else if (p2.getTypeName().equals("JaMSubtypeList"))
	      p.setParameter(key,p2.getSubtypeListValue("Items"));
	    else {
	      // jmr is reused here for the instance, replacing the type-lookup result, which is no
	      // longer needed.
	      jmr=scr.createInstance(username,password,p2);
	      if (jmr.getStatus()!=JaMReturn.SUCCESS_WITH_VALUE)
		es.println("Problem creating instance of parameter set:\n"+
			   jmr.getErrorMessage());
	      else
		p.setParameter(key,(Type)jmr.getValue());
	    }
	  }
	// Returns p itself, which is null when the type lookup failed, spanning from the type name to
	// the closing token.
	return new Symbol(4,((Symbol)stack.elementAt(top-3)).left,((Symbol)stack.elementAt(top-0)).right,p);
	}
      case 119:
	{
	  Object RESULT =null;
	int tleft = ((Symbol)stack.elementAt(top-2)).left;
	int tright = ((Symbol)stack.elementAt(top-2)).right;
	String t = (String)((Symbol)stack.elementAt(top-2)).value;
	  // Type with an empty pair of brackets: returns the fresh parameter set with nothing set, or
	  // null with a message when t is unknown.
	  JaMReturn jmr=scr.getSetableParameterSet(username,password,t);
	  if (jmr.getStatus()!=JaMReturn.SUCCESS_WITH_VALUE) 
	    es.println("Data type is unknown.");
	  ParameterSet p=(ParameterSet)jmr.getValue();
	return new Symbol(4,((Symbol)stack.elementAt(top-2)).left,((Symbol)stack.elementAt(top-0)).right,p);
	}
      case 120:
	{
	  Object RESULT =null;
	int setleft = ((Symbol)stack.elementAt(top-2)).left;
	int setright = ((Symbol)stack.elementAt(top-2)).right;
	Hashtable set = (Hashtable)((Symbol)stack.elementAt(top-2)).value;
	int keyleft = ((Symbol)stack.elementAt(top-1)).left;
	int keyright = ((Symbol)stack.elementAt(top-1)).right;
	String key = (String)((Symbol)stack.elementAt(top-1)).value;
	int exprleft = ((Symbol)stack.elementAt(top-0)).left;
	int exprright = ((Symbol)stack.elementAt(top-0)).right;
	ExternalExpression expr = (ExternalExpression)((Symbol)stack.elementAt(top-0)).value;
	  // Stores key in the table being built. A repeated key overwrites the earlier entry, so for
	  // x=1 then x=2 only 2 reaches case 118.
	  set.put(key,expr);
	  RESULT=set;
	return new Symbol(8,((Symbol)stack.elementAt(top-2)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 121:
	{
	  Object RESULT =null;
	int keyleft = ((Symbol)stack.elementAt(top-1)).left;
	int keyright = ((Symbol)stack.elementAt(top-1)).right;
	String key = (String)((Symbol)stack.elementAt(top-1)).value;
	int exprleft = ((Symbol)stack.elementAt(top-0)).left;
	int exprright = ((Symbol)stack.elementAt(top-0)).right;
	ExternalExpression expr = (ExternalExpression)((Symbol)stack.elementAt(top-0)).value;
	  // Starts the key table with its first entry; later entries are added by case 120.
	  Hashtable p=new Hashtable();
	  p.put(key,expr);
	  RESULT=p;
	return new Symbol(8,((Symbol)stack.elementAt(top-1)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 122:
	{
	  Object RESULT =null;
	int vfleft = ((Symbol)stack.elementAt(top-2)).left;
	int vfright = ((Symbol)stack.elementAt(top-2)).right;
	Vector vf = (Vector)((Symbol)stack.elementAt(top-2)).value;
	int exprfleft = ((Symbol)stack.elementAt(top-0)).left;
	int exprfright = ((Symbol)stack.elementAt(top-0)).right;
	ExternalExpression exprf = (ExternalExpression)((Symbol)stack.elementAt(top-0)).value;
	  // Appends an expression in place to a list of expressions, the shape case 106 copies into an
	  // array; case 123 starts it with one element.
	  vf.add(exprf);
	  RESULT=vf;
	return new Symbol(5,((Symbol)stack.elementAt(top-2)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 123:
	{
	  Object RESULT =null;
	int exprfleft = ((Symbol)stack.elementAt(top-0)).left;
	int exprfright = ((Symbol)stack.elementAt(top-0)).right;
	ExternalExpression exprf = (ExternalExpression)((Symbol)stack.elementAt(top-0)).value;
	  Vector u=new Vector();
	  u.add(exprf);
	  RESULT=u;
	return new Symbol(5,((Symbol)stack.elementAt(top-0)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 124:
	{
	  Object RESULT =null;
	int vfleft = ((Symbol)stack.elementAt(top-2)).left;
	int vfright = ((Symbol)stack.elementAt(top-2)).right;
	Vector vf = (Vector)((Symbol)stack.elementAt(top-2)).value;
	int exprfleft = ((Symbol)stack.elementAt(top-0)).left;
	int exprfright = ((Symbol)stack.elementAt(top-0)).right;
	ExternalExpression exprf = (ExternalExpression)((Symbol)stack.elementAt(top-0)).value;
	  // Stores the expression's parameter set rather than the expression itself, which is what
	  // case 103 casts each element to. A null from getParameters is stored as is.
	  vf.add(exprf.getParameters());
	  RESULT=vf;
	return new Symbol(6,((Symbol)stack.elementAt(top-2)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 125:
	{
	  Object RESULT =null;
	int exprfleft = ((Symbol)stack.elementAt(top-0)).left;
	int exprfright = ((Symbol)stack.elementAt(top-0)).right;
	ExternalExpression exprf = (ExternalExpression)((Symbol)stack.elementAt(top-0)).value;
	  Vector u=new Vector();
	  // Starts the parameter-set list with one element, so case 103 never sees an empty list.
	  u.add(exprf.getParameters());
	  RESULT=u;
	return new Symbol(6,((Symbol)stack.elementAt(top-0)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 126:
	{
	  Object RESULT =null;
	int exprfleft = ((Symbol)stack.elementAt(top-1)).left;
	int exprfright = ((Symbol)stack.elementAt(top-1)).right;
	Vector exprf = (Vector)((Symbol)stack.elementAt(top-1)).value;
	int expfleft = ((Symbol)stack.elementAt(top-0)).left;
	int expfright = ((Symbol)stack.elementAt(top-0)).right;
	String expf = (String)((Symbol)stack.elementAt(top-0)).value;
	   // Adds the next name to the list for symbol 15 in place, with no marker.
	   exprf.add(expf);
	   RESULT=exprf;
	return new Symbol(15,((Symbol)stack.elementAt(top-1)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 127:
	{
	  Object RESULT =null;
	int exprfleft = ((Symbol)stack.elementAt(top-2)).left;
	int exprfright = ((Symbol)stack.elementAt(top-2)).right;
	Vector exprf = (Vector)((Symbol)stack.elementAt(top-2)).value;
	int expfleft = ((Symbol)stack.elementAt(top-1)).left;
	int expfright = ((Symbol)stack.elementAt(top-1)).right;
	String expf = (String)((Symbol)stack.elementAt(top-1)).value;
	   // When a marker token follows a name, its marker is appended to the stored string: name x
	   // becomes "x*" here, and cases 128 and 129 do the same with "+" and "?".
	   exprf.add(expf+"*");
	   RESULT=exprf;
	return new Symbol(15,((Symbol)stack.elementAt(top-2)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 128:
	{
	  Object RESULT =null;
	int exprfleft = ((Symbol)stack.elementAt(top-2)).left;
	int exprfright = ((Symbol)stack.elementAt(top-2)).right;
	Vector exprf = (Vector)((Symbol)stack.elementAt(top-2)).value;
	int expfleft = ((Symbol)stack.elementAt(top-1)).left;
	int expfright = ((Symbol)stack.elementAt(top-1)).right;
	String expf = (String)((Symbol)stack.elementAt(top-1)).value;
	   exprf.add(expf+"+");
	   RESULT=exprf;
	return new Symbol(15,((Symbol)stack.elementAt(top-2)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 129:
	{
	  Object RESULT =null;
	int exprfleft = ((Symbol)stack.elementAt(top-2)).left;
	int exprfright = ((Symbol)stack.elementAt(top-2)).right;
	Vector exprf = (Vector)((Symbol)stack.elementAt(top-2)).value;
	int expfleft = ((Symbol)stack.elementAt(top-1)).left;
	int expfright = ((Symbol)stack.elementAt(top-1)).right;
	String expf = (String)((Symbol)stack.elementAt(top-1)).value;
	   exprf.add(expf+"?");
	   RESULT=exprf;
	return new Symbol(15,((Symbol)stack.elementAt(top-2)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 130:
	{
	  Object RESULT =null;
	int vfleft = ((Symbol)stack.elementAt(top-0)).left;
	int vfright = ((Symbol)stack.elementAt(top-0)).right;
	String vf = (String)((Symbol)stack.elementAt(top-0)).value;
	  // Starts the list for symbol 15 with a plain name; cases 131 to 133 start it with a name
	  // carrying the "*", "+" or "?" marker.
	  Vector v=new Vector();
	  v.add(vf);
	  RESULT=v;
	return new Symbol(15,((Symbol)stack.elementAt(top-0)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 131:
	{
	  Object RESULT =null;
	int vfleft = ((Symbol)stack.elementAt(top-1)).left;
	int vfright = ((Symbol)stack.elementAt(top-1)).right;
	String vf = (String)((Symbol)stack.elementAt(top-1)).value;
	  Vector v=new Vector();
	  // The marker token at top-0 is not read; the suffix is the fixed string for this rule, so
	  // "x" becomes "x*".
	  v.add(vf+"*");
	  RESULT=v;
	return new Symbol(15,((Symbol)stack.elementAt(top-1)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 132:
	{
	  Object RESULT =null;
	int vfleft = ((Symbol)stack.elementAt(top-1)).left;
	int vfright = ((Symbol)stack.elementAt(top-1)).right;
	String vf = (String)((Symbol)stack.elementAt(top-1)).value;
	  Vector v=new Vector();
	  v.add(vf+"+");
	  RESULT=v;
	return new Symbol(15,((Symbol)stack.elementAt(top-1)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      case 133:
	{
	  Object RESULT =null;
	int vfleft = ((Symbol)stack.elementAt(top-1)).left;
	int vfright = ((Symbol)stack.elementAt(top-1)).right;
	String vf = (String)((Symbol)stack.elementAt(top-1)).value;
	  Vector v=new Vector();
	  v.add(vf+"?");
	  RESULT=v;
	return new Symbol(15,((Symbol)stack.elementAt(top-1)).left,((Symbol)stack.elementAt(top-0)).right,RESULT);
	}
      default:
	// Any act_num outside 0 to 133 means the parse table and this switch disagree, and it is
	// reported as an exception rather than ignored.
	throw new Exception("Invalid action number found in internal parse table");
      }
    }


}
