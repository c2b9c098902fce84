package unnamed;

/**
 * Receives activation events from controls; the key code 3 means select.
 */
public interface SelectionListener {

    /**
     * Called when a control has been activated.
     */
    public void onItemSelected( Control item, int action );

}
