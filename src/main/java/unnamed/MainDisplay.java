package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

/**
 * Single canvas that swaps the current screen and its commands for each step of the app.
 */
public final class MainDisplay extends DisplayCanvas {
	private TrackManager settings;
	private SplashCanvas splash;
	private DashboardScreen routeScreen;
	private TrackingScreen recordScreen;
	private DisplayHost trackingScreen;
	private TrackingCanvas gpsScreen;
	private ActivityStore rootMenu;

	private JoinEventScreen summaryScreen;
	private AboutScreen mainMenu;
	private SettingsScreen3 locationScreen;
	private SettingsScreen2 messageScreen;
	private BackupSettingsScreen optionsScreen;

	private ActivitySelectScreen errorScreen;

	private ProgressMessageBox progressBox;
	private UnitsSettingsScreen progressScreen;
	private ActivityListCanvas routeMapScreen;
	private ActivityScreen statisticsScreen;
	private RegisterScreen loginScreen;
	private MapSettingsScreen confirmScreen;
	private SharingSettingsScreen pickerScreen;
	private FilterScreen filterScreen;
	private SettingsScreen detailScreen;
	private GpsReader activityList;
	private LocationTracker bookmarkList;
	private KeyHandler navigationListener;
    private FireKeyListener selectionListener;
	private MapKeyHandler trackingListener;
	private TrackKeyHandler mapListener;
	private KeyActionHandler fileListener;
	private MenuSelectionListener dialogListener;
	private HelpScreen helpScreen;
	private SplitsForm licenseScreen;
	public Command hideCommand;

	private Screen[] screens;
	private boolean noCredentials;
	public boolean dialogMode;

	private TimedMessage gpsMessage = null;
	private TimedMessage connectMessage = null;
    private RequestQueue commandSet;
	
	public final TrackManager getSettings() {
		return this.settings;
	}
	
	public MainDisplay(MIDlet application, TrackManager appManager) {
		super(application);
		this.noCredentials = false;
		this.settings = appManager;
		this.splash = new SplashCanvas();
		// The fields are still null here, so this array only holds nulls; clearScreens affects the
		// array, not the fields.
		this.screens = new Screen[] { routeScreen, recordScreen, trackingScreen, locationScreen, listPicker, gpsScreen, loginScreen, confirmScreen, detailScreen, pickerScreen, filterScreen, routeMapScreen, errorScreen, statisticsScreen };
		this.rootMenu = new ActivityStore(this.settings);
		this.hideCommand = new Command("Hide", Command.EXIT, 1);
        this.commandSet = new RequestQueue(this.settings, this.rootMenu);
		this.rootMenu.addCommand(this.hideCommand);
		this.updateColumnWidth();
	}
	
	public final void dispatch(TrackUploader tickListener) {
		this.commandSet.setUploader(tickListener);
	}
	
	private void updateColumnWidth() {
		// Column width from the spare width past 141 pixels in four parts, e.g. width 240 gives
		// ceil(99 / 4) = 25.
		this.mode = (int)Math.ceil((this.getWidth() - 141.0) / 4.0);
	}
	
	/**
	 * System.gc is requested before each new screen to free memory on small devices.
	 */
	private void clearScreens() {
		for (int i = 0; i < this.screens.length; i++) {
			this.screens[i] = null;
		}
		System.gc();
	}
	
	public final GpsReader showActivityList(boolean dialogMode) {
		this.activityList = new GpsReader(this.settings, this, dialogMode);
		this.dialogMode = dialogMode;
		return this.activityList;
	}
	
	public final LocationTracker showBookmarkList(boolean dialogMode) {
		this.bookmarkList = new LocationTracker(this.settings, this, dialogMode);
		this.dialogMode = dialogMode;
		return this.bookmarkList;
	}
	
	public final void setCommandListener(CommandListener listener) {
		this.rootMenu.setCommandListener(listener);
		super.setCommandListener(listener);
	}
	
	private SelectionListener actionListener;
	
	public final void setActionListener(SelectionListener listener) {
		this.actionListener = listener;
	}
	
	public final void setDialogListener(MenuSelectionListener dialogListener) {
		this.dialogListener = dialogListener;
	}
	
	public final void setTrackingListener(MapKeyHandler trackingListener) {
		this.trackingListener = trackingListener;
	}
	
	public final void setMapListener(TrackKeyHandler mapListener) {
		this.mapListener = mapListener;
	}
	
	public final void setFileListener(KeyActionHandler fileListener) {
		this.fileListener = fileListener;
	}
	
	public final void setSelectionListener(FireKeyListener selectionListener) {
		this.selectionListener = selectionListener;
	}
	
	public final void setFilterListener(KeyInputHandler keyListener) {
		this.filterListener = keyListener;
	}
	
	public final void setNavigationListener(KeyHandler keyListener) {
		this.navigationListener = keyListener;
	}
	
	public final void showTracking(boolean recording, int mode) {
		// The mode argument is ignored; level 2 and mode 1 are always used.
		this.trackingScreen = new DisplayHost(this, this.settings.getZoomLevel(), 2, 1, recording, this.rootMenu);
		this.trackingScreen.addListener(this.trackingListener);
		this.trackingScreen.addListener(this.navigationListener);
	}
	
	public final void showTrackingMenu(boolean mapVisible) {
		this.setScreen(this.trackingScreen, false, false);
		if (mapVisible) {
			this.addCommand(this.settings.getHideMapCommand().getCommand());
		} else {
			this.addCommand(this.settings.getShowMapCommand().getCommand());
		}
		this.addCommand(this.settings.getStopTrackingCommand().getCommand());
	}
	
	public final void showGpsScreen() {
		this.gpsScreen = new TrackingCanvas(this, this.settings.getZoomLevel(), 2, 1, this.rootMenu);
		this.gpsScreen.addListener(this.fileListener);
		this.gpsScreen.addListener(this.navigationListener);
	}
	
	public final void showGpsReadings() {
		this.setScreen(this.gpsScreen, false, false);
		this.addCommand(this.settings.getSharingSettingsCommand().getCommand());
		this.addCommand(this.settings.getHomeCommand().getCommand());
	}
	
	public final void showRootMenu(boolean adding) {
		this.rootMenu.setActive(adding);
		this.showForm(this.rootMenu);
	}
	
	public final void showMainMenu() {
		this.clearScreens();
		this.mainMenu = new AboutScreen(this);
		this.setScreen(this.mainMenu, false, false);
		this.addCommand(this.settings.getHomeCommand().getCommand());
		this.addCommand(this.settings.getOpenButtonCommand().getCommand());
		
		AboutScreen screen = this.mainMenu;
		SelectionListener actionListener = this.actionListener;
		AboutScreen mainMenuScreen = (AboutScreen)screen;
		for (int i = 0; i < mainMenuScreen.buttons.length; i++) {
			mainMenuScreen.buttons[i].addListener(actionListener);
		}
	}
	
	public final void showSplash() {
		this.display.setCurrent(this.splash);
	}
	
	public final void showRouteScreen() {
		this.clearScreens();
		this.routeScreen = new DashboardScreen(this, this.settings.getLocationName());
		this.setScreen(this.routeScreen, false, false);
		
		DashboardScreen screen = this.routeScreen;
		SelectionListener actionListener = this.actionListener;
		DashboardScreen routeScreen = (DashboardScreen)screen;
		for (int i = 0; i < routeScreen.buttons.length; i++) {
			routeScreen.buttons[i].addListener(actionListener);
		}
        
		this.routeScreen.addListener(this.navigationListener);
		this.addCommand(this.settings.getExitCommand().getCommand());
		this.addCommand(this.settings.getOpenButtonCommand().getCommand());
	}
	
	private TextEntryScreen listPicker;
	private KeyInputHandler filterListener;

	public final void showFilteredList(InputField field, ImageSprite sprite) {
		this.clearScreens();
		this.listPicker = new TextEntryScreen(this, field, sprite);
		this.setScreen(this.listPicker, false, false);
		
		KeyInputHandler filterListener = this.filterListener;
		this.listPicker.input.addListener(filterListener);
		this.addCommand(this.settings.getKeyboardCancelCommand().getCommand());
		this.addCommand(this.settings.getKeyboardApplyCommand().getCommand());
	}
	
	public final void showRecordName(int width, int height, boolean hidden, String title) {
		this.clearScreens();
		boolean defaultLive = false;
		if (this.settings.isDefaultLive()) {
			defaultLive = true;
		}
	    this.recordScreen = new TrackingScreen(this, hidden, title, this.settings.getDefaultSharingInterval(), defaultLive, this.settings.isStorageReady());
		this.setScreen(this.recordScreen, false, false);
		this.addCommand(this.settings.getStartTrackingCommand().getCommand());
		this.addCommand(this.settings.getHomeCommand().getCommand());
		this.recordScreen.addListener(this.navigationListener);
		this.recordScreen.addListener(this.selectionListener);
	}
	
	public final void returnToRecord() {
		this.removeCommands();
		this.setScreen(this.recordScreen, false, false);
		this.addCommand(this.settings.getStartTrackingCommand().getCommand());
		this.addCommand(this.settings.getHomeCommand().getCommand());
	}
	
	public final void showLocation() {
		this.clearScreens();
		this.locationScreen = new SettingsScreen3(this);
		this.setScreen(this.locationScreen, false, false);
		this.addCommand(this.settings.getHomeCommand().getCommand());
		this.addCommand(this.settings.getOpenButtonCommand().getCommand());
		
		SettingsScreen3 screen = this.locationScreen;
		SelectionListener actionListener = this.actionListener;
		SettingsScreen3 locationScreen = (SettingsScreen3)screen;
		for (int i = 0; i < locationScreen.buttons.length; i++) {
			locationScreen.buttons[i].addListener(actionListener);
		}
        
		this.locationScreen.addListener(this.navigationListener);
	}
	
	public final void showMessage(int viewMode, String content) {
		this.clearScreens();
		// These screens are created once and reused, so later arguments do not change an existing
		// screen.
		if (this.messageScreen == null) {
			this.messageScreen = new SettingsScreen2(this.settings, this);
		}
		this.messageScreen.setMode(viewMode);
		this.messageScreen.setModeText(content);
		this.messageScreen.buildMainMenu();
		this.setScreen(this.messageScreen, false, true);
        
		this.messageScreen.setListener(this.dialogListener);
		this.messageScreen.addListener(this.navigationListener);
	}
	
	public final void showProgress(int metric) {
		this.clearScreens();
		this.removeCommands();
		if (this.progressScreen == null) {
			this.progressScreen = new UnitsSettingsScreen(this.settings, this, metric);
		}
		this.addCommand(this.settings.getSettingsBackCommand().getCommand());
		this.addCommand(this.settings.getUnitsSubmitCommand().getCommand());
		this.setScreen(this.progressScreen, false, true);
		this.progressScreen.addListener(this.navigationListener);
	}
	
	public final void showError(String format) {
		this.clearScreens();
		this.removeCommands();
		if (this.errorScreen == null) {
			this.errorScreen = new ActivitySelectScreen(this.settings, this, format);
		}
		this.addCommand(this.settings.getSettingsBackCommand().getCommand());
		this.addCommand(this.settings.getActivitySubmitCommand().getCommand());
		this.setScreen(this.errorScreen, false, true);
		this.errorScreen.addListener(this.navigationListener);
	}
	
	public final ActivitySelectScreen getErrorScreen() {
		return this.errorScreen;
	}
	
	public final void showOptions(boolean uploadSource) {
		this.clearScreens();
		this.removeCommands();
		if (this.optionsScreen == null) {
			this.optionsScreen = new BackupSettingsScreen(this.settings, this, uploadSource);
		}
		this.addCommand(this.settings.getSettingsBackCommand().getCommand());
		this.addCommand(this.settings.getBackupSubmitCommand().getCommand());
		this.setScreen(this.optionsScreen, false, true);
		this.optionsScreen.addListener(this.navigationListener);
	}
	
	public final void showStatistics(String title, String path) {
		this.clearScreens();
		this.removeCommands();
		if (this.statisticsScreen == null) {
			this.statisticsScreen = new ActivityScreen(this.settings, this, title, path);
		}
		this.addCommand(this.settings.getLoginBackCommand().getCommand());
		this.addCommand(this.settings.getRegisterCommand().getCommand());
		this.setScreen(this.statisticsScreen, false, true);
		this.statisticsScreen.addListener(this.navigationListener);
		this.statisticsScreen.addListener(this.selectionListener);
	}
	
	public final void returnToStatistics() {
		this.removeCommands();
		this.setScreen(this.statisticsScreen, false, false);
		this.addCommand(this.settings.getLoginBackCommand().getCommand());
		this.addCommand(this.settings.getRegisterCommand().getCommand());
	}
	
	public final ActivityScreen getStatisticsScreen() {
		return this.statisticsScreen;
	}
	
	public final UnitsSettingsScreen getProgressScreen() {
		return this.progressScreen;
	}
	
	public final void showSortScreen(boolean tripMode) {
		this.clearScreens();
		this.removeCommands();
		if (this.confirmScreen == null) {
			this.confirmScreen = new MapSettingsScreen(this.settings, this, tripMode);
		}
		this.addCommand(this.settings.getSettingsBackCommand().getCommand());
		this.addCommand(this.settings.getMapSubmitCommand().getCommand());
		this.setScreen(this.confirmScreen, false, true);
		this.confirmScreen.addListener(this.navigationListener);
	}
	
	public final void showPicker(int freq) {
		this.clearScreens();
		this.removeCommands();
		if (this.pickerScreen == null) {
			this.pickerScreen = new SharingSettingsScreen(this.settings, this, freq);
		}
		this.addCommand(this.settings.getSettingsBackCommand().getCommand());
		this.addCommand(this.settings.getSharingSubmitCommand().getCommand());
		this.setScreen(this.pickerScreen, false, true);
		this.pickerScreen.addListener(this.navigationListener);
	}
	
	public final void showDetail(boolean extra, boolean viewMode) {
		this.clearScreens();
		this.removeCommands();
		if (this.detailScreen == null) {
			this.detailScreen = new SettingsScreen(this.settings, this, extra, viewMode);
		}
		this.addCommand(this.settings.getSettingsBackCommand().getCommand());
		if (viewMode) {
			this.addCommand(this.settings.getLiveSubmitCommand().getCommand());
		}
		this.setScreen(this.detailScreen, false, true);
		this.detailScreen.addListener(this.navigationListener);
	}
	
	public final SettingsScreen getDetailScreen() {
		return this.detailScreen;
	}
	
	public final void showFilter(boolean editMode) {
		this.clearScreens();
		this.removeCommands();
		if (this.filterScreen == null) {
			this.filterScreen = new FilterScreen(this.settings, this, editMode);
		}
		this.addCommand(this.settings.getSettingsBackCommand().getCommand());
		this.addCommand(this.settings.getStatusSubmitCommand().getCommand());
		this.setScreen(this.filterScreen, false, true);
		this.filterScreen.addListener(this.navigationListener);
	}
	
	public final FilterScreen getFilterScreen() {
		return this.filterScreen;
	}
	
	public final void showLogin(String username, String password) {
		this.clearScreens();
		this.loginScreen = new RegisterScreen(this.settings, this, username, password);
		this.setScreen(this.loginScreen, false, false);
		// Empty username and password mark a first login, which leads to the route screen instead
		// of back.
		if (username.equals("") && password.equals("")) {
			this.noCredentials = true;
			this.addCommand(this.settings.getExitCommand().getCommand());
		} else {
			this.noCredentials = false;
			this.addCommand(this.settings.getSettingsBackCommand().getCommand());
		}
		this.addCommand(this.settings.getLoginSubmitCommand().getCommand());
		this.loginScreen.addListener(this.navigationListener);
		this.loginScreen.addListener(this.selectionListener);
		this.loginScreen.setEventHandler(this.actionListener);
	}
	
	public final void returnToLogin() {
		this.removeCommands();
		this.setScreen(this.loginScreen, false, false);
		if (!this.noCredentials) {
			this.addCommand(this.settings.getSettingsBackCommand().getCommand());
		} else {
			this.addCommand(this.settings.getExitCommand().getCommand());
		}
		this.addCommand(this.settings.getLoginSubmitCommand().getCommand());
	}
	
	public final void showConfirm(boolean tripMode) {
		this.hideMessage();
		this.removeCommands();
		this.addCommand(this.settings.getHomeCommand().getCommand());
		if (!tripMode) {
			this.addCommand(this.settings.getSyncCommand().getCommand());
		}
		this.addCommand(this.settings.getShareCommand().getCommand());
		this.addCommand(this.settings.getSplitsCommand().getCommand());
		this.trackingScreen.stopTracking();
	}
	
	public final void showHelp() {
		this.clearScreens();
		this.helpScreen = new HelpScreen();
		this.showForm(this.helpScreen);
		this.helpScreen.addCommand(this.settings.getAcceptCommand().getCommand());
		this.helpScreen.addCommand(this.settings.getRejectCommand().getCommand());
	}
	
	public final void showLicense() {
		this.clearScreens();
		this.licenseScreen = new SplitsForm(this.settings);
		this.showForm(this.licenseScreen);
		this.licenseScreen.addCommand(this.settings.getSplitsBackCommand().getCommand());
		this.licenseScreen.setCommandListener(this.commandListener);
	}
	
	public final void showAlert(String title, String body, Command command, AlertType type) {
		Alert alert;
		(alert = new Alert(title, body, null, type)).setTimeout(-2);
		alert.removeCommand(Alert.DISMISS_COMMAND);
		alert.addCommand(command);
		alert.setCommandListener(this.commandListener);
		this.showAlert(alert);
	}
	
	public final void showCurrent() {
		this.display.setCurrent(this);
	}
	
	public final void showSummary(boolean mode) {
		if (!mode) {
			this.clearScreens();
			this.summaryScreen = new JoinEventScreen(this.settings, this, this.rootMenu);
		}
		this.setScreen(this.summaryScreen, false, false);
		this.summaryScreen.reset();
		this.summaryScreen.addListener(this.navigationListener);
		this.summaryScreen.addListener(this.selectionListener);
	}
	
	public final void showRouteMap() {
		this.clearScreens();
		this.routeMapScreen = new ActivityListCanvas(this.settings, this, this.rootMenu, this.settings.getTracks());
		this.routeMapScreen.addListener(this.mapListener);
		this.setScreen(this.routeMapScreen, false, false);
		this.addCommand(this.settings.getHomeCommand().getCommand());
		this.addCommand(this.settings.getOpenCommand().getCommand());
		this.routeMapScreen.addListener(this.navigationListener);
	}
	
	public final ActivityListCanvas getRouteMapScreen() {
		return this.routeMapScreen;
	}
	
	public final MapSettingsScreen getConfirmScreen() {
		return this.confirmScreen;
	}
	
	public final JoinEventScreen getSummaryScreen() {
		return this.summaryScreen;
	}
	
	public final DisplayHost getTrackingScreen() {
		return this.trackingScreen;
	}
	
	public final TrackingCanvas getGpsScreen() {
		return this.gpsScreen;
	}
	
	public final DashboardScreen getRouteScreen() {
		return this.routeScreen;
	}
	
	public final TrackingScreen getRecordScreen() {
		return this.recordScreen;
	}
	
	public final SettingsScreen2 getMessageScreen() {
		return this.messageScreen;
	}
	
	public final SettingsScreen3 getLocationScreen() {
		return this.locationScreen;
	}
	
	public final TextEntryScreen getListPicker() {
		return this.listPicker;
	}
	
	public final RegisterScreen getLoginScreen() {
		return this.loginScreen;
	}
	
	public final void setProgress(int value) {
		// Sends progress to the tracking screen when shown, otherwise to the GPS screen, which
		// must then exist.
		if (this.getCurrentScreen() == this.trackingScreen) {
			this.trackingScreen.setProgress(value);
			return;
		}
		this.gpsScreen.setZoomLevel(value);
	}
	
	public final void stepProgress() {
		if (this.progressBox != null) {
			this.progressBox.advanceProgress();
		}
	}
	
	public final void updateStatusBanner(int maxProgress) {
		if (this.progressBox != null) {
			this.progressBox.setMaxProgress(maxProgress);
		}
	}
	
	public final void showInfo(int mode, String scriptPath) {
		Command[] commands = { this.settings.getYesCommand().getCommand(), this.settings.getNoCommand().getCommand() };
		Font font = Font.getFont(0, 1, Font.SIZE_SMALL);
		this.showMessage(new QuestionMessage(mode, scriptPath, font, 0xFF3E2F2E, -1, commands, this.getCurrentScreen()));
	}
	
	public final void showStatusBanner(String text, int option) {
		Font font = Font.getFont(0, 1, Font.SIZE_SMALL);
		this.progressBox = new ProgressMessageBox(text, -1, font, 0xFF3E2F2E, -1, new Command[0], this.getCurrentScreen());
		this.showMessage(this.progressBox);
	}
	
	/**
	 * States 0 and 1 add a lasting message only once until cleared; state 2 adds a 5-second
	 * notice.
	 */
	public final void showConnectionState(int state) {
		switch (state) {
		case 0:
			if (this.gpsMessage == null) {
				if (this.getCurrentScreen() == this.trackingScreen) {
					this.gpsMessage = this.trackingScreen.createMessage("Acquiring GPS", -9999, 1);
				} else if (this.getCurrentScreen() == this.gpsScreen) {
					this.gpsMessage = this.gpsScreen.createMessage("Acquiring GPS", -9999, 1);
				}
			}
			break;
		case 1:
			if (this.connectMessage == null) {
				if (this.getCurrentScreen() == this.trackingScreen) {
					this.connectMessage = this.trackingScreen.createMessage("Connecting", -9999, 2);
				} else if (this.getCurrentScreen() == this.gpsScreen) {
					this.connectMessage = this.gpsScreen.createMessage("Connecting", -9999, 2);
				}
			}
			break;
		case 2:
			if (this.getCurrentScreen() == this.trackingScreen) {
				this.trackingScreen.createMessage("Connection lost", 5000, 0);
			} else if (this.getCurrentScreen() == this.gpsScreen) {
				this.gpsScreen.createMessage("Connection lost", 5000, 0);
			}
			break;
		}
	}
	
	/**
	 * Passes the stored message back to its queue and forgets it so it can be shown again later.
	 */
	public final void clearConnectionState(int n) {
		switch (n) {
		case 0:
			if (this.gpsMessage != null) {
				if (this.getCurrentScreen() == this.trackingScreen) {
					this.trackingScreen.showMessage(this.gpsMessage);
				} else if (this.getCurrentScreen() == this.gpsScreen) {
					this.gpsScreen.showMessage(this.gpsMessage);
				}
				this.gpsMessage = null;
			}
			break;
		case 1:
			if (this.connectMessage != null) {
				if (this.getCurrentScreen() == this.trackingScreen) {
					this.trackingScreen.showMessage(this.connectMessage);
				} else if (this.getCurrentScreen() == this.gpsScreen) {
					this.gpsScreen.showMessage(this.connectMessage);
				}
				this.connectMessage = null;
			}
			break;
		}
	}
	
	protected final void sizeChanged(int width, int height) {
		// Ignores size changes before any screen is set.
		if (this.getCurrentScreen() == null) {
			return;
		}
		this.updateColumnWidth();
		this.getCurrentScreen().createBuffer();
		this.setScreen(this.getCurrentScreen(), false, true);
		this.repaint();
	}
	
	public final RequestQueue getCommandSet() {
		return this.commandSet;
	}
}
