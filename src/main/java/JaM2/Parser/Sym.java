/*
 * Integer codes for the grammar's symbols, running from end of input at 0 through the command
 * keywords. A token is identified only by its code, so each value must stay unique.
 */
package JaM2.Parser;

/**
  * A class for the symbols of the grammar as constants
  */

public class Sym {
    /**
     * Codes 0 and 1 are the end-of-input marker and the error symbol rather than input text, so
     * real tokens begin at 2.
     */
    public final static int EOF       =  0;
    public final static int error     =  1;
    public final static int INT       =  2;
    public final static int ID        =  3;
    public final static int PATHNAME  =  4;
    public final static int STRING    =  5;
    public final static int NUM       =  6;
    /**
     * Codes 7 to 20 are single punctuation and operator marks.
     */
    public final static int LPAREN    =  7;
    public final static int RPAREN    =  8;
    public final static int COMMA     =  9;
    public final static int LCURL     = 10;
    public final static int RCURL     = 11;
    public final static int EQ        = 12;
    public final static int SEMI      = 13;
    public final static int LSQ       = 14;
    public final static int RSQ       = 15;
    public final static int BACKQUOTE = 16;
    public final static int PLUS      = 17;
    public final static int DIV       = 18;
    public final static int STAR      = 19;
    public final static int DASH      = 20;
    /**
     * From 21 on, each code stands for one command or keyword word of the language.
     */
    public final static int OPTION    = 21;
    public final static int VALUE     = 22;
    public final static int DEFN      = 23;
    public final static int QUERY     = 24;
    public final static int UPDATE    = 25;
    public final static int EXIT      = 26;
    public final static int CLEARSET  = 27;
    public final static int MKDIR     = 28;
    public final static int ADDGROUP  = 29;
    public final static int ADDUSER   = 30;
    public final static int CD        = 31;
    public final static int PWD       = 32;
    public final static int PRINTSET  = 33;
    public final static int INCLUDE   = 34;
    public final static int INVOKE    = 35;
    public final static int LOADCLASS = 36;
    public final static int ADDTYPE   = 37;
    public final static int ADDOP     = 38;
    public final static int ADDTOMAP  = 39;
    public final static int CLEARMAP  = 40;
    public final static int MAPSTO    = 41;
    public final static int ADDPARAM  = 42;
    public final static int CLEARDEF  = 43;
    public final static int REQUIRES  = 44;
    public final static int REQUIREDBY = 45;
    public final static int PRINTDEF  = 46;
    public final static int PRINTMAP  = 47;
    public final static int IS        = 48;
    public final static int TRUE      = 49;
    public final static int FALSE     = 50;
    public final static int FORCE     = 51;
    public final static int REFRESH   = 52;
    /**
     * RENAME holds the highest code, 53, so a new symbol takes 54 unless existing codes are
     * renumbered everywhere they are used.
     */
    public final static int RENAME    = 53;
}
