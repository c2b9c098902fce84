package unnamed;

import javax.microedition.lcdui.Canvas;

public final class MapKeyHandler implements Focusable {
	private TrackManager state;
	
	public MapKeyHandler(ListenerRegistry controller, TrackManager model) {
		state = model;
	}

	public final void handleKey(int id, int action) {
		switch(action) {
		// No key sends a break before the repeat case, but the repeat case only breaks.
		case 0: //special key presses
		  	switch(id) {	
		  		// Key 1 does nothing.
		  		case '1':
					break;
		  		//commands by number code
		  		case '3': 
		  			state.getZoomOutCommand().execute(); 
					break;
		  		case '5': 
		  			state.getZoomInCommand().execute(); 
					break;
		  		case '7': 
		  			state.getUnitCommand().execute(); 
					break;
		  		case '#':
		  			state.getController().getTrackingScreen().toggleOverlay();
		  			break;
		  	
		  		// Any key not listed above is mapped to a game action.
		  		default:
		  			//regular nav keys
		  			final int key = state.getController().getGameAction(id);
		  			final DisplayHost l = state.getController().getTrackingScreen();
		  			
		   			switch(key) {
		   				case Canvas.UP:
		   					l.startOverlay();
		   					break;
		   				case Canvas.DOWN:
		   					l.stopOverlay();
		   					break;
		   				case Canvas.FIRE:
		   					state.getZoomInCommand().execute();
		   					break;
		   			}
		  	}
		case 1: //key repeat
			break;
		}
	}
}
