package unnamed;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Element node that stores attribute triples {namespace, name, value} and namespace prefix pairs,
 * reads them from an XmlPullParser and writes them to an XmlSerializer.
 */
public final class SettingsNode extends NodeBase {

    private NodeBase parent;

    private Vector prefixes;

    private Vector attributes;

    protected String namespace;

    protected String tagName;

    public final SettingsNode createElement(String namespace, String name) {
        // With a parent set, creating an element goes to it instead of the base class.
        if (parent == null) {
            return super.createElement(namespace, name);
        }
        return parent.createElement(namespace, name);
    }

    private int attributeCount() {
        if (attributes == null) {
            return 0;
        }
        return attributes.size();
    }

    private String namespaceAt(int index) {
        return ((String[])attributes.elementAt(index))[0];
    }

    private String nameAt(int index) {
        return ((String[])attributes.elementAt(index))[1];
    }

    private String valueAt(int index) {
        return ((String[])attributes.elementAt(index))[2];
    }

    public final String findValue(String namespace, String name) {
        // Matches on the name in slot 1 and the namespace in slot 0; a null name throws.
        for (int i=0; i<attributeCount(); i++) {
            if(name.equals(this.nameAt(i)) && namespace.equals(this.namespaceAt(i))) {
                return this.valueAt(i);
            }
        }
        return null;
    }

    public final String getTagName() {
        return this.tagName;
    }

    public final String getNamespace() {
        return this.namespace;
    }

    public final void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Only the namespace declarations added at this depth are kept, the difference between the
        // counts at this level and the level above.
        int startIndex = parser.getNamespaceCount(parser.getDepth() - 1);
        int endIndex = parser.getNamespaceCount(parser.getDepth());
        for(int i=startIndex; i<endIndex; ++i) {
            String prefix = parser.getNamespacePrefix(i);
            String uri = parser.getNamespaceUri(i);
            if (prefixes == null) {
                prefixes = new Vector();
            }
            prefixes.addElement(new String[] {prefix, uri});
        }

        // Attributes
        for(int i=0; i<parser.getAttributeCount(); i++) {
            String namespace = parser.getAttributeNamespace(i);
            String name = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            this.putAttribute(namespace, name, value);
        }

        // Children
        if(parser.isEmptyElementTag()) {
            parser.nextToken();
        } else {
            parser.nextToken();
            super.parse(parser);
            if(this.getChildCount() == 0) {
                // A non-empty tag with no children gets one empty whitespace child, so it is never
                // written back as an empty element.
                this.addChild(XmlPullParser.IGNORABLE_WHITESPACE, "");
            }
        }

        // Requires the end tag with this node's namespace and tag before moving on.
        parser.require(XmlPullParser.END_TAG, this.namespace, this.tagName);
        parser.nextToken();
    }

    private void putAttribute(String namespace, String name, String value) {
        if (this.attributes == null) {
            this.attributes = new Vector();
        }
        if (namespace == null) {
            // A null namespace is stored as "" so equals() comparisons never see null.
            namespace = "";
        }
        for (int i = this.attributes.size() - 1; i >= 0; i--) {
            String[] attribute = (String[])this.attributes.elementAt(i);
            if ((attribute[0].equals(namespace)) && (attribute[1].equals(name))) {
                // A null value removes the existing attribute; when there is no match, the null is
                // added as a new entry.
                if (value == null) {
                    this.attributes.removeElementAt(i);
                } else {
                    attribute[2] = value;
                }
                return;
            }
        }
        this.attributes.addElement(new String[] { namespace, name, value });
    }

    protected final void setParent(NodeBase parent) {
        this.parent = parent;
    }

    public final void write(XmlSerializer writer) throws IOException {

        if (this.prefixes != null) {
            for (int i = 0; i < this.prefixes.size(); i++) {
                // Prefixes must be declared before startTag so they apply to this element.
                writer.setPrefix(
                    ((String[])this.prefixes.elementAt(i))[0],
                    ((String[])this.prefixes.elementAt(i))[1]);
            }
        }

        writer.startTag(this.namespace, this.tagName);
        int i = this.attributeCount();
        for(int j=0; j<i; j++) {
            writer.attribute(this.namespaceAt(j), this.nameAt(j), this.valueAt(j));
        }

        writeChildren(writer);
        writer.endTag(this.namespace, this.tagName);

    }

}
