package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class ListenerRegistry {
	
	private MainDisplay controller;
	private TrackManager state;
	
	/**
	 * Creates every listener and hands each to the display, so all input routing is set up in one
	 * place.
	 */
	public ListenerRegistry(MapMyTracks tracks,TrackManager state,MainDisplay controller) {
		this.state = state;
		this.controller = controller;
		
		final CommandHandler commands = new CommandHandler(this,state);
		final MapKeyHandler tKeys = new MapKeyHandler(this,state);
		final KeyActionHandler lKeys = new KeyActionHandler(this,state);
		final ItemSelectionListener menu = new ItemSelectionListener(this,state);
		final MenuSelectionListener menuItem = new MenuSelectionListener(this,state);
		final FireKeyListener mKeys = new FireKeyListener(this,state);
		final KeyHandler mmKeys = new KeyHandler(this,state);
		final KeyInputHandler form = new KeyInputHandler(this,state);
		final TrackUploader httpWorker = new TrackUploader(this,state);
		final TrackKeyHandler tlKeys = new TrackKeyHandler(this,state);
		
		controller.setCommandListener(commands);
		controller.setActionListener(menu);
		controller.setDialogListener(menuItem);
		controller.setTrackingListener(tKeys);
		controller.setFileListener(lKeys);
		controller.setNavigationListener(mmKeys);
		controller.setSelectionListener(mKeys);
		controller.setFilterListener(form);
		// The upload worker is handed to dispatch rather than registered as a listener.
		controller.dispatch(httpWorker);
		controller.setMapListener(tlKeys);
	}
	
	/*
	 * Closes the open track file.
	 */
	public final void shutdown() {
		state.closeTrackIndex();
	}
}
