package unnamed;

import javax.microedition.lcdui.Form;

/**
 * The licence, shown at start until it is accepted; MainDisplay gives it Accept and Reject.
 */
public final class HelpScreen extends Form {
	public HelpScreen() {
		super(TextResources.getText(38));
		// The whole licence is a single text item, which the Form scrolls.
		append(TextResources.getText(40));
	}
}
