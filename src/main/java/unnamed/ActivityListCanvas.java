/*
 * Shows the stored activity records as a scrolling list and, beside it, a detail pane for the
 * selected record that slides in from the right. setActivities builds one ActivityListRow per
 * record. showSelected parses the selected record into the detail fields that paintContent draws.
 * A background thread repaints every 1000/fps ms and advances animTime, which drives the marquee
 * scrolling of text too wide to fit. selectPrevious and selectNext move the selection and start a
 * vertical slide through slideOffset. beginDrag and endDrag set slideTarget, and paintContent
 * eases slidePos toward it on each frame.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ActivityListCanvas extends BackgroundScreen implements Runnable {
    private Thread renderThread;
    private boolean running = false;
    private MainDisplay view;
    private TrackManager model;
    private ActivityStore helpForm;
    private ImageSprite header;
    private Label storageWarning;
    private Label emptyLabel;
    private ActivityListRow[] items;
    private Vector activities;
    /**
     * Index into both items and activities, which are kept in the same order.
     */
    private int selectedIndex = 0;
    /**
     * Index of the top row of the visible window. It moves by one only when the selection steps
     * past an edge of the window.
     */
    private int firstVisible = 0;
    /**
     * Indexed by the parsed month number minus one, so only months 1 to 12 resolve.
     */
    private String[] monthNames = {
        "Jan", "Feb", "Mar", "Apr", "May", "Jun",
        "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
    };
    /**
     * True from beginDrag until endDrag, while the detail pane is open or sliding. Rows read it
     * through view.getActivityListScreen() to stop their marquee and hide the cursor.
     */
    public boolean dragging = false;
    /**
     * Set by showSelected when the record's gpx field is empty. It picks which messages the detail
     * pane shows.
     */
    private boolean noRoute = false;
    private String tagsLabel = "Tags: ";
    /**
     * Pixel width of the tags label, measured once. It is the indent of the tags value and part of
     * the width that value must fit in.
     */
    private int tagsLabelWidth;
    private String routeLabel = "Route: ";
    private int routeLabelWidth;
    private Label incompleteMsg;
    private Label hintMsg;
    private Label unavailableMsg;
    private Label loginMsg;
    private Label backupMsg;
    private Image upArrow;
    private Image downArrow;
    private int headerHeight;
    private int footerHeight;
    /**
     * Whole pixels per row, because it is assigned from an int division in the constructor.
     */
    private double rowHeight;
    /**
     * Vertical pixel shift of the rows during a one-row scroll. selectNext sets it to +rowHeight
     * and selectPrevious to -rowHeight, and paintContent halves it on each frame until it reaches
     * zero.
     */
    private double slideOffset = 0.0;
    /**
     * Horizontal offset of the list: 0 shows the list and view width shows the detail pane. Values
     * in between mean a slide is running.
     */
    private double slidePos = 0.0;
    /**
     * Value slidePos eases toward. beginDrag sets it to the view width and endDrag sets it to 0.
     */
    private double slideTarget = 0.0;
    private int visibleRows;
    private int arrowHeight;
    private int fps;
    private ActivityListRow currentItem;
    private SettingsStore selectedActivity;
    /**
     * Running y position, advanced as each element of a frame is drawn.
     */
    private int cursorY;
    /**
     * Left edge of the list for this frame, equal to -slidePos. The detail pane is drawn one width
     * plus 10 to its right.
     */
    private double originX;
    private String dateText;
    private String statusText;
    private String activityName;
    private String tagsText;
    private String fullTags;
    private String fullRoute;
    private String shortRoute;
    /**
     * Speeds are in km/h: paint shows them as they are for unit 2 and divides by 1.852 or 1.609344
     * for knots or mph.
     */
    private double topSpeed;
    private double avgSpeed;
    /**
     * Paces are seconds per km. They are multiplied by 1.852 or 1.609344 to give time per nautical
     * mile or per mile.
     */
    private double avgPace;
    private double fastestPace;
    /**
     * Distance in metres, or -1 when the record has no route or no duration.
     */
    private double distance;
    /**
     * Duration in seconds. -1 routes paint to the message branch instead of the statistics.
     */
    private double duration;
    /**
     * Milliseconds since the last selection change or slide start. The run loop adds 1000/fps to
     * it each tick, and it sets the phase of every marquee.
     */
    private float animTime = 0.0F;
    /**
     * 0 shows nautical miles and knots, 1 miles and mph, 2 km and km/h. toggleUnit cycles it.
     */
    private int unit = 0;

    /**
     * Lays out the list from the header image, the arrow images and the font heights, then starts
     * the repaint thread. header and model are assigned before setActivities runs, because it
     * reads both.
     */
    public ActivityListCanvas(TrackManager model, MainDisplay view, ActivityStore helpForm, Vector records) {
        super(view);
        this.view = view;
        this.model = model;
        this.helpForm = helpForm;
        tagsLabelWidth = MainDisplay.defaultFont.stringWidth(tagsLabel);
        routeLabelWidth = MainDisplay.defaultFont.stringWidth(routeLabel);
        header = new ImageSprite(
            ResourceUtil.loadImage("/resources/screen/my_activities/pg_activities.png"), 0, 0, this);
        setBackground(header);
        setActivities(records);
        upArrow = ResourceUtil.loadImage("/resources/screen/my_activities/arrow-up-blue.png");
        downArrow = ResourceUtil.loadImage("/resources/screen/my_activities/arrow-down-blue.png");
        arrowHeight = upArrow.getHeight();
        // Bottom of the header image, plus room for the up arrow, plus a 5 px gap.
        headerHeight = (header.getPosY() + header.getImageHeight()) + arrowHeight + 5;
        footerHeight = arrowHeight + 5;
        int listHeight = view.getHeight() - headerHeight - footerHeight;
        // Each row needs a small-font line, a default-font line and 10 px of padding. For example,
        // a 200 px list with 14 px and 18 px fonts gives 200 / 42 = 4 rows. The screen must leave
        // room for at least one row, or the next division by zero throws.
        visibleRows = listHeight / (MainDisplay.smallFont.getHeight() + MainDisplay.defaultFont.getHeight() + 10);
        // Int division, so 200 / 4 gives 50.0, and the leftover pixels fall to the last row.
        rowHeight = listHeight / visibleRows;
        // At 10 fps each tick sleeps 1000 / 10 = 100 ms.
        fps = 10;
        renderThread = new Thread(this);
        running = true;
        renderThread.start();
        // These labels are only painted by the detail pane when a record lacks statistics, and
        // they are positioned anew on every frame.
        incompleteMsg = new Label("clean1", "Activity data incomplete", MainDisplay.smallFont, 0xffffff, 20, 1, 1, this);
        hintMsg = new Label("clean1", "Use the menu option to retrieve activity statistics.", MainDisplay.smallFont, 0xffffff, 20, 1, 1, this);
        unavailableMsg = new Label("bacvkup1", "Statistics are unavailable for this activity as it was not stopped properly.", MainDisplay.smallFont, 0xffffff, 20, 1, 1, this);
        loginMsg = new Label("bacvkup2", "Statistics are unavailable for this activity as it was not stopped properly. Login to trailbook.example to review the statistics for this activity online.", MainDisplay.smallFont, 0xffffff, 20, 1, 1, this);
        backupMsg = new Label("bacvkup3", "Switch the backup setting on to avoid this occurring in future.", MainDisplay.smallFont, 0xffffff, 20, 1, 1, this);
    }

    /**
     * Rebuilds the row objects from the activity records and selects the first one. A date or
     * distance that does not parse still gets its row.
     */
    public final synchronized void setActivities(Vector records) {
        activities = records;
        // An empty vector takes the else branch. That branch gives items zero length, which sends
        // paintContent to its header-and-message branch.
        if (activities.size() > 0) {
            selectedIndex = 0;
            try {
                // Rows are built with the model's current unit, and the detail pane uses the same
                // field.
                unit = model.getUnit();
                items = new ActivityListRow[records.size()];
                for (int i = 0; i < records.size(); i++) {
                    SettingsStore activity = (SettingsStore) records.elementAt(i);
                    String storedDate = activity.read("date");
                    // Only the part before the first space, the date, is used for the row.
                    String dateAndTime[] = StringUtil.split(storedDate, ' ');
                    String datePart = dateAndTime[0];
                    String dateFields[] = StringUtil.split(datePart, '-');
                    String shownDate;
                    // The date field is "Y-M-D time". It is shown as first part, month
                    // abbreviation, third part. The month must be 1 to 12 or the lookup throws.
                    // A date that does not parse is shown as stored.
                    try {
                        shownDate = (new StringBuffer(String.valueOf(dateFields[0]))).append(" ").append(monthNames[Integer.parseInt(dateFields[1]) - 1]).append(" ").append(dateFields[2]).toString();
                    } catch (Exception exception) {
                        shownDate = storedDate;
                    }
                    String activityType = activity.read("activity");
                    String status = activity.read("status");
                    String shownStatus = status;
                    if (status == "") {
                        shownStatus = "Offline";
                    } else {
                        shownStatus = (new StringBuffer(String.valueOf(shownStatus))).append(" online").toString();
                    }
                    String from = activity.read("from");
                    String distanceText = activity.read("distance");
                    // -1 marks a distance that is missing or does not parse, and the row is still
                    // built with it.
                    double storedDistance = -1D;
                    try {
                        storedDistance = Double.parseDouble(distanceText);
                    } catch (Exception exception) {
                    }
                    items[i] = new ActivityListRow(view, shownDate, activityType, shownStatus, storedDistance, from, unit, true);
                }

                // The first record becomes selectedActivity and showSelected fills the detail
                // fields, so the first paint has values to draw.
                if (records.size() > 0) {
                    selectedActivity = (SettingsStore) records.elementAt(selectedIndex);
                    showSelected();
                }
            } catch (Exception exception) {
            }
        } else {
            // The same storage check is repeated in paintContent, which paints whichever of the
            // two labels is made here.
            items = new ActivityListRow[0];
            if (model.isStorageReady()) {
                emptyLabel = new Label("label", "You have no activities.", MainDisplay.smallFont, 0xffffff, 20, 5, header.getPosY() + header.getImageHeight() + 5, this);
            } else {
                storageWarning = new Label("label", "Trailbook could not access any local storage. To store a record of your activites on your phone, please insert a memory card.", MainDisplay.smallFont, 0xffffff, 20, 5, header.getPosY() + header.getImageHeight() + 5, this);
            }
        }
    }

    /**
     * Sleeps 1000/fps ms, adds that to animTime and asks the host to repaint, for as long as
     * running stays true. An interrupted sleep only shortens that tick.
     */
    public final void run() {
        while (running) {
            try {
                Thread.sleep(1000 / fps);
            } catch (Exception exception) {
            }
            animTime += 1000 / fps;
            getHost().repaint();
        }
    }

    /**
     * Paints the rows, then masks the header and footer bands, then paints the arrows and the
     * detail pane. Both panes move horizontally with originX, so the detail pane slides in as the
     * list slides out.
     */
    public final synchronized void paintContent() {
        graphics.setColor(0x2c45a1);
        graphics.fillRect(0, 0, view.getWidth(), view.getHeight());
        cursorY = headerHeight;
        if (items.length > 0) {
            // Exclusive end of the rows to draw, clamped when fewer records exist than fit on
            // screen.
            int lastRow = firstVisible + visibleRows;
            if (lastRow > items.length) {
                lastRow = items.length;
            }
            // After selectPrevious the offset is -rowHeight. The window already starts one row
            // earlier, so one more row is drawn at the bottom for the old last row sliding out.
            if (slideOffset < 0.0D) {
                lastRow++;
            }
            int firstRow = firstVisible;
            // After selectNext the offset is +rowHeight. Drawing starts one row earlier and
            // higher, so the previous top row is seen leaving as the rows rise into place.
            if (slideOffset > 0.0D) {
                firstRow--;
                cursorY -= rowHeight;
            }
            cursorY += slideOffset;
            // Halved after being applied, so with rowHeight 50 the shift per frame goes 50, 25,
            // 12, 6, 3, 1, and then 0 by the next check. Negative values floor: -50, -25, -13, -7,
            // -4, -2, -1, then 0.
            slideOffset = Math.floor(slideOffset / 2D);
            originX = 0.0D - slidePos;
            // Moves half the remaining gap, rounded up. At width 240 toward 240: 0, 120, 180, 210,
            // 225, 233, 237, 239, 240. Back toward 0 the steps stop at 1, because ceil(-0.5) is 0,
            // which is why the next check snaps 1 to 0.
            slidePos += Math.ceil((slideTarget - slidePos) / 2D);
            if (Math.abs(slideOffset) <= 1.0D) {
                slideOffset = 0.0D;
            }
            if (slidePos == 1.0D) {
                slidePos = 0.0D;
            }
            for (int index = firstRow; index < lastRow; index++) {
                currentItem = items[index];
                ActivityListRow row = currentItem;
                int rowX = (int) originX;
                int rowTop = cursorY;
                // Row geometry is written into the row object on each frame, so the row's own
                // fields carry this frame's positions.
                int height = (int) rowHeight;
                boolean selected = index == selectedIndex;
                // centre the two text lines vertically within the row
                row.spacing = (height - row.rowHeight) / 2;
                row.extraY = rowTop + row.spacing;
                row.extraX = rowX + 10;
                graphics.setFont(MainDisplay.smallFont);
                graphics.setColor(0x8795ca);
                graphics.drawString(row.label, row.extraX, row.extraY, Graphics.TOP | Graphics.LEFT);
                row.extraY += MainDisplay.smallFont.getHeight();
                graphics.setFont(MainDisplay.defaultFont);
                graphics.setColor(0xffffff);
                // The marquee runs only for the selected row whose truncated text is narrower than
                // its full text, and only while the list is fully in place and not sliding.
                if (selected && MainDisplay.defaultFont.stringWidth(row.truncatedText) != MainDisplay.defaultFont.stringWidth(row.displayText)
                        && !row.view.getActivityListScreen().dragging && !row.view.getActivityListScreen().isAnimating()) {
                    // scroll the full text of the selected row after a short pause
                    int overflow = MainDisplay.defaultFont.stringWidth(row.displayText) - row.view.getWidth() + 20 + 20;
                    int half = (int) (overflow / 2.0);
                    // A cycle lasts half*100 + 4000 ms. The first 1000 ms clamp to 0 as a pause,
                    // then the text moves 1 px per 50 ms until it is clamped at overflow. For
                    // overflow 60 the cycle is 7000 ms: the text reaches 60 at 4000 ms and holds
                    // until the cycle restarts.
                    int scroll = (int) ((animTime % (half * 100 + 1000 + 3000) - 1000.0F) / 50.0F);
                    graphics.setColor(0xffffff);
                    if (scroll < 0) {
                        scroll = 0;
                    }
                    if (scroll > overflow) {
                        scroll = overflow;
                    }
                    graphics.drawString(row.displayText, row.extraX - scroll, row.extraY, Graphics.TOP | Graphics.LEFT);
                    // Background fills over both margins hide the parts of the scrolled text that
                    // run past them. The arrow is drawn afterwards, so it stays visible.
                    graphics.setColor(0x2c45a1);
                    graphics.fillRect(0, rowTop, 10, height);
                    graphics.fillRect(rowX + row.view.getWidth() - 10 - 20, rowTop, row.view.getWidth(), height);
                } else {
                    graphics.drawString(row.truncatedText, row.extraX, row.extraY, Graphics.TOP | Graphics.LEFT);
                }
                // The arrow is centred vertically in the row, about 10 px in from the right edge.
                graphics.drawImage(row.arrowImage, rowX + row.view.getWidth() - 10 - row.arrowImage.getWidth() / 2 - 10,
                        rowTop + height / 2 - row.arrowImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                if (selected && !row.view.getActivityListScreen().dragging) {
                    graphics.drawImage(Control.cursorImage, row.view.getWidth() - 10, rowTop + height - 5, Graphics.BOTTOM | Graphics.RIGHT);
                }
                cursorY += rowHeight;
                // A separator goes under every drawn row except the last one in this pass.
                if (index != lastRow - 1) {
                    graphics.setColor(0x8795ca);
                    graphics.drawLine((int) originX + 10, cursorY - 1, (int) originX + view.getWidth() - 10, cursorY - 1);
                }
            }

            // Drawn after the rows so that rows slid partly above or below the list area are
            // covered. The header image then goes back on top.
            graphics.setColor(0x2c45a1);
            graphics.fillRect(0, 0, view.getWidth(), headerHeight);
            graphics.setColor(0x2c45a1);
            graphics.fillRect(0, view.getHeight() - footerHeight, view.getWidth(), footerHeight);
            header.paint(graphics);
            cursorY = header.getPosY() + header.getImageHeight();
            cursorY += 5;
            // The up arrow shows only when rows are hidden above the window.
            if (firstVisible != 0) {
                graphics.setColor(0x8795ca);
                graphics.drawLine((int) originX + 10, cursorY + arrowHeight, (int) originX + view.getWidth() - 10, cursorY + arrowHeight);
                graphics.drawImage(upArrow, (int) originX + view.getWidth() / 2 - upArrow.getWidth() / 2, cursorY, Graphics.TOP | Graphics.LEFT);
            }
            // The down arrow shows only when the list overflows and the window has not reached its
            // last row.
            if (firstVisible + visibleRows != items.length && items.length > visibleRows) {
                graphics.setColor(0x8795ca);
                graphics.drawLine((int) originX + 10, view.getHeight() - 5 - arrowHeight, (int) originX + view.getWidth() - 10, view.getHeight() - 5 - arrowHeight);
                graphics.drawImage(downArrow, (int) originX + view.getWidth() / 2 - downArrow.getWidth() / 2, view.getHeight() - 5 + 1, Graphics.BOTTOM | Graphics.LEFT);
            }
            // The statistics layout needs a duration and a route. Any other case falls to the
            // message layout below.
            if (duration != -1D && !noRoute) {
                // The pane starts one screen width plus 10 px to the right of the list, so it
                // reaches x = 10 once slidePos equals the width.
                originX = originX + (double) view.getWidth() + 10D;
                cursorY = header.getPosY() + header.getImageHeight() + 10;
                graphics.setFont(MainDisplay.smallFont);
                graphics.setColor(0x8795ca);
                String dateLine = (new StringBuffer(String.valueOf(dateText))).append(" | ").append(statusText).toString();
                graphics.drawString(dateLine, (int) originX, cursorY, Graphics.TOP | Graphics.LEFT);
                cursorY += MainDisplay.smallFont.getHeight();
                graphics.setFont(MainDisplay.defaultFont);
                graphics.setColor(0xffffff);
                String activityLine = "";
                switch (unit) {
                case 0:
                    // Metres to nautical miles, at 1852 m each. For example, 5000 m gives about
                    // 2.70 before GeoMath.round with 2 is applied.
                    activityLine = (new StringBuffer(String.valueOf(activityName))).append(" ").append(GeoMath.round(distance / 1852D, 2)).append("nm").toString();
                    break;

                case 1:
                    activityLine = (new StringBuffer(String.valueOf(activityName))).append(" ").append(GeoMath.round(distance / 1609.344D, 2)).append("mi").toString();
                    break;

                case 2:
                    activityLine = (new StringBuffer(String.valueOf(activityName))).append(" ").append(GeoMath.round(distance / 1000D, 2)).append("km").toString();
                    break;
                }
                graphics.drawString(activityLine, (int) originX, cursorY, Graphics.TOP | Graphics.LEFT);
                cursorY += MainDisplay.defaultFont.getHeight() + 2;
                graphics.setColor(0x8795ca);
                graphics.setFont(MainDisplay.smallFont);
                graphics.drawLine((int) originX, cursorY, (int) originX + view.getWidth() - 20, cursorY);
                cursorY += 8;
                graphics.setColor(0xffffff);
                // Values start at the width of the widest caption, so every value column lines up.
                int valueX = MainDisplay.smallFont.stringWidth("Pace (fastest): ");
                graphics.drawString("Elapsed time:", (int) originX, cursorY, Graphics.TOP | Graphics.LEFT);
                graphics.drawString(formatDuration(duration), (int) originX + valueX, cursorY, Graphics.TOP | Graphics.LEFT);
                cursorY += MainDisplay.smallFont.getHeight();
                String topSpeedText = "";
                String avgSpeedText = "";
                String fastestPaceText = "";
                String avgPaceText = "";
                switch (unit) {
                case 0:
                    topSpeedText = (new StringBuffer(String.valueOf(GeoMath.round(topSpeed / 1.8519999999999999D, 0)))).append(" knots").toString();
                    avgSpeedText = (new StringBuffer(String.valueOf(GeoMath.round(avgSpeed / 1.8519999999999999D, 0)))).append(" knots").toString();
                    // For example, an average pace of 300 s per km shows as formatDuration(555.6),
                    // which is "00:09:15 / nm".
                    fastestPaceText = (new StringBuffer(String.valueOf(formatDuration(fastestPace * 1.852D)))).append(" / nm").toString();
                    avgPaceText = (new StringBuffer(String.valueOf(formatDuration(avgPace * 1.852D)))).append(" / nm").toString();
                    break;

                case 1:
                    topSpeedText = (new StringBuffer(String.valueOf(GeoMath.round(topSpeed / 1.609344D, 0)))).append(" mph").toString();
                    avgSpeedText = (new StringBuffer(String.valueOf(GeoMath.round(avgSpeed / 1.609344D, 0)))).append(" mph").toString();
                    fastestPaceText = (new StringBuffer(String.valueOf(formatDuration(fastestPace * 1.609344D)))).append(" / mi").toString();
                    avgPaceText = (new StringBuffer(String.valueOf(formatDuration(avgPace * 1.609344D)))).append(" / mi").toString();
                    break;

                case 2:
                    topSpeedText = (new StringBuffer(String.valueOf(GeoMath.round(topSpeed, 0)))).append(" kmph").toString();
                    avgSpeedText = (new StringBuffer(String.valueOf(GeoMath.round(avgSpeed, 0)))).append(" kmph").toString();
                    fastestPaceText = (new StringBuffer(String.valueOf(formatDuration(fastestPace)))).append(" / km").toString();
                    avgPaceText = (new StringBuffer(String.valueOf(formatDuration(avgPace)))).append(" / km").toString();
                    break;
                }
                graphics.drawString("Speed (top):", (int) originX, cursorY, Graphics.TOP | Graphics.LEFT);
                graphics.drawString(topSpeedText, (int) originX + valueX, cursorY, Graphics.TOP | Graphics.LEFT);
                cursorY += MainDisplay.smallFont.getHeight();
                graphics.drawString("Speed (avg):", (int) originX, cursorY, Graphics.TOP | Graphics.LEFT);
                graphics.drawString(avgSpeedText, (int) originX + valueX, cursorY, Graphics.TOP | Graphics.LEFT);
                cursorY += MainDisplay.smallFont.getHeight();
                graphics.drawString("Pace (fastest): ", (int) originX, cursorY, Graphics.TOP | Graphics.LEFT);
                graphics.drawString(fastestPaceText, (int) originX + valueX, cursorY, Graphics.TOP | Graphics.LEFT);
                cursorY += MainDisplay.smallFont.getHeight();
                graphics.drawString("Pace (avg): ", (int) originX, cursorY, Graphics.TOP | Graphics.LEFT);
                graphics.drawString(avgPaceText, (int) originX + valueX, cursorY, Graphics.TOP | Graphics.LEFT);
                cursorY += MainDisplay.smallFont.getHeight();
                // The tags line is drawn only when the record has tags.
                if (!tagsText.equals("") && !fullTags.equals("")) {
                    // This marquee runs only while the detail pane is open and still. Its 2000 ms
                    // start pause and 5000 ms base cycle make it slower to start than the row
                    // marquee.
                    if (MainDisplay.smallFont.stringWidth(tagsText) != MainDisplay.smallFont.stringWidth(fullTags) && dragging && !view.getActivityListScreen().isAnimating()) {
                        int tagsOverflow = MainDisplay.smallFont.stringWidth(fullTags) - (view.getWidth() - 20 - tagsLabelWidth);
                        int tagsHalf = (int) ((double) tagsOverflow / 2D);
                        int tagsCycle = tagsHalf * 100 + 2000 + 3000;
                        int tagsScroll = (int) ((animTime % tagsCycle - 2000.0F) / 50.0F);
                        graphics.setColor(0xffffff);
                        if (tagsScroll < 0) {
                            tagsScroll = 0;
                        }
                        if (tagsScroll > tagsOverflow) {
                            tagsScroll = tagsOverflow;
                        }
                        graphics.drawString(fullTags, (int) originX - tagsScroll + tagsLabelWidth, cursorY, Graphics.TOP | Graphics.LEFT);
                        graphics.setColor(0x2c45a1);
                        // Background fills the label column and the right margin over the scrolled
                        // text, and the caption is then redrawn on top.
                        graphics.fillRect(0, cursorY, tagsLabelWidth + 10, MainDisplay.smallFont.getHeight());
                        graphics.fillRect(view.getWidth() - 10, cursorY, view.getWidth(), MainDisplay.smallFont.getHeight());
                        graphics.setColor(0xffffff);
                        graphics.drawString(tagsLabel, (int) originX, cursorY, Graphics.TOP | Graphics.LEFT);
                    } else {
                        graphics.setColor(0xffffff);
                        graphics.drawString(tagsLabel, (int) originX, cursorY, Graphics.TOP | Graphics.LEFT);
                        graphics.drawString(tagsText, (int) originX + tagsLabelWidth, cursorY, Graphics.TOP | Graphics.LEFT);
                    }
                    cursorY += MainDisplay.smallFont.getHeight();
                }
                // Same as the tags line: the truncated route is shown unless the pane is open, in
                // which case the full route scrolls.
                if (!shortRoute.equals("") && !fullRoute.equals("")) {
                    if (MainDisplay.smallFont.stringWidth(shortRoute) != MainDisplay.smallFont.stringWidth(fullRoute) && dragging && !view.getActivityListScreen().isAnimating()) {
                        int routeOverflow = MainDisplay.smallFont.stringWidth(fullRoute) - (view.getWidth() - 20 - routeLabelWidth);
                        int routeHalf = (int) ((double) routeOverflow / 2D);
                        int routeCycle = routeHalf * 100 + 2000 + 3000;
                        int routeScroll = (int) ((animTime % routeCycle - 2000.0F) / 50.0F);
                        graphics.setColor(0xffffff);
                        if (routeScroll < 0) {
                            routeScroll = 0;
                        }
                        if (routeScroll > routeOverflow) {
                            routeScroll = routeOverflow;
                        }
                        graphics.drawString(fullRoute, (int) originX - routeScroll + routeLabelWidth, cursorY, Graphics.TOP | Graphics.LEFT);
                        graphics.setColor(0x2c45a1);
                        graphics.fillRect(0, cursorY, routeLabelWidth + 10, MainDisplay.smallFont.getHeight());
                        graphics.fillRect(view.getWidth() - 10, cursorY, view.getWidth(), MainDisplay.smallFont.getHeight());
                        graphics.setColor(0xffffff);
                        graphics.drawString(routeLabel, (int) originX, cursorY, Graphics.TOP | Graphics.LEFT);
                    } else {
                        graphics.setColor(0xffffff);
                        graphics.drawString(routeLabel, (int) originX, cursorY, Graphics.TOP | Graphics.LEFT);
                        graphics.drawString(shortRoute, (int) originX + routeLabelWidth, cursorY, Graphics.TOP | Graphics.LEFT);
                    }
                }
            } else {
                // Any exception while drawing this layout ends the frame early.
                try {
                    originX = originX + (double) view.getWidth() + 10D;
                    cursorY = header.getPosY() + header.getImageHeight() + 10;
                    graphics.setFont(MainDisplay.smallFont);
                    graphics.setColor(0x8795ca);
                    String dateLine = (new StringBuffer(String.valueOf(dateText))).append(" | ").append(statusText).toString();
                    graphics.drawString(dateLine, (int) originX, cursorY, Graphics.TOP | Graphics.LEFT);
                    cursorY += MainDisplay.smallFont.getHeight();
                    graphics.setFont(MainDisplay.defaultFont);
                    graphics.setColor(0xffffff);
                    graphics.drawString(activityName, (int) originX, cursorY, Graphics.TOP | Graphics.LEFT);
                    cursorY += MainDisplay.defaultFont.getHeight() + 2;
                    graphics.setColor(0x8795ca);
                    graphics.setFont(MainDisplay.smallFont);
                    graphics.drawLine((int) originX, cursorY, (int) originX + view.getWidth() - 20, cursorY);
                    cursorY += 8;
                    if (!tagsText.equals("") && !fullTags.equals("")) {
                        if (MainDisplay.smallFont.stringWidth(tagsText) != MainDisplay.smallFont.stringWidth(fullTags) && dragging && !view.getActivityListScreen().isAnimating()) {
                            int tagsOverflow = MainDisplay.smallFont.stringWidth(fullTags) - (view.getWidth() - 20 - tagsLabelWidth);
                            int tagsHalf = (int) ((double) tagsOverflow / 2D);
                            int tagsCycle = tagsHalf * 100 + 2000 + 3000;
                            int tagsScroll = (int) ((animTime % tagsCycle - 2000.0F) / 50.0F);
                            graphics.setColor(0xffffff);
                            if (tagsScroll < 0) {
                                tagsScroll = 0;
                            }
                            if (tagsScroll > tagsOverflow) {
                                tagsScroll = tagsOverflow;
                            }
                            graphics.drawString(fullTags, (int) originX - tagsScroll + tagsLabelWidth, cursorY, Graphics.TOP | Graphics.LEFT);
                            graphics.setColor(0x2c45a1);
                            graphics.fillRect(0, cursorY, tagsLabelWidth + 10, MainDisplay.smallFont.getHeight());
                            graphics.fillRect(view.getWidth() - 10, cursorY, view.getWidth(), MainDisplay.smallFont.getHeight());
                            graphics.setColor(0xffffff);
                            graphics.drawString(tagsLabel, (int) originX, cursorY, Graphics.TOP | Graphics.LEFT);
                        } else {
                            graphics.setColor(0xffffff);
                            graphics.drawString(tagsLabel, (int) originX, cursorY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawString(tagsText, (int) originX + tagsLabelWidth, cursorY, Graphics.TOP | Graphics.LEFT);
                        }
                        cursorY += MainDisplay.smallFont.getHeight();
                    }
                    // Here a route exists but the duration is missing, so the incomplete-data note
                    // and hint are shown. Without a route, the offline or online variant is
                    // followed by the backup note.
                    if (!noRoute) {
                        incompleteMsg.setX((int) originX);
                        incompleteMsg.setY(cursorY);
                        incompleteMsg.paint(graphics);
                        cursorY += incompleteMsg.getPreferredHeight();
                        hintMsg.setX((int) originX);
                        hintMsg.setY(cursorY);
                        hintMsg.paint(graphics);
                    } else {
                        if (statusText.equals("Offline")) {
                            unavailableMsg.setX((int) originX);
                            unavailableMsg.setY(cursorY);
                            unavailableMsg.paint(graphics);
                            cursorY += unavailableMsg.getPreferredHeight();
                        } else {
                            loginMsg.setX((int) originX);
                            loginMsg.setY(cursorY);
                            loginMsg.paint(graphics);
                            cursorY += loginMsg.getPreferredHeight();
                        }
                        backupMsg.setX((int) originX);
                        backupMsg.setY(cursorY);
                        backupMsg.paint(graphics);
                    }
                } catch (Exception exception) {
                    return;
                }
            }
        } else {
            // With no rows, only the header and the label built by setActivities are drawn.
            header.paint(graphics);
            if (model.isStorageReady()) {
                emptyLabel.paint(graphics);
            } else {
                storageWarning.paint(graphics);
            }
        }
    }

    /**
     * Ignored while the detail pane is open, when the list is empty and at the first row. Leaving
     * the top of the window scrolls it up by one row with a downward slide.
     */
    public final void selectPrevious() {
        if (dragging || activities.size() == 0) {
            return;
        }
        if (selectedIndex == 0) {
            return;
        }
        if (selectedIndex == firstVisible) {
            firstVisible--;
            slideOffset = 0.0D - rowHeight;
        }
        selectedIndex--;
        getHost().repaint();
        // Restarting animTime gives the newly selected row's marquee its full pause.
        animTime = 0.0F;
        selectedActivity = (SettingsStore) activities.elementAt(selectedIndex);
        showSelected();
    }

    /**
     * Mirror of selectPrevious. At the last visible row the window moves down by one and the rows
     * slide up.
     */
    public final void selectNext() {
        if (dragging || activities.size() == 0) {
            return;
        }
        if (selectedIndex == items.length - 1) {
            return;
        }
        if (selectedIndex == firstVisible + visibleRows - 1) {
            firstVisible++;
            slideOffset = rowHeight;
        }
        selectedIndex++;
        getHost().repaint();
        animTime = 0.0F;
        selectedActivity = (SettingsStore) activities.elementAt(selectedIndex);
        showSelected();
    }

    /**
     * Fills every detail field from selectedActivity, which must be set first. It then pushes the
     * status and distance into the selected row.
     */
    public final void showSelected() {
        String storedDate = selectedActivity.read("date");
        String dateAndTime[] = StringUtil.split(storedDate, ' ');
        String datePart = dateAndTime[0];
        String dateFields[] = StringUtil.split(datePart, '-');
        try {
            // Same date handling as the rows, which fall back to the stored text when the date
            // does not parse.
            dateText = (new StringBuffer(String.valueOf(dateFields[0]))).append(" ").append(monthNames[Integer.parseInt(dateFields[1]) - 1]).append(" ").append(dateFields[2]).toString();
        } catch (Exception exception) {
            dateText = storedDate;
        }
        statusText = selectedActivity.read("status");
        if (statusText.equals("")) {
            statusText = "Offline";
        } else {
            String storedStatus = statusText;
            statusText = (new StringBuffer(String.valueOf(storedStatus))).append(" online").toString();
        }
        activityName = selectedActivity.read("activity");
        fullTags = selectedActivity.read("tags");
        if (!fullTags.equals("")) {
            tagsText = fullTags;
            // Drops one character at a time from the end and appends "..." until the text fits
            // beside the label. If nothing fits, it ends with the first character plus "...".
            if (MainDisplay.smallFont.stringWidth(fullTags) > view.getWidth() - 20 - tagsLabelWidth) {
                String shortTags = "";
                for (int i = fullTags.length(); i > 0; i--) {
                    shortTags = (new StringBuffer(String.valueOf(fullTags.substring(0, i)))).append("...").toString();
                    if (MainDisplay.smallFont.stringWidth(shortTags) <= view.getWidth() - 20 - tagsLabelWidth) {
                        break;
                    }
                }

                tagsText = shortTags;
            }
        } else {
            tagsText = "";
            fullTags = "";
        }
        String gpx = selectedActivity.read("gpx");
        // No route means no statistics are read. Only the distance is marked as missing here.
        if (gpx.equals("")) {
            noRoute = true;
            distance = -1D;
        } else {
            String storedDuration = selectedActivity.read("duration");
            // Each statistic that does not parse is shown as 0, without stopping the others.
            if (!storedDuration.equals("")) {
                noRoute = false;
                try {
                    fastestPace = Double.parseDouble(selectedActivity.read("fastest_pace"));
                } catch (Exception exception) {
                    fastestPace = 0.0D;
                }
                try {
                    avgPace = Double.parseDouble(selectedActivity.read("average_pace"));
                } catch (Exception exception) {
                    avgPace = 0.0D;
                }
                try {
                    topSpeed = Double.parseDouble(selectedActivity.read("top_speed"));
                } catch (Exception exception) {
                    topSpeed = 0.0D;
                }
                try {
                    avgSpeed = Double.parseDouble(selectedActivity.read("average_speed"));
                } catch (Exception exception) {
                    avgSpeed = 0.0D;
                }
                String from = selectedActivity.read("from");
                String to = selectedActivity.read("to");
                if (!from.equals("") && !to.equals("")) {
                    // When the start and end names match, the route shows as a loop, "Around X".
                    if (from.equals(to)) {
                        fullRoute = (new StringBuffer("Around ")).append(from).toString();
                    } else {
                        fullRoute = (new StringBuffer("From ")).append(from).append(" to ").append(to).toString();
                    }
                    shortRoute = fullRoute;
                    if (MainDisplay.smallFont.stringWidth(fullRoute) > view.getWidth() - 20 - routeLabelWidth) {
                        String shortRouteText = "";
                        for (int length = fullRoute.length(); length > 0; length--) {
                            shortRouteText = (new StringBuffer(String.valueOf(fullRoute.substring(0, length)))).append("...").toString();
                            if (MainDisplay.smallFont.stringWidth(shortRouteText) <= view.getWidth() - 20 - routeLabelWidth) {
                                break;
                            }
                        }

                        shortRoute = shortRouteText;
                    }
                } else {
                    fullRoute = "";
                    shortRoute = "";
                }
                // These two are parsed without a fallback, so a non-numeric value throws out of
                // showSelected.
                distance = Double.parseDouble(selectedActivity.read("distance"));
                duration = Integer.parseInt(selectedActivity.read("duration"));
            } else {
                noRoute = false;
                distance = -1D;
                duration = -1D;
            }
        }
        // The selected row picks up the parsed status and distance and is laid out again, so a
        // value of -1 reaches the list too.
        ActivityListRow row = items[selectedIndex];
        row.detail = statusText;
        row.distance = distance;
        row.layout(row.unit);
        row.updateLabel();
    }

    /**
     * Returns null for an empty list, and otherwise the record at the selected index.
     */
    public final SettingsStore getSelectedActivity() {
        if (activities.size() > 0) {
            return (SettingsStore) activities.elementAt(selectedIndex);
        } else {
            return null;
        }
    }

    /**
     * Cycles 0, 1, 2, 0 and lays out every row again. The detail pane reads unit directly on its
     * next paint.
     */
    public final void toggleUnit() {
        unit++;
        if (unit > 2) {
            unit = 0;
        }
        for (int i = 0; i < items.length; i++) {
            items[i].unit = unit;
            items[i].layout(unit);
        }

        getHost().repaint();
    }

    /**
     * Starts only when the list is fully in place. paintContent then eases slidePos toward the
     * view width frame by frame.
     */
    public final void beginDrag() {
        if (slidePos != 0.0D) {
            return;
        } else {
            dragging = true;
            slideTarget = view.getWidth();
            animTime = 0.0F;
            return;
        }
    }

    /**
     * Acts only once the slide out has finished. resetSelection moves only the selection and
     * window indices back to the top.
     */
    public final void endDrag(boolean resetSelection) {
        if (slidePos != (double) view.getWidth()) {
            return;
        } else {
            dragging = false;
            slideTarget = 0.0D;
            animTime = 0.0F;
            if (resetSelection) {
                selectedIndex = 0;
                firstVisible = 0;
            }
            return;
        }
    }

    /**
     * True only while slidePos lies strictly between its two resting values, 0 and the view width.
     */
    public final boolean isAnimating() {
        return slidePos != 0.0D && slidePos != (double) view.getWidth();
    }

    /**
     * Splits whole seconds into zero-padded hours, minutes and seconds. 3725 gives 5 s, 62 % 60 =
     * 2 min and 1 h, so "01:02:05". Hours above 99 keep all their digits.
     */
    private static String formatDuration(double totalSeconds) {
        int seconds = (int) (totalSeconds % 60D);
        int minutes = (int) ((totalSeconds / 60D) % 60D);
        int hours = (int) (totalSeconds / 3600D);
        String secondsText = String.valueOf(seconds);
        if (secondsText.length() == 1) {
            secondsText = (new StringBuffer("0")).append(secondsText).toString();
        }
        String minutesText = String.valueOf(minutes);
        if (minutesText.length() == 1) {
            minutesText = (new StringBuffer("0")).append(minutesText).toString();
        }
        String hoursText = String.valueOf(hours);
        if (hoursText.length() == 1) {
            hoursText = (new StringBuffer("0")).append(hoursText).toString();
        }
        return (new StringBuffer(String.valueOf(hoursText))).append(":").append(minutesText).append(":").append(secondsText).toString();
    }
}
