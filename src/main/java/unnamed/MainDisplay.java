package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

public final class MainDisplay extends DisplayCanvas {
	private TrackManager model;
	private SplashCanvas splash;
	private DashboardScreen dashboardScreen;
	private TrackingScreen recordScreen;
	private DisplayHost trackingScreen;
	private TrackingCanvas whereAmIScreen;
	private ActivityStore helpForm;

	private JoinEventScreen joinEventScreen;
	private AboutScreen aboutScreen;
	private SettingsScreen3 settingsMenu;
	private SettingsScreen2 gpsSettingsScreen;
	private BackupSettingsScreen backupScreen;

	private ActivitySelectScreen activitiesScreen;

	private ProgressMessageBox progressBox;
	private UnitsSettingsScreen unitsScreen;
	private ActivityListCanvas activityListScreen;
	private ActivityScreen registrationScreen;
	private RegisterScreen loginScreen;
	private MapSettingsScreen mapSettingsScreen;
	private SharingSettingsScreen sharingScreen;
	private FilterScreen statusScreen;
	private SettingsScreen liveScreen;
	private GpsReader gpsReader;
	private LocationTracker locationTracker;
	/**
	 * Added to most screens alongside that screen's own listener, but not to the about or keyboard
	 * screens.
	 */
	private KeyHandler globalKeyListener;
    private FireKeyListener fireKeyListener;
	private MapKeyHandler trackingListener;
	private TrackKeyHandler activityListListener;
	private KeyActionHandler whereAmIListener;
	private MenuSelectionListener gpsMenuListener;
	private HelpScreen licenseScreen;
	private SplitsForm splitsForm;
	/**
	 * Exit-type Hide command that the constructor puts on the help form.
	 */
	public Command hideCommand;

	/**
	 * Filled with the screen fields' values as they stand in the constructor, before any screen is
	 * built; clearScreens empties its slots.
	 */
	private Screen[] screens;
	/**
	 * Set by showLogin when both credentials are empty; returnToLogin reads it to choose Exit or
	 * Back.
	 */
	private boolean noCredentials;
	/**
	 * Holds the filterInvalid argument of whichever of createGpsReader or createLocationTracker
	 * ran last.
	 */
	public boolean liveGps;

	/**
	 * Ongoing Acquiring GPS and Connecting notices; null means none is up, and a kept reference is
	 * what clearConnectionState ends.
	 */
	private TimedMessage gpsMessage = null;
	private TimedMessage connectMessage = null;
    private RequestQueue requestQueue;
	
	public final TrackManager getModel() {
		return this.model;
	}
	
	public MainDisplay(MIDlet midlet, TrackManager model) {
		super(midlet);
		this.noCredentials = false;
		this.model = model;
		this.splash = new SplashCanvas();
		this.screens = new Screen[] { dashboardScreen, recordScreen, trackingScreen, settingsMenu, keyboardScreen, whereAmIScreen, loginScreen, mapSettingsScreen, liveScreen, sharingScreen, statusScreen, activityListScreen, activitiesScreen, registrationScreen };
		// The help form must exist before the request queue, which receives it, and before the
		// Hide command is added to it.
		this.helpForm = new ActivityStore(this.model);
		this.hideCommand = new Command("Hide", Command.EXIT, 1);
        this.requestQueue = new RequestQueue(this.model, this.helpForm);
		this.helpForm.addCommand(this.hideCommand);
		this.updateColumnWidth();
	}
	
	public final void setUploader(TrackUploader uploader) {
		this.requestQueue.setUploader(uploader);
	}
	
	private void updateColumnWidth() {
		// Example: a width of 240 gives ceil(99 / 4.0) = 25; a width of 141 or less gives zero or
		// below.
		this.columnWidth = (int)Math.ceil((this.getWidth() - 141.0) / 4.0);
	}
	
	private void clearScreens() {
		for (int i = 0; i < this.screens.length; i++) {
			this.screens[i] = null;
		}
		// Slots are nulled before System.gc so the collector can reclaim what they held before the
		// next screen is built.
		System.gc();
	}
	
	public final GpsReader createGpsReader(boolean filterInvalid) {
		this.gpsReader = new GpsReader(this.model, this, filterInvalid);
		this.liveGps = filterInvalid;
		return this.gpsReader;
	}
	
	public final LocationTracker createLocationTracker(boolean filterInvalid) {
		this.locationTracker = new LocationTracker(this.model, this, filterInvalid);
		this.liveGps = filterInvalid;
		return this.locationTracker;
	}
	
	public final void setCommandListener(CommandListener listener) {
		// The help form is a separate displayable, so it gets the listener too; that way its Hide
		// command is handled with the canvas commands.
		this.helpForm.setCommandListener(listener);
		super.setCommandListener(listener);
	}
	
	private SelectionListener buttonListener;
	
	public final void setButtonListener(SelectionListener listener) {
		this.buttonListener = listener;
	}
	
	public final void setGpsMenuListener(MenuSelectionListener gpsMenuListener) {
		this.gpsMenuListener = gpsMenuListener;
	}
	
	public final void setTrackingListener(MapKeyHandler trackingListener) {
		this.trackingListener = trackingListener;
	}
	
	public final void setActivityListListener(TrackKeyHandler activityListListener) {
		this.activityListListener = activityListListener;
	}
	
	public final void setWhereAmIListener(KeyActionHandler whereAmIListener) {
		this.whereAmIListener = whereAmIListener;
	}
	
	public final void setFireKeyListener(FireKeyListener fireKeyListener) {
		this.fireKeyListener = fireKeyListener;
	}
	
	public final void setKeyboardListener(KeyInputHandler keyboardListener) {
		this.keyboardListener = keyboardListener;
	}
	
	public final void setGlobalKeyListener(KeyHandler globalKeyListener) {
		this.globalKeyListener = globalKeyListener;
	}
	
	public final void showTracking(boolean recording, int unit) {
		// The recording flag becomes DisplayHost's mapVisible argument, so it decides whether the
		// tile map or the animation frames are built. Construction starts the screen's repaint
		// thread at once, but the screen only becomes current in showTrackingMenu.
		this.trackingScreen = new DisplayHost(this, this.model.getZoomLevel(), 2, 1, recording, this.helpForm);
		this.trackingScreen.addListener(this.trackingListener);
		this.trackingScreen.addListener(this.globalKeyListener);
	}
	
	public final void showTrackingMenu(boolean mapVisible) {
		this.setScreen(this.trackingScreen, false, false);
		// The flag picks the opposite toggle: Hide map while the map shows, Show map while it does
		// not.
		if (mapVisible) {
			this.addCommand(this.model.getHideMapCommand().getCommand());
		} else {
			this.addCommand(this.model.getShowMapCommand().getCommand());
		}
		this.addCommand(this.model.getStopTrackingCommand().getCommand());
	}
	
	public final void createWhereAmIScreen() {
		// Built but not shown; showWhereAmI makes it current. It must exist before setZoomLevel
		// runs while the tracking screen is not current, because that call then uses this field.
		this.whereAmIScreen = new TrackingCanvas(this, this.model.getZoomLevel(), 2, 1, this.helpForm);
		this.whereAmIScreen.addListener(this.whereAmIListener);
		this.whereAmIScreen.addListener(this.globalKeyListener);
	}
	
	public final void showWhereAmI() {
		this.setScreen(this.whereAmIScreen, false, false);
		this.addCommand(this.model.getSharingSettingsCommand().getCommand());
		this.addCommand(this.model.getHomeCommand().getCommand());
	}
	
	public final void showHelpForm(boolean allSections) {
		this.helpForm.setActive(allSections);
		this.showForm(this.helpForm);
	}
	
	public final void showAbout() {
		this.clearScreens();
		this.aboutScreen = new AboutScreen(this);
		this.setScreen(this.aboutScreen, false, false);
		this.addCommand(this.model.getHomeCommand().getCommand());
		this.addCommand(this.model.getOpenButtonCommand().getCommand());
		
		// Each button copies buttonListener now, so setButtonListener must have run before this.
		for (int i = 0; i < this.aboutScreen.buttons.length; i++) {
			this.aboutScreen.buttons[i].addListener(this.buttonListener);
		}
	}
	
	public final void showSplash() {
		this.display.setCurrent(this.splash);
	}
	
	public final void showDashboard() {
		this.clearScreens();
		// The location name is read once, when the screen is constructed.
		this.dashboardScreen = new DashboardScreen(this, this.model.getLocationName());
		this.setScreen(this.dashboardScreen, false, false);
		
		for (int i = 0; i < this.dashboardScreen.buttons.length; i++) {
			this.dashboardScreen.buttons[i].addListener(this.buttonListener);
		}
        
		this.dashboardScreen.addListener(this.globalKeyListener);
		this.addCommand(this.model.getExitCommand().getCommand());
		this.addCommand(this.model.getOpenButtonCommand().getCommand());
	}
	
	private TextEntryScreen keyboardScreen;
	private KeyInputHandler keyboardListener;

	public final void showKeyboard(InputField field, ImageSprite background) {
		this.clearScreens();
		this.keyboardScreen = new TextEntryScreen(this, field, background);
		this.setScreen(this.keyboardScreen, false, false);
		
		// The listener goes on the inner keyboard rather than the screen, and no global key
		// listener is added.
		this.keyboardScreen.keyboard.addListener(this.keyboardListener);
		this.addCommand(this.model.getKeyboardCancelCommand().getCommand());
		this.addCommand(this.model.getKeyboardApplyCommand().getCommand());
	}
	
	public final void showRecordName(int width, int height, boolean isPrivate, String activity) {
		this.clearScreens();
		boolean defaultLive = false;
		if (this.model.isDefaultLive()) {
			defaultLive = true;
		}
	    // The record screen is rebuilt on each call, so its defaults are read from the model every
	    // time.
	    this.recordScreen = new TrackingScreen(this, isPrivate, activity, this.model.getDefaultSharingInterval(), defaultLive, this.model.isStorageReady());
		this.setScreen(this.recordScreen, false, false);
		this.addCommand(this.model.getStartTrackingCommand().getCommand());
		this.addCommand(this.model.getHomeCommand().getCommand());
		this.recordScreen.addListener(this.globalKeyListener);
		this.recordScreen.addListener(this.fireKeyListener);
	}
	
	public final void returnToRecord() {
		// Shows the screen kept from the last showRecordName with its state, and adds no listeners
		// again.
		this.removeCommands();
		this.setScreen(this.recordScreen, false, false);
		this.addCommand(this.model.getStartTrackingCommand().getCommand());
		this.addCommand(this.model.getHomeCommand().getCommand());
	}
	
	public final void showSettingsMenu() {
		this.clearScreens();
		this.settingsMenu = new SettingsScreen3(this);
		this.setScreen(this.settingsMenu, false, false);
		this.addCommand(this.model.getHomeCommand().getCommand());
		this.addCommand(this.model.getOpenButtonCommand().getCommand());
		
		for (int i = 0; i < this.settingsMenu.buttons.length; i++) {
			this.settingsMenu.buttons[i].addListener(this.buttonListener);
		}
        
		this.settingsMenu.addListener(this.globalKeyListener);
	}
	
	public final void showGpsSettings(int gpsType, String identifier) {
		this.clearScreens();
		// Built once and kept. The type and identifier are set again and the main menu is rebuilt
		// on every call.
		if (this.gpsSettingsScreen == null) {
			this.gpsSettingsScreen = new SettingsScreen2(this.model, this);
		}
		this.gpsSettingsScreen.setGpsType(gpsType);
		this.gpsSettingsScreen.setGpsIdentifier(identifier);
		this.gpsSettingsScreen.buildMainMenu();
		this.setScreen(this.gpsSettingsScreen, false, true);
        
		this.gpsSettingsScreen.setListener(this.gpsMenuListener);
		this.gpsSettingsScreen.addListener(this.globalKeyListener);
	}
	
	public final void showUnitsSettings(int unit) {
		this.clearScreens();
		this.removeCommands();
		// Built only on the first call, so the unit argument takes effect only then; the activity,
		// backup, registration, map, sharing, live and status screens below follow the same rule.
		if (this.unitsScreen == null) {
			this.unitsScreen = new UnitsSettingsScreen(this.model, this, unit);
		}
		this.addCommand(this.model.getSettingsBackCommand().getCommand());
		this.addCommand(this.model.getUnitsSubmitCommand().getCommand());
		this.setScreen(this.unitsScreen, false, true);
		this.unitsScreen.addListener(this.globalKeyListener);
	}
	
	public final void showActivitySettings(String activity) {
		this.clearScreens();
		this.removeCommands();
		if (this.activitiesScreen == null) {
			this.activitiesScreen = new ActivitySelectScreen(this.model, this, activity);
		}
		this.addCommand(this.model.getSettingsBackCommand().getCommand());
		this.addCommand(this.model.getActivitySubmitCommand().getCommand());
		this.setScreen(this.activitiesScreen, false, true);
		this.activitiesScreen.addListener(this.globalKeyListener);
	}
	
	public final ActivitySelectScreen getActivitiesScreen() {
		return this.activitiesScreen;
	}
	
	public final void showBackupSettings(boolean backup) {
		this.clearScreens();
		this.removeCommands();
		if (this.backupScreen == null) {
			this.backupScreen = new BackupSettingsScreen(this.model, this, backup);
		}
		this.addCommand(this.model.getSettingsBackCommand().getCommand());
		this.addCommand(this.model.getBackupSubmitCommand().getCommand());
		this.setScreen(this.backupScreen, false, true);
		this.backupScreen.addListener(this.globalKeyListener);
	}
	
	public final void showRegistration(String username, String password) {
		this.clearScreens();
		this.removeCommands();
		if (this.registrationScreen == null) {
			this.registrationScreen = new ActivityScreen(this.model, this, username, password);
		}
		this.addCommand(this.model.getLoginBackCommand().getCommand());
		this.addCommand(this.model.getRegisterCommand().getCommand());
		this.setScreen(this.registrationScreen, false, true);
		this.registrationScreen.addListener(this.globalKeyListener);
		this.registrationScreen.addListener(this.fireKeyListener);
	}
	
	public final void returnToRegistration() {
		this.removeCommands();
		this.setScreen(this.registrationScreen, false, false);
		this.addCommand(this.model.getLoginBackCommand().getCommand());
		this.addCommand(this.model.getRegisterCommand().getCommand());
	}
	
	public final ActivityScreen getRegistrationScreen() {
		return this.registrationScreen;
	}
	
	public final UnitsSettingsScreen getUnitsScreen() {
		return this.unitsScreen;
	}
	
	public final void showMapSettings(boolean showOnMap) {
		this.clearScreens();
		this.removeCommands();
		if (this.mapSettingsScreen == null) {
			this.mapSettingsScreen = new MapSettingsScreen(this.model, this, showOnMap);
		}
		this.addCommand(this.model.getSettingsBackCommand().getCommand());
		this.addCommand(this.model.getMapSubmitCommand().getCommand());
		this.setScreen(this.mapSettingsScreen, false, true);
		this.mapSettingsScreen.addListener(this.globalKeyListener);
	}
	
	public final void showSharingSettings(int interval) {
		this.clearScreens();
		this.removeCommands();
		if (this.sharingScreen == null) {
			this.sharingScreen = new SharingSettingsScreen(this.model, this, interval);
		}
		this.addCommand(this.model.getSettingsBackCommand().getCommand());
		this.addCommand(this.model.getSharingSubmitCommand().getCommand());
		this.setScreen(this.sharingScreen, false, true);
		this.sharingScreen.addListener(this.globalKeyListener);
	}
	
	public final void showLiveSettings(boolean live, boolean storageReady) {
		this.clearScreens();
		this.removeCommands();
		if (this.liveScreen == null) {
			this.liveScreen = new SettingsScreen(this.model, this, live, storageReady);
		}
		this.addCommand(this.model.getSettingsBackCommand().getCommand());
		// Without storage only Back is offered, so there is no submit command for the live
		// setting.
		if (storageReady) {
			this.addCommand(this.model.getLiveSubmitCommand().getCommand());
		}
		this.setScreen(this.liveScreen, false, true);
		this.liveScreen.addListener(this.globalKeyListener);
	}
	
	public final SettingsScreen getLiveScreen() {
		return this.liveScreen;
	}
	
	public final void showStatusSettings(boolean isPrivate) {
		this.clearScreens();
		this.removeCommands();
		if (this.statusScreen == null) {
			this.statusScreen = new FilterScreen(this.model, this, isPrivate);
		}
		this.addCommand(this.model.getSettingsBackCommand().getCommand());
		this.addCommand(this.model.getStatusSubmitCommand().getCommand());
		this.setScreen(this.statusScreen, false, true);
		this.statusScreen.addListener(this.globalKeyListener);
	}
	
	public final FilterScreen getStatusScreen() {
		return this.statusScreen;
	}
	
	public final void showLogin(String username, String password) {
		this.clearScreens();
		this.loginScreen = new RegisterScreen(this.model, this, username, password);
		this.setScreen(this.loginScreen, false, false);
		// Empty username and password mark a first login, which leads to the dashboard instead
		// of back.
		if (username.equals("") && password.equals("")) {
			this.noCredentials = true;
			this.addCommand(this.model.getExitCommand().getCommand());
		} else {
			this.noCredentials = false;
			this.addCommand(this.model.getSettingsBackCommand().getCommand());
		}
		this.addCommand(this.model.getLoginSubmitCommand().getCommand());
		this.loginScreen.addListener(this.globalKeyListener);
		this.loginScreen.addListener(this.fireKeyListener);
		this.loginScreen.setButtonListener(this.buttonListener);
	}
	
	public final void returnToLogin() {
		this.removeCommands();
		this.setScreen(this.loginScreen, false, false);
		if (!this.noCredentials) {
			this.addCommand(this.model.getSettingsBackCommand().getCommand());
		} else {
			this.addCommand(this.model.getExitCommand().getCommand());
		}
		this.addCommand(this.model.getLoginSubmitCommand().getCommand());
	}
	
	public final void showActivitySummary(boolean online) {
		// Needs the screen made by showTracking. Its stopTracking shows the summary overlay and
		// stops frame, time and message updates, while repaints go on.
		this.hideMessage();
		this.removeCommands();
		this.addCommand(this.model.getHomeCommand().getCommand());
		// Sync is offered only when the activity is not online.
		if (!online) {
			this.addCommand(this.model.getSyncCommand().getCommand());
		}
		this.addCommand(this.model.getShareCommand().getCommand());
		this.addCommand(this.model.getSplitsCommand().getCommand());
		this.trackingScreen.stopTracking();
	}
	
	public final void showLicense() {
		this.clearScreens();
		this.licenseScreen = new HelpScreen();
		this.showForm(this.licenseScreen);
		this.licenseScreen.addCommand(this.model.getAcceptCommand().getCommand());
		this.licenseScreen.addCommand(this.model.getRejectCommand().getCommand());
	}
	
	public final void showSplits() {
		this.clearScreens();
		this.splitsForm = new SplitsForm(this.model);
		this.showForm(this.splitsForm);
		this.splitsForm.addCommand(this.model.getSplitsBackCommand().getCommand());
		// A later setCommandListener call updates only the canvas and the help form, not this
		// form.
		this.splitsForm.setCommandListener(this.commandListener);
	}
	
	public final void showAlert(String title, String body, Command command, AlertType type) {
		Alert alert;
		(alert = new Alert(title, body, null, type)).setTimeout(Alert.FOREVER);
		alert.removeCommand(Alert.DISMISS_COMMAND);
		alert.addCommand(command);
		alert.setCommandListener(this.commandListener);
		this.showAlert(alert);
	}
	
	public final void showCurrent() {
		this.display.setCurrent(this);
	}
	
	public final void showJoinEvent(boolean reuse) {
		// With reuse set, the screen from an earlier call is shown and reset, so the first call
		// must pass false.
		if (!reuse) {
			this.clearScreens();
			this.joinEventScreen = new JoinEventScreen(this.model, this, this.helpForm);
		}
		this.setScreen(this.joinEventScreen, false, false);
		this.joinEventScreen.reset();
		this.joinEventScreen.addListener(this.globalKeyListener);
		this.joinEventScreen.addListener(this.fireKeyListener);
	}
	
	public final void showActivityList() {
		this.clearScreens();
		this.activityListScreen = new ActivityListCanvas(this.model, this, this.helpForm, this.model.getTracks());
		this.activityListScreen.addListener(this.activityListListener);
		this.setScreen(this.activityListScreen, false, false);
		this.addCommand(this.model.getHomeCommand().getCommand());
		this.addCommand(this.model.getOpenCommand().getCommand());
		this.activityListScreen.addListener(this.globalKeyListener);
	}
	
	public final ActivityListCanvas getActivityListScreen() {
		return this.activityListScreen;
	}
	
	public final MapSettingsScreen getMapSettingsScreen() {
		return this.mapSettingsScreen;
	}
	
	public final JoinEventScreen getJoinEventScreen() {
		return this.joinEventScreen;
	}
	
	public final DisplayHost getTrackingScreen() {
		return this.trackingScreen;
	}
	
	public final TrackingCanvas getWhereAmIScreen() {
		return this.whereAmIScreen;
	}
	
	public final DashboardScreen getDashboardScreen() {
		return this.dashboardScreen;
	}
	
	public final TrackingScreen getRecordScreen() {
		return this.recordScreen;
	}
	
	public final SettingsScreen2 getGpsSettingsScreen() {
		return this.gpsSettingsScreen;
	}
	
	public final SettingsScreen3 getSettingsMenu() {
		return this.settingsMenu;
	}
	
	public final TextEntryScreen getKeyboardScreen() {
		return this.keyboardScreen;
	}
	
	public final RegisterScreen getLoginScreen() {
		return this.loginScreen;
	}
	
	public final void setZoomLevel(int level) {
		// Sends progress to the tracking screen when shown, otherwise to the Where am I screen, which
		// must then exist.
		if (this.getCurrentScreen() == this.trackingScreen) {
			this.trackingScreen.setZoom(level);
			return;
		}
		this.whereAmIScreen.setZoomLevel(level);
	}
	
	public final void stepProgress() {
		// Does nothing until showStatusBanner has made a box; after that it acts on the newest
		// one.
		if (this.progressBox != null) {
			this.progressBox.advanceProgress();
		}
	}
	
	public final void updateStatusBanner(int maxProgress) {
		if (this.progressBox != null) {
			this.progressBox.setMaxProgress(maxProgress);
		}
	}
	
	public final void showQuestion(int type, String text) {
		Command[] commands = { this.model.getYesCommand().getCommand(), this.model.getNoCommand().getCommand() };
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		// Yes and No are drawn over the current screen; the type code, such as 5 from the delete
		// task, is passed on to the message.
		this.showMessage(new QuestionMessage(type, text, font, 0xFF3E2F2E, -1, commands, this.getCurrentScreen()));
	}
	
	public final void showStatusBanner(String text, int option) {
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		// Each call replaces progressBox, so later progress steps and maximums go to this banner;
		// it has no commands.
		this.progressBox = new ProgressMessageBox(text, -1, font, 0xFF3E2F2E, -1, new Command[0], this.getCurrentScreen());
		this.showMessage(this.progressBox);
	}
	
	public final void showConnectionState(int state) {
		// State 0 shows Acquiring GPS, 1 shows Connecting and 2 shows Connection lost; any other
		// value does nothing.
		switch (state) {
		case 0:
			// A repeat call while the notice is up adds nothing. If neither screen is current,
			// nothing is made and the field stays null, so a later call can try again.
			if (this.gpsMessage == null) {
				if (this.getCurrentScreen() == this.trackingScreen) {
					this.gpsMessage = this.trackingScreen.createMessage("Acquiring GPS", -9999, 1);
				} else if (this.getCurrentScreen() == this.whereAmIScreen) {
					this.gpsMessage = this.whereAmIScreen.createMessage("Acquiring GPS", -9999, 1);
				}
			}
			break;
		case 1:
			if (this.connectMessage == null) {
				if (this.getCurrentScreen() == this.trackingScreen) {
					this.connectMessage = this.trackingScreen.createMessage("Connecting", -9999, 2);
				} else if (this.getCurrentScreen() == this.whereAmIScreen) {
					this.connectMessage = this.whereAmIScreen.createMessage("Connecting", -9999, 2);
				}
			}
			break;
		case 2:
			// Shown for 5000 and not stored, so clearConnectionState has nothing to end for it.
			if (this.getCurrentScreen() == this.trackingScreen) {
				this.trackingScreen.createMessage("Connection lost", 5000, 0);
			} else if (this.getCurrentScreen() == this.whereAmIScreen) {
				this.whereAmIScreen.createMessage("Connection lost", 5000, 0);
			}
			break;
		}
	}
	
	public final void clearConnectionState(int state) {
		switch (state) {
		case 0:
			// The reference is dropped even when neither screen is current, and in that case
			// endMessage is not called.
			if (this.gpsMessage != null) {
				if (this.getCurrentScreen() == this.trackingScreen) {
					this.trackingScreen.endMessage(this.gpsMessage);
				} else if (this.getCurrentScreen() == this.whereAmIScreen) {
					this.whereAmIScreen.endMessage(this.gpsMessage);
				}
				this.gpsMessage = null;
			}
			break;
		case 1:
			if (this.connectMessage != null) {
				if (this.getCurrentScreen() == this.trackingScreen) {
					this.trackingScreen.endMessage(this.connectMessage);
				} else if (this.getCurrentScreen() == this.whereAmIScreen) {
					this.whereAmIScreen.endMessage(this.connectMessage);
				}
				this.connectMessage = null;
			}
			break;
		}
	}
	
	protected final void sizeChanged(int width, int height) {
		// Size events that arrive before any screen is set are ignored.
		if (this.getCurrentScreen() == null) {
			return;
		}
		// Example: a new width of 320 gives ceil(179 / 4.0) = 45, set before the buffer is rebuilt
		// and the screen is reapplied.
		this.updateColumnWidth();
		this.getCurrentScreen().createBuffer();
		this.setScreen(this.getCurrentScreen(), false, true);
		this.repaint();
	}
	
	public final RequestQueue getRequestQueue() {
		return this.requestQueue;
	}
}
