package unnamed;

/**
 * Server reply of type 1.
 */
public final class FixedLevelWrapper extends XmlDocument2 {
    public FixedLevelWrapper(final XmlDocument document) {
        super(1, document);
    }
}
