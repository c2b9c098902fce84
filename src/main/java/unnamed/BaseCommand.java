/*
 * Base for command objects: it keeps the midlet, model and view that subclasses act on, and wraps
 * one LCDUI Command that setup builds.
 */
package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

import javax.microedition.lcdui.Command;

public abstract class BaseCommand {
	private Command command;
	protected MapMyTracks midlet;
	protected TrackManager model;
	protected MainDisplay view;
	
	public BaseCommand(MapMyTracks midlet, TrackManager model, MainDisplay view) {
		this.midlet = midlet;
		this.model = model;
		this.view = view;
	}

	/**
	 * getCommand returns null until setup is called.
	 */
	public final void setup(String label, int type, int priority) {
		// Each call replaces the previous Command with a new one.
		command=new Command(label,type,priority);
	}

	public final Command getCommand()
	{
		return command;
	}
}
