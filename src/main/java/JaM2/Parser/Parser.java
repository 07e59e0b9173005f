package JaM2.Parser;

import JaM2.DefinitionSet;
import JaM2.JaMReturn;
import JaM2.RemoteScript;
import JaM2.Script;

import java.io.PrintStream;
import java.net.Socket;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;

/** Table-driven LR parser for JaM2 commands. */
public class Parser extends java_cup.runtime.lr_parser {
  public Parser() {}
  public Parser(Scanner s) {super(s);}


  /** Production table. */
  protected static final short _production_table[][] = 
    unpackFromStrings(new String[] {
    "" });

  /** Access to production table. */
  public short[][] production_table() {return _production_table;}

  /** Parse-action table. */
  protected static final short[][] _action_table = 
    unpackFromStrings(new String[] {
    ""
  });
  /** Access to parse-action table. */
  public short[][] action_table() {return _action_table;}

  /** <code>reduce_goto</code> table. */
  protected static final short[][] _reduce_table = 
    unpackFromStrings(new String[] {
    ""
  });

  /** Access to <code>reduce_goto</code> table. */
  public short[][] reduce_table() {return _reduce_table;}

  /** Instance of action encapsulation class. */
  protected CUP$Parser$actions action_obj;

  /** Action encapsulation object initializer. */
  protected void init_actions()
    {
      action_obj = new CUP$Parser$actions(this);
    }

  /** Invoke a user supplied parse action. */
  public java_cup.runtime.Symbol do_action(
    int                 act_num,
    java_cup.runtime.lr_parser parser,
    java.util.Stack     stack,
    int                 top)
    throws java.lang.Exception
    {
      return action_obj.CUP$Parser$do_action(act_num, parser, stack, top);
    }

  /** Indicates start state. */
  public int start_state() {return 0;}
  /** Indicates start production.*/
  public int start_production() {return 0;}

  /** <code>EOF</code> Symbol index. */
  public int EOF_sym() {return 0;}

  /** <code>error</code> Symbol index. */
  public int error_sym() {return 1;}


  public void user_init() throws java.lang.Exception
    {
      action_obj.username = username;
      action_obj.password = password;
      action_obj.scr = scr;
      action_obj.ps = ps;
      action_obj.es = es;
      if (ps != null)
        ps.print("Welcome to JaM2");
      JaMReturn jmr = scr.homeDir(username, password);
      // status 1 means the user was verified
      if (jmr.getStatus() != 1)
      {
        es.println("\nProblem verifying user "+username+":\n"+
                         jmr.getErrorMessage());
      }
      else
      {
        action_obj.pwd = (String)jmr.getValue();
        if (ps != null)
        {
          ps.print(" - current directory: "+action_obj.pwd+"");
        }
      }
      action_obj.scnr = (Yylex)getScanner();
      action_obj.connection = connection;
      if (ds == null)
        ds = Script.makeDefinitionSet();
      action_obj.ds = ds;
      if (username.equals("root"))
      {
        action_obj.defaults = scr.getEmptyParameterSet(password);
        action_obj.loaded = new java.util.Hashtable<>();
      }
    }

  /**
   *  override the scan method in lr_parser to give more informative error
   * messages, specifically on Exception or an Error.
   */
  public Symbol scan() throws java.lang.Exception
    { 
      try
      {
        return getScanner().next_token();
      }
      catch (Exception e)
      {
        es.println("Exception in lexical scanner:\n" + e.getClass().getName() + ": " + e.getMessage());
       	return new Symbol(1);
      }
      catch (Error e)
      {
        es.println("Error in lexical scanner:\n" + e.getClass().getName() + ": " + e.getMessage());
       	return new Symbol(1);
      }
    }


  String username = new String();
  String password = new String();
  RemoteScript scr = null;
  PrintStream ps = null;
  PrintStream es = null;
  Socket connection = null;
  DefinitionSet ds = null;

  /** tells the parser what is the username */
  public void setUser(String username, String password)
    {
      this.username = username;
      this.password = password;
    }
  /** gives the parser the script to interact with */
  public void setScript(RemoteScript scr)
    {
      this.scr = scr;
    }
  /** gives the parser the appropriate PrintStream to write to */
  public void setOutputStream(PrintStream ps)
    {
      this.ps = ps;
      es = ps;
    }
  /** gives the parser the appropriate PrintStream to write error messages to */
  public void setErrorStream(PrintStream es)
    {
      this.es = es;
    }
  /** tells the parser the connection, if available */
  public void setConnection(Socket connection)
    {
      this.connection = connection;
    }
  /** tells the parser what definition set to start with */
  public void setDefinitionSet(DefinitionSet ds)
    {
      this.ds = ds;
    }
  /** returns the final Definition set */
  public DefinitionSet getDefinitionSet()
    {
      ds = action_obj.ds;
      return ds;
    }
}
