/*
 * Makes a set of IconTextItems act as one choice, like radio buttons. Each added item gets this
 * group as its listener. When any item reports action 3 or 4, every other item is deactivated.
 * getCheckedItem then reports the first item that is still active. setSelectedItem marks an item
 * active and remembers it without touching the others.
 */
package unnamed;

import java.util.Vector;

public final class ItemGroup implements SelectionListener {

    /**
     * Items in insertion order; getItem indexes straight into this Vector, so an index outside 0
     * to size - 1 throws.
     */
    private Vector items;
    private boolean enabled = true;
    private IconTextItem selected = null;
    /**
     * Set when the remembered item is selected again, and never cleared in this class; from then
     * on each selection also sets the source item active.
     */
    private boolean pendingSelect = false;

    public ItemGroup() {

        this.items = new Vector();
    }

    /**
     * Registers the group as the item's listener, so the item's selection events reach
     * onItemSelected.
     */
    public final void addItem(IconTextItem item) {

        this.items.addElement(item);
        item.addListener(this);
    }

    /**
     * Scans in insertion order and returns the first active item; returns null when the group is
     * empty or no item is active.
     */
    public final IconTextItem getCheckedItem() {

        for (int i = 0; i < this.items.size(); ++i) {
            IconTextItem item = (IconTextItem) this.items.elementAt(i);
            if (item.isActive()) {
                return item;
            }
        }
        return null;
    }

    public final void setSelectedItem(IconTextItem item) {

        item.setActive(true);
        this.selected = item;
    }

    public final void onItemSelected(Control control, int action) {
        if (!this.enabled) {
            return;
        }
        // Only actions 3 and 4 change the group; any other action is ignored.
        if ((action == 4) || (action == 3)) {
            if (control == this.selected) {
                this.pendingSelect = true;
            } else {

                this.selected = ((IconTextItem) control);
            }

            // Past the if/else, selected is always the source control, so the pendingSelect test
            // in the loop only ever re-activates the source.
            IconTextItem src = (IconTextItem) control;

            // Deactivates every item except the source; the source keeps whatever state it set
            // itself, unless pendingSelect forces it active.
            for (int i = 0; i < this.items.size(); ++i) {
                IconTextItem item = (IconTextItem) this.items.elementAt(i);
                if (item != src) {
                    item.setActive(false);
                }
                if ((this.pendingSelect) && (item == this.selected)) {
                    item.setActive(true);
                }
            }
        }
    }

    public final IconTextItem getItem(int index) {

        return (IconTextItem) this.items.elementAt(index);
    }

    public final int getItemCount() {

        return this.items.size();
    }

}
