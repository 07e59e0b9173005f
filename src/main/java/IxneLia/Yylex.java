/*
 * Turns characters from the Reader into java_cup Symbols, one token per next_token call, with at
 * most one character held ahead between peek and read. next_token first skips whitespace and both
 * comment forms. Digits then become INT or NUM. A word is looked up in order as a keyword, a
 * library name, a one-argument function, a two-argument function, and otherwise an ID. Any other
 * character maps to an operator, and pair picks the two-character forms.
 */
package IxneLia;

import java.io.IOException;
import java.io.Reader;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;

/**
 * Scanner of the HyperFun language for IxneLia.Parser. Each token carries its line as the left and
 * right value of its Symbol. Comments run from "//" to the end of the line or between "/*" and
 * "*&#47;".
 */
public class Yylex implements Scanner {

	/** The library names, in the order of their codes from Sym.HFSPHERE on. */
	static final String[] LIBRARY = { "hfSphere", "hfEllipsoid", "hfCylinderX", "hfCylinderY",
		"hfCylinderZ", "hfEllCylX", "hfEllCylY", "hfEllCylZ", "hfTorusX", "hfTorusY", "hfTorusZ",
		"hfBlock", "hfBlobby", "hfMetaBall", "hfSoft", "hfBlendUni", "hfBlendInt", "hfScale3D",
		"hfShift3D", "hfRotate3DX", "hfRotate3DY", "hfRotate3DZ", "hfTwistX", "hfTwistY", "hfTwistZ",
		"hfStretch3D", "hfTaperX", "hfTaperY", "hfTaperZ", "hfConvArc", "hfConvCurve", "hfConvLine",
		"hfConvMesh", "hfConvTriangle", "hfConvPoint", "hfConvLineR" };
	/** Built-in math functions of one argument (UNARY1) and of two (BIN1), all of java.lang.Math. */
	static final String UNARY = " sqrt exp log log10 sin cos tan asin acos atan abs sinh cosh tanh ";
	/**
	 * Both lists start and end with a space, so contains(" " + word + " ") matches whole entries
	 * only: "log" finds " log " but "og" finds nothing.
	 */
	static final String BINARY = " max min atan2 pow ";
	static final String[] KEYWORDS = { "array", "if", "then", "else", "endif", "while", "loop",
		"endloop" };
	/**
	 * Parallel to KEYWORDS: the word at index i yields the code at index i.
	 */
	static final int[] KEYWORD_CODES = { Sym.ARRAY, Sym.IF, Sym.THEN, Sym.ELSE, Sym.ENDIF,
		Sym.WHILE, Sym.LOOP, Sym.ELOOP };

	private final Reader in;
	/**
	 * -2 means no character is held ahead, which keeps it apart from -1, the end of input.
	 */
	private int next = -2;
	/** Line of the character read last, from 1. */
	int line = 1;

	public Yylex(Reader in) {
		this.in = in;
	}

	private int peek() throws IOException {
		if (next == -2)
			next = in.read();
		return next;
	}

	/**
	 * The line count rises only when a newline is consumed, not when it is peeked, so a token just
	 * before a newline still gets its own line.
	 */
	private int read() throws IOException {
		int c = peek();
		next = -2;
		if (c == '\n')
			line++;
		return c;
	}

	private Symbol token(int code, Object value) {
		return new Symbol(code, line, line, value);
	}

	/** The two-character token if the next character is second, else the one-character one. */
	private Symbol pair(int second, int both, int single) throws IOException {
		if (peek() != second)
			return token(single, null);
		read();
		return token(both, null);
	}

	public Symbol next_token() throws IOException {
		int c = read();
		while (c != -1) {
			// The newline that ends the comment is consumed here, and the read at the loop's end
			// fetches the next character.
			if (c == '/' && peek() == '/') {
				while (c != -1 && c != '\n')
					c = read();
			} else if (c == '/' && peek() == '*') {
				read();
				while ((c = read()) != -1 && !(c == '*' && peek() == '/'));
				read();
			} else if (!Character.isWhitespace(c))
				break;
			c = read();
		}
		if (c == -1)
			return token(Sym.EOF, null);
		StringBuilder text = new StringBuilder().append((char) c);
		// "12" gives INT 12 and "1.5e3" gives NUM 1500.0. Text that will not parse, such as "3e"
		// or an int too large like "99999999999", falls to the error token carrying the text.
		if (Character.isDigit(c)) {
			boolean real = false;
			while (Character.isDigit(peek()))
				text.append((char) read());
			if (peek() == '.') {
				real = true;
				text.append((char) read());
				while (Character.isDigit(peek()))
					text.append((char) read());
			}
			if (peek() == 'e' || peek() == 'E') {
				real = true;
				text.append((char) read());
				if (peek() == '+' || peek() == '-')
					text.append((char) read());
				while (Character.isDigit(peek()))
					text.append((char) read());
			}
			try {
				return real ? token(Sym.NUM, Double.valueOf(text.toString()))
						: token(Sym.INT, Integer.valueOf(text.toString()));
			} catch (NumberFormatException e) {
				return token(Sym.error, text.toString());
			}
		}
		if (Character.isLetter(c) || c == '_') {
			while (Character.isLetterOrDigit(peek()) || peek() == '_')
				text.append((char) read());
			String word = text.toString();
			for (int i = 0; i < KEYWORDS.length; i++)
				if (KEYWORDS[i].equals(word))
					return token(KEYWORD_CODES[i], word);
			for (int i = 0; i < LIBRARY.length; i++)
				if (LIBRARY[i].equals(word))
					return token(Sym.HFSPHERE + i, word);
			if (UNARY.contains(" " + word + " "))
				return token(Sym.UNARY1, word);
			if (BINARY.contains(" " + word + " "))
				return token(Sym.BIN1, word);
			return token(Sym.ID, word);
		}
		switch (c) {
			case '(': return token(Sym.LPAREN, null);
			case ')': return token(Sym.RPAREN, null);
			case ',': return token(Sym.COMMA, null);
			case '{': return token(Sym.LCURL, null);
			case '}': return token(Sym.RCURL, null);
			case ';': return token(Sym.SEMI, null);
			case '[': return token(Sym.LSQ, null);
			case ']': return token(Sym.RSQ, null);
			case '+': return token(Sym.PLUS, null);
			case '-': return token(Sym.MINUS, null);
			case '*': return token(Sym.STAR, null);
			case '/': return token(Sym.DIV, null);
			case '^': return token(Sym.POW, null);
			case '\\': return token(Sym.SUB, null);
			case '~': return token(Sym.NEG, null);
			case '=': return pair('=', Sym.EQ, Sym.ASSEQ);
			case '!': return pair('=', Sym.NEQ, Sym.NOT);
			case '<': return pair('=', Sym.LEQ, Sym.LT);
			case '>': return pair('=', Sym.GEQ, Sym.GT);
			case '|': return pair('|', Sym.OR, Sym.UNION);
			case '&': return pair('&', Sym.AND, Sym.INTER);
			// Any other character comes back as an error token holding that character as text.
			default: return token(Sym.error, text.toString());
		}
	}
}
