/*
 * Maps each supported command to the lowercase keyword typed on the command line, which
 * getOperation returns.
 */
package oracle.communications.platform.cartridgemanagement.command;

public enum CommandLineSupportedOperations {
   
	
	 DEPLOY("deploy"),
	 UNDEPLOY("undeploy"),
	 CARTRIDGE_LIST("list"),
	 IS_CARTRIDGE_EXIST("exist"),
	 APP_ENVIRONMENT("env");
	 
	 private String op;
	 
	 CommandLineSupportedOperations(String op){
		    this.op = op;
	 }
	 
	 public String getOperation(){
		 return this.op;
	 }
    
}
