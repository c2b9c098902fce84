/*
 * Wraps a parsed server reply in the XmlDocument2 base under type 10.
 */
package unnamed;

public final class EventResponse extends XmlDocument2 {

    public EventResponse(XmlDocument document) {
        super(10, document);
    }
}
