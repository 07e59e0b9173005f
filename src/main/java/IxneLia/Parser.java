package IxneLia;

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

}
