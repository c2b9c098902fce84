/*
 * Handles one server reply at a time, since handleResponse is synchronized. The reply text is
 * parsed as XML with kXML and its response code is read. The document is then wrapped in the
 * XmlDocument2 subclass matching that code. The wrapper's own type then chooses what to do on the
 * model and the view: join and race events, account and limit errors, location, time sync,
 * sharing, login and registration. Most types return null. The error types and time sync return a
 * one-element array holding a Boolean. Any exception, including a parse failure or a missing or
 * malformed field, is swallowed and gives null.
 */
package unnamed;

import org.kxml2.io.KXmlParser;

import com.dordeno.mmt.client.MapMyTracks;

public final class ServerResponseHandler extends BaseCommand {

    private Object[] result;

    public ServerResponseHandler(MapMyTracks midlet, TrackManager model, MainDisplay view) {
        super(midlet, model, view);
    }

    public final synchronized Object[] handleResponse(String data) {

        try {
            // Connection state 1 is cleared before parsing, so it is cleared even for a reply that
            // then fails to parse.
            this.view.clearConnectionState(1);

            // The string is turned back into bytes and read through a reader in the platform
            // default encoding, because the parser takes a Reader.
            final java.io.ByteArrayInputStream bytes = new java.io.ByteArrayInputStream(data.getBytes());
            final java.io.InputStreamReader input = new java.io.InputStreamReader(bytes);
            final KXmlParser parser = new KXmlParser();
            parser.setInput(input);
            final XmlDocument document = new XmlDocument();
            document.parse(parser);

            XmlDocument2 response = null;
            // The response code chooses the wrapper class; a code with no case leaves response
            // null.
            final int responseType = TrackIdReader.readResponseType(document);
            // Codes 15 and 28 have no wrapper; they leave response null, and getType then
            // throws into the catch below, so such replies are dropped.
            switch (responseType) {
                case 1:
                    response = new FixedLevelWrapper(document);
                    break;
                case 2:
                    response = new ServerResponse2(document);
                    break;
                case 3:
                    response = new TrackScreen(document);
                    break;
                case 4:
                    response = new FourSlotPanel(document);
                    break;
                case 5:
                    response = new SubmitCommand(document);
                    break;
                case 6:
                    response = new ServerResponse6(document);
                    break;
                case 7:
                    response = new LogMenuItem(document);
                    break;
                case 8:
                    response = new DefaultPanel(document);
                    break;
                case 9:
                    response = new MenuCommand9(document);
                    break;
                case 10:
                    response = new EventResponse(document);
                    break;
                case 11:
                    response = new HomeScreen(document);
                    break;
                case 12:
                    response = new XmlBlockNode(document);
                    break;
                case 13:
                    response = new MapMenuItem(document);
                    break;
                case 14:
                    response = new MainMenuItem(document);
                    break;
                case 16:
                    response = new SixteenSlotPanel(document);
                    break;
                case 17:
                    response = new MenuCommand17(document);
                    break;
                case 18:
                    response = new MenuCommand18(document);
                    break;
                case 19:
                    response = new ActivityResponse(document);
                    break;
                case 20:
                    response = new TrackingResponse(document);
                    break;
                case 21:
                    response = new ServerResponse21(document);
                    break;
                case 22:
                    response = new SettingsMenuItem(document);
                    break;
                case 23:
                    response = new XmlListNode(document);
                    break;
                case 24:
                    response = new ServerResponse24(document);
                    break;
                case 25:
                    response = new ChartMenuItem(document);
                    break;
                case 26:
                    response = new ServerResponse26(document);
                    break;
                case 27:
                    response = new TracksMenuItem(document);
                    break;
                case 29:
                    response = new ServerResponse29(document);
                    break;
                case 30:
                    response = new MenuCommand30(document);
                    break;
                case 31:
                    response = new ServerResponse31(document);
                    break;
                case 32:
                    response = new ServerResponse32(document);
                    break;
                case 33:
                    response = new MenuCommand33(document);
                    break;
                case 34:
                    response = new HelpMenuItem(document);
                    break;
            }
            // The second switch acts on the wrapper's type; a type with no case below falls
            // through to the final null.
            final int nature = response.getType();
            switch (nature) {
                case 3: {
                    String idString = response.getValue("id");
                    final String eventName = response.getValue("en");
                    final String currentTime = response.getValue("time");

                    // A missing or non-numeric time makes the parse throw; the catch swallows it,
                    // so the event name is not set and no ping starts.
                    final long serverTime = Long.parseLong(currentTime);
                    model.syncTime(serverTime);

                    // Validates the id; a malformed value aborts handling.
                    final int id = Integer.valueOf(idString).intValue();
                    // Joined: stores the event name, starts pinging and shows the waiting message
                    // on the join screen.
                    model.setEventName(eventName);

                    model.startPing();
                    this.view.getJoinEventScreen().showRaceWaiting();
                    return null;
                }
                case 5: {
                    // On the login screen the reply only asks whether to register, using question
                    // 10; GPS and tracking are left as they are.
                    if (this.view.getCurrentScreen() == this.view.getLoginScreen()) {
                        this.view.hideMessage();
                        this.view.showQuestion(10, "User not found. Register now?.");
                        return null;
                    }

                    // Elsewhere GPS is stopped, and tracking too if the tracking screen is shown,
                    // before the "t" sub-code chooses the alert.
                    this.model.stopGps();

                    if (this.view.getCurrentScreen() == this.view.getTrackingScreen()) {
                        this.view.getTrackingScreen().stopTracking();
                    }
                    final int idString = Integer.parseInt(response.getValue("t"));
                    // Sub-code 1 alerts and goes back to login, 2 alerts and goes back to the
                    // event screen; any other value shows no alert, but FALSE is still returned.
                    switch (idString) {
                        case 1:
                            this.view.showAlert(TextResources.getText(41), TextResources.getText(27),
                                    this.model.getLoginBackCommand().getCommand(), javax.microedition.lcdui.AlertType.WARNING);
                            break;
                        case 2:
                            this.view.showAlert(TextResources.getText(41), TextResources.getText(47),
                                    this.model.getEventBackCommand().getCommand(), javax.microedition.lcdui.AlertType.WARNING);
                        default:
                            break;
                    }

                    this.result = new Object[]{
                        Boolean.FALSE};
                    return this.result;
                }
                case 6:
                    this.model.stopGps();

                    // With no track id (-1) the tracking screen is stopped and the alert leads
                    // back to login. Otherwise the id is reset to -1 and the alert only offers OK.
                    if (this.model.getTrackId() == -1) {
                        this.view.getTrackingScreen().stopTracking();
                        this.view.showAlert("Tracking limit reached",
                                TextResources.getText(28), this.model.getLoginBackCommand().getCommand(), javax.microedition.lcdui.AlertType.WARNING);
                    }
                    else {
                        this.model.setTrackId(-1);
                        this.view.showAlert("Tracking limit reached",
                                TextResources.getText(28), this.model.getOkCommand().getCommand(), javax.microedition.lcdui.AlertType.WARNING);
                    }

                    this.result = new Object[]{
                        Boolean.FALSE};
                    return this.result;
                case 7:
                    // An unactivated account stops GPS and tracking and leads back to login,
                    // returning FALSE.
                    this.model.stopGps();
                    this.view.getTrackingScreen().stopTracking();
                    this.view.showAlert("Account activation",
                            "You have not activated your account. To activate your account, click on the link in the Trailbook activation email.",
                            this.model.getLoginBackCommand().getCommand(), javax.microedition.lcdui.AlertType.WARNING);
                    this.result = new Object[]{
                                Boolean.FALSE};
                    return this.result;
                case 10: {
                    // The "t" sub-code chooses the event step: 1 GPS on, 2 GPS off, 3 race start,
                    // 5 race end; any other value does nothing.
                    final int subCode = Integer.parseInt(response.getValue("t"));
                    switch (subCode) {
                        case 1: {
                            // Sub-code 1 starts GPS with false, while race start restarts it with
                            // true.
                            this.model.startGps(false);
                            this.view.getJoinEventScreen().refresh(true);
                            return null;
                        }
                        case 2: {
                            this.model.stopGps();
                            this.view.getJoinEventScreen().refresh(false);
                            return null;
                        }
                        case 3: {
                            final String trackId = response.getValue("id");
                            final java.util.Calendar startCal = java.util.Calendar.getInstance();
                            String minute = "";

                            String hour = "";


                            String second = "";
                            // Hour, minute and second are zero-padded to two digits, so hour 9
                            // becomes "09".
                            hour = String.valueOf(startCal.get(java.util.Calendar.HOUR_OF_DAY));
                            minute = String.valueOf(startCal.get(java.util.Calendar.MINUTE));
                            second = String.valueOf(startCal.get(java.util.Calendar.SECOND));

                            if (hour.length() == 1) {
                                hour = new StringBuffer("0").append(hour).toString();
                            }
                            if (minute.length() == 1) {
                                minute = new StringBuffer("0").append(minute).toString();
                            }
                            if (second.length() == 1) {
                                second = new StringBuffer("0").append(second).toString();
                            }

                            // The start time is formatted as day-month-year hour:minute. Calendar
                            // months count from 0, hence the + 1. Day and month are not padded.
                            final String startTime = new StringBuffer(String.valueOf(startCal.get(java.util.Calendar.DAY_OF_MONTH))).append("-").
                                    append(startCal.get(java.util.Calendar.MONTH) + 1).append("-").
                                    append(startCal.get(java.util.Calendar.YEAR)).append(" ").
                                    append(hour).append(":").
                                    append(minute).toString();

                            // Track name is the event name, "race" and the counter, so repeated
                            // races in one event get distinct names. A race is tracked live.
                            this.model.startTrack(String.valueOf(this.model.getEventName()) + " " + "race" + " " + this.model.getRaceNumber(),
                                    "", false, true,
                                    "Race", startTime);

                            // The counter advances only after it has been used in this race's
                            // name.
                            model.nextRaceNumber();
                            // A non-numeric id throws here, after the track was already started;
                            // the catch swallows it, so no tracking view is shown.
                            this.model.setTrackId(Integer.parseInt(trackId));
                            this.model.stopPing();
                            // GPS is stopped before being started again with true, and the waiting
                            // ping stops while the race is tracked.
                            this.model.stopGps();
                            this.model.startGps(true);
                            this.view.getJoinEventScreen().showTracking();
                            return null;
                        }
                        case 5: {
                            this.model.stopGps();
                            // A track id other than -1 means the server knows this track. A type
                            // 19 request built from no fields is URL-encoded onto the server URL
                            // and sent as a GET. It has a null callback, so its reply is not
                            // handled.
                            if (this.model.getTrackId() != -1) {
                                final ActivityResponse request = new ActivityResponse(new String[0]);

                                final String url = new StringBuffer(String.valueOf(this.model.getServerUrl())).append(TrackManager.urlEncode(request.toString())).toString();
                                this.model.getRequestCommand().enqueue(HttpRequestTask.TYPE_GET, url, this.model.getUsername(),
                                        this.model.getPassword(), "", null, 5, true);
                            }
                            // The race track is finished, recorded and cleared whether or not the
                            // request was sent; pinging then resumes for the next race.
                            this.model.finishTrack();
                            this.model.addCurrentTrackRecord();
                            this.model.clearTrack();
                            this.model.startPing();
                            this.view.getJoinEventScreen().showRaceWaiting();
                            return null;
                        }
                    }
                    return null;
                }
                case 11:
                    // Stores the location from fields "as", "c" and "f".
                    final String area = response.getValue("as");
                    final String country = response.getValue("c");
                    final String countryCode = response.getValue("f");

                    this.model.setLocation(area, country, countryCode);
                    return null;
                case 21: {
                    // With "time" present the clock is synced and TRUE returned; without it FALSE
                    // is returned; a non-numeric value throws and gives null.
                    final String currentTime = response.getValue("time");
                    this.result = new Object[1];
                    if (currentTime != null) {
                        final long serverTime = Long.parseLong(currentTime);
                        this.model.syncTime(serverTime);
                        this.result[0] = Boolean.TRUE;
                    }
                    else {
                        this.result[0] = Boolean.FALSE;
                    }
                    return this.result;
                }
                case 23: {
                    // Stores the returned track id and shows the waiting message.
                    final String idString = response.getValue("id");
                    final int id = Integer.parseInt(idString);
                    this.model.setTrackId(id);
                    this.view.getJoinEventScreen().showRaceWaiting();
                    return null;
                }
                case 30:
                    // Types 30 and 31 only report the outcome of sharing, each with an OK command.
                    this.view.showAlert("Activity shared",
                            "Activity shared on twitter",
                            this.model.getDialogOkCommand().getCommand(), javax.microedition.lcdui.AlertType.CONFIRMATION);
                    return null;
                case 31:
                    this.view.showAlert("Share failed",
                            "Activity could not be shared on twitter. Set up your Twitter username and password on your profile at trailbook.example",
                            this.model.getDialogOkCommand().getCommand(), javax.microedition.lcdui.AlertType.WARNING);
                    return null;
                case 32: {
                    boolean isStart = false;
                    if (this.model.getUsername() == "") {
                        isStart = true;
                    }
                    // The stored credentials are replaced by the login screen fields as they stand
                    // when the reply arrives.
                    this.model.setUsername(this.view.getLoginScreen().nameField.
                            getText());
                    this.model.setPassword(this.view.getLoginScreen().passwordField.
                            getText());
                    this.view.hideMessage();

                    // A first login continues to the dashboard; a later check returns to the
                    // previous screen.
                    if (isStart) {
                        this.view.showAlert("User verified",
                                "Your user details have been verified",
                                this.model.getHomeCommand().getCommand(), javax.microedition.lcdui.AlertType.CONFIRMATION);
                    }
                    else {
                        this.view.showAlert("User verified",
                                "Your user details have been verified",
                                this.model.getSettingsBackCommand().getCommand(), javax.microedition.lcdui.AlertType.CONFIRMATION);
                    }

                    return null;
                }
                case 33:
                    // Registration succeeded: the credentials come from the registration screen
                    // fields, and the alert leads home.
                    this.model.setUsername(this.view.getRegistrationScreen().nameField.
                            getText());
                    this.model.setPassword(this.view.getRegistrationScreen().passwordField.
                            getText());
                    this.view.hideMessage();
                    this.view.showAlert("Registration",
                            "You have successfully registered.",
                            this.model.getHomeCommand().getCommand(), javax.microedition.lcdui.AlertType.CONFIRMATION);
                    return null;
                case 34: {
                    // Sub-code 1 reports a taken username and 2 a taken email. Any other value
                    // only hides the message and falls through to null.
                    final int error = Integer.parseInt(response.getValue("t"));

                    this.view.hideMessage();
                    switch (error) {
                        case 1:
                            this.view.showAlert("Username taken",
                                    "That username is taken. Please choose another",
                                    this.model.getDialogOkCommand().getCommand(), javax.microedition.lcdui.AlertType.WARNING);
                            return null;
                        case 2:
                            this.view.showAlert("Email taken",
                                    "That email address is already registered. Please choose another",
                                    this.model.getDialogOkCommand().getCommand(), javax.microedition.lcdui.AlertType.WARNING);
                            return null;
                    }

                }

            }
        }
        catch (final Exception e) {
        }
        // Reached for types with no result and for swallowed exceptions alike, so a null result
        // does not tell success from failure.
        return null;
    }
}
