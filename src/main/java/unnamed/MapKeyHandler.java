/*
 * Handles key presses on the tracking screen. Keys '3' and '5' zoom out and in, '7' changes units
 * and '#' toggles the overlay. Other keys map to game actions that page the overlay or zoom in.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class MapKeyHandler implements Focusable {
	private TrackManager model;
	
	public MapKeyHandler(ListenerRegistry registry, TrackManager model) {
		this.model = model;
	}

	public final void handleKey(int keyCode, int type) {
		switch(type) {
		case 0: //special key presses
		  	switch(keyCode) {	
		  		// '1' is taken with no action, so it never reaches the game-action mapping.
		  		case '1':
					break;
		  		//commands by number code
		  		case '3': 
		  			model.getZoomOutCommand().execute(); 
					break;
		  		case '5': 
		  			model.getZoomInCommand().execute(); 
					break;
		  		case '7': 
		  			model.getUnitCommand().execute(); 
					break;
		  		case '#':
		  			model.getController().getTrackingScreen().toggleOverlay();
		  			break;
		  	
		  		default:
		  			//regular nav keys
		  			final int gameAction = model.getController().getGameAction(keyCode);
		  			final DisplayHost trackingScreen = model.getController().getTrackingScreen();
		  			
		   			switch(gameAction) {
		   				case Canvas.UP:
		   					trackingScreen.previousOverlayPage();
		   					break;
		   				case Canvas.DOWN:
		   					trackingScreen.nextOverlayPage();
		   					break;
		   				// FIRE zooms in, the same as key '5'.
		   				case Canvas.FIRE:
		   					model.getZoomInCommand().execute();
		   					break;
		   			}
		  	}
		// Key repeats do nothing.
		case 1: //key repeat
			break;
		}
	}
}
