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

    private NodeBase delegate;

    private Vector extraAttributes;

    private Vector attributes;

    protected String namespace;

    protected String tagName;

    public final SettingsNode createElement(String paramName, String namespace) {
        // With a delegate set, parameter handling goes to it instead of the base class.
        if (delegate == null) {
            return super.createElement(paramName, namespace);
        }
        return delegate.createElement(paramName, namespace);
    }

    private int attributeCount() {
        if (attributes == null) {
            return 0;
        }
        return attributes.size();
    }

    private String nameAt(int index) {
        return ((String[])attributes.elementAt(index))[0];
    }

    private String keyAt(int index) {
        return ((String[])attributes.elementAt(index))[1];
    }

    private String valueAt(int index) {
        return ((String[])attributes.elementAt(index))[2];
    }

    public final String findValue(String name, String paramName) {
        // Matches on the name in slot 1 and the namespace in slot 0; a null paramName throws.
        for (int i=0; i<attributeCount(); i++) {
            if(paramName.equals(this.keyAt(i)) && name.equals(this.nameAt(i))) {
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

    public final void parse(XmlPullParser nameAt) throws IOException, XmlPullParserException {
        // Only the namespace declarations added at this depth are kept, the difference between the
        // counts at this level and the level above.
        int startIndex = nameAt.getNamespaceCount(nameAt.getDepth() - 1);
        int endIndex = nameAt.getNamespaceCount(nameAt.getDepth());
        for(int i=startIndex; i<endIndex; ++i) {
            String name = nameAt.getNamespacePrefix(i);
            String value = nameAt.getNamespaceUri(i);
            if (extraAttributes == null) {
                extraAttributes = new Vector();
            }
            extraAttributes.addElement(new String[] {name, value});
        }

        // Attributes
        for(int i=0; i<nameAt.getAttributeCount(); i++) {
            String ns = nameAt.getAttributeNamespace(i);
            String nm = nameAt.getAttributeName(i);
            String val = nameAt.getAttributeValue(i);
            this.putAttribute(ns, nm, val);
        }

        // Children
        if(nameAt.isEmptyElementTag()) {
            nameAt.nextToken();
        } else {
            nameAt.nextToken();
            super.parse(nameAt);
            if(this.getChildCount() == 0) {
                // A non-empty tag with no children gets one empty child of type 7, so it is never
                // written back as an empty element.
                this.addChild(7, "");
            }
        }

        // Requires event type 3 with this node's namespace and tag before moving on.
        nameAt.require(3, this.namespace, this.tagName);
        nameAt.nextToken();
    }

    private void putAttribute(String paramString1, String name, String value) {
        if (this.attributes == null) {
            this.attributes = new Vector();
        }
        if (paramString1 == null) {
            // A null namespace is stored as "" so equals() comparisons never see null.
            paramString1 = "";
        }
        for (int i = this.attributes.size() - 1; i >= 0; i--) {
            String[] paramString2 = (String[])this.attributes.elementAt(i);
            if ((paramString2[0].equals(paramString1)) && (paramString2[1].equals(name))) {
                // A null value removes the existing attribute; when there is no match, the null is
                // added as a new entry.
                if (value == null) {
                    this.attributes.removeElementAt(i);
                } else {
                    paramString2[2] = value;
                }
                return;
            }
        }
        this.attributes.addElement(new String[] { paramString1, name, value });
    }

    protected final void setDelegate(NodeBase delegate) {
        this.delegate = delegate;
    }

    public final void write(XmlSerializer compiled) throws IOException {

        if (this.extraAttributes != null) {
            for (int i = 0; i < this.extraAttributes.size(); i++) {
                // Prefixes must be declared before startTag so they apply to this element.
                compiled.setPrefix(
                    ((String[])this.extraAttributes.elementAt(i))[0],
                    ((String[])this.extraAttributes.elementAt(i))[1]);
            }
        }

        compiled.startTag(this.namespace, this.tagName);
        int i = this.attributeCount();
        for(int j=0; j<i; j++) {
            compiled.attribute(this.nameAt(j), this.keyAt(j), this.valueAt(j));
        }

        writeChildren(compiled);
        compiled.endTag(this.namespace, this.tagName);

    }

}
