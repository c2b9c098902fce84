/*
 * Handles keys on the activity list. '7' toggles units, up and down move the selection, right or
 * fire runs the open command, and left runs the track back command.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class TrackKeyHandler implements Focusable {
	private TrackManager model;
	
	public TrackKeyHandler(ListenerRegistry registry, TrackManager model) {
		this.model = model;
	}

	public final void handleKey(int keyCode,int type) {
		switch(type){
		case 0: //key press
			switch(keyCode){
			case '7':
				// Returns so the '7' press is not also handled as a game action.
				model.getController().getActivityListScreen().toggleUnit();return;
			}
		
		// Presses of other keys fall through into this branch, so presses and repeats share the
		// same navigation.
		case 1: //key repeat
			
			final int gameAction = model.getController().getGameAction(keyCode);
			final ActivityListCanvas activityList = model.getController().getActivityListScreen();
		
			switch(gameAction) {
			case Canvas.RIGHT:
			case Canvas.FIRE:
				model.getOpenCommand().execute();break;
			case Canvas.UP:
			   	activityList.selectPrevious(); //move up to previous path
			   	break;
			case Canvas.DOWN:
			   	activityList.selectNext(); //move down to next path
			    break;
			case Canvas.LEFT:
				final Object[] args=new Object[1];
				args[0]=new Boolean(false);
				model.getTrackBackCommand().execute(args);
				break;
			}
		}
	}
}
