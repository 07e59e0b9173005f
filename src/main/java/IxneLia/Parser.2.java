package IxneLia;

import java_cup.runtime.lr_parser;

// Holds the parser's action table, unpacked from its packed string form,
// and an accessor that returns it.
public class Parser extends lr_parser {

    protected static final short[][] _action_table =
	unpackFromStrings(new String[]{""});

	@Override
    public short[][] action_table() {return _action_table;}

}
