/*
 * Builds each input handler once, giving each this registry and the model, and attaches it to the
 * view. The view's screens then route commands, keys, menu selections and uploads to these
 * handlers.
 */
package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class ListenerRegistry {
	
	private MainDisplay view;
	private TrackManager model;
	
	public ListenerRegistry(MapMyTracks midlet,TrackManager model,MainDisplay view) {
		this.model = model;
		this.view = view;
		
		final CommandHandler commands = new CommandHandler(this,model);
		final MapKeyHandler mapKeys = new MapKeyHandler(this,model);
		final KeyActionHandler locationKeys = new KeyActionHandler(this,model);
		final ItemSelectionListener buttonSelection = new ItemSelectionListener(this,model);
		final MenuSelectionListener menuSelection = new MenuSelectionListener(this,model);
		final FireKeyListener fireKeys = new FireKeyListener(this,model);
		final KeyHandler helpKeys = new KeyHandler(this,model);
		final KeyInputHandler keyInput = new KeyInputHandler(this,model);
		final TrackUploader uploader = new TrackUploader(this,model);
		final TrackKeyHandler activityKeys = new TrackKeyHandler(this,model);
		
		// Each handler goes into its own view slot; swapping two lines here sends that input to a
		// different handler.
		view.setCommandListener(commands);
		view.setButtonListener(buttonSelection);
		view.setGpsMenuListener(menuSelection);
		view.setTrackingListener(mapKeys);
		view.setWhereAmIListener(locationKeys);
		view.setGlobalKeyListener(helpKeys);
		view.setFireKeyListener(fireKeys);
		view.setKeyboardListener(keyInput);
		view.setUploader(uploader);
		view.setActivityListListener(activityKeys);
	}
	
	/*
	 * Closes the open track file.
	 */
	public final void shutdown() {
		// Shutdown only closes the model's track index; the listeners stay attached.
		model.closeTrackIndex();
	}
}
