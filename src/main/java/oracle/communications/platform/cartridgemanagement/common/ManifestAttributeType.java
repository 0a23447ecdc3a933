/*
 * Names the fields a cartridge manifest is read under: JAR main-attribute names, plus four
 * deprecated constants that are element names inside an XML Identification block. ManifestBuilder
 * passes getAttributeType() as the lookup name and, for the XML map, as the key.
 */
package oracle.communications.platform.cartridgemanagement.common;

public enum ManifestAttributeType {
	
	BUNDLE_NAME("Bundle-Name"),
	BUNDLE_VERSION("Bundle-Version"),
	BUNDLE_CATEGORY("Bundle-Category"),
	BUNDLE_BUILD_NUMBER("Bundle-BuildNumber"),
	BUNDLE_BUILD_TIME("Bundle-BuildTime"),
	CLASS_PATH("Class-Path"),
	BUNDLE_COPYRIGHT("Bundle-Copyright"),
	BUNDLE_DESCRIPTION("Bundle-Description"),
	BUNDLE_REQUIRED_EXECUTION_ENVIRONMENT("Bundle-RequiredExecutionEnvironment"),
	BUNDLE_LICENSE("Bundle-License"),
	MAIN_CLASS("Main-Class"),
	BUNDLE_MANIFEST_VERSION("Bundle-ManifestVersion"),
	REQUIRE_BUNDLE("Require-Bundle"),
	BUNDLE_REQUIRED_TARGET_VERSION("Bundle-RequiredTargetVersion"),
	BUNDLE_SYMBOLIC_NAME("Bundle-SymbolicName"),
	BUNDLE_VENDOR("Bundle-Vendor"),
	@Deprecated
	XML_BUNDLE_NAME("Name"),
	@Deprecated
	XML_BUNDLE_VERSION("Version"),
	@Deprecated
	XML_BUNDLE_TYPE("Type"),
	@Deprecated
	XML_BUILD_ID("BuildID");

	/**
	 * Assigned only in the constructor, once per constant.
	 */
	private String attribute;
	
	ManifestAttributeType(String attribute) {
		this.attribute = attribute;
	}

	public String getAttributeType() {
		return attribute;
	}
}
