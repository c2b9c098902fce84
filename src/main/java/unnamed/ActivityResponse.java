/*
 * Wraps a server document under type 19, either parsed from a reply or built from a string array
 * to form a request.
 */
package unnamed;

public final class ActivityResponse extends
        XmlDocument2 {

    public ActivityResponse(XmlDocument document) {
        super(19, document);
    }

    public ActivityResponse(String[] data) {
        super(data, 19);
    }
}
