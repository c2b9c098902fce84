/*
 * Builds an XmlDocument2 over the given document, always passing 5 as the first argument.
 */
package unnamed;

public final class SubmitCommand extends XmlDocument2 {
    public SubmitCommand(XmlDocument document) {
        super(5, document);
    }
}
