package unnamed;

/**
 * Wraps a document in the base class, always fixing its level at 1.
 */
public final class FixedLevelWrapper extends XmlDocument2 {
    public FixedLevelWrapper(final XmlDocument doc) {
        // the base class always gets the fixed level 1 here
        super(1, doc);
    }
}
