package unnamed;

import javax.microedition.lcdui.Canvas;

public final class TrackKeyHandler implements Focusable {
	private TrackManager state;
	
	public TrackKeyHandler(ListenerRegistry controller, TrackManager model) {
		state = model;
	}

	public final void handleKey(int id,int action) {
		switch(action){
		case 0: //key press
			switch(id){
			// Key 7 has no break, so the press also falls through to the game action handling
			// below.
			case '7':
				state.getController().getRouteMapScreen().toggleUnit();return;
			}
		
		// Key presses and repeats both move the selection, so holding a key keeps scrolling.
		case 1: //key repeat
			
			final int key = state.getController().getGameAction(id);
			final ActivityListCanvas canvas = state.getController().getRouteMapScreen();
		
			switch(key) {
			case Canvas.RIGHT:
			case Canvas.FIRE:
				state.getOpenCommand().execute();break;
			case Canvas.UP:
			   	canvas.selectPrevious(); //move up to previous path
			   	break;
			case Canvas.DOWN:
			   	canvas.selectNext(); //move down to next path
			    break;
			case Canvas.LEFT:
				// Passes false to the back screen.
				final Object[] args=new Object[1];
				args[0]=new Boolean(false);
				state.getTrackBackCommand().execute(args);
				break;
			}
		}
	}
}
