/*
 * Turns a command-line array of option/value pairs into the settings one cartridge operation
 * needs. The constructor first checks the pairing with validateArgumentValues, then copies each
 * value into its field and splits -property entries into three prefix-keyed Properties sets.
 * Unless help was asked for, it then checks the operation and its required options, and prompts
 * for a missing password. The cartridge type, name and version getters fall back to reading the
 * manifest at -location when the option was not given, and keep what they read in the field.
 * Argument problems are reported as IllegalArgumentException, and a missing console during the
 * password prompt as UnsupportedOperationException.
 */
package oracle.communications.platform.cartridgemanagement.command;

import java.io.Console;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import oracle.communications.platform.cartridgemanagement.common.ManifestHelper;

public class CartridgeArgumentHandler {
	/**
	 * Every option the parser accepts. validateArgumentValues rejects any other dash token, and
	 * any value equal to one of these names, so a new option must be added here as well as to the
	 * constructor's loop.
	 */
	private static List<String> argumentList = new ArrayList<String>();
	/**
	 * The raw arguments. This stays null when the constructor got an empty array, and is replaced
	 * by a longer copy when the password is prompted for.
	 */
	private String[] args;
	private String hostName;
	private String portNumber;
	private String user;
	private String password;
	private String keystore;
	private String adminServerKeystore;
	private String cartridgeType;
	private String operation;
	private String cartridgePath;
	private String target;
	private String cartridgeName;
	private String cartridgeVersion;
	/**
	 * Text of the last -property option seen. Each occurrence is parsed at once, so earlier
	 * -property options still add to the three sets below.
	 */
	private String properties;
	/**
	 * Filled by parseProperties with the prefix stripped from each key, so model.a=1 is stored
	 * here as a=1.
	 */
	private Properties modelProperties = new Properties();
	private Properties deployProperties = new Properties();
	private Properties undeployProperties = new Properties();

	private boolean showHelp = false;
	public static final String MODEL_PROP_PREFIX = "model.";
	public static final String DEPLOY_PROP_PREFIX = "deploy.";
	public static final String UNDEPLOY_PROP_PREFIX = "undeploy.";

	static {
		argumentList.add("-host");
		argumentList.add("-port");
		argumentList.add("-user");
		argumentList.add("-password");
		argumentList.add("-keystore");
		argumentList.add("-adminkeystore");
		argumentList.add("-type");
		argumentList.add("-operation");
		argumentList.add("-location");
		argumentList.add("-target");
		argumentList.add("-name");
		argumentList.add("-version");
		argumentList.add("-property");
		argumentList.add("-help");
	}

	public CartridgeArgumentHandler(String[] args) {

		// A null array is rejected. An empty one only requests the help text and leaves every
		// field unset.
		if (args == null) {
			throw new IllegalArgumentException("Invalid argument pair found.");
		}

		if (args.length == 0) {
			showHelp = true;
			return;
		}

		this.args = args;
		// This must run before the loop. It guarantees that each option other than -help has a
		// following element, so args[i + 1] below cannot go past the end.
		boolean valid = validateArgumentValues();
		if (!valid) {
			throw new IllegalArgumentException("Invalid argument pair found.");
		}

		// Values are visited too, but they match no option because validation rejects values equal
		// to an option name. A repeated option overwrites the earlier value.
		for (int i = 0; i < args.length; i++) {

			if (this.args[i] != null) {

				if (this.args[i].equals("-host")) {
					hostName = args[i + 1];

				} else if (this.args[i].equals("-port")) {
					portNumber = args[i + 1];

				} else if (this.args[i].equals("-user")) {
					user = args[i + 1];

				} else if (this.args[i].equals("-password")) {
					password = args[i + 1];

				} else if (this.args[i].equals("-keystore")) {
					keystore = args[i + 1];

				} else if (this.args[i].equals("-adminkeystore")) {
					adminServerKeystore = args[i + 1];

				} else if (this.args[i].equals("-type")) {
					cartridgeType = args[i + 1];
					
				} else if (this.args[i].equals("-operation")) {
					operation = args[i + 1].trim();

				} else if (this.args[i].equals("-location")) {
					cartridgePath = args[i + 1];

				} else if (this.args[i].equals("-target")) {
					target = args[i + 1];

				} else if (this.args[i].equals("-name")) {
					cartridgeName = args[i + 1];

				} else if (this.args[i].equals("-version")) {
					cartridgeVersion = args[i + 1];

				} else if (this.args[i].equals("-property")) {
					properties = args[i + 1];
					parseProperties();

				} else if (this.args[i].equals("-help")) {
					showHelp = true;

				}
			}

		}
		
		// Help skips every further check, including the password prompt. Otherwise the operation
		// must be supported before its required options are checked. The prompt comes last, so it
		// only appears once the arguments are accepted.
		if (!showHelp()) {
			if (!isValidOperation()) {
				// The rejected name is appended in brackets only when one was given, e.g.
				// Operation not found. [deploi].
				throw new IllegalArgumentException("Operation not found." + (CartridgeBaseUtil.isEmpty(operation) ? "" : " ["+operation +"]"));
			}else{
				validateOperationArguments();
				readPasswordIfNull();
			}
		}
	}
	
	/**
	 * Validates supported operation
	 */
	private boolean isValidOperation(){
		// Compares case-insensitively against the trimmed text. String.valueOf keeps a null
		// operation from throwing here.
		boolean valid = false;
		for (CommandLineSupportedOperations op : CommandLineSupportedOperations.values()) {
			if (op.getOperation().equalsIgnoreCase(String.valueOf(operation).trim())) {
				valid = true;
				break;
			}
		}
		return valid;
	}

	/**
	 * Validate operation specific mandatory arguments
	 */
	private boolean validateOperationArguments(){
		// Collects one newline-led message per missing common option: host, port, user, operation
		// and target. The operation-specific checks below throw at once with everything gathered
		// so far; otherwise the collected messages are thrown together at the end. When the method
		// returns, the result is always true.
		StringBuffer buffer = new StringBuffer();
		if (CartridgeBaseUtil.isEmpty(getHostName())) {
			buffer.append("\nhost name is missing.");
		}
		if (CartridgeBaseUtil.isEmpty(getPortNumber())) {
			buffer.append("\nport number is missing.");
		}
		// A port that is present must also pass isValidPort, so a value such as abc or 70000 adds
		// its own message.
		if (!CartridgeBaseUtil.isEmpty(getPortNumber()) && !CartridgeBaseUtil.isValidPort(getPortNumber())) {
			buffer.append("\ninvalid port number found.");
		}
		if (CartridgeBaseUtil.isEmpty(getUser())) {
			buffer.append("\nuser name is missing.");
		}
		
		if (CartridgeBaseUtil.isEmpty(getOperation())) {
			buffer.append("\noperation type is missing.");
		}
		
		if (CartridgeBaseUtil.isEmpty(getTarget())) {
			buffer.append("\nTarget is missing.");
		}
		// Deploy needs only -location. Its type, name and version are not checked here.
		if (CommandLineSupportedOperations.DEPLOY.getOperation().equalsIgnoreCase(operation)) {
			if(CartridgeBaseUtil.isEmpty(getCartridgePath())){
				buffer.append("\ncartridge path is missing.");
				//  if only empty path specified then no need to check further. Just throw
                throw new IllegalArgumentException(buffer.toString());
			}
		} else if(CommandLineSupportedOperations.UNDEPLOY.getOperation().equalsIgnoreCase(operation)) {
			// These getters can read the manifest at -location. A name, version or type that was
			// left out may still be found there, or the call may throw its own Unable to find
			// message instead.
			if((CartridgeBaseUtil.isEmpty(getCartridgeName()) || CartridgeBaseUtil.isEmpty(getCartridgeVersion()) || CartridgeBaseUtil.isEmpty(getCartridgeType()))){
				if(CartridgeBaseUtil.isEmpty(getCartridgeName())){
					buffer.append("\ncartridge name is missing.");
				}
				if(CartridgeBaseUtil.isEmpty(getCartridgeVersion())){
					buffer.append("\ncartridge version is missing.");
				}
				if(CartridgeBaseUtil.isEmpty(getCartridgeType())){
					buffer.append("\ncartridge type is missing.");
				}
                throw new IllegalArgumentException(buffer.toString());
			}
        }else if (CommandLineSupportedOperations.CARTRIDGE_LIST.getOperation().equalsIgnoreCase(operation)){
			if(CartridgeBaseUtil.isEmpty(getCartridgeType())){
				buffer.append("\ncartridge type is missing.");
                throw new IllegalArgumentException(buffer.toString());
			}
		} else if (CommandLineSupportedOperations.IS_CARTRIDGE_EXIST.getOperation().equalsIgnoreCase(operation)){
			if(CartridgeBaseUtil.isEmpty(getCartridgeName()) || CartridgeBaseUtil.isEmpty(getCartridgeVersion()) || CartridgeBaseUtil.isEmpty(getCartridgeType())){
				if(CartridgeBaseUtil.isEmpty(getCartridgeName())){
					buffer.append("\ncartridge name is missing.");
				}
				if(CartridgeBaseUtil.isEmpty(getCartridgeVersion())){
					buffer.append("\ncartridge version is missing.");
				}
				if(CartridgeBaseUtil.isEmpty(getCartridgeType())){
					buffer.append("\ncartridge type is missing.");
				}
                throw new IllegalArgumentException(buffer.toString());
			}
		} else if (CommandLineSupportedOperations.APP_ENVIRONMENT.getOperation().equalsIgnoreCase(operation)){
			if(CartridgeBaseUtil.isEmpty(getCartridgeType())){
				buffer.append("\ncartridge type is missing.");
                throw new IllegalArgumentException(buffer.toString());
			}
		}
		if (buffer.toString().trim().length() > 0) {
			throw new IllegalArgumentException(buffer.toString());
		}
		return true;
		
	}
	private void  parseProperties(){
		if(!CartridgeBaseUtil.isEmpty(properties)){
			// Entries are separated by commas, and each must be key=value with both sides
			// non-blank. For example, model.a=1,deploy.b=2 puts a=1 in modelProperties and b=2 in
			// deployProperties, while a=b=c or a= throws.
			String[] props = properties.split(",");
			for(String prop:props){
				if(!CartridgeBaseUtil.isEmpty(prop)){
					String [] propKeyVals = prop.split("=");
					if(propKeyVals.length !=2){
						throw new IllegalArgumentException("Invalid property pair found");
					}
					String propkey = propKeyVals[0];
					String propVal = propKeyVals[1];
					if(CartridgeBaseUtil.isEmpty(propkey) || CartridgeBaseUtil.isEmpty(propVal)){
						throw new IllegalArgumentException("Invalid property pair found");
					}
					// The prefix test is made on the untrimmed entry. An entry with a leading
					// space, or with no known prefix, passes the checks above but is stored
					// nowhere. Since undeploy. does not begin with deploy., the order of these
					// tests does not matter.
					if(prop.startsWith(MODEL_PROP_PREFIX)){
						modelProperties.put(propkey.substring(MODEL_PROP_PREFIX.length()), propVal);
					} else if(prop.startsWith(DEPLOY_PROP_PREFIX)){
						deployProperties.put(propkey.substring(DEPLOY_PROP_PREFIX.length()), propVal);
					}else if(prop.startsWith(UNDEPLOY_PROP_PREFIX)){
						undeployProperties.put(propkey.substring(UNDEPLOY_PROP_PREFIX.length()), propVal);
					}
				}
			}
		}
	}
	
	/**
	 * read the cartridge manifest in case of -type is empty
	 */
	private String fillCartridgeTypeFromManifestIfNull() {
		// Without -location, the field is returned as given, possibly null.
		if(CartridgeBaseUtil.isEmpty(getCartridgePath())){
			return cartridgeType;
		}
		try{
			if (CartridgeBaseUtil.isEmpty(cartridgeType)) {
				// The exception for a path that is not a regular file is caught just below and
				// replaced by Unable to find cartridge type. Any failure while reading the
				// manifest is replaced the same way.
				if(!new File(getCartridgePath()).isFile()){
					throw new IllegalArgumentException("cartridge type is missing.");
				}
				// Storing the manifest value in the field lets later calls, including those from
				// validateOperationArguments and main, reuse it without reading the file again.
				cartridgeType = ManifestHelper.getManifest(getCartridgePath())
						.getIdentification().getType();
			}
		}catch(Exception e){
			throw new IllegalArgumentException("Unable to find cartridge type.");
		}
		return cartridgeType;

	}

	/**
	 * read the cartridge manifest in case of -name is empty
	 */
	private String fillCartridgeNameFromManifestIfNull() {
		// Same steps as the type lookup, applied to the manifest's name.
		if(CartridgeBaseUtil.isEmpty(getCartridgePath())){
			return cartridgeName;
		}
		try{
			if (CartridgeBaseUtil.isEmpty(cartridgeName)) {
				if(!new File(getCartridgePath()).isFile()){
					throw new IllegalArgumentException("cartridge name is missing.");
				}
				cartridgeName = ManifestHelper.getManifest(getCartridgePath())
						.getIdentification().getName();
			}
		}catch(Exception e){
			throw new IllegalArgumentException("Unable to find cartridge name.");
		}
		return cartridgeName;
	}

	/**
	 * read the cartridge manifest in case of -version is empty
	 */
	private String fillCartridgeVersionFromManifestIfNull() {
		// Same steps as the type lookup, applied to the manifest's version.
		if(CartridgeBaseUtil.isEmpty(getCartridgePath())){
			return cartridgeVersion;
		}
		try{
			if (CartridgeBaseUtil.isEmpty(cartridgeVersion)) {
				if(!new File(getCartridgePath()).isFile()){
					throw new IllegalArgumentException("cartridge version is missing.");
				}
				cartridgeVersion = ManifestHelper.getManifest(
						getCartridgePath()).getIdentification().getVersion();
			}
		}catch(Exception e){
			throw new IllegalArgumentException("Unable to find cartridge version.");
		}
		return cartridgeVersion;
	}
	

	/**
	 * Prompts for the password on the console and appends it to the arguments.
	 */
	private void readPasswordIfNull() {
		// Runs only after validation, and only when -password was absent or blank.
		if (CartridgeBaseUtil.isEmpty(password)) {
			Console c = System.console();
			// System.console() returns null when the JVM has no interactive console, for example
			// when input is redirected, so no prompt is possible.
			if (c == null) { // We have no console
				throw new UnsupportedOperationException(
						"Could not able to find system console.");
			}

			password = new String(c.readPassword("Enter Password:"));
			
			// Appending -password and the typed value to args lets clone(), which re-parses args,
			// build a copy without prompting again.
			String [] copyArg = new String[args.length+2];
			int i=0;
			for(String arg:args){
				copyArg[i++] =arg;
			}
			copyArg[i++] = "-password";
			copyArg[i] =password;
			args= copyArg;
		}
		
	}
	
	/**
	 * Checks that every known option is followed by a value.
	 */
	private boolean validateArgumentValues(){
		// Walks the array, consuming each option together with its value. -host h -port fails
		// because -port has no value, and -host -port 1 fails because the value is an option name.
		// An unknown -foo fails, while a dash value that is no option, such as -x, is accepted.
		// Null entries and -help are skipped, and -help takes no value.
		boolean flag = true;
		for (int i = 0; i < args.length; i++) {
			if (args[i] != null && !args[i].equals("-help")) {
				if (args[i].startsWith("-")) {
					if (!argumentList.contains(args[i])) {
						flag = false;
						break;
					}
					++i;
					if (args.length <= i) {
						flag = false;
						break;
					}
					if (argumentList.contains(args[i])) {
						flag = false;
						break;
					}
				} else {
					// A bare token is valid only right after an option that did not consume it,
					// which happens after -help. So -help x passes, while -host a b, or a bare
					// first token, fails.
					int prevIdx = i - 1;
					if (prevIdx < 0) {
						flag = false;
						break;
					}
					if (!argumentList.contains(args[prevIdx])) {
						flag = false;
						break;
					}
				}

			}
		}
		return flag;
	}
	/**
	 * @return the hostName
	 */
	public String getHostName() {
		return hostName;
	}

	/**
	 * @return the portNumber
	 */
	public String getPortNumber() {
		return portNumber;
	}

	/**
	 * @return the user
	 */
	public String getUser() {
		return user;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @return the keystore
	 */
	public String getKeystore() {
		return keystore;
	}

	/**
	 * @return the cartridgeType
	 */
	public String getCartridgeType() {
		// May read the manifest at -location and throw IllegalArgumentException.
		return fillCartridgeTypeFromManifestIfNull();
	}

	/**
	 * @return the operation
	 */
	public String getOperation() {
		return operation;
	}

	/**
	 * @return the cartridgePath
	 */
	public String getCartridgePath() {
		return cartridgePath;
	}

	/**
	 * @return the showHelp
	 */
	public boolean showHelp() {
		return showHelp;
	}

	/**
	 * @return the target
	 */
	public String getTarget() {
		return target;
	}

	/**
	 * @return the cartridgeName
	 */
	public String getCartridgeName() {
		// May read the manifest at -location and throw IllegalArgumentException.
		return fillCartridgeNameFromManifestIfNull();
	}

	/**
	 * @return the cartridgeVersion
	 */
	public String getCartridgeVersion() {
		// May read the manifest at -location and throw IllegalArgumentException.
		return fillCartridgeVersionFromManifestIfNull();
	}

	/**
	 * @param cartridgePath
	 *            the cartridgePath to set
	 */
	public void setCartridgePath(String cartridgePath) {
		// Changes which manifest later lookups read. It has no effect on a type, name or version
		// that is already filled.
		this.cartridgePath = cartridgePath;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Re-parses the stored arguments instead of copying the fields, so values set through the
		// setters are not carried over to the copy. A handler built from no arguments keeps none.
		return new CartridgeArgumentHandler(args == null ? new String[0] : args);
	}

	/**
	 * @param cartridgeType
	 *            the cartridgeType to set
	 */
	public void setCartridgeType(String cartridgeType) {
		// A non-blank value set here stops getCartridgeType from reading the manifest.
		this.cartridgeType = cartridgeType;
	}

	/**
	 * @param cartridgeName
	 *            the cartridgeName to set
	 */
	public void setCartridgeName(String cartridgeName) {
		this.cartridgeName = cartridgeName;
	}

	/**
	 * @param cartridgeVersion
	 *            the cartridgeVersion to set
	 */
	public void setCartridgeVersion(String cartridgeVersion) {
		this.cartridgeVersion = cartridgeVersion;
	}

	/**
	 * Returns the set itself, so a caller's changes are seen by every later call.
	 */
	public Properties getModelProperties(){
		return modelProperties;
	}

	public Properties getDeployProperties(){
		return deployProperties;
	}

	public Properties getUndeployProperties(){
		return undeployProperties;
	}

	/**
	 * Value of -adminkeystore as given; no check is applied to it.
	 */
	public String getAdminServerKeystore() {return adminServerKeystore; }

}
