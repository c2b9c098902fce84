/*
 * Screen for joining an event, with two states. State 0 draws the event code and delay inputs.
 * State 1 draws the event name, a status line and server and GPS indicators. showConnecting and
 * startJoining switch to state 1 with only the leave-event command, and reset returns to state 0
 * with the join and home commands. A thread started by startJoining ticks ten times a second and
 * counts down the flash counters set by flashServer and flashGps. While a counter is above zero,
 * the matching indicator is drawn with its active image. reset and stop end that thread by
 * clearing running.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class JoinEventScreen extends BackgroundScreen implements Runnable {

    /**
     * 0 means the input form and 1 the joined status view; FireKeyListener reads it through
     * getState and skips the on-screen keyboard in state 1.
     */
    private int state;
    private TrackManager model;
    /**
     * Written on the UI thread and read by the animation loop, hence volatile; once cleared, run
     * exits after its current sleep.
     */
    private volatile boolean running;
    private Thread thread;
    private ImageSprite logo;
    private Label statusLabel;
    private Label nameLabel;
    private Label debugLabel;
    private Label introLabel;
    private Label remoteLabel;
    private Image connectImage;
    private Image statusImage;
    private Image gpsOnImage;
    private Image gpsActiveImage;
    private Image gpsOffImage;
    private Image serverOnImage;
    private Image serverActiveImage;
    public InputField eventCodeField;
    public InputField delayField;
    private boolean cancelled = false;
    /**
     * Animation ticks per second: run sleeps 1000 / 10 = 100 ms per tick.
     */
    private static int fps = 10;
    /**
     * Running y position for the status view, recomputed from the logo height on every paint.
     */
    private int imageY = 0;
    /**
     * Ticks left for the server indicator to stay active; flashServer sets 3, which lasts about
     * 300 ms at 10 ticks per second.
     */
    private int serverFlash = 0;
    /**
     * Same countdown for the GPS indicator, set to 3 by flashGps.
     */
    private int gpsFlash = 0;
    private String trackingStatus = "";
    private String status = "...";
    private String debugInfo = "...";

    public final int getState() {

        return this.state;
    }

    /**
     * Lays out the input form from top to bottom: each control's y is the previous y plus the
     * previous control's preferred height, starting 12 pixels below the logo.
     */
    public JoinEventScreen(TrackManager model, MainDisplay view, ActivityStore helpForm) {

        super(view);

        this.state = 0;
        this.model = model;
        // The event code field goes in cell (1,1) and the delay field in (1,2) of this layout,
        // which setLayout installs further down.
        GridCursor layout = new GridCursor(1, 2, this);

        this.logo = new ImageSprite(ResourceUtil.loadImage("/resources/screen/join_event/pg_events.png"), 0, 0,
                this);
        this.connectImage = ResourceUtil.loadImage("/resources/screen/join_event/sh_event.png");
        this.statusImage = ResourceUtil.loadImage("/resources/screen/join_event/sh_status.png");
        this.serverActiveImage = ResourceUtil.loadImage("/resources/screen/join_event/tb-server-active.png");
        this.serverOnImage = ResourceUtil.loadImage("/resources/screen/join_event/tb-server-on.png");
        ResourceUtil.loadImage("/resources/screen/join_event/tb-server-off.png");
        this.gpsActiveImage = ResourceUtil.loadImage("/resources/screen/join_event/tb-gps-active.png");
        this.gpsOnImage = ResourceUtil.loadImage("/resources/screen/join_event/tb-gps-on.png");
        this.gpsOffImage = ResourceUtil.loadImage("/resources/screen/join_event/tb-gps-off.png");

        setBackground(this.logo);

        int posY = this.logo.getImageHeight() + 12;

        this.introLabel = new Label("intro", "Have an event code?", MainDisplay.smallFont, -1, 20, 10, posY, this);
        posY += this.introLabel.getPreferredHeight() + 5;

        this.eventCodeField = new InputField("Event code", MainDisplay.smallFont, -1, 10, posY, getHost().getWidth() - 20,
                "", MainDisplay.defaultFont, -1, true, true, this);
        layout.setCell(1, 1, this.eventCodeField);
        posY += this.eventCodeField.getPreferredHeight();

        // The delay defaults to "0" minutes, which JoinEventCommand treats as joining at once; any
        // other number is multiplied by 60000 to get milliseconds.
        this.delayField = new InputField("Start in (minutes)", MainDisplay.smallFont, -1, 10, posY,
                getHost().getWidth() - 20, "0", MainDisplay.defaultFont, -1, true, false, this);
        layout.setCell(1, 2, this.delayField);
        posY += this.delayField.getPreferredHeight();

        this.remoteLabel = new Label("remote", "To set up an event visit www.trailbook.example/events", MainDisplay.smallFont,
                -1, 20, 10, posY, this);

        setLayout(layout);

        // The status view labels are created at y 1; paintContent moves them into place with setY
        // on each paint.
        statusLabel = new Label("status", "", MainDisplay.defaultFont, -1, 20, 10, 1, this);
        nameLabel = new Label("name", "", MainDisplay.defaultFont, -1, 20, 10, 1, this);
        debugLabel = new Label("debug", "", MainDisplay.defaultFont, -1, 20, 10, 1, this);

        ResourceUtil.loadImage("/resources/screen/join_event/alert.png");
        ResourceUtil.loadImage("/resources/screen/join_event/gps.png");
        ResourceUtil.loadImage("/resources/screen/join_event/server.png");

        // Focus starts on the event code.
        this.eventCodeField.requestFocus();
    }

    /**
     * Back to the input form: replaces the commands with join and home, clears running so the
     * animation thread ends, and repaints.
     */
    public final void reset() {

        this.host.removeCommands();
        this.host.addCommand(this.model.getJoinCommand().getCommand());
        this.host.addCommand(this.model.getHomeCommand().getCommand());

        this.running = false;
        this.state = 0;

        getHost().repaint();
    }

    /**
     * Switches to the status view with only the leave-event command; a thread starts only when
     * none is running, so repeated calls never run two loops.
     */
    public final void startJoining() {

        this.statusLabel.setText("Joining event");

        this.host.removeCommands();
        this.host.addCommand(this.model.getLeaveEventCommand().getCommand());

        this.state = 1;

        if (!this.running) {
            this.thread = new Thread(this);
            this.running = true;
            this.thread.start();
        }
        getHost().repaint();
    }

    /**
     * On each tick, any positive flash counter is decremented and the screen repainted, so an
     * indicator falls back to its normal image once its count reaches 0.
     */
    public final void run() {

        while (this.running) {
            try {
                Thread.sleep(1000 / fps);
            } catch (final Exception e) {
            }

            if (this.gpsFlash > 0) {
                this.gpsFlash -= 1;
                getHost().repaint();
            }

            if (this.serverFlash > 0) {
                this.serverFlash -= 1;
                getHost().repaint();
            }
        }
    }

    /**
     * Only repaints; the GPS indicator reads the model's connection state when it is painted.
     */
    public final void refresh(boolean active) {

        getHost().repaint();
    }

    public final void showRaceWaiting() {

        this.nameLabel.setText(this.model.getEventName());
        this.statusLabel.setText("Waiting for race organiser to start tracking");
        this.host.repaint();
    }

    /**
     * Used when the start is delayed: sets the same state and commands as startJoining but starts
     * no animation thread.
     */
    public final void showConnecting() {

        this.statusLabel.setText("Waiting to connect");
        this.host.removeCommands();
        this.host.addCommand(this.model.getLeaveEventCommand().getCommand());
        this.state = 1;
        this.host.repaint();
    }

    public final void showTracking() {

        this.statusLabel.setText("Tracking");
        this.host.repaint();
    }

    /**
     * Shows the server indicator as active for the next 3 animation ticks.
     */
    public final void flashServer() {

        this.serverFlash = 3;
        getHost().repaint();
    }

    public final void setNameText(String newText) {

        this.nameLabel.setText(newText);
    }

    public final void setDebugText(String debugInfo) {

        this.debugInfo = debugInfo;
    }

    public final void flashGps() {

        this.gpsFlash = 3;
        getHost().repaint();
    }

    /**
     * Fills the background, draws the logo, then draws the controls for the current state; any
     * state other than 0 and 1 shows only the logo.
     */
    public final void paintContent() {

        this.graphics.setColor(2901409);
        this.graphics.fillRect(0, 0, this.host.getWidth(), this.host.getHeight());
        this.logo.paint(this.graphics);

        switch (this.state) {
            case 0:
                this.introLabel.paint(this.graphics);
                this.eventCodeField.paint(this.graphics);
                this.delayField.paint(this.graphics);
                this.remoteLabel.paint(this.graphics);
                break;
            case 1:
                this.logo.paint(this.graphics);

                this.graphics.setFont(MainDisplay.defaultFont);
                this.graphics.setColor(-1);
                // Status view stack: connect heading 5 pixels below the logo, then the event name,
                // then a 5-pixel gap, then the status heading and the status text.
                this.imageY = this.logo.getImageHeight() + 5;

                this.graphics.drawImage(this.connectImage, 8, this.imageY, Graphics.TOP | Graphics.LEFT);
                this.imageY += this.connectImage.getHeight();
                this.nameLabel.setY(this.imageY);
                this.nameLabel.paint(this.graphics);
                this.imageY += this.nameLabel.getPreferredHeight() + 5;
                this.graphics.drawImage(this.statusImage, 8, this.imageY, Graphics.TOP | Graphics.LEFT);
                this.imageY += this.statusImage.getHeight();
                this.statusLabel.setY(this.imageY);
                this.statusLabel.paint(this.graphics);

                // Both indicators are anchored top-right at y 1. The GPS right edge is 10 pixels
                // in from the screen edge, and the server sits a further 2 pixels plus the GPS
                // image width to the left. For a 240-pixel screen and a 20-pixel GPS image, the
                // right edges fall at 230 and 208.
                if (this.serverFlash > 0) {
                    this.graphics.drawImage(this.serverActiveImage, getHost().getWidth() - 10 - 2
                            - this.gpsActiveImage.getWidth(), 1, Graphics.TOP | Graphics.RIGHT);
                } else {
                    this.graphics.drawImage(this.serverOnImage, getHost().getWidth() - 10 - 2
                            - this.gpsActiveImage.getWidth(), 1, Graphics.TOP | Graphics.RIGHT);
                }

                // GPS image priority: active while flashing, otherwise on or off according to the
                // model's connection state.
                if (this.gpsFlash > 0) {
                    this.graphics.drawImage(this.gpsActiveImage, getHost().getWidth() - 10, 1, Graphics.TOP | Graphics.RIGHT);
                } else if (this.model.isGpsConnected()) {
                    this.graphics.drawImage(this.gpsOnImage, getHost().getWidth() - 10, 1, Graphics.TOP | Graphics.RIGHT);
                } else {
                    this.graphics.drawImage(this.gpsOffImage, getHost().getWidth() - 10, 1, Graphics.TOP | Graphics.RIGHT);
                }
        }

    }

    /**
     * Ends the animation loop without changing the state or the commands.
     */
    public final void stop() {

        this.running = false;
    }

}
