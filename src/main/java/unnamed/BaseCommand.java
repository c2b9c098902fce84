package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

import javax.microedition.lcdui.Command;

/**
 * Shared base that holds the MIDlet, the model and the view for each action.
 */
public abstract class BaseCommand {
	private Command command;
	protected MapMyTracks tracks;
	protected TrackManager model;
	protected MainDisplay view;
	
	public BaseCommand(MapMyTracks tracks, TrackManager model, MainDisplay display) {
		this.tracks = tracks;
		this.model = model;
		view = display;
	}

	/**
	 * getCommand returns null until setup is called.
	 */
	public final void setup(String label, int type, int priority) {
		command=new Command(label,type,priority);
	}

	public final Command getCommand()
	{
		return command;
	}
}
