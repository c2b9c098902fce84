package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Two-pane screen: a scrolling list of activities and a detail panel for the selected one, placed
 * one screen width plus 10 px to the right. A background thread repaints at a fixed rate, and
 * slide, scroll and marquee animations all advance from that repaint loop.
 */
public final class ActivityListCanvas extends BackgroundScreen implements Runnable {
    private Thread renderThread;
    private boolean running = false;
    private MainDisplay canvas;
    private TrackManager settings;
    private ActivityStore host2;
    private ImageSprite header;
    private Label storageWarning;
    private Label emptyLabel;
    private ActivityListRow[] items;
    private Vector activities;
    private int selectedIndex = 0;
    private int firstVisible = 0;
    private String[] monthNames = {
        "Jan", "Feb", "Mar", "Apr", "May", "Jun",
        "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
    };
    public boolean dragging = false;
    private boolean noRoute = false;
    private String tagsLabel = "Tags: ";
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
    private double rowHeight;
    private double slideOffset = 0.0;
    private double slidePos = 0.0;
    private double slideTarget = 0.0;
    private int visibleRows;
    private int arrowHeight;
    private int fps;
    private ActivityListRow currentItem;
    private SettingsStore selectedActivity;
    private int cursorY;
    private double originX;
    private String dateText;
    private String statusText;
    private String activityName;
    private String tagsText;
    private String fullTags;
    private String fullRoute;
    private String shortRoute;
    private double topSpeed;
    private double avgSpeed;
    private double avgPace;
    private double fastestPace;
    private double distance;
    private double duration;
    private float animTime = 0.0F;
    private int unitMode = 0;

    public ActivityListCanvas(TrackManager settings, MainDisplay canvas, ActivityStore host2, Vector vector) {
        super(canvas);
        this.canvas = canvas;
        this.settings = settings;
        this.host2 = host2;
        tagsLabelWidth = MainDisplay.defaultFont.stringWidth(tagsLabel);
        routeLabelWidth = MainDisplay.defaultFont.stringWidth(routeLabel);
        header = new ImageSprite(
            ResourceUtil.loadImage("/resources/screen/my_activities/pg_activities.png"), 0, 0, this);
        setBackground(header);
        setActivities(vector);
        upArrow = ResourceUtil.loadImage("/resources/screen/my_activities/arrow-up-blue.png");
        downArrow = ResourceUtil.loadImage("/resources/screen/my_activities/arrow-down-blue.png");
        arrowHeight = upArrow.getHeight();
        // List area top: bottom of the header image, plus the up-arrow height, plus a 5 px gap.
        headerHeight = (header.getPosY() + header.getImageHeight()) + arrowHeight + 5;
        footerHeight = arrowHeight + 5;
        int i = canvas.getHeight() - headerHeight - footerHeight;
        // visibleRows is how many two-line rows of title + body + 10 px fit in the list area.
        // Integer division drops any partial row.
        visibleRows = i / (MainDisplay.smallFont.getHeight() + MainDisplay.defaultFont.getHeight() + 10);
        // The leftover height is shared among the rows, e.g. 410 px with 40 px rows gives 10 rows
        // of 41 px. This divides by zero if not even one row fits.
        rowHeight = i / visibleRows;
        fps = 10;
        // The repaint thread starts before the message labels below are created. A paint in that
        // gap would see them unset.
        renderThread = new Thread(this);
        running = true;
        renderThread.start();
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
    public final synchronized void setActivities(Vector vector) {
        activities = vector;
        if (activities.size() > 0) {
            selectedIndex = 0;
            try {
                unitMode = settings.getUnit();
                items = new ActivityListRow[vector.size()];
                for (int i = 0; i < vector.size(); i++) {
                    SettingsStore activity = (SettingsStore) vector.elementAt(i);
                    String s = activity.read("date");
                    String as[] = StringUtil.split(s, ' ');
                    String s1 = as[0];
                    String as1[] = StringUtil.split(s1, '-');
                    String s2;
                    // The date field is "Y-M-D time". It is shown as first part, month
                    // abbreviation, third part. The month must be 1 to 12 or the lookup throws.
                    // A date that does not parse is shown as stored.
                    try {
                        s2 = (new StringBuffer(String.valueOf(as1[0]))).append(" ").append(monthNames[Integer.parseInt(as1[1]) - 1]).append(" ").append(as1[2]).toString();
                    } catch (Exception exception) {
                        s2 = s;
                    }
                    String s3 = activity.read("activity");
                    String s4 = activity.read("status");
                    String s5 = s4;
                    if (s4 == "") {
                        s5 = "Offline";
                    } else {
                        s5 = (new StringBuffer(String.valueOf(s5))).append(" online").toString();
                    }
                    String s6 = activity.read("from");
                    String s7 = activity.read("distance");
                    // A distance of -1 marks "no distance recorded" for the row.
                    double d = -1D;
                    try {
                        d = Double.parseDouble(s7);
                    } catch (Exception exception) {
                    }
                    items[i] = new ActivityListRow(canvas, s2, s3, s5, d, s6, unitMode, true);
                }

                if (vector.size() > 0) {
                    selectedActivity = (SettingsStore) vector.elementAt(selectedIndex);
                    showSelected();
                }
            } catch (Exception exception1) {
            }
        } else {
            // With no activities, an empty array keeps paintContent on the empty-screen branch.
            // Which label is created depends on storage being available.
            items = new ActivityListRow[0];
            if (settings.isStorageReady()) {
                emptyLabel = new Label("label", "You have no activities.", MainDisplay.smallFont, 0xffffff, 20, 5, header.getPosY() + header.getImageHeight() + 5, this);
            } else {
                storageWarning = new Label("label", "Trailbook could not access any local storage. To store a record of your activites on your phone, please insert a memory card.", MainDisplay.smallFont, 0xffffff, 20, 5, header.getPosY() + header.getImageHeight() + 5, this);
            }
        }
    }

    public final void run() {
        while (running) {
            try {
                // 1000/fps is integer milliseconds, 100 ms at 10 fps. animTime accumulates the
                // same amount and drives the marquee timing.
                Thread.sleep(1000 / fps);
            } catch (Exception exception) {
            }
            animTime += 1000 / fps;
            getHost().repaint();
        }
    }

    public final synchronized void paintContent() {
        graphics.setColor(0x2c45a1);
        graphics.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        cursorY = headerHeight;
        if (items.length > 0) {
            int i = firstVisible + visibleRows;
            if (i > items.length) {
                i = items.length;
            }
            // While a downward slide is in progress, one extra row is drawn beyond the window so
            // the row leaving the screen stays visible.
            if (slideOffset < 0.0D) {
                i++;
            }
            int j = firstVisible;
            // While an upward slide is in progress, the row above the window is drawn one row
            // height higher. It enters from the top as the offset shrinks.
            if (slideOffset > 0.0D) {
                j--;
                cursorY -= rowHeight;
            }
            cursorY += slideOffset;
            // The slide offset halves each frame toward zero, e.g. 40 -> 20 -> 10 -> 5 -> 2 -> 1.
            // Math.floor keeps a negative offset stuck at -1 (floor(-0.5) = -1), so the snap below
            // is what ends an upward slide.
            slideOffset = Math.floor(slideOffset / 2D);
            // originX is taken before slidePos advances, so each frame draws at the previous
            // frame's position.
            originX = 0.0D - slidePos;
            // slidePos moves half the remaining distance each frame, rounded up. Toward a 240 px
            // target it goes 0, 120, 180, 210, 225, 233, 237, 239, 240 and lands exactly. Toward 0
            // it stalls at 1, because ceil(-0.5) = 0, so the check below finishes that direction.
            slidePos += Math.ceil((slideTarget - slidePos) / 2D);
            if (Math.abs(slideOffset) <= 1.0D) {
                slideOffset = 0.0D;
            }
            if (slidePos == 1.0D) {
                slidePos = 0.0D;
            }
            for (int i1 = j; i1 < i; i1++) {
                currentItem = items[i1];
                ActivityListRow row = currentItem;
                int rowX = (int) originX;
                int rowTop = cursorY;
                int height = (int) rowHeight;
                boolean selected = i1 == selectedIndex;
                // centre the two text lines vertically within the row
                row.spacing = (height - row.rowHeight) / 2;
                row.extraY = rowTop + row.spacing;
                row.extraX = rowX + 10;
                graphics.setFont(MainDisplay.smallFont);
                graphics.setColor(0x8795ca);
                graphics.drawString(row.label, row.extraX, row.extraY, 20);
                row.extraY += MainDisplay.smallFont.getHeight();
                graphics.setFont(MainDisplay.defaultFont);
                graphics.setColor(0xffffff);
                if (selected && MainDisplay.defaultFont.stringWidth(row.truncatedText) != MainDisplay.defaultFont.stringWidth(row.displayText)
                        && !row.screen.getRouteMapScreen().dragging && !row.screen.getRouteMapScreen().isAnimating()) {
                    // scroll the full text of the selected row after a short pause
                    int overflow = MainDisplay.defaultFont.stringWidth(row.displayText) - row.screen.getWidth() + 20 + 20;
                    int half = (int) (overflow / 2.0);
                    // One marquee cycle lasts half*100 + 4000 ms. The text holds for the first
                    // 1000 ms, then moves 1 px per 50 ms, is clamped at overflow and holds there.
                    // Example: overflow 60 gives a 7000 ms cycle, fully scrolled at 4000 ms.
                    int scroll = (int) ((animTime % (half * 100 + 1000 + 3000) - 1000.0F) / 50.0F);
                    graphics.setColor(0xffffff);
                    if (scroll < 0) {
                        scroll = 0;
                    }
                    if (scroll > overflow) {
                        scroll = overflow;
                    }
                    graphics.drawString(row.displayText, row.extraX - scroll, row.extraY, 20);
                    // Background-coloured strips on both sides hide the scrolled text where it
                    // runs past the row margins and under the icon.
                    graphics.setColor(0x2c45a1);
                    graphics.fillRect(0, rowTop, 10, height);
                    graphics.fillRect(rowX + row.screen.getWidth() - 10 - 20, rowTop, row.screen.getWidth(), height);
                } else {
                    graphics.drawString(row.truncatedText, row.extraX, row.extraY, 20);
                }
                graphics.drawImage(row.arrowImage, rowX + row.screen.getWidth() - 10 - row.arrowImage.getWidth() / 2 - 10,
                        rowTop + height / 2 - row.arrowImage.getHeight() / 2, 20);
                if (selected && !row.screen.getRouteMapScreen().dragging) {
                    graphics.drawImage(Control.cursorImage, row.screen.getWidth() - 10, rowTop + height - 5, 40);
                }
                cursorY += rowHeight;
                // No divider is drawn under the last row drawn.
                if (i1 != i - 1) {
                    graphics.setColor(0x8795ca);
                    graphics.drawLine((int) originX + 10, cursorY - 1, (int) originX + canvas.getWidth() - 10, cursorY - 1);
                }
            }

            // Header and footer bands are repainted after the rows so rows sliding past the window
            // edges are covered.
            graphics.setColor(0x2c45a1);
            graphics.fillRect(0, 0, canvas.getWidth(), headerHeight);
            graphics.setColor(0x2c45a1);
            graphics.fillRect(0, canvas.getHeight() - footerHeight, canvas.getWidth(), footerHeight);
            header.paint(graphics);
            cursorY = header.getPosY() + header.getImageHeight();
            cursorY += 5;
            if (firstVisible != 0) {
                graphics.setColor(0x8795ca);
                graphics.drawLine((int) originX + 10, cursorY + arrowHeight, (int) originX + canvas.getWidth() - 10, cursorY + arrowHeight);
                graphics.drawImage(upArrow, (int) originX + canvas.getWidth() / 2 - upArrow.getWidth() / 2, cursorY, 20);
            }
            // The down arrow appears only when more rows exist than fit and the window is not at
            // the end.
            if (firstVisible + visibleRows != items.length && items.length > visibleRows) {
                graphics.setColor(0x8795ca);
                graphics.drawLine((int) originX + 10, canvas.getHeight() - 5 - arrowHeight, (int) originX + canvas.getWidth() - 10, canvas.getHeight() - 5 - arrowHeight);
                graphics.drawImage(downArrow, (int) originX + canvas.getWidth() / 2 - downArrow.getWidth() / 2, canvas.getHeight() - 5 + 1, 36);
            }
            // Full statistics are shown only when a duration was recorded and a route file exists.
            // Otherwise the branch below shows explanatory messages instead of numbers.
            if (duration != -1D && !noRoute) {
                // The detail panel sits one screen width plus 10 px to the right of the list, so
                // it slides in as the list slides out.
                originX = originX + (double) canvas.getWidth() + 10D;
                cursorY = header.getPosY() + header.getImageHeight() + 10;
                graphics.setFont(MainDisplay.smallFont);
                graphics.setColor(0x8795ca);
                String s = (new StringBuffer(String.valueOf(dateText))).append(" | ").append(statusText).toString();
                graphics.drawString(s, (int) originX, cursorY, 20);
                cursorY += MainDisplay.smallFont.getHeight();
                graphics.setFont(MainDisplay.defaultFont);
                graphics.setColor(0xffffff);
                String s1 = "";
                switch (unitMode) {
                case 0:
                    // distance is in metres: 1852 m per nautical mile, 1609.344 m per mile, 1000 m
                    // per km.
                    s1 = (new StringBuffer(String.valueOf(activityName))).append(" ").append(GeoMath.round(distance / 1852D, 2)).append("nm").toString();
                    break;

                case 1:
                    s1 = (new StringBuffer(String.valueOf(activityName))).append(" ").append(GeoMath.round(distance / 1609.344D, 2)).append("mi").toString();
                    break;

                case 2:
                    s1 = (new StringBuffer(String.valueOf(activityName))).append(" ").append(GeoMath.round(distance / 1000D, 2)).append("km").toString();
                    break;
                }
                graphics.drawString(s1, (int) originX, cursorY, 20);
                cursorY += MainDisplay.defaultFont.getHeight() + 2;
                graphics.setColor(0x8795ca);
                graphics.setFont(MainDisplay.smallFont);
                graphics.drawLine((int) originX, cursorY, (int) originX + canvas.getWidth() - 20, cursorY);
                cursorY += 8;
                graphics.setColor(0xffffff);
                // Values start at a fixed column set by the widest label, so all rows line up.
                int k = MainDisplay.smallFont.stringWidth("Pace (fastest): ");
                graphics.drawString("Elapsed time:", (int) originX, cursorY, 20);
                graphics.drawString(formatDuration(duration), (int) originX + k, cursorY, 20);
                cursorY += MainDisplay.smallFont.getHeight();
                String s2 = "";
                String s3 = "";
                String s4 = "";
                String s5 = "";
                switch (unitMode) {
                case 0:
                    // Speeds are treated as km/h and divided by the km per unit to give knots or
                    // mph. Paces are seconds per km, multiplied by the km per unit to give time
                    // per nm or per mile.
                    s2 = (new StringBuffer(String.valueOf(GeoMath.round(topSpeed / 1.8519999999999999D, 0)))).append(" knots").toString();
                    s3 = (new StringBuffer(String.valueOf(GeoMath.round(avgSpeed / 1.8519999999999999D, 0)))).append(" knots").toString();
                    s4 = (new StringBuffer(String.valueOf(formatDuration(fastestPace * 1.852D)))).append(" / nm").toString();
                    s5 = (new StringBuffer(String.valueOf(formatDuration(avgPace * 1.852D)))).append(" / nm").toString();
                    break;

                case 1:
                    s2 = (new StringBuffer(String.valueOf(GeoMath.round(topSpeed / 1.609344D, 0)))).append(" mph").toString();
                    s3 = (new StringBuffer(String.valueOf(GeoMath.round(avgSpeed / 1.609344D, 0)))).append(" mph").toString();
                    s4 = (new StringBuffer(String.valueOf(formatDuration(fastestPace * 1.609344D)))).append(" / mi").toString();
                    s5 = (new StringBuffer(String.valueOf(formatDuration(avgPace * 1.609344D)))).append(" / mi").toString();
                    break;

                case 2:
                    s2 = (new StringBuffer(String.valueOf(GeoMath.round(topSpeed, 0)))).append(" kmph").toString();
                    s3 = (new StringBuffer(String.valueOf(GeoMath.round(avgSpeed, 0)))).append(" kmph").toString();
                    s4 = (new StringBuffer(String.valueOf(formatDuration(fastestPace)))).append(" / km").toString();
                    s5 = (new StringBuffer(String.valueOf(formatDuration(avgPace)))).append(" / km").toString();
                    break;
                }
                graphics.drawString("Speed (top):", (int) originX, cursorY, 20);
                graphics.drawString(s2, (int) originX + k, cursorY, 20);
                cursorY += MainDisplay.smallFont.getHeight();
                graphics.drawString("Speed (avg):", (int) originX, cursorY, 20);
                graphics.drawString(s3, (int) originX + k, cursorY, 20);
                cursorY += MainDisplay.smallFont.getHeight();
                graphics.drawString("Pace (fastest): ", (int) originX, cursorY, 20);
                graphics.drawString(s4, (int) originX + k, cursorY, 20);
                cursorY += MainDisplay.smallFont.getHeight();
                graphics.drawString("Pace (avg): ", (int) originX, cursorY, 20);
                graphics.drawString(s5, (int) originX + k, cursorY, 20);
                cursorY += MainDisplay.smallFont.getHeight();
                if (!tagsText.equals("") && !fullTags.equals("")) {
                    if (MainDisplay.smallFont.stringWidth(tagsText) != MainDisplay.smallFont.stringWidth(fullTags) && dragging && !canvas.getRouteMapScreen().isAnimating()) {
                        int j1 = MainDisplay.smallFont.stringWidth(fullTags) - (canvas.getWidth() - 20 - tagsLabelWidth);
                        int l1 = (int) ((double) j1 / 2D);
                        int j2 = l1 * 100 + 2000 + 3000;
                        // The tags and route marquees hold for 2000 ms before scrolling, not 1000
                        // ms as the list rows do. They only run while the detail panel is shown
                        // (dragging).
                        int k2 = (int) ((animTime % j2 - 2000.0F) / 50.0F);
                        graphics.setColor(0xffffff);
                        if (k2 < 0) {
                            k2 = 0;
                        }
                        if (k2 > j1) {
                            k2 = j1;
                        }
                        graphics.drawString(fullTags, (int) originX - k2 + tagsLabelWidth, cursorY, 20);
                        graphics.setColor(0x2c45a1);
                        // Masks the scrolled text under the label and at the right edge, then
                        // redraws the label on top.
                        graphics.fillRect(0, cursorY, tagsLabelWidth + 10, MainDisplay.smallFont.getHeight());
                        graphics.fillRect(canvas.getWidth() - 10, cursorY, canvas.getWidth(), MainDisplay.smallFont.getHeight());
                        graphics.setColor(0xffffff);
                        graphics.drawString(tagsLabel, (int) originX, cursorY, 20);
                    } else {
                        graphics.setColor(0xffffff);
                        graphics.drawString(tagsLabel, (int) originX, cursorY, 20);
                        graphics.drawString(tagsText, (int) originX + tagsLabelWidth, cursorY, 20);
                    }
                    cursorY += MainDisplay.smallFont.getHeight();
                }
                if (!shortRoute.equals("") && !fullRoute.equals("")) {
                    if (MainDisplay.smallFont.stringWidth(shortRoute) != MainDisplay.smallFont.stringWidth(fullRoute) && dragging && !canvas.getRouteMapScreen().isAnimating()) {
                        int k1 = MainDisplay.smallFont.stringWidth(fullRoute) - (canvas.getWidth() - 20 - routeLabelWidth);
                        int i2 = (int) ((double) k1 / 2D);
                        int k2 = i2 * 100 + 2000 + 3000;
                        int l2 = (int) ((animTime % k2 - 2000.0F) / 50.0F);
                        graphics.setColor(0xffffff);
                        if (l2 < 0) {
                            l2 = 0;
                        }
                        if (l2 > k1) {
                            l2 = k1;
                        }
                        graphics.drawString(fullRoute, (int) originX - l2 + routeLabelWidth, cursorY, 20);
                        graphics.setColor(0x2c45a1);
                        graphics.fillRect(0, cursorY, routeLabelWidth + 10, MainDisplay.smallFont.getHeight());
                        graphics.fillRect(canvas.getWidth() - 10, cursorY, canvas.getWidth(), MainDisplay.smallFont.getHeight());
                        graphics.setColor(0xffffff);
                        graphics.drawString(routeLabel, (int) originX, cursorY, 20);
                    } else {
                        graphics.setColor(0xffffff);
                        graphics.drawString(routeLabel, (int) originX, cursorY, 20);
                        graphics.drawString(shortRoute, (int) originX + routeLabelWidth, cursorY, 20);
                    }
                }
            } else {
                // If anything here throws, the rest of this frame's panel is left unpainted.
                try {
                    originX = originX + (double) canvas.getWidth() + 10D;
                    cursorY = header.getPosY() + header.getImageHeight() + 10;
                    graphics.setFont(MainDisplay.smallFont);
                    graphics.setColor(0x8795ca);
                    String s6 = (new StringBuffer(String.valueOf(dateText))).append(" | ").append(statusText).toString();
                    graphics.drawString(s6, (int) originX, cursorY, 20);
                    cursorY += MainDisplay.smallFont.getHeight();
                    graphics.setFont(MainDisplay.defaultFont);
                    graphics.setColor(0xffffff);
                    graphics.drawString(activityName, (int) originX, cursorY, 20);
                    cursorY += MainDisplay.defaultFont.getHeight() + 2;
                    graphics.setColor(0x8795ca);
                    graphics.setFont(MainDisplay.smallFont);
                    graphics.drawLine((int) originX, cursorY, (int) originX + canvas.getWidth() - 20, cursorY);
                    cursorY += 8;
                    if (!tagsText.equals("") && !fullTags.equals("")) {
                        if (MainDisplay.smallFont.stringWidth(tagsText) != MainDisplay.smallFont.stringWidth(fullTags) && dragging && !canvas.getRouteMapScreen().isAnimating()) {
                            int l = MainDisplay.smallFont.stringWidth(fullTags) - (canvas.getWidth() - 20 - tagsLabelWidth);
                            int i1 = (int) ((double) l / 2D);
                            int j1 = i1 * 100 + 2000 + 3000;
                            int i2 = (int) ((animTime % j1 - 2000.0F) / 50.0F);
                            graphics.setColor(0xffffff);
                            if (i2 < 0) {
                                i2 = 0;
                            }
                            if (i2 > l) {
                                i2 = l;
                            }
                            graphics.drawString(fullTags, (int) originX - i2 + tagsLabelWidth, cursorY, 20);
                            graphics.setColor(0x2c45a1);
                            graphics.fillRect(0, cursorY, tagsLabelWidth + 10, MainDisplay.smallFont.getHeight());
                            graphics.fillRect(canvas.getWidth() - 10, cursorY, canvas.getWidth(), MainDisplay.smallFont.getHeight());
                            graphics.setColor(0xffffff);
                            graphics.drawString(tagsLabel, (int) originX, cursorY, 20);
                        } else {
                            graphics.setColor(0xffffff);
                            graphics.drawString(tagsLabel, (int) originX, cursorY, 20);
                            graphics.drawString(tagsText, (int) originX + tagsLabelWidth, cursorY, 20);
                        }
                        cursorY += MainDisplay.smallFont.getHeight();
                    }
                    // Here noRoute false means a route file exists but no duration was stored.
                    // noRoute true means there is no route file at all.
                    if (!noRoute) {
                        incompleteMsg.setX((int) originX);
                        incompleteMsg.setY(cursorY);
                        incompleteMsg.paint(graphics);
                        cursorY += incompleteMsg.getPreferredHeight();
                        hintMsg.setX((int) originX);
                        hintMsg.setY(cursorY);
                        hintMsg.paint(graphics);
                    } else {
                        // The message depends on whether the activity has an online status.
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
            header.paint(graphics);
            if (settings.isStorageReady()) {
                emptyLabel.paint(graphics);
            } else {
                storageWarning.paint(graphics);
            }
        }
    }

    /**
     * Ignored while the detail panel is shown. At the top of the window, the window moves up one
     * row and starts a slide from above.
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
        // Resetting animTime restarts the marquee delay for the newly selected row.
        animTime = 0.0F;
        selectedActivity = (SettingsStore) activities.elementAt(selectedIndex);
        showSelected();
    }

    public final void selectNext() {
        if (dragging || activities.size() == 0) {
            return;
        }
        if (selectedIndex == items.length - 1) {
            return;
        }
        // At the bottom of the window, the window moves down one row and starts a slide from
        // below.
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
     * Loads the selected record's fields into the panel state and pushes status and distance into
     * its list row.
     */
    public final void showSelected() {
        String s = selectedActivity.read("date");
        String as[] = StringUtil.split(s, ' ');
        String s1 = as[0];
        String as1[] = StringUtil.split(s1, '-');
        try {
            dateText = (new StringBuffer(String.valueOf(as1[0]))).append(" ").append(monthNames[Integer.parseInt(as1[1]) - 1]).append(" ").append(as1[2]).toString();
        } catch (Exception exception) {
            dateText = s;
        }
        statusText = selectedActivity.read("status");
        if (statusText.equals("")) {
            statusText = "Offline";
        } else {
            String s2 = statusText;
            statusText = (new StringBuffer(String.valueOf(s2))).append(" online").toString();
        }
        activityName = selectedActivity.read("activity");
        fullTags = selectedActivity.read("tags");
        if (!fullTags.equals("")) {
            tagsText = fullTags;
            if (MainDisplay.smallFont.stringWidth(fullTags) > canvas.getWidth() - 20 - tagsLabelWidth) {
                String s3 = "";
                // The loop keeps the longest prefix plus "..." that fits. If even one character
                // does not fit, the one-character prefix is kept anyway.
                for (int i = fullTags.length(); i > 0; i--) {
                    s3 = (new StringBuffer(String.valueOf(fullTags.substring(0, i)))).append("...").toString();
                    if (MainDisplay.smallFont.stringWidth(s3) <= canvas.getWidth() - 20 - tagsLabelWidth) {
                        break;
                    }
                }

                tagsText = s3;
            }
        } else {
            tagsText = "";
            fullTags = "";
        }
        String s4 = selectedActivity.read("gpx");
        // With no route file, distance is -1 and no statistics fields are read.
        if (s4.equals("")) {
            noRoute = true;
            distance = -1D;
        } else {
            String s5 = selectedActivity.read("duration");
            if (!s5.equals("")) {
                noRoute = false;
                try {
                    fastestPace = Double.parseDouble(selectedActivity.read("fastest_pace"));
                } catch (Exception exception) {
                    fastestPace = 0.0D;
                }
                try {
                    avgPace = Double.parseDouble(selectedActivity.read("average_pace"));
                } catch (Exception exception1) {
                    avgPace = 0.0D;
                }
                try {
                    topSpeed = Double.parseDouble(selectedActivity.read("top_speed"));
                } catch (Exception exception2) {
                    topSpeed = 0.0D;
                }
                try {
                    avgSpeed = Double.parseDouble(selectedActivity.read("average_speed"));
                } catch (Exception exception3) {
                    avgSpeed = 0.0D;
                }
                String s6 = selectedActivity.read("from");
                String s7 = selectedActivity.read("to");
                if (!s6.equals("") && !s7.equals("")) {
                    if (s6.equals(s7)) {
                        fullRoute = (new StringBuffer("Around ")).append(s6).toString();
                    } else {
                        fullRoute = (new StringBuffer("From ")).append(s6).append(" to ").append(s7).toString();
                    }
                    shortRoute = fullRoute;
                    if (MainDisplay.smallFont.stringWidth(fullRoute) > canvas.getWidth() - 20 - routeLabelWidth) {
                        String s8 = "";
                        for (int l = fullRoute.length(); l > 0; l--) {
                            s8 = (new StringBuffer(String.valueOf(fullRoute.substring(0, l)))).append("...").toString();
                            if (MainDisplay.smallFont.stringWidth(s8) <= canvas.getWidth() - 20 - routeLabelWidth) {
                                break;
                            }
                        }

                        shortRoute = s8;
                    }
                } else {
                    fullRoute = "";
                    shortRoute = "";
                }
                distance = Double.parseDouble(selectedActivity.read("distance"));
                // duration is whole seconds, parsed as an int.
                duration = Integer.parseInt(selectedActivity.read("duration"));
            } else {
                noRoute = false;
                distance = -1D;
                duration = -1D;
            }
        }
        // The row of the selected index receives the freshly computed status and distance, then
        // lays itself out again in its current unit.
        ActivityListRow row = items[selectedIndex];
        String s9 = statusText;
        double d = distance;
        row.detail = s9;
        row.distance = d;
        row.layout(row.unit);
        row.updateLabel();
    }

    /**
     * Returns null when the list is empty.
     */
    public final SettingsStore getSelectedActivity() {
        if (activities.size() > 0) {
            return (SettingsStore) activities.elementAt(selectedIndex);
        } else {
            return null;
        }
    }

    /**
     * Cycles the units nm -> mi -> km -> nm (0, 1, 2) and relays out every row.
     */
    public final void toggleUnit() {
        unitMode++;
        if (unitMode > 2) {
            unitMode = 0;
        }
        for (int i = 0; i < items.length; i++) {
            items[i].unit = unitMode;
            items[i].layout(unitMode);
        }

        getHost().repaint();
    }

    /**
     * Starts sliding to the detail panel, only when the list is fully at rest.
     */
    public final void beginDrag() {
        if (slidePos != 0.0D) {
            return;
        } else {
            dragging = true;
            slideTarget = canvas.getWidth();
            animTime = 0.0F;
            return;
        }
    }

    /**
     * Slides back to the list, only once the panel has fully arrived. With flag set, the selection
     * and window return to the first activity. The selected record itself is not reloaded here.
     */
    public final void endDrag(boolean flag) {
        if (slidePos != (double) canvas.getWidth()) {
            return;
        } else {
            dragging = false;
            slideTarget = 0.0D;
            animTime = 0.0F;
            if (flag) {
                selectedIndex = 0;
                firstVisible = 0;
            }
            return;
        }
    }

    /**
     * True while the panel is between the two resting positions.
     */
    public final boolean isAnimating() {
        return slidePos != 0.0D && slidePos != (double) canvas.getWidth();
    }

    /**
     * Formats seconds as hh:mm:ss with two-digit fields, e.g. 3725 -> "01:02:05". Hours of 100 or
     * more print more digits, and fractions are truncated.
     */
    private static String formatDuration(double d) {
        int i = (int) (d % 60D);
        int j = (int) ((d / 60D) % 60D);
        int k = (int) (d / 3600D);
        String s = String.valueOf(i);
        if (s.length() == 1) {
            s = (new StringBuffer("0")).append(s).toString();
        }
        String s1 = String.valueOf(j);
        if (s1.length() == 1) {
            s1 = (new StringBuffer("0")).append(s1).toString();
        }
        String s2 = String.valueOf(k);
        if (s2.length() == 1) {
            s2 = (new StringBuffer("0")).append(s2).toString();
        }
        return (new StringBuffer(String.valueOf(s2))).append(":").append(s1).append(":").append(s).toString();
    }
}
