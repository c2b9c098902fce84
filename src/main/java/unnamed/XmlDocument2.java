/*
 * Wraps an XmlDocument. One constructor adopts an existing document with a given type. The other
 * builds a new document whose root "m" holds a child "n" with the text 19. toString serializes the
 * document through a reused KXmlSerializer into a reused buffer. getValue returns the first text
 * of the first root child with a given tag.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;

public class XmlDocument2 {
	private XmlDocument document;
	private SettingsNode root;
	private int type;
    private String typeText;
    private SettingsNode found;
    private SettingsNode current;
    private SettingsNode typeElement;
    private ByteArrayOutputStream buffer;
    private KXmlSerializer writer;
    public final int getType() { return type; }
	
	public XmlDocument2(int type, XmlDocument document)
	{
		this.type = type;
		this.document = document;
	}
	
	public XmlDocument2(String[] args, int clientType)
	{
		document = new XmlDocument();

		root = document.createElement("", "m");
        document.addChild(XmlPullParser.START_TAG, root);
        typeElement=document.createElement("", "n");
        root.addChild(XmlPullParser.START_TAG, typeElement);
        typeText=String.valueOf(19);
        typeElement.addChild(XmlPullParser.TEXT, typeText);
	}
	
	public String toString()
	{
		try
		{
			if (buffer == null)
			{
				buffer = new ByteArrayOutputStream();
			}
			else
			{
				// Reset so each call returns only the current document, not earlier output.
				buffer.reset();
			}
			
			if (writer == null)
			{
				writer = new KXmlSerializer();
			}
			
			writer.setOutput(buffer, null);
			document.write(writer);
			writer.flush();

			return buffer.toString();
		}
		catch (Exception e)
		{
			// On any failure the stack trace is printed and null is returned.
			e.printStackTrace();
		}
		
		return null;
	}
	
	public final String getValue(String tag)
	{
        found = document.getRoot();
		
		// Only direct children of the root are searched; null is returned when none matches.
		for (int i = 0; i < found.getChildCount(); i++)
		{
			current = (SettingsNode) found.getChild(i);
			if (current.getTagName().equals(tag))
			{
				return current.getText(0);
			}
		}
        
		return null;
	}
}
