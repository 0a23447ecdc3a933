/*
 * Builds the wizard side-panel text for the install, uninstall or view flow. It looks up localized
 * step labels from the CDT_DYNAMIC_PROPERTIES bundle and writes the completed banner with the
 * earlier steps marked "+ ". It then writes the pending banner with the current step marked "> "
 * and the later steps marked "- ", each line prefixed by three spaces.
 */
package oracle.communications.platform.install.cdt.common;

import java.util.ResourceBundle;

public class GetSidePanelContent {

	public static String getContent(String operation, int step) {
		// The bundle and every label are fetched on each call, and a missing key makes getString
		// throw MissingResourceException before any text is built.
		ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(Global.CDT_DYNAMIC_PROPERTIES);
		String completedBanner = RESOURCE_BUNDLE.getString("sidepanel.ccompletedsteps");
		String pendingBanner = RESOURCE_BUNDLE.getString("sidepanel.pendingsteps");
		String footerBanner = "";
		String lineIndent3Space = "   ";
		// Slot 0 of each step array is a blank placeholder so that step numbers start at 1, and
		// the completed list skips it. Valid step values run from 0 to the array length (8 for
		// install, 7 for uninstall, 5 for view); outside that range one of the loops indexes past
		// the array and throws.
		String[] installSteps = { "", RESOURCE_BUNDLE.getString("sidepanel.selectCartridgeType"),
				RESOURCE_BUNDLE.getString("sidepanel.selectCartridgeLocation"),
				RESOURCE_BUNDLE.getString("sidepanel.selectCartridges"),
				RESOURCE_BUNDLE.getString("sidepanel.weblogicConnection"),
				RESOURCE_BUNDLE.getString("sidepanel.selectWeblogicTarget"),
				RESOURCE_BUNDLE.getString("sidepanel.deployReview"),
				RESOURCE_BUNDLE.getString("sidepanel.deployCartridge") };
		String[] unInstallSteps = { "", RESOURCE_BUNDLE.getString("sidepanel.selectCartridgeType"),
				RESOURCE_BUNDLE.getString("sidepanel.weblogicConnection"),
				RESOURCE_BUNDLE.getString("sidepanel.selectWeblogicTarget"),
				RESOURCE_BUNDLE.getString("sidepanel.selectCartridges"),
				RESOURCE_BUNDLE.getString("sidepanel.undeployReview"),
				RESOURCE_BUNDLE.getString("sidepanel.undeployCartridge") };
		String[] viewSteps = { "", RESOURCE_BUNDLE.getString("sidepanel.selectCartridgeType"),
				RESOURCE_BUNDLE.getString("sidepanel.weblogicConnection"),
				RESOURCE_BUNDLE.getString("sidepanel.selectWeblogicTarget"),
				RESOURCE_BUNDLE.getString("sidepanel.viewCartridges") };
		StringBuffer content = new StringBuffer();

		// Operation matching ignores case, a name other than the three yields an empty string, and
		// a null operation throws NullPointerException. For example, install with step 3 marks
		// labels 1 and 2 as completed, label 3 with "> ", and labels 4 to 7 with "- ".
		if (operation.equalsIgnoreCase("install")) {
			content.append(completedBanner);
			for (int i = 0; i < step; i++) {
				if (!installSteps[i].equals("")) {
					content.append(lineIndent3Space).append("+ ").append(installSteps[i]);
				}
			}
			content.append(pendingBanner);
			for (int i = step; i < installSteps.length; i++) {
				if (i == step) {
					content.append(lineIndent3Space).append("> ").append(installSteps[i]);
				} else {
					content.append(lineIndent3Space).append("- ").append(installSteps[i]);
				}
			}
			content.append(footerBanner);
		} else if (operation.equalsIgnoreCase("uninstall")) {
			content.append(completedBanner);
			for (int i = 0; i < step; i++) {
				if (!unInstallSteps[i].equals("")) {
					content.append(lineIndent3Space).append("+ ").append(unInstallSteps[i]);
				}
			}
			content.append(pendingBanner);
			for (int i = step; i < unInstallSteps.length; i++) {
				if (i == step) {
					content.append(lineIndent3Space).append("> ").append(unInstallSteps[i]);
				} else {
					content.append(lineIndent3Space).append("- ").append(unInstallSteps[i]);
				}
			}
			content.append(footerBanner);
		} else if (operation.equalsIgnoreCase("view")) {
			content.append(completedBanner);
			for (int i = 0; i < step; i++) {
				if (!viewSteps[i].equals("")) {
					content.append(lineIndent3Space).append("+ ").append(viewSteps[i]);
				}
			}
			content.append(pendingBanner);
			for (int i = step; i < viewSteps.length; i++) {
				if (i == step) {
					content.append(lineIndent3Space).append("> ").append(viewSteps[i]);
				} else {
					content.append(lineIndent3Space).append("- ").append(viewSteps[i]);
				}
			}
			content.append(footerBanner);
		}
		return content.toString();
	}
}
