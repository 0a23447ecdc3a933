/*
 * Declares the cartridge operations a command-line client runs against a remote management
 * service, each driven by a CartridgeArgumentHandler, and a CartridgeInfo holder for one
 * cartridge's name, version and status. CartridgeInfo.groupCartridgeByStatus turns a flat list of
 * those holders into two labelled groups for display. The group labels come from PropertyReader.
 * Deployed cartridges go into one group, and every other cartridge goes into the second group,
 * keyed by its own status string.
 */
package oracle.communications.platform.cartridgemanagement.command;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.communications.sce.cartridgemanagement.ws.sdk.DeploymentStateType;

public interface CartridgeOperation{
	public boolean deployCartridge(CartridgeArgumentHandler argHandler);
	
	public List<CartridgeInfo> getCartridgeList(CartridgeArgumentHandler argHandler);
	
	public List<CartridgeInfo> getActiveCartridgeList(CartridgeArgumentHandler argHandler);
	
	public boolean isCartridgeExist(CartridgeArgumentHandler argHandler);
	
	public boolean unDeployCartridge(CartridgeArgumentHandler argHandler);
	
	public String getEnvironment(CartridgeArgumentHandler argHandler);
	
	/**
	 * Plain name/version/status record; status holds the raw state string, which
	 * groupCartridgeByStatus compares against deployed.active and the completed deployment state.
	 */
	static class CartridgeInfo{
		private String name;
		private String version;
		private String status;
		
		/**
		 * @return the name
		 */
		public String getName() {
			return name;
		}
		/**
		 * @param name the name to set
		 */
		public void setName(String name) {
			this.name = name;
		}
		/**
		 * @return the version
		 */
		public String getVersion() {
			return version;
		}
		/**
		 * @param version the version to set
		 */
		public void setVersion(String version) {
			this.version = version;
		}
		/**
		 * @return the status
		 */
		public String getStatus() {
			return status;
		}
		/**
		 * @param status the status to set
		 */
		public void setStatus(String status) {
			this.status = status;
		}
		
		/**
		 * Returns a map in insertion order, with the deployed label first and the others label
		 * second, each holding lists keyed by status. Both groups exist even for an empty input,
		 * whose inner maps are then empty. Example: statuses deployed.active, completed, failed,
		 * failed give deployed → {deployed.active: 2 cartridges} and others → {failed: 2
		 * cartridges}.
		 */
		public static Map<String,Map<String,List<CartridgeInfo>>> groupCartridgeByStatus(List<CartridgeInfo> cartridgeList){
			Map<String,Map<String,List<CartridgeInfo>>> cartridgesGroup = new LinkedHashMap<String,Map<String,List<CartridgeInfo>>>();
			Map<String,List<CartridgeInfo>> activeCartMap = new LinkedHashMap<String,List<CartridgeInfo>>();
			Map<String,List<CartridgeInfo>> otherCartMap = new LinkedHashMap<String,List<CartridgeInfo>>();
			
			String msgDeployedLabel = PropertyReader.readDynaProperty("viewcarts.deployed.label");
			String msgOtherLabel = PropertyReader.readDynaProperty("viewcarts.others.label");
			
			cartridgesGroup.put(msgDeployedLabel,activeCartMap);
			cartridgesGroup.put(msgOtherLabel,otherCartMap);
			
			for(CartridgeInfo cartridge : cartridgeList){
				String status = cartridge.getStatus();
				// A cartridge whose deployment completed counts as deployed too.
				if(! CartridgeBaseUtil.isEmpty(status) && ("deployed.active".equals(status) || DeploymentStateType._completed.equals(status))){
					Map<String,List<CartridgeInfo>> activeCartridges = cartridgesGroup.get(msgDeployedLabel);
					// Every deployed cartridge, whether deployed.active or completed, is filed
					// under the single key deployed.active, so this inner map never has more than
					// one entry.
					List<CartridgeInfo> activeCartList = activeCartridges.get("deployed.active");
					if(activeCartList == null){
						activeCartList = new ArrayList<CartridgeInfo>();
						activeCartridges.put("deployed.active",activeCartList);
					}
					activeCartList.add(cartridge);
				}else{
					Map<String,List<CartridgeInfo>> inactiveCartridges = cartridgesGroup.get(msgOtherLabel);
					// A null or empty status also lands here; LinkedHashMap accepts a null key, so
					// null-status cartridges are grouped together.
					List<CartridgeInfo> inactiveCartList = inactiveCartridges.get(status);
					if(inactiveCartList == null){
						inactiveCartList = new ArrayList<CartridgeInfo>();
						inactiveCartridges.put(status,inactiveCartList);
					}
					inactiveCartList.add(cartridge);
				}
			}
			
			return cartridgesGroup;
		}
	}
}
