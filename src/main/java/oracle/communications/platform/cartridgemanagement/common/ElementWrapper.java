package oracle.communications.platform.cartridgemanagement.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Wraps a DOM Element with simpler ways to read child elements and text; the wrapped element is
 * never null.
 */
public class ElementWrapper {
	private final Element element;

	public ElementWrapper(Element element) {
		// Failing at construction keeps every later method from having to check element for null.
		if (element == null) {
			throw new NullPointerException("Element is null.");
		}

		this.element = element;
	}

	public Element getElement() {
		return element;
	}
	/**
	 * Returns child elements for the current element.
	 *
	 * @return Collection of all the child elements.
	 */
	public List getChildElements() {
		List wrappers = new ArrayList();
		NodeList nodeList = element.getChildNodes();

		// The length is read once before the loop; the NodeList is live, so the DOM must not
		// change while the loop runs.
		for (int i = 0, length = nodeList.getLength(); i < length; ++i) {
			Node node = nodeList.item(i);

			// Only direct child elements are kept; text, comment and other node types are skipped.
			if (Node.ELEMENT_NODE == node.getNodeType()) {
				wrappers.add(new ElementWrapper((Element) node));
			}
		}

		return wrappers;
	}

	/**
	 * Returns a list of descendant elements for the given tag name. If the given
	 * tag name is null or empty, then an empty list is returned.
	 *
	 * @param tagName Tag name for which the elements are obtained.
	 *
	 * @return List of elements, may be empty, never null.
	 */
	public List getChildElements(String tagName) {
		// A blank name returns the shared immutable empty list, so callers must not add to it.
		if ((tagName == null) || "".equals(tagName.trim())) {
			return Collections.emptyList();
		}

		List elementList = new ArrayList();
		// getElementsByTagName searches all descendants in document order, not only direct
		// children, so a deeper match can come before a later direct child.
		NodeList nodeList = element.getElementsByTagName(tagName);

		for (int i = 0, length = nodeList.getLength(); i < length; ++i) {
			elementList.add(new ElementWrapper((Element) nodeList.item(i)));
		}

		return elementList;
	}

	/**
	 * Returns the first element for the given tag name.
	 *
	 * @param tagName Element tag name.
	 *
	 * @return First element for the given tag name, or null if there is none.
	 */
	public ElementWrapper getFirstChildElement(String tagName) {
		List childElements = getChildElements(tagName);

		if (childElements.isEmpty()) {
			return null;
		}

		return (ElementWrapper)childElements.get(0);
	}

	/**
	 * Returns the first text node value for this element.
	 *
	 * @return First text node value for this element.
	 */
	public String getText() {
		return getText(element);
	}

	/**
	 * Returns the first text node value for the given node object.
	 *
	 * @param node Given node object.
	 *
	 * @return First text node value for the given node object.
	 */
	public static String getText(Node node) {
		if (node != null) {
			// normalize changes the caller's DOM by merging adjacent text nodes and removing empty
			// ones, so the first text node holds the complete leading text.
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				// Merge adjacent text nodes before looking for the first one.
				node.normalize();

				NodeList nodeList = node.getChildNodes();

				for (int i = 0, length = nodeList.getLength(); i < length; ++i) {
					Node childNode = nodeList.item(i);

					if (Node.TEXT_NODE == childNode.getNodeType()) {
						return childNode.getNodeValue();
					}
				}
			} else if (node.getNodeType() == Node.TEXT_NODE) {
				return ((Text) node).getData();
			} else if (node.getNodeType() == Node.ATTRIBUTE_NODE) {
				return ((Attr) node).getValue();
			}
		}

		// Also reached when an element has no text child, or when the node is of any other type.
		return null;
	}
}
