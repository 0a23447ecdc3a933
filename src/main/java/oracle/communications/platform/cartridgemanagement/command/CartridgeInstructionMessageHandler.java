/*
 * Prints the usage text and indented result lines through the replaceable stream out, which starts
 * as standard output.
 */
package oracle.communications.platform.cartridgemanagement.command;

import java.io.PrintStream;

public class CartridgeInstructionMessageHandler {

	public static PrintStream out = System.out;

	public static void displayInstruction() {
		print("Usage: CartridgeCommandLineDeployer [-help | -options args]...");
		print("	(To Deploy, Undeploy, List or to check the existance of a single [multiple] cartridge(s).)");
		print("where options include:");
		printArgs("-host", "Host Name");
		printArgs("-port", "Port Number");
		printArgs("-user", "User Name");
		printArgs("-password", "User Password");
		printArgs("-keystore","Location of keystore file");
		printArgs("-type", "Type of cartridge");
		printArgs("-operation","Supported operation name [deploy | undeploy | list | exist | env]");
		printArgs("-location", "Location of the cartridge(s)");
		printArgs("-target", "Target server");
		printArgs("-name",
				"Name of cartridge(s) [Only undeploy operation supports multiple comma separated cartridge names]");
		printArgs("-version",
				"Version of cartridge(s) [Only undeploy operation supports multiple comma separated cartridge versions]");
		printArgs("-property", "Optional user defined properties. Applicable only for deploy and undeploy operation.");
		printArgs("-help", "Print this help message");
	}

	private static void print(String text) {
		out.println(text);
	}

	private static void printArgs(Object... args) {
		// After a tab, each option is left-aligned in a 15-character column, followed by its
		// description. For example, -host is padded with ten spaces, then a space, then Host Name.
		out.printf(String.format("	%1$-15s %2$-1s", args));
		out.println();
	}

	public static void printTabbedArgs(int noOfTab,Object... args) {
		String format="";
		// Builds one %n$1s specifier per argument. With three arguments the format is %1$1s%2$1s
		// (%3$1s), so a marker, name and version print as -name (version); with two it is just the
		// marker and the text.
		for(int i=1;i<args.length+1;i++){
			format += "%"+i+"$1s";
			if(i==3){
				format += ")";
			}
			if(args.length>1 && i==2 && i<args.length){
				format += " (";
			}
		}
		// Each level prepends one tab character.
		for(int i=1;i<=noOfTab;i++){
			format = "\t"+format;
		}
		// The formatted text is printed as it is, so a "%" inside an argument stays plain text.
		out.print(String.format(format, args));
		out.println();
	}
}
