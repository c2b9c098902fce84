/*
 * Wraps a parsed server reply in the XmlDocument2 base under type 20.
 */
package unnamed;

public final class TrackingResponse extends
        XmlDocument2 {

            public TrackingResponse(XmlDocument document) {
        super(20, document);
    }
}
