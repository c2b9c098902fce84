/*
 * Keeps the app's shared state. It reads and writes user settings through a key-value store, holds
 * the track being recorded, and manages an XML index of saved tracks with one GPX file per track
 * in an app folder on the device file system. loadSettings must run first, because it fixes the
 * storage folder, the command kinds and the in-memory track list that the other methods rely on.
 * GPS fixes arrive through updateLocation, which feeds the running Track, appends GPX points when
 * backup is on and refreshes any open screens. startTrack opens a track's index record and file
 * and finishTrack closes them, while screen commands are built lazily and cached, one per getter.
 */
package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.TimeZone;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Command;

public final class TrackManager
{

    /**
     * Set by setController, not by the constructor. The command getters and every screen refresh
     * read it, so it is null until setController runs.
     */
    private MainDisplay controller;
    private MapMyTracks midlet;
    
    /**
     * Created by loadSettings. Every settings getter and setter goes through it, so none of them
     * may be called before loadSettings.
     */
    private KeyValueStore settings;

    /**
     * Command kinds passed to each command's setup. loadSettings sets EXIT here and SCREEN in
     * secondaryKind; a command built before that gets 0 for both.
     */
    private int primaryKind;
    private int secondaryKind;
    private int zoomLevel;
    /**
     * Chooses the GPS source in startGps: 1 and 3 use an external reader, 2 uses the built-in
     * tracker. loadSettings sets it to 2 when no value is stored.
     */
    private int gpsType;
    /**
     * Unit code passed to each new Track and to changeUnits. It is 2 when the setting is missing.
     */
    private int unit;
    private int satellites;
     
    /**
     * Last fix reported to updateLocation. It is updated even when no track is running.
     */
    private double lastLatitude;
    private double lastLongitude;

    private String username;
    private String password;
    private String eventCode;
    private String eventName;
    private String area;
    private String country;
    private String gpsIdentifier;
    private String gpsLocation;
    private String localStorageDir;
    /**
     * GPX file path of the running track. startTrack sets it when backup is on and finishTrack
     * sets it when backup is off; it is cleared once the closing tags are written.
     */
    private String gpxPath;

    private Track currentTrack;

    /**
     * Seconds by which the device clock runs ahead of the server. syncTime sets it and adjustTime
     * applies it.
     */
    private long timeOffset = 0L;
    /**
     * True once an app folder exists or was created. The track index, GPX writes and index records
     * all depend on it.
     */
    private boolean storageReady = false;
    private PingTask pingTask;
    private LocationUpdater locationUpdater;
    private BluetoothDiscovery discovery;
    
    private String serverHost;

    /**
     * Index record of the track opened by startTrack. It stays set after finishTrack and is what
     * addCurrentTrackRecord inserts into the list.
     */
    private SettingsStore currentTrackRecord = null;

    /**
     * Lazily built command handlers. Each getter creates its handler on first use and returns the
     * same instance afterwards.
     */
    private ShowAlertCommand exitCommand = null;
    private DeleteLastCommand zoomInCommand = null;
    private MapScreenHandler zoomOutCommand = null;
    public HomeCommand homeCommand = null;
    public StopRecordingCommand gpsBackCommand = null;
    private RequestCommand requestCommand = null;
    private ServerResponseHandler responseHandler = null;
    private MenuCommandHandler menuCommandHandler = null;
    private TrackRecorderCommand noCommand = null;
    private TrackActionHandler yesCommand = null;
    private ActivityUploader startTrackingCommand = null;
    private ButtonHandler openButtonCommand = null;
    private ToggleTask helpCommand = null;
    private StopTrackingCommand stopTrackingCommand = null;
    private ShowTrackingCommand showMapCommand = null;
    private OpenMainScreenCommand hideMapCommand = null;
    private StopTrackingCommand2 setupCommand = null;
    private LoginHandler loginSubmitCommand = null;
    private SetNameCommand activitySubmitCommand = null;
    private GpsToggleCommand backupSubmitCommand = null;
    private SettingsUpdater mapSubmitCommand = null;
    private SelectCommand selectCommand = null;
    private StartTrackingCommand stopSearchCommand = null;
    private LoginCommand loginBackCommand = null;
    private ResetTrackingCommand okCommand = null;
    private AcceptCommand acceptCommand = null;
    private ExitCommand rejectCommand = null;
    private DismissCommand settingsBackCommand = null;
    private RefreshCommand aboutBackCommand = null;
    private ShowTrackListCommand splitsCommand = null;
    private ResetCommand splitsBackCommand = null;
    private CancelCommand cancelCommand = null;
    private RefreshScreenCommand keyboardCancelCommand = null;
    private ScreenRefresher keyboardApplyCommand = null;
    private DummyTask whereAmICommand = null;
    private JoinEventCommand joinCommand = null;
    private ConfirmLeaveCommand leaveEventCommand = null;
    private ToggleGpsCommand eventBackCommand = null;
    private ToggleSharingCommand statusSubmitCommand = null;
    private LoadMapCommand sharingSettingsCommand = null;
    private SelectTrackCommand unitsSubmitCommand = null;
    private DeviceConnector gpsSubmitCommand = null;
    private SelectionHandler sharingSubmitCommand = null;
    private UploadHandler unitCommand = null;
    private DeleteActivityTask deleteCommand = null;
    private SyncActivityCommand syncCommand = null;
    private StatisticsLoader retrieveStatsCommand = null;
    private AutoSyncToggleCommand trackBackCommand = null;
    private ActivityMenuUpdater openCommand = null;
    private ResetCommand dialogOkCommand = null;
    private ShareOnTwitterCommand shareCommand = null;
    private RegisterTask registerCommand = null;
    private ToggleStatusCommand liveSubmitCommand = null;
    /**
     * Only stored here: callers set it with ignoreNextKey, clear it with stopIgnoringNextKey and
     * query it with isIgnoringNextKey.
     */
    private boolean ignoreNextKey = false;
    /**
     * SettingsStore records of saved tracks, newest first. It is null if reading the index threw.
     */
    private Vector tracks;
    private GpsReader externalGps;
    private LocationTracker internalGps;
    /**
     * Left open after loadTrackIndex so that saveTrackIndex can rewrite the same file. Only
     * closeTrackIndex closes it.
     */
    private FileConnection indexConnection;
    private XmlDocument indexDocument;
    /**
     * Root element of the index. Each child is one track record, and removing a child drops that
     * track from the file on the next save.
     */
    private SettingsNode tracksElement;
    private static String TRACKS_ELEMENT_NAME= "tracks";
    /**
     * Starts at 1. resetRaceNumber and nextRaceNumber are its only writers.
     */
    private int raceNumber = 1;
    /**
     * Scratch state for recalculateStats. At the end, pointTime holds the time of the last parsed
     * point, which sets the duration.
     */
    private String[] dateTimeParts;
    private String[] dateParts;
    private String[] timeParts;
    private String timeText;
    private SettingsNode timeElement;
    private SettingsNode pointElement;
    private double pointLatitude;
    private double pointLongitude;
    private long pointTime;

    public final String getLocalStorageDir() {
        return localStorageDir;
    }

    /**
     * Stores only the midlet and the server host. Settings, storage and the track list stay unset
     * until loadSettings runs.
     */
    public TrackManager(MapMyTracks midlet) {
        serverHost = "www.routes.example";
        this.midlet = midlet;
    }

    public final boolean isIgnoringNextKey() {
        return ignoreNextKey;
    }

    public final void ignoreNextKey() {
        ignoreNextKey = true;
    }

    public final void stopIgnoringNextKey() {
        ignoreNextKey = false;
    }

    /**
     * Reads every stored setting with a fallback default, then settles where files live and loads
     * the track index. The index load comes last because it needs storageReady and localStorageDir
     * to be set first.
     */
    public final void loadSettings() {
        settings = new KeyValueStore();
        String gpsTypeValue;
        if ((gpsTypeValue = settings.get("gpsType")) == null) {
            gpsType = 2;
        } else {
            gpsType = Integer.parseInt(gpsTypeValue);
        }
        gpsIdentifier = "";
        gpsIdentifier = settings.get("gpsIdentifier");
        if (gpsIdentifier == null) {
            gpsIdentifier = "Internal GPS";
        }
        gpsLocation = settings.get("gpsLocation");
        username = settings.get("username");
        password = settings.get("password");
        // A missing username clears both credentials, so a stored password without a name is not
        // used.
        if (username == null) {
            username = "";
            password = "";
        }
        String unitValue;
        if ((unitValue = settings.get("unit")) == null) {
            unit = 2;
        } else {
            unit = Integer.valueOf(unitValue);
        }
        area = settings.get("area");
        country = settings.get("country");
        // A saved folder is used only if the app folder under it can still be opened for reading.
        // Otherwise every root is searched again.
        boolean needsStorageDir = false;
        localStorageDir = settings.get("local_storage_dir");
        if (localStorageDir == null) {
            needsStorageDir = true;
        } else {
            storageReady = hasAppDir(new StringBuffer("file:///").append(localStorageDir).toString());
            if (!storageReady) {
                needsStorageDir = true;
            }
        }
        // findStorageRoot returns the first root where the app folder exists or can be made. That
        // root is saved so the next start finds it directly.
        if (needsStorageDir) {
            localStorageDir = findStorageRoot();
            if (localStorageDir != null) {
                settings.put("local_storage_dir", localStorageDir);
                storageReady = true;
            } else {
                storageReady = false;
            }
        }
        // Zoom level and command kinds are not stored, so they reset on every load.
        zoomLevel = 4;
        primaryKind = Command.EXIT;
        secondaryKind = Command.SCREEN;
        tracks = loadTrackIndex();
    }

    public final int getGpsType() {
        return gpsType;
    }

    public final String getGpsIdentifier() {
        return gpsIdentifier;
    }

    public final void setGpsType(int gpsType) {
        settings.put("gpsType", String.valueOf(gpsType));
        this.gpsType = gpsType;
    }

    public final void setGpsIdentifier(String gpsIdentifier) {
        settings.put("gpsIdentifier", gpsIdentifier);
        this.gpsIdentifier = gpsIdentifier;
    }

    public final void setGpsLocation(String gpsLocation) {
        settings.put("gpsLocation", gpsLocation);
        this.gpsLocation = gpsLocation;
    }

    public final String getUsername() {
        return username;
    }

    public final String getPassword() {
        return password;
    }

    public final void setUsername(String username) {
        this.username = username;
        settings.put("username", username);
    }

    public final void setPassword(String password) {
        this.password = password;
        settings.put("password", password);
    }

    /**
     * An unset or empty value is replaced by the default, and the default is written back so later
     * reads find it stored.
     */
    public final String getDefaultActivity() {
        String activity;
        if ((activity = settings.get("default_activity")) != null && !activity.equals("")) {
            return activity;
        }
        setDefaultActivity("Miscellaneous");
        return "Miscellaneous";
    }

    public final void setDefaultActivity(String activity) {
        settings.put("default_activity", activity);
    }

    /**
     * Only the exact text "true" counts as enabled. A missing key or any other text gives false,
     * and the same rule applies to the backup, live and show-on-map flags below.
     */
    public final boolean isDefaultPrivate() {
        String value;
        if ((value = settings.get("default_to_private")) == null) {
            return false;
        }
        return settings.get("default_to_private").equals("true");
    }

    public final void setDefaultPrivate(boolean enabled) {
        if (enabled) {
            settings.put("default_to_private", "true");
            return;
        }
        settings.put("default_to_private", "false");
    }

    public final void setDefaultBackup(boolean enabled) {
        if (enabled) {
            settings.put("default_backup", "true");
            return;
        }
        settings.put("default_backup", "false");
    }

    public final boolean isDefaultBackup() {
        String value;
        if ((value = settings.get("default_backup")) == null) {
            return false;
        }
        return settings.get("default_backup").equals("true");
    }

    public final boolean isDefaultLive() {
        String value;
        if ((value = settings.get("default_live")) == null) {
            return false;
        }
        return settings.get("default_live").equals("true");
    }

    public final void setDefaultLive(boolean enabled) {
        if (enabled) {
            settings.put("default_live", "true");
            return;
        }
        settings.put("default_live", "false");
    }

    /**
     * Returns -1 when unset. A stored value that is not an integer makes parseInt throw
     * NumberFormatException.
     */
    public final int getDefaultSharingInterval() {
        String value;
        if ((value = settings.get("default_sharing_inteval")) == null) {
            return -1;
        }
        return Integer.parseInt(value);
    }

    public final void setDefaultSharingInterval(int interval) {
        // Writes the same key that the getter reads, as a decimal string.
        settings.put("default_sharing_inteval", new StringBuffer(String.valueOf(interval)).toString());
    }

    public final boolean isDefaultShowOnMap() {
        String value;
        if ((value = settings.get("default_show_on_map")) == null) {
            return false;
        }
        return settings.get("default_show_on_map").equals("true");
    }

    public final void setDefaultShowOnMap(boolean enabled) {
        if (enabled) {
            settings.put("default_show_on_map", "true");
            return;
        }
        settings.put("default_show_on_map", "false");
    }

    public final int getUnit() {
        return unit;
    }

    /**
     * Besides storing the unit, this converts the running track to the new unit and redraws the
     * tracking screen with it.
     */
    public final void setUnit(int unit) {
        settings.put("unit", String.valueOf(unit));
        this.unit = unit;
        if (currentTrack != null) {
            currentTrack.changeUnits(unit);
            controller.getTrackingScreen().onLocation(currentTrack);
        }
    }

    public final boolean isStorageReady() {
        return storageReady;
    }

    /**
     * Always records the fix and satellite count. Only while a track runs does it also write the
     * fix to the backup file, add it to the track and refresh whichever of the three screens
     * exist. The timestamp's space between date and time becomes T and a Z is appended, giving the
     * GPX time text.
     */
    public final void updateLocation(long time, String timestamp, double latitude, double longitude, double elevation, int satellites) {
        this.satellites = satellites;
        this.lastLatitude = latitude;
        lastLongitude = longitude;
        if (currentTrack != null) {
            // with backup enabled each point is appended to the open GPX file right away
            if (storageReady && isDefaultBackup()) {
                String isoTime = timestamp.replace(' ', 'T');
                String utcTime = new StringBuffer(String.valueOf(isoTime)).append("Z").toString();
                // gpxPath is set only by startTrack with backup on and is cleared when a track
                // finishes, so without it nothing is appended.
                if (gpxPath != null) {
                    // The placeholders are filled one at a time, latitude, then longitude, then
                    // elevation and time, giving one trkpt element per fix.
                    String withLatitude = StringUtil.replace("<%LAT%>", new StringBuffer().append(latitude).toString(),
                            "<trkpt lat=\"<%LAT%>\" lon=\"<%LON%>\"><ele><%ELE%></ele><time><%TIME%></time></trkpt>");
                    String withLongitude = StringUtil.replace("<%LON%>", new StringBuffer().append(longitude).toString(), withLatitude);
                    String point = StringUtil.replace("<%TIME%>", utcTime, StringUtil.replace("<%ELE%>", new StringBuffer().append(elevation).toString(), withLongitude));
                    writeFile(new StringBuffer("file:///").append(gpxPath).toString(), point.getBytes(), true);
                }
            }
            // Both the numeric time and the text timestamp are passed to the track. finishTrack
            // reads the text form back as timeText when it writes the file.
            currentTrack.addPoint(latitude, longitude, elevation, time, timestamp);
            if (controller.getTrackingScreen() != null) {
                controller.getTrackingScreen().onLocation(currentTrack);
            }
            if (controller.getWhereAmIScreen() != null) {
                controller.getWhereAmIScreen().onLocation(currentTrack);
            }
            if (controller.getJoinEventScreen() != null) {
                controller.getJoinEventScreen().refresh(true);
            }
        }
    }

    /**
     * The speed of the running track over its last points, in the user's unit per hour; 0 with no
     * track.
     */
    public final double getSpeed() {
        // Returns 0 when no track is running.
        if (currentTrack == null) {
            return 0.0;
        }
        return currentTrack.getSpeed();
    }

    public final double getLastLatitude() {
        return lastLatitude;
    }

    public final double getLastLongitude() {
        return lastLongitude;
    }

    public final int getSatellites() {
        return satellites;
    }

    /**
     * Returns the live vector, not a copy. deleteTrack and addCurrentTrackRecord change it in
     * place.
     */
    public final Vector getTracks() {
        return tracks;
    }

    public final MainDisplay getController() {
        return controller;
    }

    /**
     * Constructing StartupLoader with this manager and the new controller is all this does to
     * start it. Command getters pass along the controller current when they are first called, so
     * this must run before any of them.
     */
    public final void setController(MainDisplay controller) {
        this.controller = controller;
        new StartupLoader(this, controller);
    }

    /**
     * Built on first call and cached. The label comes from TextResources entry 9 and the kind from
     * primaryKind, so the first call must follow loadSettings.
     */
    public final TrackRecorderCommand getNoCommand() {
        if (noCommand == null) {
            noCommand = new TrackRecorderCommand(midlet, this, controller);
            noCommand.setup(TextResources.getText(9), primaryKind, 1);
        }
        return noCommand;
    }

    public final TrackActionHandler getYesCommand() {
        if (yesCommand == null) {
            yesCommand = new TrackActionHandler(midlet, this, controller);
            yesCommand.setup(TextResources.getText(8), secondaryKind, 1);
        }
        return yesCommand;
    }

    /**
     * Like the zoom-out, response, request, help, unit, menu and where-am-I getters, this makes no
     * setup call, so no label or kind is set here.
     */
    public final DeleteLastCommand getZoomInCommand() {
        if (zoomInCommand == null) {
            zoomInCommand = new DeleteLastCommand(midlet, this, controller);
        }
        return zoomInCommand;
    }

    public final MapScreenHandler getZoomOutCommand() {
        if (zoomOutCommand == null) {
            zoomOutCommand = new MapScreenHandler(midlet, this, controller);
        }
        return zoomOutCommand;
    }

    public final ShowAlertCommand getExitCommand() {
        if (exitCommand == null) {
            exitCommand = new ShowAlertCommand(midlet, this, controller);
            exitCommand.setup(TextResources.getText(10), primaryKind, 1);
        }
        return exitCommand;
    }

    public final ServerResponseHandler getResponseHandler() {
        if (responseHandler == null) {
            responseHandler = new ServerResponseHandler(midlet, this, controller);
        }
        return responseHandler;
    }

    public final RequestCommand getRequestCommand() {
        if (requestCommand == null) {
            requestCommand = new RequestCommand(midlet, this, controller);
        }
        return requestCommand;
    }

    public final HomeCommand getHomeCommand() {
        if (homeCommand == null) {
            homeCommand = new HomeCommand(midlet, this, controller);
            homeCommand.setup(TextResources.getText(11), primaryKind, 1);
        }
        return homeCommand;
    }

    public final ActivityUploader getStartTrackingCommand() {
        if (startTrackingCommand == null) {
            startTrackingCommand = new ActivityUploader(midlet, this, controller);
            startTrackingCommand.setup(TextResources.getText(6), secondaryKind, 1);
        }
        return startTrackingCommand;
    }

    public final ButtonHandler getOpenButtonCommand() {
        if (openButtonCommand == null) {
            openButtonCommand = new ButtonHandler(midlet, this, controller);
            openButtonCommand.setup(TextResources.getText(12), secondaryKind, 1);
        }
        return openButtonCommand;
    }

    public final ToggleTask getHelpCommand() {
        if (helpCommand == null) {
            helpCommand = new ToggleTask(midlet, this, controller);
        }
        return helpCommand;
    }

    public final StopTrackingCommand getStopTrackingCommand() {
        if (stopTrackingCommand == null) {
            stopTrackingCommand = new StopTrackingCommand(midlet, this, controller);
            stopTrackingCommand.setup(TextResources.getText(13), primaryKind, 1);
        }
        return stopTrackingCommand;
    }

    public final ShowTrackingCommand getShowMapCommand() {
        if (showMapCommand == null) {
            showMapCommand = new ShowTrackingCommand(midlet, this, controller);
            // From here on, several labels are fixed text rather than TextResources entries.
            showMapCommand.setup("Show map", secondaryKind, 1);
        }
        return showMapCommand;
    }

    public final OpenMainScreenCommand getHideMapCommand() {
        if (hideMapCommand == null) {
            hideMapCommand = new OpenMainScreenCommand(midlet, this, controller);
            hideMapCommand.setup("Hide map", secondaryKind, 1);
        }
        return hideMapCommand;
    }

    public final ResetTrackingCommand getOkCommand() {
        if (okCommand == null) {
            okCommand = new ResetTrackingCommand(midlet, this, controller);
            okCommand.setup("OK", primaryKind, 1);
        }
        return okCommand;
    }

    public final LoadMapCommand getSharingSettingsCommand() {
        if (sharingSettingsCommand == null) {
            sharingSettingsCommand = new LoadMapCommand(midlet, this, controller);
            sharingSettingsCommand.setup("Sharing settings", secondaryKind, 1);
        }
        return sharingSettingsCommand;
    }

    public final UploadHandler getUnitCommand() {
        if (unitCommand == null) {
            unitCommand = new UploadHandler(midlet, this, controller);
        }
        return unitCommand;
    }

    public final AcceptCommand getAcceptCommand() {
        if (acceptCommand == null) {
            acceptCommand = new AcceptCommand(midlet, this, controller);
            acceptCommand.setup("Accept", secondaryKind, 1);
        }
        return acceptCommand;
    }

    public final ExitCommand getRejectCommand() {
        if (rejectCommand == null) {
            rejectCommand = new ExitCommand(midlet, this, controller);
            rejectCommand.setup("Reject", primaryKind, 1);
        }
        return rejectCommand;
    }

    public final MenuCommandHandler getMenuCommandHandler() {
        if (menuCommandHandler == null) {
            menuCommandHandler = new MenuCommandHandler(midlet, this, controller);
        }
        return menuCommandHandler;
    }

    public final StopTrackingCommand2 getSetupCommand() {
        if (setupCommand == null) {
            setupCommand = new StopTrackingCommand2(midlet, this, controller);
            setupCommand.setup(TextResources.getText(16), secondaryKind, 1);
        }
        return setupCommand;
    }

    /**
     * The login and several settings submit commands share TextResources entry 17 as their label,
     * but each is a separate cached instance of its own type.
     */
    public final LoginHandler getLoginSubmitCommand() {
        if (loginSubmitCommand == null) {
            loginSubmitCommand = new LoginHandler(midlet, this, controller);
            loginSubmitCommand.setup(TextResources.getText(17), secondaryKind, 1);
        }
        return loginSubmitCommand;
    }

    public final StopRecordingCommand getGpsBackCommand() {
        if (gpsBackCommand == null) {
            gpsBackCommand = new StopRecordingCommand(midlet, this, controller);
            gpsBackCommand.setup(TextResources.getText(11), primaryKind, 1);
        }
        return gpsBackCommand;
    }

    public final SetNameCommand getActivitySubmitCommand() {
        if (activitySubmitCommand == null) {
            activitySubmitCommand = new SetNameCommand(midlet, this, controller);
            activitySubmitCommand.setup(TextResources.getText(17), secondaryKind, 1);
        }
        return activitySubmitCommand;
    }

    public final RegisterTask getRegisterCommand() {
        if (registerCommand == null) {
            registerCommand = new RegisterTask(midlet, this, controller);
            registerCommand.setup("Register", secondaryKind, 1);
        }
        return registerCommand;
    }

    public final GpsToggleCommand getBackupSubmitCommand() {
        if (backupSubmitCommand == null) {
            backupSubmitCommand = new GpsToggleCommand(midlet, this, controller);
            backupSubmitCommand.setup(TextResources.getText(17), secondaryKind, 1);
        }
        return backupSubmitCommand;
    }

    public final SettingsUpdater getMapSubmitCommand() {
        if (mapSubmitCommand == null) {
            mapSubmitCommand = new SettingsUpdater(midlet, this, controller);
            mapSubmitCommand.setup(TextResources.getText(17), secondaryKind, 1);
        }
        return mapSubmitCommand;
    }

    public final ToggleSharingCommand getStatusSubmitCommand() {
        if (statusSubmitCommand == null) {
            statusSubmitCommand = new ToggleSharingCommand(midlet, this, controller);
            statusSubmitCommand.setup(TextResources.getText(17), secondaryKind, 1);
        }
        return statusSubmitCommand;
    }

    public final SelectTrackCommand getUnitsSubmitCommand() {
        if (unitsSubmitCommand == null) {
            unitsSubmitCommand = new SelectTrackCommand(midlet, this, controller);
            unitsSubmitCommand.setup(TextResources.getText(17), secondaryKind, 1);
        }
        return unitsSubmitCommand;
    }

    public final DeviceConnector getGpsSubmitCommand() {
        if (gpsSubmitCommand == null) {
            gpsSubmitCommand = new DeviceConnector(midlet, this, controller);
            gpsSubmitCommand.setup(TextResources.getText(17), secondaryKind, 1);
        }
        return gpsSubmitCommand;
    }

    public final SelectionHandler getSharingSubmitCommand() {
        if (sharingSubmitCommand == null) {
            sharingSubmitCommand = new SelectionHandler(midlet, this, controller);
            sharingSubmitCommand.setup(TextResources.getText(17), secondaryKind, 1);
        }
        return sharingSubmitCommand;
    }

    public final ToggleStatusCommand getLiveSubmitCommand() {
        if (liveSubmitCommand == null) {
            liveSubmitCommand = new ToggleStatusCommand(midlet, this, controller);
            liveSubmitCommand.setup(TextResources.getText(17), secondaryKind, 1);
        }
        return liveSubmitCommand;
    }

    public final SelectCommand getSelectCommand() {
        if (selectCommand == null) {
            selectCommand = new SelectCommand(midlet, this, controller);
            selectCommand.setup("Select", secondaryKind, 1);
        }
        return selectCommand;
    }

    public final StartTrackingCommand getStopSearchCommand() {
        if (stopSearchCommand == null) {
            stopSearchCommand = new StartTrackingCommand(midlet, this, controller);
            stopSearchCommand.setup("Stop", secondaryKind, 1);
        }
        return stopSearchCommand;
    }

    public final LoginCommand getLoginBackCommand() {
        if (loginBackCommand == null) {
            loginBackCommand = new LoginCommand(midlet, this, controller);
            loginBackCommand.setup("Back", primaryKind, 1);
        }
        return loginBackCommand;
    }

    public final ToggleGpsCommand getEventBackCommand() {
        if (eventBackCommand == null) {
            eventBackCommand = new ToggleGpsCommand(midlet, this, controller);
            eventBackCommand.setup("Back", secondaryKind, 1);
        }
        return eventBackCommand;
    }

    public final DismissCommand getSettingsBackCommand() {
        if (settingsBackCommand == null) {
            settingsBackCommand = new DismissCommand(midlet, this, controller);
            settingsBackCommand.setup("Back", primaryKind, 1);
        }
        return settingsBackCommand;
    }

    public final RefreshCommand getAboutBackCommand() {
        if (aboutBackCommand == null) {
            aboutBackCommand = new RefreshCommand(midlet, this, controller);
            aboutBackCommand.setup("Back", primaryKind, 1);
        }
        return aboutBackCommand;
    }

    public final ShowTrackListCommand getSplitsCommand() {
        if (splitsCommand == null) {
            splitsCommand = new ShowTrackListCommand(midlet, this, controller);
            splitsCommand.setup("Splits", secondaryKind, 1);
        }
        return splitsCommand;
    }

    /**
     * Same type as getDialogOkCommand, but a separate cached instance with its own label and kind.
     */
    public final ResetCommand getSplitsBackCommand() {
        if (splitsBackCommand == null) {
            splitsBackCommand = new ResetCommand(midlet, this, controller);
            splitsBackCommand.setup("Back", secondaryKind, 1);
        }
        return splitsBackCommand;
    }

    public final CancelCommand getCancelCommand() {
        if (cancelCommand == null) {
            cancelCommand = new CancelCommand(midlet, this, controller);
            cancelCommand.setup("Cancel", secondaryKind, 1);
        }
        return cancelCommand;
    }

    public final RefreshScreenCommand getKeyboardCancelCommand() {
        if (keyboardCancelCommand == null) {
            keyboardCancelCommand = new RefreshScreenCommand(midlet, this, controller);
            keyboardCancelCommand.setup("Cancel", primaryKind, 1);
        }
        return keyboardCancelCommand;
    }

    public final ScreenRefresher getKeyboardApplyCommand() {
        if (keyboardApplyCommand == null) {
            keyboardApplyCommand = new ScreenRefresher(midlet, this, controller);
            keyboardApplyCommand.setup("Apply", secondaryKind, 1);
        }
        return keyboardApplyCommand;
    }

    public final DummyTask getWhereAmICommand() {
        if (whereAmICommand == null) {
            whereAmICommand = new DummyTask(midlet, this, controller);
        }
        return whereAmICommand;
    }

    public final JoinEventCommand getJoinCommand() {
        if (joinCommand == null) {
            joinCommand = new JoinEventCommand(midlet, this, controller);
            joinCommand.setup("Join", secondaryKind, 1);
        }
        return joinCommand;
    }

    public final ConfirmLeaveCommand getLeaveEventCommand() {
        if (leaveEventCommand == null) {
            leaveEventCommand = new ConfirmLeaveCommand(midlet, this, controller);
            leaveEventCommand.setup("Leave event", primaryKind, 1);
        }
        return leaveEventCommand;
    }

    public final DeleteActivityTask getDeleteCommand() {
        if (deleteCommand == null) {
            deleteCommand = new DeleteActivityTask(midlet, this, controller);
            // The only setup call with 2 as the third argument; every other getter that calls
            // setup passes 1.
            deleteCommand.setup("Delete", secondaryKind, 2);
        }
        return deleteCommand;
    }

    public final SyncActivityCommand getSyncCommand() {
        if (syncCommand == null) {
            syncCommand = new SyncActivityCommand(midlet, this, controller);
            syncCommand.setup("Sync online", secondaryKind, 1);
        }
        return syncCommand;
    }

    public final ShareOnTwitterCommand getShareCommand() {
        if (shareCommand == null) {
            shareCommand = new ShareOnTwitterCommand(midlet, this, controller);
            shareCommand.setup("Share on Twitter", secondaryKind, 1);
        }
        return shareCommand;
    }

    public final AutoSyncToggleCommand getTrackBackCommand() {
        if (trackBackCommand == null) {
            trackBackCommand = new AutoSyncToggleCommand(midlet, this, controller);
            trackBackCommand.setup("Back", primaryKind, 1);
        }
        return trackBackCommand;
    }

    public final ActivityMenuUpdater getOpenCommand() {
        if (openCommand == null) {
            openCommand = new ActivityMenuUpdater(midlet, this, controller);
            openCommand.setup("Open", secondaryKind, 1);
        }
        return openCommand;
    }

    public final ResetCommand getDialogOkCommand() {
        if (dialogOkCommand == null) {
            dialogOkCommand = new ResetCommand(midlet, this, controller);
            dialogOkCommand.setup("OK", secondaryKind, 1);
        }
        return dialogOkCommand;
    }

    public final StatisticsLoader getRetrieveStatsCommand() {
        if (retrieveStatsCommand == null) {
            retrieveStatsCommand = new StatisticsLoader(midlet, this, controller);
            retrieveStatsCommand.setup("Retrieve activity stats", secondaryKind, 1);
        }
        return retrieveStatsCommand;
    }

    /**
     * Errors while closing are ignored. The field is not cleared, so later saves still go through
     * this connection.
     */
    public final void closeTrackIndex() {
        try {
            if (indexConnection == null) {
                return;
            }
            indexConnection.close();
            return;
        } catch (Exception e) {
            return;
        }
    }

    public final int getZoomLevel() {
        return zoomLevel;
    }

    public final void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    /**
     * Creates a new reader or tracker on every call and does not stop one made earlier. Any type
     * other than 1, 2 or 3 starts nothing, and the filter flag is handed to the controller's
     * factory.
     */
    public final void startGps(boolean filterInvalid) {
        switch (gpsType) {
            case 1:
            case 3:
                {
                    externalGps = controller.createGpsReader(filterInvalid);
                    externalGps.start(gpsLocation);
                    return;
                }
            case 2:
                internalGps = controller.createLocationTracker(filterInvalid);
                internalGps.start();
                break;
            default:
                break;
        }
    }

    /**
     * Stops each source that was ever created. The fields are kept, so getExternalGps and
     * getInternalGps still return them afterwards.
     */
    public final void stopGps() {
        if (externalGps != null) {
            externalGps.stop();
        }
        if (internalGps != null) {
            internalGps.stop();
        }
    }

    public final GpsReader getExternalGps() {
        return externalGps;
    }

    public final LocationTracker getInternalGps() {
        return internalGps;
    }

    /**
     * Created on first call and cached.
     */
    public final BluetoothDiscovery getBluetoothDiscovery() {
        if (discovery == null) {
            discovery = new BluetoothDiscovery(this, controller);
        }
        return discovery;
    }

    /**
     * Returns an empty vector when there is no storage, and null if any file or parse step throws.
     * An existing index is parsed, and each child of the tracks element becomes one SettingsStore
     * sharing this connection and document. A missing index is created with an empty tracks root
     * and saved at once.
     */
    private Vector loadTrackIndex() {
        if (!storageReady) {
            return new Vector<>();
        }
        try {
            indexConnection = (FileConnection) Connector.open(new StringBuffer("file:///").append(localStorageDir)
                    .append("TrailBook/TrailBook.xml").toString());
            Vector records = new Vector<>();
            if (indexConnection.exists()) {
                InputStream stream = indexConnection.openInputStream();
                InputStreamReader reader = new InputStreamReader(stream);
                KXmlParser parser;
                (parser = new KXmlParser()).setInput(reader);
                indexDocument = new XmlDocument();
                indexDocument.parse(parser);
                stream.close();
                tracksElement = indexDocument.getElement("", TRACKS_ELEMENT_NAME);
                for (int index = 0; index < tracksElement.getChildCount(); index++) {
                    SettingsNode element = (SettingsNode) tracksElement.getChild(index);
                    records.addElement(new SettingsStore(this, indexConnection, indexDocument, element));
                }
            } else {
                indexConnection.create();
                indexDocument = new XmlDocument();
                tracksElement = indexDocument.createElement("", TRACKS_ELEMENT_NAME);
                indexDocument.addChild(XmlPullParser.START_TAG, tracksElement);
                saveTrackIndex();
            }
            // Sorting happens here because records are read in the order their elements appear in
            // the file.
            sortTracks(records);
            return records;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Rewrites the whole index. Truncating first ensures a shorter document leaves no tail of the
     * old one. Failures are swallowed, so callers get no signal of whether the save happened.
     */
    public final void saveTrackIndex() {
        try {
            indexConnection.truncate(0L);
            OutputStream stream = indexConnection.openOutputStream();
            OutputStreamWriter writer = new OutputStreamWriter(stream);
            KXmlSerializer xmlWriter;
            (xmlWriter = new KXmlSerializer()).setOutput(writer);
            indexDocument.write(xmlWriter);
            stream.close();
            writer.close();
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Inserting at index 0 keeps the list newest first, the same order sortTracks produces.
     */
    public final void addCurrentTrackRecord() {
        tracks.insertElementAt(currentTrackRecord, 0);
    }

    public final SettingsStore getCurrentTrackRecord() {
        return currentTrackRecord;
    }

    // bubble sort, newest timestamp first
    private void sortTracks(Vector records) {
        try {
            for (int outer = 0; outer < records.size() - 1; outer++) {
                for (int inner = records.size() - 1; inner > outer; inner--) {
                    SettingsStore previous = (SettingsStore) records.elementAt(inner - 1);
                    SettingsStore next = (SettingsStore) records.elementAt(inner);
                    // Swaps when the earlier record is not newer, including equal timestamps. For
                    // timestamps 1, 3, 2 the first pass gives 3, 1, 2 and the second pass gives 3,
                    // 2, 1.
                    if ((previous.getTimestamp() > next.getTimestamp() ? 1 : 0) == 0) {
                        SettingsStore swapped = (SettingsStore) records.elementAt(inner - 1);
                        records.setElementAt(records.elementAt(inner), inner - 1);
                        records.setElementAt(swapped, inner);
                    }
                }
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    public final Track getCurrentTrack() {
        return currentTrack;
    }

    /**
     * When storage is ready and the title is not "Dummy", this opens the GPX file if backup is on,
     * appends a new track element to the index, fills it and saves the index. The Track object is
     * created in every case, so a dummy track or one without storage is kept in memory only.
     */
    public final void startTrack(String title, String tags, boolean isPrivate, boolean online, String activity, String date) {
        if (this.storageReady && !title.equals("Dummy")) {
            if (isDefaultBackup()) {
                // The file name comes from toFileName, so the gpx entry stored below points at the
                // same file.
                gpxPath = new StringBuffer(String.valueOf(localStorageDir)).append("TrailBook/").append(toFileName(title)).append(".gpx")
                        .toString();
                // Append is off, so an existing file of the same name is emptied and restarted
                // with the GPX header and the open trk and trkseg elements.
                writeFile(new StringBuffer("file:///").append(gpxPath).toString(),
                        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<gpx xmlns=\"http://www.topografix.com/GPX/1/1\" creator=\"TrailBook\" version=\"1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd\">\n<trk>\n<trkseg>\n"
                        .getBytes(), false);
            }
            SettingsNode element = tracksElement.createElement("", "track");
            tracksElement.addChild(XmlPullParser.START_TAG, element);
            currentTrackRecord = new SettingsStore(this, indexConnection, indexDocument, element);
            currentTrackRecord.store("timestamp", new StringBuffer().append(System.currentTimeMillis()).toString());
            currentTrackRecord.store("date", date);
            currentTrackRecord.store("title", title);
            if (isDefaultBackup()) {
                currentTrackRecord.store("gpx", new StringBuffer(String.valueOf(toFileName(title))).append(".gpx").toString());
            }
            // Status is stored only for online tracks. Offline tracks get no status entry.
            if (online && isPrivate) {
                currentTrackRecord.store("status", "Private");
            } else if (online && !isPrivate) {
                currentTrackRecord.store("status", "Public");
            }
            currentTrackRecord.store("tags", tags);
            currentTrackRecord.store("activity", activity);
            saveTrackIndex();
        }
        currentTrack = new Track(this, title, tags, isPrivate, online, unit, activity);
    }

    public final boolean hasPointsToUpload() {
        if (currentTrack == null) {
            return false;
        }
        return currentTrack.hasPointsToUpload();
    }

    /**
     * Does nothing without a running track. Otherwise it finishes the track, and for a stored
     * non-dummy track it writes or closes its GPX file and stores its stats in the index record.
     * currentTrack stays set afterwards; clearTrack drops it.
     */
    public final void finishTrack() {
        if (currentTrack == null) {
            return;
        }
        currentTrack.finish();
        // A "Dummy" track has no record or file of its own, as startTrack made none.
        if (storageReady && !currentTrack.getName().equals("Dummy")) {
            if (!isDefaultBackup()) {
                // without backup the whole GPX file is written once the track ends
                String fileName = new StringBuffer(String.valueOf(toFileName(currentTrackRecord.read("title")))).append(".gpx").toString();
                gpxPath = new StringBuffer(String.valueOf(localStorageDir)).append("TrailBook/").append(fileName).toString();
                currentTrackRecord.store("gpx", fileName);
                String content = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<gpx xmlns=\"http://www.topografix.com/GPX/1/1\" creator=\"TrailBook\" version=\"1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd\">\n<trk>\n<trkseg>\n";
                Vector points = currentTrack.getPoints();
                for (int index = 0; index < points.size(); index++) {
                    TrackPoint trackPoint = (TrackPoint) points.elementAt(index);
                    String withLatitude = StringUtil.replace("<%LAT%>", new StringBuffer().append(trackPoint.latitude).toString(),
                            "<trkpt lat=\"<%LAT%>\" lon=\"<%LON%>\"><ele><%ELE%></ele><time><%TIME%></time></trkpt>");
                    String withLongitude = StringUtil.replace("<%LON%>", new StringBuffer().append(trackPoint.longitude).toString(), withLatitude);
                    String withElevation = StringUtil.replace("<%ELE%>", new StringBuffer().append(trackPoint.elevation).toString(), withLongitude);
                    String isoTime = trackPoint.timeText.replace(' ', 'T');
                    String point = StringUtil.replace("<%TIME%>", new StringBuffer(String.valueOf(isoTime)).append("Z").toString(), withElevation);
                    content = new StringBuffer(String.valueOf(content)).append(point).toString();
                }
                String document = new StringBuffer(String.valueOf(content)).append("\n</trkseg>\n</trk>\n</gpx>").toString();
                // Append mode is off, so the document replaces any file of that name.
                writeFile(new StringBuffer("file:///").append(gpxPath).toString(), document.getBytes(), false);
                gpxPath = null;
                // Duration is stored in whole seconds, and distance as the distance in units times
                // 1000.
                currentTrackRecord.store("duration", new StringBuffer().append(currentTrack.getDuration() / 1000L).toString());
                currentTrackRecord.store("distance", new StringBuffer().append(currentTrack.getTotalDistanceInUnits() * 1000.0).toString());
                currentTrackRecord.store("average_speed", new StringBuffer().append(currentTrack.getAverageSpeedInUnits()).toString());
                currentTrackRecord.store("fastest_pace", new StringBuffer().append(currentTrack.getFastestPace()).toString());
                currentTrackRecord.store("top_speed", new StringBuffer().append(currentTrack.getTopSpeedInUnits()).toString());
                // The division is done in long before widening to double, so fractions of a second
                // are dropped: 95500 ms gives 95.0.
                double seconds = currentTrack.getDuration() / 1000L;
                // This is seconds per kilometre. A distance of 0 gives Infinity or NaN.
                currentTrackRecord.store("average_pace", new StringBuffer().append(seconds / currentTrack.getTotalDistanceInUnits()).toString());
                if (currentTrack.getFrom() != null) {
                    currentTrackRecord.store("from", new StringBuffer().append(currentTrack.getFrom()).toString());
                }
                if (currentTrack.getTo() != null) {
                    currentTrackRecord.store("to", new StringBuffer().append(currentTrack.getTo()).toString());
                }
                return;
            }
            // With backup on but no open file there is nothing to close, and no stats are stored.
            if (gpxPath == null) {
                return;
            }
            // Appending the closing tags completes the file that updateLocation filled point by
            // point.
            writeFile(new StringBuffer("file:///").append(gpxPath).toString(), "\n</trkseg>\n</trk>\n</gpx>".getBytes(), true);
            gpxPath = null;
            currentTrackRecord.store("duration", new StringBuffer().append(currentTrack.getDuration() / 1000L).toString());
            currentTrackRecord.store("distance", new StringBuffer().append(currentTrack.getTotalDistanceInUnits() * 1000.0).toString());
            currentTrackRecord.store("average_speed", new StringBuffer().append(currentTrack.getAverageSpeedInUnits()).toString());
            currentTrackRecord.store("fastest_pace", new StringBuffer().append(currentTrack.getFastestPace()).toString());
            currentTrackRecord.store("top_speed", new StringBuffer().append(currentTrack.getTopSpeedInUnits()).toString());
            double seconds = currentTrack.getDuration() / 1000L;
            currentTrackRecord.store("average_pace", new StringBuffer().append(seconds / currentTrack.getTotalDistanceInUnits()).toString());
            if (currentTrack.getFrom() != null) {
                currentTrackRecord.store("from", new StringBuffer().append(currentTrack.getFrom()).toString());
            }
            if (currentTrack.getTo() != null) {
                currentTrackRecord.store("to", new StringBuffer().append(currentTrack.getTo()).toString());
                return;
            }
        }
    }

    /**
     * Needs a running track. With none, this getter and the tags, private, set-id and activity
     * methods throw NullPointerException.
     */
    public final String getTrackTitle() {
        return currentTrack.getName();
    }

    public final String getTrackTags() {
        return currentTrack.getTags();
    }

    public final boolean isTrackPrivate() {
        return currentTrack.isPrivate();
    }

    /**
     * -1 means no track is running.
     */
    public final int getTrackId() {
        if (currentTrack == null) {
            return -1;
        }
        return currentTrack.getId();
    }

    public final void setTrackId(int id) {
        currentTrack.setId(id);
    }

    public final String getTrackActivity() {
        return currentTrack.getActivity();
    }

    public final void clearTrack() {
        currentTrack = null;
    }

    /**
     * The external reader is checked first, so once it exists it decides the answer even if the
     * built-in tracker was started later.
     */
    public final boolean isGpsConnected() {
        if (externalGps != null) {
            return externalGps.isConnected();
        }
        if (internalGps != null) {
            return internalGps.isConnected();
        }
        return false;
    }

    public final String getServerUrl() {
        return new StringBuffer("http://").append(serverHost).toString();
    }

    /**
     * Spaces are replaced first and ampersands last, and the replacements only add percent signs,
     * which are never rewritten, so nothing is encoded twice. For example, "a b&c" becomes
     * "a%20b%26c". All other characters, percent signs included, pass through unchanged.
     */
    public static String urlEncode(String text) {
        return StringUtil.replace("&", "%26", StringUtil.replace(">", "%3E", StringUtil.replace("<", "%3C", StringUtil.replace("'", "%27", StringUtil.replace(" ", "%20", text)))));
    }

    // spaces become underscores, punctuation that is unsafe in file names is dropped
    private static String toFileName(String title) {
        // For "Run: 5.2 km!" the spaces give "Run:_5.2_km!", then dropping the colon, the dot and
        // the exclamation mark gives "Run_52_km". Titles that differ only in dropped characters
        // map to the same file name.
        String fileName = StringUtil.replace(" ", "_", title);
        char[] removed = {',', ':', '.', '?', '&', '!', '*', '#'};
        for (int index = 0; index < removed.length; index++) {
            char character = removed[index];
            fileName = StringUtil.replace(new StringBuffer().append(character).toString(), "", fileName);
        }
        return fileName;
    }

    /**
     * Walks the roots in the order the registry lists them and returns the first whose app folder
     * exists or could be created. Returns null if there is none.
     */
    private String findStorageRoot() {
        Enumeration roots = FileSystemRegistry.listRoots();
        String root;
        do {
            if (!roots.hasMoreElements()) {
                return null;
            }
            root = (String) roots.nextElement();
        } while (!ensureAppDir(new StringBuffer("file:///").append(root).toString()));
        return root;
    }

    /**
     * Opens the app folder under root read-write and creates it if it is missing. Any exception,
     * such as a read-only root, gives false, and in that case the index connection is also closed
     * if one is open.
     */
    private boolean ensureAppDir(String root) {
        try {
            FileConnection connection;
            if (!(connection = (FileConnection) Connector.open(new StringBuffer(String.valueOf(root))
                    .append("TrailBook/").toString(), Connector.READ_WRITE)).exists()) {
                connection.mkdir();
            }
            connection.close();
            return true;
        } catch (Exception e) {
            try {
                if (indexConnection != null) {
                    indexConnection.close();
                }
            } catch (Exception closeError) {}
            return false;
        }
    }

    /**
     * Unlike ensureAppDir, this never creates the folder; a missing folder simply gives false.
     */
    private boolean hasAppDir(String root) {
        try {
            FileConnection connection;
            // Reading is enough for an existence check.
            boolean exists = (connection = (FileConnection) Connector.open(new StringBuffer(String.valueOf(root))
                    .append("TrailBook/").toString(), Connector.READ)).exists();
            connection.close();
            return exists;
        } catch (Exception e) {
            try {
                if (indexConnection != null) {
                    indexConnection.close();
                }
            } catch (Exception closeError) {}
            return false;
        }
    }

    /**
     * Creates the file if it is missing, then either appends at the current size or truncates and
     * writes from the start. Returns true only when the write and flush both finished. Errors on
     * close are ignored and do not change the result.
     */
    private static boolean writeFile(String path, byte[] data, boolean append) {
        OutputStream stream = null;
        FileConnection connection = null;
        boolean written = false;
        try {
            if (!(connection = (FileConnection) Connector.open(path, Connector.READ_WRITE)).exists()) {
                connection.create();
            }
            if (append) {
                stream = connection.openOutputStream(connection.fileSize());
            } else {
                connection.truncate(0L);
                stream = connection.openOutputStream();
            }
            stream.write(data);
            stream.flush();
            written = true;
        } catch (Exception e) {}
        try {
            if (stream != null) {
                stream.close();
            }
            if (connection != null) {
                connection.close();
            }
        } catch (Exception e) {}
        return written;
    }

    /**
     * Returns true when the file is gone afterwards, whether it was deleted here or never existed.
     * Returns false if opening or deleting throws.
     */
    private static boolean deleteFile(String path) {
        FileConnection connection = null;
        try {
            if ((connection = (FileConnection) Connector.open(path, Connector.READ_WRITE)).exists()) {
                connection.delete();
            }
            connection.close();
            return true;
        } catch (Exception e) {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception closeError) {}
            return false;
        }
    }

    public final int getRaceNumber() {
        return raceNumber;
    }

    public final void resetRaceNumber() {
        raceNumber = 1;
    }

    public final void nextRaceNumber() {
        raceNumber++;
    }

    public final void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public final String getEventCode() {
        return eventCode;
    }

    public final void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public final String getEventName() {
        return eventName;
    }

    /**
     * Constructing a PingTask is all this does to start one. A new task is made only when none
     * exists or the last one reports it is not running, so repeated calls while one runs do
     * nothing.
     */
    public final void startPing() {
        if (pingTask == null) {
            pingTask = new PingTask(this);
            return;
        }
        if (!pingTask.isRunning()) {
            pingTask = new PingTask(this);
        }
    }

    public final void stopPing() {
        if (pingTask != null) {
            pingTask.stop();
        }
    }

    /**
     * Any stored integer of 1 or more counts as accepted; acceptTerms writes 1.
     */
    public final boolean isTermsAccepted() {
        String value;
        if ((value = settings.get("accept")) == null) {
            return false;
        }
        if (Integer.parseInt(value) >= 1) {
            return true;
        }
        return false;
    }

    public final void acceptTerms() {
        settings.put("accept", String.valueOf(1));
    }

    // timeOffset is kept in seconds, the argument and result in milliseconds
    public final long adjustTime(long time) {
        // With an offset of 10, adjustTime(1000000) returns 990000.
        return time - timeOffset * 1000L;
    }

    /**
     * The offset is in whole seconds from the current clock. With the device at 1000 s and the
     * server at 990 s, it is 10.
     */
    public final void syncTime(long serverSeconds) {
        timeOffset = System.currentTimeMillis() / 1000L - serverSeconds;
    }

    /**
     * Each call replaces the stored updater with a new one for the interval, and
     * stopLocationUpdates stops only the latest one.
     */
    public final void startLocationUpdates(int interval) {
        locationUpdater = new LocationUpdater(this, interval);
    }

    public final void stopLocationUpdates() {
        if (locationUpdater != null) {
            locationUpdater.stop();
        }
    }

    /**
     * During a track, the first place reported becomes its start and each later one overwrites its
     * end, both as "area, country". The values are also written to settings, and the full country
     * name is kept only there.
     */
    public final void setLocation(String area, String country, String fullCountry) {
        if (currentTrack != null) {
            if (currentTrack.getFrom() == null) {
                currentTrack.setFrom(new StringBuffer(String.valueOf(area)).append(", ").append(country).toString());
            } else {
                currentTrack.setTo(new StringBuffer(String.valueOf(area)).append(", ").append(country).toString());
            }
        }
        this.area = area;
        this.country = country;
        settings.put("area", area);
        settings.put("country", country);
        settings.put("full_country", fullCountry);
        // The on-screen location is updated only while the Where am I screen is showing.
        if (controller.getCurrentScreen() == controller.getWhereAmIScreen()) {
            controller.getWhereAmIScreen().wrapMessage(new StringBuffer(String.valueOf(area)).append(", ").append(country).toString());
        }
    }

    public final String getLocationName() {
        // Null only when no area is known yet, as happens before the first setLocation when no
        // area was stored.
        if (area == null) {
            return null;
        }
        return new StringBuffer(String.valueOf(area)).append(", ").append(country).toString();
    }

    /**
     * Deletes the record's GPX file if the record names one, removes the record's element from the
     * index and saves the index. If notify is set, it then runs the delete command's follow-up
     * with no arguments. Finally it drops the record from the in-memory list.
     */
    public final void deleteTrack(boolean notify, SettingsStore record) {
        if (!"".equals(record.read("gpx"))) {
            deleteFile(new StringBuffer("file:///").append(localStorageDir).append("TrailBook/").append(record.read("gpx")).toString());
        }
        for (int index = 0; index < tracksElement.getChildCount(); index++) {
            SettingsNode element = tracksElement.getElement(index);
            // Compares references, so only the exact element the record wraps is removed, even if
            // another element has equal content.
            if (element == record.element) {
                tracksElement.removeChild(index);
                break;
            }
        }
        saveTrackIndex();
        if (notify) {
            getDeleteCommand().askOrDelete(new Object[0]);
        }
        tracks.removeElement(record);
    }

    /**
     * Rebuilds a record's stats from its GPX file. It parses the file, walks the track points to
     * sum the distance and find the top speed over four-point windows, then stores duration,
     * distance, speeds and paces and saves the index. Parse errors are printed, and whatever was
     * read before the error is still used.
     */
    public final void recalculateStats(SettingsStore record) {
        String path;
        // The closing tags are appended before parsing, because a file written during a backup
        // recording lacks them until finishTrack adds them.
        writeFile(path = new StringBuffer("file:///").append(localStorageDir).append("TrailBook/").append(record.read("gpx")).toString(),
                "\n</trkseg>\n</trk>\n</gpx>".getBytes(), true);
        long firstTime = -1L;
        // 999 lies outside any latitude, so it marks that there is no previous point yet and the
        // first point adds no distance.
        double previousLatitude = 999.0;
        double previousLongitude = 999.0;
        double distance = 0.0;
        int count = 0;
        double topSpeed = 0.0;
        try {
            controller.showStatusBanner("Retrieving stats", -1);
            FileConnection connection;
            InputStream stream = (connection = (FileConnection) Connector.open(path, Connector.READ_WRITE)).openInputStream();
            InputStreamReader reader = new InputStreamReader(stream);
            KXmlParser parser;
            (parser = new KXmlParser()).setInput(reader);
            XmlDocument document;
            (document = new XmlDocument()).parse(parser);
            stream.close();
            connection.close();
            // The track segment is found by child position: the second child of gpx, then that
            // element's second child.
            SettingsNode segment = document.getElement("", "gpx").getElement(1).getElement(1);
            // The progress total is the segment's child count minus two; stepProgress is called
            // once per parsed point.
            controller.updateStatusBanner(segment.getChildCount() - 2);
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            double[] distances = new double[segment.getChildCount()];
            long[] times = new long[segment.getChildCount()];
            // Non-element children come back as null and are skipped, and count advances only for
            // parsed points, so the arrays, sized by child count, always have room.
            for (int index = 1; index < segment.getChildCount(); index++) {
                pointElement = segment.getElement(index);
                if (pointElement != null) {
                    pointLatitude = Double.parseDouble(pointElement.findValue("", "lat"));
                    pointLongitude = Double.parseDouble(pointElement.findValue("", "lon"));
                    // Child 1 of a point is its time element, since ele comes first in the
                    // template used to write the points.
                    timeElement = pointElement.getElement(1);
                    timeText = timeElement.getText(0);
                    // "yyyy-MM-ddTHH:mm:ssZ"
                    dateTimeParts = StringUtil.split(timeText.substring(0, timeText.length() - 1), 'T');
                    dateParts = StringUtil.split(dateTimeParts[0], '-');
                    timeParts = StringUtil.split(dateTimeParts[1], ':');
                    // The calendar is set to UTC to match the Z suffix, and its fields are
                    // overwritten from the parsed parts for each point. Calendar months start at
                    // zero, hence the minus one.
                    calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateParts[2]));
                    calendar.set(Calendar.MONTH, Integer.parseInt(dateParts[1]) - 1);
                    calendar.set(Calendar.YEAR, Integer.parseInt(dateParts[0]));
                    calendar.set(Calendar.HOUR, Integer.parseInt(timeParts[0]));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(timeParts[1]));
                    calendar.set(Calendar.SECOND, Integer.parseInt(timeParts[2]));
                    calendar.set(Calendar.MILLISECOND, 0);
                    calendar.set(Calendar.AM_PM, 0);
                    this.pointTime = calendar.getTime().getTime();
                    if (firstTime == -1L) {
                        firstTime = this.pointTime;
                    }
                    // The summed value is later multiplied by 1000 to give meters, so it is
                    // treated as kilometres. The last argument, 2, is passed to GeoMath.distance
                    // unchanged.
                    if (previousLatitude != 999.0) {
                        distance += GeoMath.distance(previousLatitude, previousLongitude, pointLatitude, pointLongitude, 2);
                    }
                    previousLatitude = pointLatitude;
                    previousLongitude = pointLongitude;
                    if (count != 0) {
                        distances[count] = distance;
                    } else {
                        distances[count] = 0.0;
                    }
                    times[count] = this.pointTime;
                    // speed over the last four points, in distance units per hour
                    if (count > 4) {
                        // An added 0.1 over 30000 ms gives 30000 / 1000 / 60 / 60 = 0.00833 hours,
                        // which is a speed of 12 per hour. Windows start at the sixth parsed
                        // point.
                        double speed = (distances[count] - distances[count - 4]) / ((times[count] - times[count - 4]) / 1000L / 60.0 / 60.0);
                        if (topSpeed < speed) {
                            topSpeed = speed;
                        }
                    }
                    controller.stepProgress();
                    count++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The duration runs from the first to the last parsed point, in seconds. If nothing was
        // parsed, the record keeps what it held.
        if (firstTime == -1L) {
            return;
        }
        long duration = (this.pointTime - firstTime) / 1000L;
        record.store("duration", new StringBuffer().append(duration).toString());
        double meters = distance * 1000.0;
        record.store("distance", new StringBuffer().append(meters).toString());
        // Average speed is kilometres over hours: 5000 m in 1800 s gives 5 / 0.5 = 10.
        record.store("average_speed", new StringBuffer().append(meters / 1000.0 / (duration / 60.0 / 60.0)).toString());
        record.store("top_speed", new StringBuffer().append(topSpeed).toString());
        // With five or fewer points topSpeed stays 0, and the stored fastest pace becomes
        // Infinity.
        record.store("fastest_pace", new StringBuffer().append(3600.0 / topSpeed).toString());
        // With 5000 m in 1800 s, the pace is 1800 / 5 = 360 seconds per kilometre.
        record.store("average_pace", new StringBuffer().append(duration / (meters / 1000.0)).toString());
        saveTrackIndex();
    }
}
