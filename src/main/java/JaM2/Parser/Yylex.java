package JaM2.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;

import java_cup.runtime.Symbol;

/**
 * Scanner of the JaM2 command language. Keywords are the lower-case token names of Sym, "->" is
 * MAPSTO and "?" is OPTION. A word holding a "/" before a name (a / b and a/2 divide), and a word
 * starting with "/", "." or "~" (so "..", "~", "./x", "~/z") is a PATHNAME; other words are IDs
 * (dots allowed, as in class names). Numbers give INT (Integer) or NUM (Double); a "-" right
 * before a digit where no operand precedes it is a sign. Strings are written in double quotes. The
 * scanner reads no further than the end of the token, so a command runs as soon as its ";" is
 * typed.
 */
public class Yylex implements java_cup.runtime.Scanner {

  private static final Hashtable<String, Integer> keywords = new Hashtable<>();
  static {
    String[] k = {"value", "defn", "query", "update", "exit", "clearset", "mkdir", "addgroup",
      "adduser", "cd", "pwd", "printset", "include", "invoke", "loadclass", "addtype", "addop",
      "addtomap", "clearmap", "addparam", "cleardef", "requires", "requiredby", "printdef",
      "printmap", "is", "true", "false", "force", "refresh", "rename"};
    int[] s = {Sym.VALUE, Sym.DEFN, Sym.QUERY, Sym.UPDATE, Sym.EXIT, Sym.CLEARSET, Sym.MKDIR,
      Sym.ADDGROUP, Sym.ADDUSER, Sym.CD, Sym.PWD, Sym.PRINTSET, Sym.INCLUDE, Sym.INVOKE,
      Sym.LOADCLASS, Sym.ADDTYPE, Sym.ADDOP, Sym.ADDTOMAP, Sym.CLEARMAP, Sym.ADDPARAM,
      Sym.CLEARDEF, Sym.REQUIRES, Sym.REQUIREDBY, Sym.PRINTDEF, Sym.PRINTMAP, Sym.IS, Sym.TRUE,
      Sym.FALSE, Sym.FORCE, Sym.REFRESH, Sym.RENAME};
    for (int i = 0; i < k.length; i++) keywords.put(k[i], s[i]);
  }

  private final Reader in;
  private final int[] back = new int[2];
  private int nback = 0;
  private int line = 1, pos = 0, start, startLine = 1, lastLine = 1;
  private int last = Sym.SEMI;

  public Yylex(InputStream in) { this(new InputStreamReader(in)); }

  public Yylex(Reader in) { this.in = in; }

  /**
   * Line, counted from 1, of the token before the one returned last: the parser always holds one
   * token ahead (and error recovery reads one more), so this is the line of the token it is at.
   */
  public int getCurrentLine() { return lastLine; }

  private int read() throws IOException {
    int c = nback > 0 ? back[--nback] : in.read();
    if (c == '\n') line++;
    if (c != -1) pos++;
    return c;
  }

  private void unread(int c) {
    if (c == -1) return;
    if (c == '\n') line--;
    pos--;
    back[nback++] = c;
  }

  private int peek() throws IOException { int c = read(); unread(c); return c; }

  private static boolean nameChar(int c) {
    return Character.isDigit(c) || nameStart(c);
  }

  private static boolean nameStart(int c) {
    return Character.isLetter(c) || c == '_' || c == '$' || c == '.' || c == '~';
  }

  private Symbol token(int id, Object value) {
    last = id;
    lastLine = startLine;
    startLine = line;
    return new Symbol(id, start, pos, value);
  }

  public Symbol next_token() throws IOException {
    int c = read();
    while (c != -1 && Character.isWhitespace(c)) c = read();
    start = pos - 1;
    switch (c) {
      case -1: start = pos; return token(Sym.EOF, null);
      case '(': return token(Sym.LPAREN, null);
      case ')': return token(Sym.RPAREN, null);
      case ',': return token(Sym.COMMA, null);
      case '{': return token(Sym.LCURL, null);
      case '}': return token(Sym.RCURL, null);
      case '=': return token(Sym.EQ, null);
      case ';': return token(Sym.SEMI, null);
      case '[': return token(Sym.LSQ, null);
      case ']': return token(Sym.RSQ, null);
      case '`': return token(Sym.BACKQUOTE, null);
      case '+': return token(Sym.PLUS, null);
      case '*': return token(Sym.STAR, null);
      case '?': return token(Sym.OPTION, null);
      case '"': return string();
      case '-':
        if (peek() == '>') { read(); return token(Sym.MAPSTO, null); }
        if (Character.isDigit(peek()) && !operand(last)) return number(c);
        return token(Sym.DASH, null);
      case '/':
        if (!nameStart(peek())) return token(Sym.DIV, null);
        break;
      default:
        if (Character.isDigit(c)) return number(c);
        if (!nameChar(c)) {
          token(Sym.error, null); // the parser takes the error token in its place
          throw new IOException("Illegal character '" + (char) c + "' at line " + line + ".");
        }
    }
    // a word: an ID, a keyword or a PATHNAME
    StringBuilder sb = new StringBuilder();
    sb.append((char) c);
    boolean path = c == '/' || c == '.' || c == '~';
    while (true) {
      c = read();
      if (nameChar(c)) sb.append((char) c);
      else if (c == '/' && (path || nameStart(peek()))) { sb.append('/'); path = true; }
      else break;
    }
    unread(c);
    String w = sb.toString();
    if (path) return token(Sym.PATHNAME, w);
    if (keywords.containsKey(w)) return token(keywords.get(w), null);
    return token(Sym.ID, w);
  }

  private static boolean operand(int id) {
    return id == Sym.INT || id == Sym.NUM || id == Sym.ID || id == Sym.PATHNAME
        || id == Sym.STRING || id == Sym.RPAREN || id == Sym.RSQ || id == Sym.RCURL
        || id == Sym.TRUE || id == Sym.FALSE;
  }

  private Symbol number(int c) throws IOException {
    StringBuilder sb = new StringBuilder();
    sb.append((char) c);
    boolean dbl = false;
    while (Character.isDigit(c = read())) sb.append((char) c);
    if (c == '.' && Character.isDigit(peek())) {
      dbl = true;
      sb.append('.');
      while (Character.isDigit(c = read())) sb.append((char) c);
    }
    unread(c);
    if (dbl) return token(Sym.NUM, Double.valueOf(sb.toString()));
    return token(Sym.INT, Integer.valueOf(sb.toString()));
  }

  private Symbol string() throws IOException {
    StringBuilder sb = new StringBuilder();
    int c;
    while ((c = read()) != '"') {
      if (c == -1 || c == '\n')
        throw new IOException("Unterminated string at line " + line + ".");
      if (c == '\\') {
        c = read();
        if (c == 'n') c = '\n';
        else if (c == 't') c = '\t';
      }
      sb.append((char) c);
    }
    return token(Sym.STRING, sb.toString());
  }
}
