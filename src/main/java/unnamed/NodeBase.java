package unnamed;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Tree node holding an ordered list of children, each with its XmlPullParser event type
 * (2 element, 4 text, 7 whitespace, ...). Base of XmlDocument and SettingsNode.
 */
public class NodeBase {
	private Vector children = new Vector();
	private Vector types = new Vector();

	/**
	 * Every insert goes through here, so a subclass that overrides it sees each child.
	 */
	public void insertChild(int index, int type, Object child) {
		// Null is rejected, so every child has a value for the casts in getText and writeChildren.
		if (child == null) {
			throw new NullPointerException();
		}
		children.insertElementAt(child, index);
		// types runs parallel to children by index. Both must always be changed together.
		types.insertElementAt(new Integer(type), index);
		// An element child must be a SettingsNode, or this cast fails.
		if (type == XmlPullParser.START_TAG) {
			((SettingsNode) child).setParent(this);
		}
	}

	public final void addChild(int type, Object child) {
		insertChild(getChildCount(), type, child);
	}

	/**
	 * Creates an element that is not yet attached; SettingsNode hands this on to its parent.
	 */
	public SettingsNode createElement(String namespace, String name) {
		SettingsNode element = new SettingsNode();
		// A null namespace is stored as "", so getNamespace never gives null for an element made
		// here.
		element.namespace = namespace == null ? "" : namespace;
		element.tagName = name;
		return element;
	}

	public final Object getChild(int index) {
		return children.elementAt(index);
	}

	public final int getChildCount() {
		return children.size();
	}

	public final int getType(int index) {
		return ((Integer) types.elementAt(index)).intValue();
	}

	public final boolean isText(int index) {
		int type = getType(index);
		return type == XmlPullParser.TEXT || type == XmlPullParser.IGNORABLE_WHITESPACE || type == XmlPullParser.CDSECT;
	}

	/**
	 * Returns the text of a text child, or null for any other kind of child.
	 */
	public final String getText(int index) {
		return isText(index) ? (String) getChild(index) : null;
	}

	/**
	 * Returns the element at index, or null when that child is not an element.
	 */
	public final SettingsNode getElement(int index) {
		Object child = getChild(index);
		return child instanceof SettingsNode ? (SettingsNode) child : null;
	}

	/**
	 * Returns the first child element with this namespace and name; throws when there is none.
	 */
	public final SettingsNode getElement(String namespace, String name) {
		for (int i = 0; i < getChildCount(); i++) {
			SettingsNode element = getElement(i);
			if (element != null && element.getTagName().equals(name)
					&& (namespace == null || namespace.equals(element.getNamespace()))) {
				return element;
			}
		}
		// A missing element throws instead of returning null, so callers must know the element is
		// there.
		throw new RuntimeException("Element " + namespace + ":" + name + " not found");
	}

	public void removeChild(int index) {
		children.removeElementAt(index);
		types.removeElementAt(index);
	}

	/**
	 * Reads children until the end tag of this node or the end of the document.
	 */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		while (true) {
			int type = parser.getEventType();
			// Returns at the end tag without consuming it.
			if (type == XmlPullParser.END_TAG || type == XmlPullParser.END_DOCUMENT) {
				return;
			}
			if (type == XmlPullParser.START_TAG) {
				SettingsNode element = createElement(parser.getNamespace(), parser.getName());
				// The element is attached before its children are read, so it has its parent while
				// parsing.
				addChild(type, element);
				element.parse(parser);
			} else {
				// Events without text are skipped but still moved past, so the loop always
				// advances.
				if (parser.getText() != null) {
					// Entity references are kept as plain text children.
					addChild(type == XmlPullParser.ENTITY_REF ? XmlPullParser.TEXT : type, parser.getText());
				}
				parser.nextToken();
			}
		}
	}

	public void write(XmlSerializer writer) throws IOException {
		writeChildren(writer);
	}

	public final void writeChildren(XmlSerializer writer) throws IOException {
		for (int i = 0; i < getChildCount(); i++) {
			Object child = getChild(i);
			switch (getType(i)) {
			case XmlPullParser.START_TAG:
				((SettingsNode) child).write(writer);
				break;
			case XmlPullParser.IGNORABLE_WHITESPACE:
				writer.ignorableWhitespace((String) child);
				break;
			case XmlPullParser.CDSECT:
				writer.cdsect((String) child);
				break;
			case XmlPullParser.COMMENT:
				writer.comment((String) child);
				break;
			case XmlPullParser.PROCESSING_INSTRUCTION:
				writer.processingInstruction((String) child);
				break;
			case XmlPullParser.DOCDECL:
				writer.docdecl((String) child);
				break;
			// Plain text, including entity references stored as text, is written through text.
			default:
				writer.text((String) child);
			}
		}
	}
}
