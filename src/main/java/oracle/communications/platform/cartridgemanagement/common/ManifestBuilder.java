/*
 * Builds read-only Manifest and ManifestIdentification views from either an XML cartridge document
 * or a java.util.jar.Manifest. Both paths read every field once into final locals and return
 * anonymous implementations whose getters hand back those captured values. The XML path finds the
 * first element named Identification anywhere under the root, then reads each field from the first
 * descendant element carrying the ManifestAttributeType name. The JAR path reads main attributes
 * instead. getManifestAttributesFromXML flattens the XML identification into a map keyed by those
 * same names.
 */
package oracle.communications.platform.cartridgemanagement.common;

import java.util.HashMap;
import java.util.Map;

import oracle.communications.platform.cartridgemanagement.domain.Manifest;
import oracle.communications.platform.cartridgemanagement.domain.ManifestIdentification;

import org.w3c.dom.Document;

/**
 * Provides static methods to build Manifest objects.
 *
 */
public class ManifestBuilder {
	/**
	 * Creates and returns the Manifest object representing the XML document
	 * given as an argument.
	 *
	 * @param document XML document of the cartridge archive.
	 *
	 * @return Manifest object representing the given XML document.
	 */
	public static Manifest parse(Document document) {
		// getFirstChildElement searches every descendant of the root, not only direct children,
		// and takes the first Identification in document order. If the document has none, null is
		// passed on and createIdentification fails with a NullPointerException on its first
		// lookup. A document with no root element fails earlier, in the ElementWrapper
		// constructor.
		final ManifestIdentification id = createIdentification(new ElementWrapper(
					document.getDocumentElement()).getFirstChildElement("Identification"));

		// The returned Manifest has no state of its own: id is final so the anonymous class can
		// capture it, and getIdentification returns the same instance on every call.
		return new Manifest() {
				@Override
				public ManifestIdentification getIdentification() {
					return id;
				}
			};
	}
	
	/**
	 * Flattens the XML identification into sixteen entries with distinct keys, so no put
	 * overwrites another. A field whose element is missing, empty or holds only child elements
	 * maps to null, which HashMap accepts. BuildID is the one entry that is never null, because
	 * getBuildID substitutes NO_BUILD_ID.
	 */
	public static Map<String,String> getManifestAttributesFromXML(Document document) {
		ElementWrapper wrapper = new ElementWrapper(document.getDocumentElement());
		Map<String,String> attrMap = new HashMap<String, String>();
		// Same Identification lookup as parse(Document), so a document without one fails here the
		// same way.
		ManifestIdentification manifestIdentification = createIdentification(wrapper
				.getFirstChildElement("Identification"));
		// The first four keys are the short XML names (Name, Version, Type, BuildID). The twelve
		// that follow use JAR-style names such as Bundle-BuildTime and Class-Path, which are also
		// the element names read from the XML.
		attrMap.put(ManifestAttributeType.XML_BUNDLE_NAME.getAttributeType(), manifestIdentification.getName());
		attrMap.put(ManifestAttributeType.XML_BUNDLE_VERSION.getAttributeType(), manifestIdentification.getVersion());
		attrMap.put(ManifestAttributeType.XML_BUNDLE_TYPE.getAttributeType(), manifestIdentification.getType());
		attrMap.put(ManifestAttributeType.XML_BUILD_ID.getAttributeType(), manifestIdentification.getBuildID());
		attrMap.put(ManifestAttributeType.BUNDLE_BUILD_TIME.getAttributeType(), manifestIdentification.getBuildTime());
		attrMap.put(ManifestAttributeType.CLASS_PATH.getAttributeType(), manifestIdentification.getClassPath());
		attrMap.put(ManifestAttributeType.BUNDLE_COPYRIGHT.getAttributeType(), manifestIdentification.getCopyRight());
		attrMap.put(ManifestAttributeType.BUNDLE_DESCRIPTION.getAttributeType(), manifestIdentification.getDescription());
		attrMap.put(ManifestAttributeType.BUNDLE_REQUIRED_EXECUTION_ENVIRONMENT.getAttributeType(), manifestIdentification.getExecutionEnvironment());
		attrMap.put(ManifestAttributeType.BUNDLE_LICENSE.getAttributeType(), manifestIdentification.getLicense());
		attrMap.put(ManifestAttributeType.MAIN_CLASS.getAttributeType(), manifestIdentification.getMainClass());
		attrMap.put(ManifestAttributeType.BUNDLE_MANIFEST_VERSION.getAttributeType(), manifestIdentification.getManifestVersion());
		attrMap.put(ManifestAttributeType.REQUIRE_BUNDLE.getAttributeType(), manifestIdentification.getRequiredBundles());
		attrMap.put(ManifestAttributeType.BUNDLE_REQUIRED_TARGET_VERSION.getAttributeType(), manifestIdentification.getRequiredTargetVersion());
		attrMap.put(ManifestAttributeType.BUNDLE_SYMBOLIC_NAME.getAttributeType(), manifestIdentification.getSymbolicName());
		attrMap.put(ManifestAttributeType.BUNDLE_VENDOR.getAttributeType(), manifestIdentification.getVendor());
		
		return attrMap;
	}

	/**
	 * Creates and returns the Manifest object representing the JAR manifest
	 * given as an argument.
	 *
	 * @param manifest JAR manifest for the cartridge archive.
	 *
	 * @return Manifest object representing the JAR manifest.
	 */
	 
	public static Manifest parse(java.util.jar.Manifest manifest) {
		// createIdentification reads all attribute values immediately; parse then wraps the result
		// exactly as the XML overload does.
		final ManifestIdentification id = createIdentification(manifest);

		return new Manifest() {
				@Override
				public ManifestIdentification getIdentification() {
					return id;
				}
			};
	}

	/**
	 * Creates and returns the manifest identification for the given XML element,
	 * which represent the Identification element from the XML document.
	 *
	 * @param element XML element containing the manifest identification.
	 *
	 * @return ManifestIdentification object representing the manifest
	 *         identification.
	 */
	 
	private static ManifestIdentification createIdentification(
		ElementWrapper element) {
		// Each field calls getFirstChildElement twice, once to test for null and once to read its
		// text, so the Identification subtree is scanned twice per field. Matching covers all
		// descendants, so a same-named element nested under another child also counts, and the
		// first in document order wins. getText returns the first text node after normalizing:
		// <Version> 1.0 </Version> gives " 1.0 " untrimmed, and an empty <Version/> gives null.
		final String name = element
			.getFirstChildElement(ManifestAttributeType.XML_BUNDLE_NAME.getAttributeType()) != null
			? element.getFirstChildElement(ManifestAttributeType.XML_BUNDLE_NAME.getAttributeType())
				.getText() : null;
		final String version = element.getFirstChildElement(ManifestAttributeType.XML_BUNDLE_VERSION.getAttributeType()) != null
			? element.getFirstChildElement(ManifestAttributeType.XML_BUNDLE_VERSION
				.getAttributeType()).getText() : null;
		// On this XML path the type comes from an element named Type, whereas the JAR path fills
		// the same field from the Bundle-Category attribute.
		final String type = element.getFirstChildElement(ManifestAttributeType.XML_BUNDLE_TYPE.getAttributeType()) != null
			? element.getFirstChildElement(ManifestAttributeType.XML_BUNDLE_TYPE.getAttributeType())
				.getText() : null;
		// buildId is captured raw. The NO_BUILD_ID default is applied only when getBuildID is
		// called, so callers never see a null or empty build id.
		final String buildId = element
			.getFirstChildElement(ManifestAttributeType.XML_BUILD_ID.getAttributeType()) != null
			? element.getFirstChildElement(ManifestAttributeType.XML_BUILD_ID.getAttributeType())
				.getText() : null;
		// From here on the element names are the JAR attribute names, so an XML manifest must use
		// elements such as Bundle-BuildTime and Class-Path for these fields to be filled.
		final String buildTime = element
		.getFirstChildElement(ManifestAttributeType.BUNDLE_BUILD_TIME.getAttributeType()) != null
			? element.getFirstChildElement(ManifestAttributeType.BUNDLE_BUILD_TIME.getAttributeType())
				.getText() : null;
		final String classpath = element
		.getFirstChildElement(ManifestAttributeType.CLASS_PATH.getAttributeType()) != null
			? element.getFirstChildElement(ManifestAttributeType.CLASS_PATH.getAttributeType())
				.getText() : null;		
		final String copyRight = element
		.getFirstChildElement(ManifestAttributeType.BUNDLE_COPYRIGHT.getAttributeType()) != null
			? element.getFirstChildElement(ManifestAttributeType.BUNDLE_COPYRIGHT.getAttributeType())
				.getText() : null;
		final String description = element
		.getFirstChildElement(ManifestAttributeType.BUNDLE_DESCRIPTION.getAttributeType()) != null
			? element.getFirstChildElement(ManifestAttributeType.BUNDLE_DESCRIPTION.getAttributeType())
				.getText() : null;
		final String excEnv = element
		.getFirstChildElement(ManifestAttributeType.BUNDLE_REQUIRED_EXECUTION_ENVIRONMENT.getAttributeType()) != null
			? element.getFirstChildElement(ManifestAttributeType.BUNDLE_REQUIRED_EXECUTION_ENVIRONMENT.getAttributeType())
				.getText() : null;
		final String license = element.getFirstChildElement(ManifestAttributeType.BUNDLE_LICENSE.getAttributeType()) != null
			? element.getFirstChildElement(ManifestAttributeType.BUNDLE_LICENSE.getAttributeType())
				.getText() : null;
		final String mainclass = element
			.getFirstChildElement(ManifestAttributeType.MAIN_CLASS.getAttributeType()) != null
			? element.getFirstChildElement(ManifestAttributeType.MAIN_CLASS.getAttributeType()).getText() : null;
		final String manifestVersion = element
		.getFirstChildElement(ManifestAttributeType.BUNDLE_MANIFEST_VERSION.getAttributeType()) != null
			? element.getFirstChildElement(ManifestAttributeType.BUNDLE_MANIFEST_VERSION.getAttributeType())
				.getText() : null;
		final String requiredBundle = element
		.getFirstChildElement(ManifestAttributeType.REQUIRE_BUNDLE.getAttributeType()) != null
			? element.getFirstChildElement(ManifestAttributeType.REQUIRE_BUNDLE.getAttributeType())
				.getText() : null;
		final String requiredTargetVersion = element
		.getFirstChildElement(ManifestAttributeType.BUNDLE_REQUIRED_TARGET_VERSION.getAttributeType()) != null
			? element.getFirstChildElement(ManifestAttributeType.BUNDLE_REQUIRED_TARGET_VERSION.getAttributeType())
				.getText() : null;
		final String symbolicName = element
		.getFirstChildElement(ManifestAttributeType.BUNDLE_SYMBOLIC_NAME.getAttributeType()) != null
			? element.getFirstChildElement(ManifestAttributeType.BUNDLE_SYMBOLIC_NAME.getAttributeType())
				.getText() : null;
		final String vendor = element
		.getFirstChildElement(ManifestAttributeType.BUNDLE_VENDOR.getAttributeType()) != null
			? element.getFirstChildElement(ManifestAttributeType.BUNDLE_VENDOR.getAttributeType())
				.getText() : null;

		// The anonymous ManifestIdentification captures the final locals above, and each getter
		// returns its string unchanged except getBuildID. Values are read once here, so later
		// edits to the DOM do not show through the returned object.
		return new ManifestIdentification() {
				@Override
				public String getName() {
					return name;
				}

				@Override
				public String getType() {
					return type;
				}

				@Override
				public String getVersion() {
					return version;
				}

				@Override
				public String getBuildID() {
					// Trace: a missing element leaves buildId null, which returns NO_BUILD_ID, as
					// does an empty string. A value of "42" returns "42". A whitespace-only value
					// such as " " is not trimmed and is returned as is.
					return ((buildId == null) || "".equals(buildId))
						? "NO_BUILD_ID" : buildId;
				}
				
				@Override
				public String getBuildTime() {
					return buildTime;
				}
				
				@Override
				public String getClassPath() {
					return classpath;
				}
				
				@Override
				public String getCopyRight() {
					return copyRight;
				}
				
				@Override
				public String getDescription() {
					return description;
				}
				
				@Override
				public String getExecutionEnvironment() {
					return excEnv;
				}
				
				@Override
				public String getLicense() {
					return license;
				}
				
				@Override
				public String getMainClass() {
					return mainclass;
				}
				
				@Override
				public String getManifestVersion() {
					return manifestVersion;
				}
				
				@Override
				public String getRequiredBundles() {
					return requiredBundle;
				}
				
				@Override
				public String getRequiredTargetVersion() {
					return requiredTargetVersion;
				}
				
				@Override
				public String getSymbolicName() {
					return symbolicName;
				}
				
				@Override
				public String getVendor() {
					return vendor;
				}
			};
	}

	/**
	 * Creates and returns the manifest identification for the given JAR
	 * Manifest.
	 *
	 * @param manifest JAR manifest for the cartridge archive.
	 *
	 * @return ManifestIdentification object representing the manifest
	 *         identification.
	 */
	private static ManifestIdentification createIdentification(
		java.util.jar.Manifest manifest) {
		// Only main attributes are read; per-entry sections are ignored. Attributes.getValue
		// matches the name case-insensitively and returns null when it is absent. Here name, type
		// and build id come from Bundle-Name, Bundle-Category and Bundle-BuildNumber, unlike the
		// XML path, which reads Name, Type and BuildID elements.
		final String name = manifest.getMainAttributes().getValue(
				ManifestAttributeType.BUNDLE_NAME.getAttributeType());
		//	"Bundle-Name"
		
		final String version = manifest.getMainAttributes().getValue(
				ManifestAttributeType.BUNDLE_VERSION.getAttributeType());
		//"Bundle-Version"
		final String type = manifest.getMainAttributes().getValue(
				ManifestAttributeType.BUNDLE_CATEGORY.getAttributeType());
		//"Bundle-Category"
		final String buildId = manifest.getMainAttributes().getValue(
				ManifestAttributeType.BUNDLE_BUILD_NUMBER.getAttributeType());
		//"Bundle-BuildNumber"
		
		final String buildTime = manifest.getMainAttributes().getValue(
				ManifestAttributeType.BUNDLE_BUILD_TIME.getAttributeType());
		//"Bundle-BuildTime"
		
		final String classpath = manifest.getMainAttributes().getValue(
				ManifestAttributeType.CLASS_PATH.getAttributeType());
		//"Class-Path"
		
		final String copyRight = manifest.getMainAttributes().getValue(
				ManifestAttributeType.BUNDLE_COPYRIGHT.getAttributeType());
		//"Bundle-Copyright"
		
		final String description = manifest.getMainAttributes().getValue(
				ManifestAttributeType.BUNDLE_DESCRIPTION.getAttributeType());
		//"Bundle-Description"
		
		final String excEnv = manifest.getMainAttributes().getValue(
				ManifestAttributeType.BUNDLE_REQUIRED_EXECUTION_ENVIRONMENT.getAttributeType());
		//"Bundle-RequiredExecutionEnvironment"
		
		final String license = manifest.getMainAttributes().getValue(
				ManifestAttributeType.BUNDLE_LICENSE.getAttributeType());
		//"Bundle-License"
		
		final String mainclass = manifest.getMainAttributes().getValue(
				ManifestAttributeType.MAIN_CLASS.getAttributeType());
		//"Main-Class"
		
		final String manifestVersion = manifest.getMainAttributes().getValue(
				ManifestAttributeType.BUNDLE_MANIFEST_VERSION.getAttributeType());
		//"Bundle-ManifestVersion"
		
		final String requiredBundle = manifest.getMainAttributes().getValue(
				ManifestAttributeType.REQUIRE_BUNDLE.getAttributeType());
		//"Require-Bundle"
		
		final String requiredTargetVersion = manifest.getMainAttributes().getValue(
				ManifestAttributeType.BUNDLE_REQUIRED_TARGET_VERSION.getAttributeType());
		//"Bundle-RequiredTargetVersion"
		
		final String symbolicName = manifest.getMainAttributes().getValue(
				ManifestAttributeType.BUNDLE_SYMBOLIC_NAME.getAttributeType());
		//"Bundle-SymbolicName"
		
		final String vendor = manifest.getMainAttributes().getValue(
				ManifestAttributeType.BUNDLE_VENDOR.getAttributeType());
		//"Bundle-Vendor"

		return new ManifestIdentification() {
				// These getters mirror the XML variant one for one, so both sources yield
				// identifications of the same shape. Only the source names of name, type and build
				// id differ.
				@Override
				public String getName() {
					return name;
				}

				@Override
				public String getType() {
					return type;
				}

				@Override
				public String getVersion() {
					return version;
				}

				@Override
				public String getBuildID() {
					// A manifest without Bundle-BuildNumber, or with an empty value for it, yields
					// NO_BUILD_ID. A manifest containing "Bundle-BuildNumber: 17" yields "17".
					return ((buildId == null) || "".equals(buildId))
						? "NO_BUILD_ID" : buildId;
				}
				
				@Override
				public String getBuildTime() {
					return buildTime;
				}
				
				@Override
				public String getClassPath() {
					return classpath;
				}
				
				@Override
				public String getCopyRight() {
					return copyRight;
				}
				
				@Override
				public String getDescription() {
					return description;
				}
				
				@Override
				public String getExecutionEnvironment() {
					return excEnv;
				}
				
				@Override
				public String getLicense() {
					return license;
				}
				
				@Override
				public String getMainClass() {
					return mainclass;
				}
				
				@Override
				public String getManifestVersion() {
					return manifestVersion;
				}
				
				@Override
				public String getRequiredBundles() {
					return requiredBundle;
				}
				
				@Override
				public String getRequiredTargetVersion() {
					return requiredTargetVersion;
				}
				
				@Override
				public String getSymbolicName() {
					return symbolicName;
				}
				
				@Override
				public String getVendor() {
					return vendor;
				}
			};
	}
}
