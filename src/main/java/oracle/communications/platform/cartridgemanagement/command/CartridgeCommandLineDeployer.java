/*
 * Command-line entry point that builds a CartridgeArgumentHandler from the arguments and prints
 * the usage text when help is requested. Otherwise it runs the one operation named by -operation
 * on a CartridgeOperationImpl. Each branch announces the operation on standard output and in the
 * log, calls the matching CartridgeOperation method, reports the result and returns. Argument
 * errors, including those raised later by the manifest-reading getters, print their message
 * followed by the usage text; any other exception prints only its message.
 */
package oracle.communications.platform.cartridgemanagement.command;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class CartridgeCommandLineDeployer {

	private static Logger logger = Logger.getLogger(CartridgeCommandLineDeployer.class.getName());

	/**
	 * A main class to support CLI
	 */
	public static void main(String[] args) {

		try {
			CartridgeOperation cartOp = new CartridgeOperationImpl();
			// Parsing validates the arguments and may prompt for the password, so any error here
			// goes straight to the catch blocks below.
			CartridgeArgumentHandler argHandler = new CartridgeArgumentHandler(
					args);
			if (argHandler.showHelp()) {
				CartridgeInstructionMessageHandler.displayInstruction();
				return;
			}

			// Operations are matched case-insensitively, as in the handler's own check, so
			// -operation DEPLOY takes this branch.
			if (argHandler
					.getOperation()
					.equalsIgnoreCase(CommandLineSupportedOperations.DEPLOY.getOperation())) {
				
				if(!CartridgeBaseUtil.isEmpty(argHandler.getCartridgePath())){
				// A comma in the path switches the wording to plural, e.g. a.par,b.par prints
				// Deploying cartridges a.par,b.par.
				String s = argHandler.getCartridgePath().split(",").length>1?"s ":" ";
				System.out.println("Deploying cartridge" + s+argHandler.getCartridgePath());
				logger.info("Deploying cartridge" + s+argHandler.getCartridgePath());
				}
				// Only the boolean result is reported. A failure that raises no exception prints
				// Process failed.
				boolean response = cartOp.deployCartridge(argHandler);
				System.out.println("Process "+(response?"completed successfully":"failed"));
				logger.info("Process "+(response?"completed successfully":"failed"));
				return;

			} else if (argHandler.getOperation().equalsIgnoreCase(
					CommandLineSupportedOperations.UNDEPLOY.getOperation())) {

				// These getters may read the manifest at -location when an option was left out,
				// and a read failure throws IllegalArgumentException into the first catch.
				if(!CartridgeBaseUtil.isEmpty(argHandler.getCartridgeName()) && 
						!CartridgeBaseUtil.isEmpty(argHandler.getCartridgeVersion()) && !CartridgeBaseUtil.isEmpty(argHandler.getCartridgeType())){
					String s = argHandler.getCartridgeName().split(",").length>1?"s ":" ";
					System.out.println("Undeploying cartridge" + s+argHandler.getCartridgeName()+" of type "+argHandler.getCartridgeType());
					logger.info("Undeploying cartridge" + s+argHandler.getCartridgeName()+" of type "+argHandler.getCartridgeType());
				}
				boolean response = cartOp.unDeployCartridge(argHandler);
				System.out.println("Process "+(response?"completed successfully":"failed"));
				logger.info("Process "+(response?"completed successfully":"failed"));
				return;
			} else if (argHandler.getOperation().equalsIgnoreCase(
						CommandLineSupportedOperations.CARTRIDGE_LIST
								.getOperation())) {
					
					if(!CartridgeBaseUtil.isEmpty(argHandler.getCartridgeType())){
						
						System.out.println("Listing cartridge of type " + argHandler.getCartridgeType());
						logger.info("Listing cartridge of type " + argHandler.getCartridgeType());
					}
					List<CartridgeOperation.CartridgeInfo> cartridges = cartOp
							.getCartridgeList(argHandler);
					// A null or empty list prints No cartridges found instead.
					if (cartridges != null && cartridges.size() > 0) {
						System.out.println("Cartridge Deployment Status [ Name (Version) ]\n");
						
						// Groups are keyed by display labels read through PropertyReader, so the
						// lookups below must use the same property names. Deployed, active
						// cartridges sit under the inner key deployed.active.
						Map<String, Map<String, List<CartridgeOperation.CartridgeInfo>>> cartridgesGroup = CartridgeOperation.CartridgeInfo.groupCartridgeByStatus(cartridges);
					
						List<CartridgeOperation.CartridgeInfo> activeCartridges = cartridgesGroup.get(PropertyReader.readDynaProperty("viewcarts.deployed.label")).get("deployed.active");
						Map<String, List<CartridgeOperation.CartridgeInfo>> inactiveCartridges = cartridgesGroup.get(PropertyReader.readDynaProperty("viewcarts.others.label"));
						
						
						// Each line is indented with one tab per level, so printTabbedArgs(1, -,
						// name, version) prints a tab, then -name (version).
						if(activeCartridges !=null && activeCartridges.size() >0){
							CartridgeInstructionMessageHandler.printTabbedArgs(0,"+",PropertyReader.readDynaProperty("viewcarts.deployed.label"));
							logger.info(PropertyReader.readDynaProperty("viewcarts.deployed.label"));
							for(CartridgeOperation.CartridgeInfo cart:activeCartridges){
								CartridgeInstructionMessageHandler.printTabbedArgs(1,"-",cart.getName(),cart.getVersion());
								logger.info("\t"+cart.getName()+":"+cart.getVersion());
							}
							
						}
						
						if(inactiveCartridges !=null && inactiveCartridges.size() >0){
							logger.info(PropertyReader.readDynaProperty("viewcarts.others.label"));
							CartridgeInstructionMessageHandler.printTabbedArgs(0,"+",PropertyReader.readDynaProperty("viewcarts.others.label"));
							// Every other status gets its own + heading at level 1, with its
							// cartridges listed under it at level 2.
							for(String status:inactiveCartridges.keySet()){
								logger.info("\t"+status);
								CartridgeInstructionMessageHandler.printTabbedArgs(1,"+",status);
								List<CartridgeOperation.CartridgeInfo> failedCartList = inactiveCartridges.get(status);
								for(CartridgeOperation.CartridgeInfo failedCart:failedCartList){
									CartridgeInstructionMessageHandler.printTabbedArgs(2,"-",failedCart.getName(),failedCart.getVersion());
									logger.info("\t\t"+failedCart.getName()+":"+failedCart.getVersion());
								}
							}
							
						}
						
					} else {
						logger.info("No cartridges found");
						System.out.println("No cartridges found");
					}
					return;
				} else if (argHandler.getOperation().equalsIgnoreCase(
						CommandLineSupportedOperations.IS_CARTRIDGE_EXIST.getOperation())) {
					
					
					if(!CartridgeBaseUtil.isEmpty(argHandler.getCartridgeName()) && 
							!CartridgeBaseUtil.isEmpty(argHandler.getCartridgeVersion()) && !CartridgeBaseUtil.isEmpty(argHandler.getCartridgeType())){
				        System.out.println("Checking whether cartridge " + argHandler.getCartridgeName() + " (" + argHandler.getCartridgeVersion() + ")" +
                                           " of type " + argHandler.getCartridgeType() + " exists");
                        logger.info("Checking whether cartridge " + argHandler.getCartridgeName() + " (" + argHandler.getCartridgeVersion() + ")" +
                                           " of type " + argHandler.getCartridgeType() + " exists");
                    }
					// Only the boolean is shown, as Exists or Does not exist, without the
					// cartridge details.
					boolean response = cartOp.isCartridgeExist(argHandler);
					System.out.println((response?"Exists":"Does not exist"));
					logger.info("Cartridge "+(response?"Exists":"Does not exist"));
					return;
				}else if (argHandler.getOperation().equalsIgnoreCase(
						CommandLineSupportedOperations.APP_ENVIRONMENT.getOperation())) {
					
					if(!CartridgeBaseUtil.isEmpty(argHandler.getCartridgeType())){
						System.out.println("Fetching environment version for " + argHandler.getCartridgeType());
						logger.info("Fetching environment version for " + argHandler.getCartridgeType());
					    }
					String environment = cartOp.getEnvironment(argHandler);
					// A blank or null environment prints Not found on the console but None in the
					// log.
					System.out.println((!CartridgeBaseUtil.isEmpty(environment) ? environment : "Not found"));
					logger.info("Environment version "+(!CartridgeBaseUtil.isEmpty(environment) ? environment : "None"));
					return;
				}  else {
					// Reached for an operation that none of the branches above matches; the usage
					// text follows.
					System.out.println("Unsupported operation "+argHandler.getOperation());
					logger.info("Unsupported operation "+argHandler.getOperation());
					CartridgeInstructionMessageHandler.displayInstruction();
					return;
				} 
				
	}catch(IllegalArgumentException exc){
		// Messages built by the handler's checks start each problem with a newline, so each one
		// appears on its own line after this prefix.
		System.out.println("Execution failed. Invalid argument. " + exc.getMessage());
		logger.warning("Execution failed. Invalid argument. " + exc.getMessage());
		CartridgeInstructionMessageHandler.displayInstruction();
	}catch(Exception exc){
		// Other exceptions print only their message, without the usage text. These come from the
		// operation calls, or from the UnsupportedOperationException raised when no console is
		// available for the password prompt.
		System.out.println("Execution failed. " + exc.getMessage());
		logger.severe("Execution failed. " + exc.getMessage());
	}

	}

}
