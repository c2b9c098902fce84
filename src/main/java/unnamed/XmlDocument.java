/*
 * An XML document node that keeps track of which child is the root element. rootIndex stays in
 * step as children are inserted or removed. parse records the declaration's encoding and
 * standalone flag, and write emits them again around the children.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public final class XmlDocument extends NodeBase
{
	private int rootIndex;

	private Boolean standalone;

	private String encoding;

	public XmlDocument()
	{
		rootIndex = -1;
	}

	/**
	 * An inserted START_TAG becomes the root; any other insert at or before the root shifts it.
	 * Example: with the root at 2, an insert at 1 moves it to 3.
	 */
	public final void insertChild( int index, int type, Object child )
	{
		if (type==XmlPullParser.START_TAG)
			rootIndex = index;
		else
			if (rootIndex>=index)
				++rootIndex;

		super.insertChild( index, type, child );
	}

	public final void parse( XmlPullParser parser )
	throws IOException, XmlPullParserException
	{
		parser.require( XmlPullParser.START_DOCUMENT, null, null );
		parser.nextToken();

		encoding = parser.getInputEncoding();

		standalone = (Boolean)parser.getProperty( "http://xmlpull.org/v1/doc/properties.html#xmldecl-standalone" );

		super.parse( parser );

		if (parser.getEventType()!=XmlPullParser.END_DOCUMENT)
			throw new RuntimeException( "Document end expected!" );
	}

	/**
	 * Removing a child before the root shifts it down; removing the root leaves the document with
	 * none.
	 */
	public final void removeChild( int i )
	{
		if (i==rootIndex)
			rootIndex = -1;
		else
			if (i<rootIndex)
				--rootIndex;

		super.removeChild( i );
	}

	public final SettingsNode getRoot()
	{
		if (rootIndex==-1)
			throw new RuntimeException( "Document has no root element!" );

		return (SettingsNode)getChild( rootIndex );
	}

	public final void write( XmlSerializer writer )
	throws IOException
	{
		writer.startDocument( encoding, standalone );
		writeChildren( writer );
		writer.endDocument();
	}
}
