/*
 * Draws a live tracking display from a Track onto an MIDP Graphics, using PNG glyph images for
 * every number instead of a font. setTrack turns each reading into an int array of glyph indices,
 * updateTime turns a millisecond clock into an hh:mm:ss index array, and draw only reads those
 * arrays, measures them and lays them out centred. All three share one index scheme: 0 to 9 are
 * digits, 10 minus, 11 colon, 12 full stop and 13 degree, with 0 to 10 advanced by the digit width
 * and 11 to 13 by the colon width. nextPage and previousPage only pick a target page and a
 * direction; the scroll itself moves one step per draw call, so draw must keep being called until
 * a page change finishes.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Renders the tracking screens from a Track: a four-page view scrolled vertically one page at a
 * time, or a single summary view when summaryVisible is set. draw needs setTrack to have been
 * called with a non-null Track first, because every unit switch reads track.getUnitSystem().
 */
public final class TrackingRenderer {
    /**
     * Supplies the host size at construction, and the host width again when draw places the status
     * icon.
     */
    private DisplayHost screen;
    private int screenHeight;
    private int screenWidth;
    private Image mphImage;
    private Image kphImage;
    private Image knotsImage;
    private Image kilometresImage;
    private Image milesImage;
    private Image nauticalMilesImage;
    private Image speedLabel;
    private Image distanceLabel;
    private Image timeLabel;
    private Image arrowUpImage;
    private Image arrowDownImage;
    private Image aveSpeedLabel;
    private Image topSpeedLabel;
    private Image fastestPaceMLabel;
    private Image fastestPaceKmLabel;
    private Image fastestPaceNmLabel;
    private Image currentPaceMLabel;
    private Image currentPaceKmLabel;
    private Image currentPaceNmLabel;
    private Image averagePaceMLabel;
    private Image averagePaceKmLabel;
    private Image averagePaceNmLabel;
    private Image longitudeLabel;
    private Image latitudeLabel;
    private Image courseLabel;
    /**
     * The position of each name is its glyph index, so this order must match digitChars and the
     * index constants used elsewhere (11 colon, 12 full stop, 13 degree).
     */
    private final String[] digitNames = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "minus", "colon", "fullstop", "degree"};
    /**
     * Same order as digitNames, for the smaller glyph set used in the two-column rows and the
     * coordinate rows.
     */
    private final String[] digitFileNames = {"0s", "1s", "2s", "3s", "4s", "5s", "6s", "7s", "8s", "9s", "minus-s", "colon-s", "fullstop-s", "degree-s"};
    /**
     * Large glyphs, indexed by glyph number; the constructor may replace them with shrunk copies
     * so that they fit a row.
     */
    private Image[] digitImages;
    /**
     * Small glyphs, indexed like digitImages; they are rebuilt from the large set when they are
     * too tall for a two-column row.
     */
    private Image[] smallDigitImages;
    private Image statusOnlineImage;
    private Image statusOfflineImage;
    /**
     * Only the length is read, so it fixes the number of scrollable pages at four, with pageIndex
     * ranging from 0 to 3.
     */
    private final int[] pages = {0, 1, 2, 3};
    private Track track;
    /**
     * Target page, not necessarily the one fully on screen; while scrolling, draw moves
     * scrollOffset toward screenHeight times this value.
     */
    private int pageIndex;
    /**
     * Horizontal centre used for single-value rows; leftX and rightX are the centres of the two
     * columns in split rows.
     */
    private int centerX;
    private int leftX;
    private int rightX;
    /**
     * A quarter of the screen height; each page has a top band and a bottom band of this height.
     */
    private int rowHeight;
    private int digitWidth;
    private int colonWidth;
    /**
     * Height every large glyph is drawn at, worked out in the constructor from rowHeight minus the
     * bars, label and padding.
     */
    private int digitHeight;
    private int smallDigitWidth;
    private int smallColonWidth;
    private int smallDigitHeight;
    /**
     * Fixed layout hh:mm:ss, with colons in slots 2 and 5 and digits in the other six slots;
     * updateTime rewrites only the digit slots.
     */
    private int[] timeDigits = new int[8];
    private int[] currentPaceDigits = new int[8];
    private int[] bestPaceDigits = new int[8];
    /**
     * Built by setTrack; it stays null until the first non-null track, and draw skips any null
     * array.
     */
    private int[] distanceDigits;
    private int[] speedDigits;
    private int[] latitudeDigits;
    private int[] longitudeDigits;
    private int[] aveSpeedDigits;
    private int[] courseDigits;
    private int[] topSpeedDigits;
    /**
     * Set by the first non-null setTrack; updateTime does nothing until then.
     */
    private boolean started;
    /**
     * Milliseconds of the first updateTime after tracking started, or -1 before that.
     */
    private long startTime;
    /**
     * Each draw moves the view a quarter of the remaining distance, so scrolling eases out.
     */
    private int scrollDivisor;
    /**
     * Pixels the page stack is shifted up; page p fills the screen when this equals p times
     * screenHeight.
     */
    private int scrollOffset;
    /**
     * Remaining distance to the target offset, recomputed on every scrolling draw; it is negative
     * when scrolling back.
     */
    private int scrollDelta;
    /**
     * Pixel width of the time row, computed once because timeDigits always holds six digits and
     * two colons.
     */
    private int timeWidth;
    private int longitudeWidth;
    private int latitudeWidth;
    private int speedWidth;
    private int distanceWidth;
    private int aveSpeedWidth;
    private int courseWidth;
    private int currentPaceWidth;
    private int bestPaceWidth;
    private int topSpeedWidth;
    /**
     * Highest getTopSpeed value seen so far. It only grows, and it decides when
     * currentPaceDigits is copied into bestPaceDigits.
     */
    private double bestPace;
    /**
     * -1 means no unit system has been seen yet, so the first setTrack with a non-zero value
     * rebuilds the best-pace digits.
     */
    private int lastUnitSystem;
    /**
     * 0 when idle, -1 after nextPage and 1 after previousPage; draw resets it to 0 once the target
     * offset is reached.
     */
    private int scrollDirection;
    /**
     * Scratch array; each format call allocates a fresh one, so arrays already handed out are
     * never overwritten.
     */
    private int[] digitBuffer;
    private String text;
    /**
     * The position of each character is its glyph index, so '-' maps to 10, the minus glyph.
     */
    private char[] digitChars;
    /**
     * Scratch counter shared by countWideGlyphs and countNarrowGlyphs; its value only matters for
     * the call that set it.
     */
    private int glyphCount;
    /**
     * Package-visible switch: when true, draw renders the single summary screen and ignores the
     * page scroll state.
     */
    boolean summaryVisible;

    /**
     * The time the displayed clock started from, in seconds.
     */
    public final long getClockStartSeconds() {
        // Integer division truncates, so before the first updateTime the -1 sentinel gives 0, and
        // 1500 ms gives 1.
        return this.startTime / 1000L;
    }

    /**
     * Reads back the clock digits, so the value is only as current as the last updateTime; for
     * example 01:02:03 gives 3723.
     */
    public final long getElapsedSeconds() {
        return digitsToSeconds(this.timeDigits);
    }

    /**
     * Loads every label, unit and glyph image, then sizes the glyphs to the screen; the screen
     * size is read once here and all layout fields derive from it.
     */
    public TrackingRenderer(DisplayHost screen, ActivityStore helpForm) {
        // indices 2 and 5 hold the colon glyph of an hh:mm:ss display
        this.timeDigits[2] = 11;
        this.timeDigits[5] = 11;
        this.currentPaceDigits[2] = 11;
        this.currentPaceDigits[5] = 11;
        this.bestPaceDigits[2] = 11;
        this.bestPaceDigits[5] = 11;
        this.started = false;
        // -1 marks the start time as not yet set; updateTime replaces it with its first timestamp.
        this.startTime = -1L;
        this.scrollDivisor = 4;
        this.scrollOffset = 0;
        this.scrollDelta = 0;
        this.bestPace = 0;
        // -1 never equals a real unit value, so the first moving update always rebuilds the
        // best-pace digits.
        this.lastUnitSystem = -1;
        this.scrollDirection = 0;
        this.digitBuffer = null;
        this.digitChars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-'};
        this.glyphCount = 0;
        this.summaryVisible = false;
        this.pageIndex = 0;
        this.screen = screen;
        // Size is captured once; later host resizes do not change the layout.
        this.screenHeight = screen.getHost().getHeight();
        this.screenWidth = screen.getHost().getWidth();
        this.mphImage = ResourceUtil.loadImage("/resources/screen/tracking/mph.png");
        this.kphImage = ResourceUtil.loadImage("/resources/screen/tracking/kph.png");
        this.knotsImage = ResourceUtil.loadImage("/resources/screen/tracking/knots.png");
        this.aveSpeedLabel = ResourceUtil.loadImage("/resources/screen/tracking/ave-speed.png");
        this.topSpeedLabel = ResourceUtil.loadImage("/resources/screen/tracking/top-speed.png");
        this.fastestPaceMLabel = ResourceUtil.loadImage("/resources/screen/tracking/fastest-pace-m.png");
        this.fastestPaceKmLabel = ResourceUtil.loadImage("/resources/screen/tracking/fastest-pace-km.png");
        this.fastestPaceNmLabel = ResourceUtil.loadImage("/resources/screen/tracking/fastest-pace-nm.png");
        this.currentPaceMLabel = ResourceUtil.loadImage("/resources/screen/tracking/current-pace-m.png");
        this.currentPaceKmLabel = ResourceUtil.loadImage("/resources/screen/tracking/current-pace-km.png");
        this.currentPaceNmLabel = ResourceUtil.loadImage("/resources/screen/tracking/current-pace-nm.png");
        this.averagePaceMLabel = ResourceUtil.loadImage("/resources/screen/tracking/average-pace-m.png");
        this.averagePaceKmLabel = ResourceUtil.loadImage("/resources/screen/tracking/average-pace-km.png");
        this.averagePaceNmLabel = ResourceUtil.loadImage("/resources/screen/tracking/average-pace-nm.png");
        this.longitudeLabel = ResourceUtil.loadImage("/resources/screen/tracking/longitude.png");
        this.latitudeLabel = ResourceUtil.loadImage("/resources/screen/tracking/latitude.png");
        this.courseLabel = ResourceUtil.loadImage("/resources/screen/tracking/course.png");
        this.kilometresImage = ResourceUtil.loadImage("/resources/screen/tracking/kilometres.png");
        this.milesImage = ResourceUtil.loadImage("/resources/screen/tracking/miles.png");
        this.nauticalMilesImage = ResourceUtil.loadImage("/resources/screen/tracking/nauticalmiles.png");
        this.speedLabel = ResourceUtil.loadImage("/resources/screen/tracking/speed.png");
        this.distanceLabel = ResourceUtil.loadImage("/resources/screen/tracking/distance.png");
        this.timeLabel = ResourceUtil.loadImage("/resources/screen/tracking/time.png");
        this.arrowUpImage = ResourceUtil.loadImage("/resources/screen/tracking/arrow-up.png");
        this.arrowDownImage = ResourceUtil.loadImage("/resources/screen/tracking/arrow-down.png");
        // Large glyph files are named after digitNames, so glyph i comes from the file for name i.
        this.digitImages = new Image[this.digitNames.length];
        for (int i = 0; i < this.digitNames.length; i++) {
            this.digitImages[i] = ResourceUtil.loadImage(new StringBuffer("/resources/font/").append(this.digitNames[i]).append(".png").toString());
        }
        this.smallDigitImages = new Image[this.digitFileNames.length];
        for (int i = 0; i < this.digitFileNames.length; ++i) {
            this.smallDigitImages[i] = ResourceUtil.loadImage(new StringBuffer("/resources/font/").append(this.digitFileNames[i]).append(".png").toString());
        }
        this.statusOnlineImage = ResourceUtil.loadImage("/resources/screen/tracking/status-online.png");
        this.statusOfflineImage = ResourceUtil.loadImage("/resources/screen/tracking/status-offline.png");
        // For a 240-pixel-wide screen: leftX 60, rightX 180, centerX 120, the centres of the
        // quarters and the middle.
        this.leftX = this.screenWidth / 4;
        this.rightX = this.screenWidth / 4 * 3;
        this.centerX = this.screenWidth / 2;
        // For example, a 320-pixel-high screen gives 80-pixel rows.
        this.rowHeight = this.screenHeight / 4;
        // Leaves room for the 9-pixel edge bar, the label, one pixel above it and four below the
        // digits; with 80-pixel rows and a 15-pixel label this gives 80 - 9 - 15 - 1 - 4 = 51.
        this.digitHeight = this.rowHeight - 9 - this.timeLabel.getHeight() - 1 - 4;
        // Glyphs are only shrunk, never enlarged; if they already fit, the source images are kept
        // as loaded.
        if (this.digitHeight < this.digitImages[0].getHeight()) {
            // Keeps glyph 0's aspect ratio; a 40x60 glyph fitted into 51 pixels of height becomes
            // (int)(51 / 60 * 40) = 34 wide.
            int scaledWidth = (int) ((double) this.digitHeight / (double) this.digitImages[0].getHeight() * (double) this.digitImages[0].getWidth());

            // Digits and minus (0 to 10) share one width, which matches the single digitWidth used
            // for layout.
            for (int i = 0; i < 11; ++i) {
                this.digitImages[i] = ResourceUtil.scaleImage(this.digitImages[i], scaledWidth, this.digitHeight);
            }

            // Colon, full stop and degree are scaled to the colon's proportions, so all three
            // share colonWidth.
            scaledWidth = (int) ((double) this.digitHeight / (double) this.digitImages[11].getHeight() * (double) this.digitImages[11].getWidth());
            this.digitImages[11] = ResourceUtil.scaleImage(this.digitImages[11], scaledWidth, this.digitHeight);
            this.digitImages[12] = ResourceUtil.scaleImage(this.digitImages[12], scaledWidth, this.digitHeight);
            this.digitImages[13] = ResourceUtil.scaleImage(this.digitImages[13], scaledWidth, this.digitHeight);
        }

        // Taken after any scaling, so widths match what is actually drawn.
        this.digitWidth = this.digitImages[0].getWidth();
        this.colonWidth = this.digitImages[11].getWidth();
        // Split rows also hold a unit image below the digits, so its height is subtracted too.
        this.smallDigitHeight = this.rowHeight - 9 - this.speedLabel.getHeight() - this.milesImage.getHeight() - 1 - 4;
        // When shrinking is needed, the small set is rebuilt from the large glyphs at the small
        // height, with the large glyph proportions.
        if (this.smallDigitHeight < this.smallDigitImages[0].getHeight()) {
            int scaledWidth = (int) ((double) this.smallDigitHeight / (double) this.digitImages[0].getHeight() * (double) this.digitImages[0].getWidth());

            for (int i = 0; i < 11; ++i) {
                this.smallDigitImages[i] = ResourceUtil.scaleImage(this.digitImages[i], scaledWidth, this.smallDigitHeight);
            }

            scaledWidth = (int) ((double) this.smallDigitHeight / (double) this.digitImages[11].getHeight() * (double) this.digitImages[11].getWidth());
            this.smallDigitImages[11] = ResourceUtil.scaleImage(this.digitImages[11], scaledWidth, this.smallDigitHeight);
            this.smallDigitImages[12] = ResourceUtil.scaleImage(this.digitImages[12], scaledWidth, this.smallDigitHeight);
            this.smallDigitImages[13] = ResourceUtil.scaleImage(this.digitImages[13], scaledWidth, this.smallDigitHeight);
        }

        this.smallDigitWidth = this.smallDigitImages[0].getWidth();
        this.smallColonWidth = this.smallDigitImages[11].getWidth();
        // Slots 2 and 5 hold 11 and the rest hold digits, so this is 6 times digitWidth plus 2
        // times colonWidth, for example 6 * 20 + 2 * 8 = 136.
        this.timeWidth = this.countNarrowGlyphs(this.timeDigits) * this.digitWidth + this.countWideGlyphs(this.timeDigits) * this.colonWidth;
    }

    /**
     * Paints one frame. In summary mode it shows four stacked rows (time, average speed and
     * distance, average pace, fastest pace); otherwise it first advances the scroll, then draws
     * all four pages shifted by scrollOffset and lets the clip hide what is off screen.
     */
    public final void draw(Graphics graphics) {
        // Summary rows are stacked rowHeight - 2 apart from y = 9 and do not scroll.
        if (this.summaryVisible) {
            int x;
            int rowY;
            graphics.setColor(0, 0, 0);
            // Clears the whole screen first, because the summary bands do not cover the gaps
            // between rows.
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            graphics.setColor(63, 64, 60);
            // First band starts below the 9-pixel top bar; its lower edge gets a lighter line.
            graphics.fillRect(0, 9, this.screenWidth, this.rowHeight - 9 - 1);
            graphics.setColor(97, 104, 97);
            graphics.drawLine(0, 9 + this.rowHeight - 9 - 1, this.screenWidth, 9 + this.rowHeight - 9 - 1);
            graphics.drawImage(this.timeLabel, this.centerX, 9, Graphics.HCENTER | Graphics.TOP);
            if (this.timeDigits != null) {
                // Centres the run: with width 136 and centerX 120, drawing starts at x = 52 and
                // each glyph advances x by its own class width.
                x = this.centerX - this.timeWidth / 2;

                for (int i = 0; i < this.timeDigits.length; ++i) {
                    // x is the glyph's left edge and y its vertical middle.
                    graphics.drawImage(this.digitImages[this.timeDigits[i]], x, 10 + this.timeLabel.getHeight() + 2 + this.digitHeight / 2, Graphics.LEFT | Graphics.VCENTER);
                    // Wide glyphs (colon, full stop, degree) advance by colonWidth; digits and
                    // minus by digitWidth.
                    if (!isNarrowGlyph(this.timeDigits[i])) {
                        x += this.colonWidth;
                    } else {
                        x += this.digitWidth;
                    }
                }
            }

            // Second row top: for 80-pixel rows this is 9 + 78 = 87.
            rowY = 9 + (this.rowHeight - 2);
            graphics.setColor(63, 64, 60);
            graphics.fillRect(0, rowY + 1, this.screenWidth, this.rowHeight - 9 - 1);
            graphics.setColor(97, 104, 97);
            graphics.drawLine(0, rowY + this.rowHeight - 9 - 1, this.screenWidth, rowY + this.rowHeight - 9 - 1);
            graphics.setColor(97, 104, 97);
            graphics.drawLine(0, rowY + 1, this.screenWidth, rowY + 1);
            graphics.drawImage(this.aveSpeedLabel, this.leftX, rowY + 1, Graphics.HCENTER | Graphics.TOP);
            graphics.drawImage(this.distanceLabel, this.rightX, rowY + 1, Graphics.HCENTER | Graphics.TOP);
            // 0 selects nautical miles and knots, 1 miles and mph, 2 kilometres and kph; any other
            // value draws no unit image.
            switch (this.track.getUnitSystem()) {
                case 0:
                    graphics.drawImage(this.nauticalMilesImage, this.rightX, rowY + this.rowHeight - 9 - 1, Graphics.HCENTER | Graphics.BOTTOM);
                    graphics.drawImage(this.knotsImage, this.leftX, rowY + this.rowHeight - 9 - 1, Graphics.HCENTER | Graphics.BOTTOM);
                    break;
                case 1:
                    graphics.drawImage(this.milesImage, this.rightX, rowY + this.rowHeight - 9 - 1, Graphics.HCENTER | Graphics.BOTTOM);
                    graphics.drawImage(this.mphImage, this.leftX, rowY + this.rowHeight - 9 - 1, Graphics.HCENTER | Graphics.BOTTOM);
                    break;
                case 2:
                    graphics.drawImage(this.kilometresImage, this.rightX, rowY + this.rowHeight - 9 - 1, Graphics.HCENTER | Graphics.BOTTOM);
                    graphics.drawImage(this.kphImage, this.leftX, rowY + this.rowHeight - 9 - 1, Graphics.HCENTER | Graphics.BOTTOM);
            }

            if (this.aveSpeedDigits != null) {
                // Width is recomputed every frame because the length of the formatted value
                // changes with the reading.
                this.aveSpeedWidth = this.countNarrowGlyphs(this.aveSpeedDigits) * this.smallDigitWidth + this.countWideGlyphs(this.aveSpeedDigits) * this.smallColonWidth;
                x = this.leftX - this.aveSpeedWidth / 2;

                for (int i = 0; i < this.aveSpeedDigits.length; ++i) {
                    graphics.drawImage(this.smallDigitImages[this.aveSpeedDigits[i]], x, rowY + 1 + this.aveSpeedLabel.getHeight() + 2 + this.smallDigitHeight / 2, Graphics.LEFT | Graphics.VCENTER);
                    if (!isNarrowGlyph(this.aveSpeedDigits[i])) {
                        x += this.smallColonWidth;
                    } else {
                        x += this.smallDigitWidth;
                    }
                }
            }

            if (this.distanceDigits != null) {
                this.distanceWidth = this.countNarrowGlyphs(this.distanceDigits) * this.smallDigitWidth + this.countWideGlyphs(this.distanceDigits) * this.smallColonWidth;
                x = this.rightX - this.distanceWidth / 2;

                for (int i = 0; i < this.distanceDigits.length; ++i) {
                    graphics.drawImage(this.smallDigitImages[this.distanceDigits[i]], x, rowY + 1 + this.distanceLabel.getHeight() + 2 + this.smallDigitHeight / 2, Graphics.LEFT | Graphics.VCENTER);
                    if (!isNarrowGlyph(this.distanceDigits[i])) {
                        x += this.smallColonWidth;
                    } else {
                        x += this.smallDigitWidth;
                    }
                }
            }

            // Third row, another rowHeight - 2 below.
            rowY = rowY + (this.rowHeight - 2);
            graphics.setColor(63, 64, 60);
            graphics.fillRect(0, rowY + 1, this.screenWidth, this.rowHeight - 9 - 1);
            graphics.setColor(97, 104, 97);
            graphics.drawLine(0, rowY + this.rowHeight - 9 - 1, this.screenWidth, rowY + this.rowHeight - 9 - 1);
            graphics.setColor(97, 104, 97);
            graphics.drawLine(0, rowY + 1, this.screenWidth, rowY + 1);
            switch (this.track.getUnitSystem()) {
                case 0:
                    graphics.drawImage(this.averagePaceNmLabel, this.centerX, rowY + 1, Graphics.HCENTER | Graphics.TOP);
                    break;
                case 1:
                    graphics.drawImage(this.averagePaceMLabel, this.centerX, rowY + 1, Graphics.HCENTER | Graphics.TOP);
                    break;
                case 2:
                    graphics.drawImage(this.averagePaceKmLabel, this.centerX, rowY + 1, Graphics.HCENTER | Graphics.TOP);
            }

            // Adds up element 1 of each split's double array; each is cast to long and then
            // divided, so every split is truncated to whole seconds.
            long splitsTotal = 0;
            Vector splits = this.track.getSplits();

            for (int i = 0; i < splits.size(); ++i) {
                splitsTotal += (long) ((double[]) splits.elementAt(i))[1] / 1000L;
            }

            // Split time plus the time on the clock beyond the track's duration. For example,
            // splits of 600 s, a clock of 00:12:00 (720 s) and a duration of 700000 ms (700 s)
            // give 600 + 20 = 620 s.
            long totalSeconds = splitsTotal + (digitsToSeconds(this.timeDigits) - this.track.getDuration() / 1000L);
            // Seconds per distance unit, in double arithmetic; 620 s over 2.0 units gives 310 s,
            // shown as 00:05:10.
            double pace = totalSeconds / this.track.getTotalDistance();
            // Hours are taken modulo 24, minutes and seconds modulo 60; the casts truncate toward
            // zero.
            int hours = (int) (pace / 3600.0 % 24.0);
            int minutes = (int) (pace / 60.0 % 60.0);
            int seconds = (int) (pace % 60.0);
            // Built fresh each frame, so unset tens slots are 0 from array initialisation; the
            // colons are placed here.
            int[] paceDigits = new int[8];
            paceDigits[2] = 11;
            paceDigits[5] = 11;
            if (hours < 10) {
                paceDigits[1] = hours;
            } else {
                paceDigits[0] = hours / 10;
                paceDigits[1] = hours % 10;
            }

            if (minutes < 10) {
                paceDigits[4] = minutes;
            } else {
                paceDigits[3] = minutes / 10;
                paceDigits[4] = minutes % 10;
            }

            if (seconds < 10) {
                paceDigits[7] = seconds;
            } else {
                paceDigits[6] = seconds / 10;
                paceDigits[7] = seconds % 10;
            }

            // Large glyphs are used, so width is measured with digitWidth and colonWidth.
            int paceWidth = this.countNarrowGlyphs(paceDigits) * this.digitWidth + this.countWideGlyphs(paceDigits) * this.colonWidth;
            x = this.centerX - paceWidth / 2;

            for (int i = 0; i < paceDigits.length; ++i) {
                // The km label height is used for the offset whatever the unit; it assumes the
                // three pace labels are the same height.
                graphics.drawImage(this.digitImages[paceDigits[i]], x, rowY + 1 + this.averagePaceKmLabel.getHeight() + 2 + this.digitHeight / 2, Graphics.LEFT | Graphics.VCENTER);
                if (!isNarrowGlyph(paceDigits[i])) {
                    x += this.colonWidth;
                } else {
                    x += this.digitWidth;
                }
            }

            // Fourth row, which has a top line only; the bottom bar drawn next closes it.
            rowY = rowY + (this.rowHeight - 2);
            graphics.setColor(63, 64, 60);
            graphics.fillRect(0, rowY + 1, this.screenWidth, this.rowHeight - 9 - 1);
            graphics.setColor(97, 104, 97);
            graphics.drawLine(0, rowY + 1, this.screenWidth, rowY + 1);
            switch (this.track.getUnitSystem()) {
                case 0:
                    graphics.drawImage(this.fastestPaceNmLabel, this.centerX, rowY + 1, Graphics.HCENTER | Graphics.TOP);
                    break;
                case 1:
                    graphics.drawImage(this.fastestPaceMLabel, this.centerX, rowY + 1, Graphics.HCENTER | Graphics.TOP);
                    break;
                case 2:
                    graphics.drawImage(this.fastestPaceKmLabel, this.centerX, rowY + 1, Graphics.HCENTER | Graphics.TOP);
            }

            if (this.bestPaceDigits != null) {
                this.bestPaceWidth = this.countNarrowGlyphs(this.bestPaceDigits) * this.digitWidth + this.countWideGlyphs(this.bestPaceDigits) * this.colonWidth;
                x = this.centerX - this.bestPaceWidth / 2;

                for (int i = 0; i < this.bestPaceDigits.length; ++i) {
                    graphics.drawImage(this.digitImages[this.bestPaceDigits[i]], x, rowY + 1 + this.fastestPaceKmLabel.getHeight() + 2 + this.digitHeight / 2, Graphics.LEFT | Graphics.VCENTER);
                    if (!isNarrowGlyph(this.bestPaceDigits[i])) {
                        x += this.colonWidth;
                    } else {
                        x += this.digitWidth;
                    }
                }
            }

            // The edge bars are drawn last so they cover anything from the rows that reaches into
            // the top or bottom 9 pixels.
            graphics.setColor(97, 104, 97);
            graphics.fillRect(0, 0, this.screenWidth, 9);
            graphics.fillRect(0, this.screenHeight - 9, this.screenWidth, 9);
        } else {
            int x;
            // One easing step per frame toward screenHeight * pageIndex.
            if (this.scrollDirection != 0) {
                // For example, with 320-pixel pages going from page 0 to page 1, the offset moves
                // 80, then 60, then 45 and so on, until the target is reached.
                this.scrollDelta = this.screenHeight * this.pageIndex - this.scrollOffset;
                switch (this.scrollDirection) {
                    case -1:
                        // Forward deltas are positive and ceil rounds up, so every step moves at
                        // least one pixel and the offset lands exactly on the target.
                        this.scrollOffset = (int) ((double) this.scrollOffset + Math.ceil((double) this.scrollDelta / (double) this.scrollDivisor));
                        break;
                    case 1:
                        // Backward deltas are negative and floor rounds down, so each step moves
                        // at least one pixel back and the equality check below is eventually met.
                        this.scrollOffset = (int) ((double) this.scrollOffset + Math.floor((double) this.scrollDelta / (double) this.scrollDivisor));
                }

                // Exact equality ends the scroll; it also ends at once when the page did not
                // change, because the delta is then 0.
                if (this.scrollOffset == this.screenHeight * this.pageIndex) {
                    this.scrollDirection = 0;
                }
            }

            // One background per page, starting at page top p * screenHeight - scrollOffset: a top
            // band and a bottom band of rowHeight, each with a dark and a light edge line facing
            // the middle.
            for (int y = 0 - this.scrollOffset; y < this.pages.length * this.screenHeight - this.scrollOffset; y += this.screenHeight) {
                graphics.setColor(63, 64, 60);
                graphics.fillRect(0, y, this.screenWidth, this.rowHeight);
                graphics.setColor(0, 0, 0);
                graphics.drawLine(0, y + this.rowHeight, this.screenWidth, y + this.rowHeight);
                graphics.setColor(97, 104, 97);
                graphics.drawLine(0, y + this.rowHeight - 1, this.screenWidth, y + this.rowHeight - 1);
                graphics.setColor(63, 64, 60);
                graphics.fillRect(0, y + this.screenHeight - this.rowHeight, this.screenWidth, this.rowHeight);
                graphics.setColor(0, 0, 0);
                graphics.drawLine(0, y + this.screenHeight - this.rowHeight, this.screenWidth, y + this.screenHeight - this.rowHeight);
                graphics.setColor(97, 104, 97);
                graphics.drawLine(0, y + this.screenHeight - this.rowHeight + 1, this.screenWidth, y + this.screenHeight - this.rowHeight + 1);
            }

            graphics.setColor(97, 104, 97);
            // Vertical divider between the speed and distance columns in page 0's bottom band.
            graphics.drawLine(this.centerX, this.screenHeight - this.scrollOffset - this.rowHeight + 1, this.centerX, this.screenHeight - this.scrollOffset - 9);
            // Page 0 top band holds the clock; every page's content uses y = p * screenHeight -
            // scrollOffset as its base.
            graphics.drawImage(this.timeLabel, this.centerX, 9 - this.scrollOffset, Graphics.HCENTER | Graphics.TOP);
            if (this.timeDigits != null) {
                x = this.centerX - this.timeWidth / 2;

                for (int i = 0; i < this.timeDigits.length; ++i) {
                    graphics.drawImage(this.digitImages[this.timeDigits[i]], x, 9 - this.scrollOffset + 1 + this.timeLabel.getHeight() + 2 + this.digitHeight / 2, Graphics.LEFT | Graphics.VCENTER);
                    if (!isNarrowGlyph(this.timeDigits[i])) {
                        x += this.colonWidth;
                    } else {
                        x += this.digitWidth;
                    }
                }

                // Online and running shows the online icon; online and paused shows the offline
                // icon; when not online, no icon is drawn.
                if (this.track.isOnline() && !this.track.isPaused()) {
                    graphics.drawImage(this.statusOnlineImage, this.screen.getHost().getWidth() - this.statusOnlineImage.getWidth() - 3, 9 - this.scrollOffset + 1 + this.timeLabel.getHeight() + 2, Graphics.TOP | Graphics.LEFT);
                } else if (this.track.isOnline() && this.track.isPaused()) {
                    graphics.drawImage(this.statusOfflineImage, this.screen.getHost().getWidth() - this.statusOnlineImage.getWidth() - 5, 9 - this.scrollOffset + 1 + 2 + this.digitHeight / 2, Graphics.TOP | Graphics.LEFT);
                }
            }

            // Speed and distance share page 0's bottom band, with labels at the top and unit
            // images at the bottom edge above the bar.
            graphics.drawImage(this.speedLabel, this.leftX, this.screenHeight - this.scrollOffset - this.rowHeight + 1, Graphics.HCENTER | Graphics.TOP);
            switch (this.track.getUnitSystem()) {
                case 0:
                    graphics.drawImage(this.knotsImage, this.leftX, this.screenHeight - this.scrollOffset - 9, Graphics.HCENTER | Graphics.BOTTOM);
                    break;
                case 1:
                    graphics.drawImage(this.mphImage, this.leftX, this.screenHeight - this.scrollOffset - 9, Graphics.HCENTER | Graphics.BOTTOM);
                    break;
                case 2:
                    graphics.drawImage(this.kphImage, this.leftX, this.screenHeight - this.scrollOffset - 9, Graphics.HCENTER | Graphics.BOTTOM);
            }

            if (this.speedDigits != null) {
                this.speedWidth = this.countNarrowGlyphs(this.speedDigits) * this.smallDigitWidth + this.countWideGlyphs(this.speedDigits) * this.smallColonWidth;
                x = this.leftX - this.speedWidth / 2;

                for (int i = 0; i < this.speedDigits.length; ++i) {
                    // The digits are placed upward from the bottom: 9-pixel bar, unit image height
                    // (the kilometres image serves as the measure), a 2-pixel gap, then half the
                    // glyph height, because the anchor is the glyph's vertical middle.
                    graphics.drawImage(this.smallDigitImages[this.speedDigits[i]], x, this.screenHeight - this.scrollOffset - 9 - this.kilometresImage.getHeight() - 2 - this.smallDigitHeight / 2, Graphics.LEFT | Graphics.VCENTER);
                    if (!isNarrowGlyph(this.speedDigits[i])) {
                        x += this.smallColonWidth;
                    } else {
                        x += this.smallDigitWidth;
                    }
                }
            }

            graphics.drawImage(this.distanceLabel, this.rightX, this.screenHeight - this.scrollOffset - this.rowHeight + 1, Graphics.HCENTER | Graphics.TOP);
            switch (this.track.getUnitSystem()) {
                case 0:
                    graphics.drawImage(this.nauticalMilesImage, this.rightX, this.screenHeight - this.scrollOffset - 9, Graphics.HCENTER | Graphics.BOTTOM);
                    break;
                case 1:
                    graphics.drawImage(this.milesImage, this.rightX, this.screenHeight - this.scrollOffset - 9, Graphics.HCENTER | Graphics.BOTTOM);
                    break;
                case 2:
                    graphics.drawImage(this.kilometresImage, this.rightX, this.screenHeight - this.scrollOffset - 9, Graphics.HCENTER | Graphics.BOTTOM);
            }

            if (this.distanceDigits != null) {
                this.distanceWidth = this.countNarrowGlyphs(this.distanceDigits) * this.smallDigitWidth + this.countWideGlyphs(this.distanceDigits) * this.smallColonWidth;
                x = this.rightX - this.distanceWidth / 2;

                for (int i = 0; i < this.distanceDigits.length; ++i) {
                    graphics.drawImage(this.smallDigitImages[this.distanceDigits[i]], x, this.screenHeight - this.scrollOffset - 9 - this.kilometresImage.getHeight() - 2 - this.smallDigitHeight / 2, Graphics.LEFT | Graphics.VCENTER);
                    if (!isNarrowGlyph(this.distanceDigits[i])) {
                        x += this.smallColonWidth;
                    } else {
                        x += this.smallDigitWidth;
                    }
                }
            }

            // Page 1's top band starts 9 pixels below the page top; its divider separates average
            // speed from top speed.
            graphics.setColor(97, 104, 97);
            graphics.drawLine(this.centerX, this.screenHeight + 9 - this.scrollOffset, this.centerX, this.screenHeight - this.scrollOffset + this.rowHeight - 1);
            graphics.drawImage(this.aveSpeedLabel, this.leftX, this.screenHeight + 9 - this.scrollOffset, Graphics.HCENTER | Graphics.TOP);
            switch (this.track.getUnitSystem()) {
                case 0:
                    graphics.drawImage(this.knotsImage, this.leftX, this.screenHeight + this.rowHeight - this.scrollOffset - 1, Graphics.HCENTER | Graphics.BOTTOM);
                    break;
                case 1:
                    graphics.drawImage(this.mphImage, this.leftX, this.screenHeight + this.rowHeight - this.scrollOffset - 1, Graphics.HCENTER | Graphics.BOTTOM);
                    break;
                case 2:
                    graphics.drawImage(this.kphImage, this.leftX, this.screenHeight + this.rowHeight - this.scrollOffset - 1, Graphics.HCENTER | Graphics.BOTTOM);
            }

            if (this.aveSpeedDigits != null) {
                this.aveSpeedWidth = this.countNarrowGlyphs(this.aveSpeedDigits) * this.smallDigitWidth + this.countWideGlyphs(this.aveSpeedDigits) * this.smallColonWidth;
                x = this.leftX - this.aveSpeedWidth / 2;

                for (int i = 0; i < this.aveSpeedDigits.length; ++i) {
                    graphics.drawImage(this.smallDigitImages[this.aveSpeedDigits[i]], x, this.screenHeight + 9 - this.scrollOffset + this.aveSpeedLabel.getHeight() + 2 + this.smallDigitHeight / 2, Graphics.LEFT | Graphics.VCENTER);
                    if (!isNarrowGlyph(this.aveSpeedDigits[i])) {
                        x += this.smallColonWidth;
                    } else {
                        x += this.smallDigitWidth;
                    }
                }
            }

            graphics.drawImage(this.topSpeedLabel, this.rightX, this.screenHeight + 9 - this.scrollOffset, Graphics.HCENTER | Graphics.TOP);
            switch (this.track.getUnitSystem()) {
                case 0:
                    graphics.drawImage(this.knotsImage, this.rightX, this.screenHeight + this.rowHeight - this.scrollOffset - 1, Graphics.HCENTER | Graphics.BOTTOM);
                    break;
                case 1:
                    graphics.drawImage(this.mphImage, this.rightX, this.screenHeight + this.rowHeight - this.scrollOffset - 1, Graphics.HCENTER | Graphics.BOTTOM);
                    break;
                case 2:
                    graphics.drawImage(this.kphImage, this.rightX, this.screenHeight + this.rowHeight - this.scrollOffset - 1, Graphics.HCENTER | Graphics.BOTTOM);
            }

            if (this.topSpeedDigits != null) {
                this.topSpeedWidth = this.countNarrowGlyphs(this.topSpeedDigits) * this.smallDigitWidth + this.countWideGlyphs(this.topSpeedDigits) * this.smallColonWidth;
                x = this.rightX - this.topSpeedWidth / 2;

                for (int i = 0; i < this.topSpeedDigits.length; ++i) {
                    graphics.drawImage(this.smallDigitImages[this.topSpeedDigits[i]], x, this.screenHeight + 9 - this.scrollOffset + 1 + this.topSpeedLabel.getHeight() + 2 + this.smallDigitHeight / 2, Graphics.LEFT | Graphics.VCENTER);
                    if (!isNarrowGlyph(this.topSpeedDigits[i])) {
                        x += this.smallColonWidth;
                    } else {
                        x += this.smallDigitWidth;
                    }
                }
            }

            // Page 1's bottom band shows the course in large glyphs, ending with the degree glyph.
            graphics.drawImage(this.courseLabel, this.centerX, 2 * this.screenHeight - this.scrollOffset - this.rowHeight + 1, Graphics.HCENTER | Graphics.TOP);
            if (this.courseDigits != null) {
                this.courseWidth = this.countNarrowGlyphs(this.courseDigits) * this.digitWidth + this.countWideGlyphs(this.courseDigits) * this.colonWidth;
                x = this.centerX - this.courseWidth / 2;

                for (int i = 0; i < this.courseDigits.length; ++i) {
                    graphics.drawImage(this.digitImages[this.courseDigits[i]], x, 2 * this.screenHeight - this.scrollOffset - this.rowHeight + 1 + this.timeLabel.getHeight() + 2 + this.digitHeight / 2, Graphics.LEFT | Graphics.VCENTER);
                    if (!isNarrowGlyph(this.courseDigits[i])) {
                        x += this.colonWidth;
                    } else {
                        x += this.digitWidth;
                    }
                }
            }

            switch (this.track.getUnitSystem()) {
                case 0:
                    // Page 2 top band, current pace; screenHeight << 1 is the top of page 2.
                    graphics.drawImage(this.currentPaceNmLabel, this.centerX, 9 + (this.screenHeight << 1) - this.scrollOffset, Graphics.HCENTER | Graphics.TOP);
                    break;
                case 1:
                    graphics.drawImage(this.currentPaceMLabel, this.centerX, 9 + (this.screenHeight << 1) - this.scrollOffset, Graphics.HCENTER | Graphics.TOP);
                    break;
                case 2:
                    graphics.drawImage(this.currentPaceKmLabel, this.centerX, 9 + (this.screenHeight << 1) - this.scrollOffset, Graphics.HCENTER | Graphics.TOP);
            }

            // Always non-null: it is allocated with the object and only its slots are rewritten.
            if (this.currentPaceDigits != null) {
                this.currentPaceWidth = this.countNarrowGlyphs(this.currentPaceDigits) * this.digitWidth + this.countWideGlyphs(this.currentPaceDigits) * this.colonWidth;
                x = this.centerX - this.currentPaceWidth / 2;

                for (int i = 0; i < this.currentPaceDigits.length; ++i) {
                    graphics.drawImage(this.digitImages[this.currentPaceDigits[i]], x, 9 + (this.screenHeight << 1) - this.scrollOffset + this.fastestPaceKmLabel.getHeight() + 2 + this.digitHeight / 2, Graphics.LEFT | Graphics.VCENTER);
                    if (!isNarrowGlyph(this.currentPaceDigits[i])) {
                        x += this.colonWidth;
                    } else {
                        x += this.digitWidth;
                    }
                }
            }

            switch (this.track.getUnitSystem()) {
                case 0:
                    // Page 2 bottom band shows the fastest pace under the label that matches the
                    // unit.
                    graphics.drawImage(this.fastestPaceNmLabel, this.centerX, this.screenHeight * 3 - this.scrollOffset - this.rowHeight + 1, Graphics.HCENTER | Graphics.TOP);
                    break;
                case 1:
                    graphics.drawImage(this.fastestPaceMLabel, this.centerX, this.screenHeight * 3 - this.scrollOffset - this.rowHeight + 1, Graphics.HCENTER | Graphics.TOP);
                    break;
                case 2:
                    graphics.drawImage(this.fastestPaceKmLabel, this.centerX, this.screenHeight * 3 - this.scrollOffset - this.rowHeight + 1, Graphics.HCENTER | Graphics.TOP);
            }

            if (this.bestPaceDigits != null) {
                this.bestPaceWidth = this.countNarrowGlyphs(this.bestPaceDigits) * this.digitWidth + this.countWideGlyphs(this.bestPaceDigits) * this.colonWidth;
                x = this.centerX - this.bestPaceWidth / 2;

                for (int i = 0; i < this.bestPaceDigits.length; ++i) {
                    graphics.drawImage(this.digitImages[this.bestPaceDigits[i]], x, this.screenHeight * 3 - this.scrollOffset - this.rowHeight + 1 + this.currentPaceKmLabel.getHeight() + 2 + this.digitHeight / 2, Graphics.LEFT | Graphics.VCENTER);
                    if (!isNarrowGlyph(this.bestPaceDigits[i])) {
                        x += this.colonWidth;
                    } else {
                        x += this.digitWidth;
                    }
                }
            }

            // Page 3 top band, latitude; the extra 5 pixels push the small digits lower in the
            // band.
            graphics.drawImage(this.latitudeLabel, this.centerX, this.screenHeight * 3 + 9 - this.scrollOffset, Graphics.HCENTER | Graphics.TOP);
            if (this.latitudeDigits != null) {
                this.latitudeWidth = this.countNarrowGlyphs(this.latitudeDigits) * this.smallDigitWidth + this.countWideGlyphs(this.latitudeDigits) * this.smallColonWidth;
                x = this.centerX - this.latitudeWidth / 2;

                for (int i = 0; i < this.latitudeDigits.length; ++i) {
                    graphics.drawImage(this.smallDigitImages[this.latitudeDigits[i]], x, this.screenHeight * 3 + 9 - this.scrollOffset + 1 + this.timeLabel.getHeight() + 2 + this.smallDigitHeight / 2 + 5, Graphics.LEFT | Graphics.VCENTER);
                    if (!isNarrowGlyph(this.latitudeDigits[i])) {
                        x += this.smallColonWidth;
                    } else {
                        x += this.smallDigitWidth;
                    }
                }
            }

            // Page 3 bottom band, longitude; screenHeight << 2 is four page heights, the bottom of
            // page 3.
            graphics.drawImage(this.longitudeLabel, this.centerX, (this.screenHeight << 2) - this.scrollOffset - this.rowHeight + 1, Graphics.HCENTER | Graphics.TOP);
            if (this.longitudeDigits != null) {
                this.longitudeWidth = this.countNarrowGlyphs(this.longitudeDigits) * this.smallDigitWidth + this.countWideGlyphs(this.longitudeDigits) * this.smallColonWidth;
                x = this.centerX - this.longitudeWidth / 2;

                for (int i = 0; i < this.longitudeDigits.length; ++i) {
                    graphics.drawImage(this.smallDigitImages[this.longitudeDigits[i]], x, (this.screenHeight << 2) - this.scrollOffset - this.rowHeight + 1 + this.longitudeLabel.getHeight() + 2 + this.smallDigitHeight / 2 + 5, Graphics.LEFT | Graphics.VCENTER);
                    if (!isNarrowGlyph(this.longitudeDigits[i])) {
                        x += this.smallColonWidth;
                    } else {
                        x += this.smallDigitWidth;
                    }
                }
            }

            // The bars stay fixed at the screen edges, not shifted by the scroll, and cover the
            // page edges beneath them.
            graphics.setColor(97, 104, 97);
            graphics.fillRect(0, 0, this.screenWidth, 9);
            graphics.fillRect(0, this.screenHeight - 9, this.screenWidth, 9);
            // Arrows point to the pages that can still be reached from the target page, so they
            // switch as soon as the target changes.
            if (this.pageIndex != 0) {
                graphics.drawImage(this.arrowUpImage, this.centerX, 1, Graphics.HCENTER | Graphics.TOP);
            }

            if (this.pageIndex != this.pages.length - 1) {
                graphics.drawImage(this.arrowDownImage, this.centerX, this.screenHeight - 1, Graphics.HCENTER | Graphics.BOTTOM);
            }
        }
    }

    /**
     * Takes a new reading. Each value is reformatted into glyph arrays, and the current and best
     * pace digits are updated in place. A null track only clears the reference and keeps the
     * arrays from before.
     */
    public final void setTrack(Track track) {
        this.track = track;
        if (track == null) {
            return;
        }
        // Once set, this stays true; it lets updateTime start the clock.
        if (!this.started) {
            this.started = true;
        }

        // Distance keeps 2 decimals and speeds 1; latitude and longitude keep 5 decimals plus a
        // degree glyph; heading is a whole number plus a degree glyph.
        this.distanceDigits = this.formatDigits(track.getTotalDistance(), 2);
        this.speedDigits = this.formatDigits(track.getSpeed(), 1);
        this.latitudeDigits = this.formatTerminatedDigits(track.getLatitude(), 5);
        this.longitudeDigits = this.formatTerminatedDigits(track.getLongitude(), 5);
        this.aveSpeedDigits = this.formatDigits(track.getAverageSpeed(), 1);
        this.courseDigits = this.formatTerminatedDigits(track.getHeading(), 0);
        this.topSpeedDigits = this.formatDigits(track.getTopSpeed(), 1);
        // At zero speed the pace would be infinite, so the pace digits keep their last value.
        if (track.getSpeed() != 0) {
            // Converts a per-hour rate into seconds per unit. For example, 12 gives 300 s, shown
            // as 00:05:00. A pace of 100 hours or more shows as 99:59:59.
            double pace = Math.min(3600.0D / track.getSpeed(), 359999.0D);
            // Another example: speed 7 gives 514.28, truncated to 514 s, which is 8 min 34 s and
            // shows as 00:08:34.
            int seconds = (int) pace % 60;
            int minutes = (int) (pace / 60.0D % 60.0D);
            int hours = (int) (pace / 3600.0D);
            // Both slots are always written, so a shorter new value never leaves a stale tens
            // digit from an earlier reading.
            if (seconds < 10) {
                this.currentPaceDigits[7] = seconds;
                this.currentPaceDigits[6] = 0;
            } else {
                this.currentPaceDigits[6] = seconds / 10;
                this.currentPaceDigits[7] = seconds % 10;
            }

            if (minutes < 10) {
                this.currentPaceDigits[4] = minutes;
                this.currentPaceDigits[3] = 0;
            } else {
                this.currentPaceDigits[3] = minutes / 10;
                this.currentPaceDigits[4] = minutes % 10;
            }

            if (hours < 10) {
                this.currentPaceDigits[1] = hours;
                this.currentPaceDigits[0] = 0;
            } else {
                this.currentPaceDigits[0] = hours / 10;
                this.currentPaceDigits[1] = hours % 10;
            }

            // A new top speed makes the current pace the best pace; the digits are copied so that
            // later current-pace updates do not change it.
            if (this.bestPace < track.getTopSpeed()) {
                this.bestPace = track.getTopSpeed();
                int[] source = this.currentPaceDigits;
                int[] copy = new int[source.length];

                for (int i = 0; i < source.length; ++i) {
                    copy[i] = source[i];
                }

                this.bestPaceDigits = copy;
                // Passes whole seconds per unit, for example a top speed of 15 gives 240.
                track.setFastestPace((int) (3600.0D / track.getTopSpeed()));
            }

            // Runs after the branch above, so when the unit changes, the best-pace digits are
            // rebuilt from the top speed itself rather than copied from the current pace.
            if (this.lastUnitSystem != track.getUnitSystem() || this.lastUnitSystem == -1) {
                this.lastUnitSystem = track.getUnitSystem();
                // The best pace so far is kept in the new unit.
                this.bestPace = track.getTopSpeed();
                // A maximum of 0 makes this infinity; like any pace of 100 hours or more, it shows
                // as 99:59:59.
                double bestPaceSeconds = 3600.0D / track.getTopSpeed();
                // Stored before clamping, so the track receives the unclamped value.
                track.setFastestPace(bestPaceSeconds);
                // Clamped only for display; for example a top speed of 20 gives 180 s, shown as
                // 00:03:00.
                bestPaceSeconds = Math.min(bestPaceSeconds, 359999.0D);
                int bestSeconds = (int) bestPaceSeconds % 60;
                int bestMinutes = (int) (bestPaceSeconds / 60.0D % 60.0D);
                int bestHours = (int) (bestPaceSeconds / 3600.0D);
                if (bestSeconds < 10) {
                    this.bestPaceDigits[7] = bestSeconds;
                    this.bestPaceDigits[6] = 0;
                } else {
                    this.bestPaceDigits[6] = bestSeconds / 10;
                    this.bestPaceDigits[7] = bestSeconds % 10;
                }

                if (bestMinutes < 10) {
                    this.bestPaceDigits[4] = bestMinutes;
                    this.bestPaceDigits[3] = 0;
                } else {
                    this.bestPaceDigits[3] = bestMinutes / 10;
                    this.bestPaceDigits[4] = bestMinutes % 10;
                }

                if (bestHours < 10) {
                    this.bestPaceDigits[1] = bestHours;
                    this.bestPaceDigits[0] = 0;
                } else {
                    this.bestPaceDigits[0] = bestHours / 10;
                    this.bestPaceDigits[1] = bestHours % 10;
                }
            }

        }
    }

    /**
     * Reads only the digit slots of an hh:mm:ss array and skips the colons; 01:02:03 gives 3600 +
     * 120 + 3 = 3723.
     */
    private static long digitsToSeconds(int[] digits) {
        int seconds = digits[6] * 10 + digits[7];
        int minutes = digits[3] * 10 + digits[4];
        int hours = digits[0] * 10 + digits[1];
        return hours * 60 * 60 + minutes * 60 + seconds;
    }

    /**
     * Refreshes the clock from a millisecond timestamp. It does nothing until a track has been
     * set, and the first call after that becomes the start time, so that call shows 00:00:00.
     */
    public final void updateTime(long time) {
        if (this.track != null && this.started) {
            if (this.startTime == -1L) {
                this.startTime = time;
            }

            // For example, 3723500 ms after the start gives 3723 s, which is 01:02:03; the
            // division truncates partial seconds.
            int elapsed = (int) ((time - this.startTime) / 1000L);
            int seconds = elapsed % 60;
            int minutes = elapsed / 60 % 60;
            int hours = elapsed / 3600;
            if (seconds < 10) {
                this.timeDigits[7] = seconds;
                this.timeDigits[6] = 0;
            } else {
                this.timeDigits[6] = seconds / 10;
                this.timeDigits[7] = seconds % 10;
            }

            if (minutes < 10) {
                this.timeDigits[4] = minutes;
                this.timeDigits[3] = 0;
            } else {
                this.timeDigits[3] = minutes / 10;
                this.timeDigits[4] = minutes % 10;
            }

            if (hours < 10) {
                this.timeDigits[1] = hours;
                this.timeDigits[0] = 0;
            } else {
                this.timeDigits[0] = hours / 10;
                this.timeDigits[1] = hours % 10;
            }

        }
    }

    /**
     * Ignored while a scroll is running. On the last page it still sets the direction, and the
     * next draw clears it because the remaining distance is 0.
     */
    public final void nextPage() {
        if (this.scrollDirection == 0) {
            this.scrollDirection = -1;
            if (this.pageIndex != this.pages.length - 1) {
                ++this.pageIndex;
            }
        }
    }

    /**
     * Mirror of nextPage: ignored while scrolling, and it stays on page 0 if already there.
     */
    public final void previousPage() {
        if (this.scrollDirection == 0) {
            this.scrollDirection = 1;
            if (this.pageIndex != 0) {
                --this.pageIndex;
            }
        }
    }

    /**
     * Rounds the value with GeoMath.round, then maps each character of its string form to a glyph:
     * '.' to 12, digits and '-' through digitIndex. For example, the text "12.5" gives {1, 2, 12,
     * 5}.
     */
    private int[] formatDigits(double value, int scale) {
        this.text = String.valueOf(GeoMath.round(value, scale));
        this.digitBuffer = null;
        // A new array on each call, so callers may keep the returned array even though the field
        // is reused.
        this.digitBuffer = new int[this.text.length()];

        for (int i = 0; i < this.text.length(); ++i) {
            if (this.text.charAt(i) == '.') {
                this.digitBuffer[i] = 12;
            } else {
                this.digitBuffer[i] = this.digitIndex(this.text.charAt(i));
            }
        }

        return this.digitBuffer;
    }

    /**
     * Formats like formatDigits and appends the degree glyph. A scale of 0 takes the separate
     * branch and truncates instead of rounding, so 271.9 becomes {2, 7, 1, 13}.
     */
    private int[] formatTerminatedDigits(double value, int scale) {
        int[] digits;
        if (scale == 0) {
            // The cast truncates toward zero, so -0.5 becomes "0" and loses its sign.
            int whole = (int) value;
            this.text = String.valueOf(whole);
            this.digitBuffer = null;
            this.digitBuffer = new int[this.text.length()];

            for (int i = 0; i < this.text.length(); ++i) {
                this.digitBuffer[i] = this.digitIndex(this.text.charAt(i));
            }

            digits = this.digitBuffer;
        } else {
            digits = this.formatDigits(value, scale);
        }

        // One extra slot at the end for the degree glyph; every other slot is copied unchanged.
        int[] result = new int[digits.length + 1];

        for (int i = 0; i < digits.length; ++i) {
            result[i] = digits[i];
        }

        // trailing degree glyph
        result[result.length - 1] = 13;
        return result;
    }

    /**
     * Linear search of digitChars; the position found is the glyph index, and any other character
     * returns -1.
     */
    private int digitIndex(char digitChar) {
        for (int i = 0; i < this.digitChars.length; i++) {
            if (this.digitChars[i] == digitChar) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Counts glyphs above 10 (colon, full stop, degree), the ones laid out at colonWidth.
     */
    private int countWideGlyphs(int[] digits) {
        this.glyphCount = 0;

        for (int i = 0; i < digits.length; ++i) {
            if (!isNarrowGlyph(digits[i])) {
                ++this.glyphCount;
            }
        }

        return this.glyphCount;
    }

    /**
     * Counts glyphs of 10 or below, the ones laid out at digitWidth; together with countWideGlyphs
     * this covers every slot.
     */
    private int countNarrowGlyphs(int[] digits) {
        this.glyphCount = 0;

        for (int i = 0; i < digits.length; ++i) {
            if (isNarrowGlyph(digits[i])) {
                ++this.glyphCount;
            }
        }

        return this.glyphCount;
    }

    /**
     * 0 to 10 (digits and minus) are narrow; 11 and up are wide. The same rule drives both width
     * counting and the per-glyph advance in draw, which keeps the centring exact.
     */
    private static boolean isNarrowGlyph(int value) {
        return value <= 10;
    }

    /**
     * A quarter of the screen height as read at construction.
     */
    public final int getRowHeight() {
        return this.rowHeight;
    }
}
