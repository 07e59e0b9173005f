/*
 * Runs a multi-user text server for the parser over plain TCP sockets. main builds one Script from
 * the root password, registers the base classes on it, then accepts connections forever and starts
 * one Server thread per socket. Each thread reads a username line and a password line from its
 * socket, then hands the same reader, a print stream and the shared Script to a new Parser, runs
 * it until the session ends, and closes the socket. log is static and synchronized, so calls from
 * different connection threads print one at a time.
 */
package JaM2.Parser;

import JaM2.Base.BaseUtils;
import JaM2.Script;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Date;

// multiple users telnet server
public class Server extends Thread {

	Socket theConnection;
	/**
	 * One Script for the whole process. main sets it before the first thread starts, so every
	 * connection's parser works on the same state.
	 */
	static Script scr=null;

	public Server(Socket s) { theConnection=s; }

	public static void main(String[] argv) {

		if (argv.length!=2) {
			System.err.println("Usage: java JaM2.Parser.Server <root_pass> <port>");
			System.exit(1);
		}

		scr=new Script(argv[0]);
		BaseUtils baseUtils=new BaseUtils();
		baseUtils.RegisterBaseClasses(scr,argv[0]);

		// fall back to the default port on a missing or out-of-range value
		int portn;
		try {
			portn=Integer.parseInt(argv[1]);
			if (portn<0 || portn>65535) throw(new Exception());
		} catch (Exception e) { portn=8417; }

		try {

			ServerSocket listen=new ServerSocket(portn);

			System.out.println("Java Maintainer Machine API version 2 (JaM2)");
			System.out.println("(C) 2001 Example Media Group");
			System.out.println("Multi-user telnet server - version 1.0.1 (JaM2-Parser-release-1_0_1)");
			// Prints the bound port rather than portn because 0 passes the range check and lets
			// the system choose a free port.
			System.out.println("Accepting connections on port "+listen.getLocalPort());

			while (true) {
				Server s=new Server(listen.accept());
				log("Established connection to "+s.theConnection.getInetAddress().getHostName()+".");
				s.start();
			}

		} catch (IOException e) { System.err.println("Server aborted prematurely."); }
	}

	public void run() {
		// cycle around, executing all commands entered

		try {

			PrintStream os=new PrintStream(theConnection.getOutputStream());
			BufferedReader is=new BufferedReader(
				new InputStreamReader(
				theConnection.getInputStream()));

			os.println("\nConnection established to JaM2 Server");
			os.println("Java Maintainer Machine API version 2 (JaM2)");
			os.println("(c) 2001 Example Media Group");
			os.println("Telnet parser client - version 1.0.1 (JaM2-Parser-release-1_0_1)");
			os.println("Host name is "+theConnection.getLocalAddress().getHostName()+" on port "+theConnection.getLocalPort()+".\n");

			os.print("username: ");
			String username=is.readLine();
			os.print("password: ");
			String password=is.readLine();

			os.flush();

			log("User "+username+" has attempted to log on.");

			// The lexer reads from the same BufferedReader used for the login lines, so input
			// already buffered past the password is still seen by the parser.
			Parser p=new Parser(new Yylex(is));
			p.setUser(username,password);
			p.setScript(scr);
			p.setOutputStream(os);
			p.setConnection(theConnection);

			try {
				p.parse();
			} catch ( SocketException e ) {
				// A session ended by closing the socket arrives as a SocketException with the
				// message "Socket closed" and is logged as a logoff. Any other socket error is
				// logged by class and message.
				if (e.getMessage().equals("Socket closed"))
					log("User "+username+" on "+theConnection.getInetAddress().getHostName()+" has logged off.");
				else
					log(e.getClass().getName()+": "+e.getMessage());
			} catch ( Exception e ) {
				e.printStackTrace();
				log(e.getClass().getName()+": "+e.getMessage());
				log("Parser failure for user "+username+" on "+theConnection.getInetAddress().getHostName()+".");
				os.println("parse error - exiting");
			}
		} catch (IOException e) { System.err.println("IOException during connection."); }

		// Reached after parsing ends normally, after a caught parser error or after an
		// IOException, so the socket is closed in each case. A failure to close is ignored.
		try {
			theConnection.close();
		} catch (IOException e) { }

	}

	static synchronized void log(String message) { System.out.println(new Date().toString()+": "+message); }

}
