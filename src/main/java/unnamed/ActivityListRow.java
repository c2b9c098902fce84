/*
 * Builds the display strings for one activity-list row. The constructor stores the activity
 * fields, loads the arrow image, and calls layout and then updateLabel. layout formats the time
 * text with the distance in the chosen unit and an optional place, then fits that text to two
 * widths by cutting it and adding "...". updateLabel joins title and detail. The row height is the
 * small font height plus the default font height. Calling layout again rebuilds all three display
 * strings from the stored fields and the current view width.
 */
package unnamed;

import javax.microedition.lcdui.Image;

// A row in the activity list.
final class ActivityListRow {
	
	public String detail;
	String label; 
	private String title;
	private String timeText;
	private String place;
	/**
	 * Distance in metres, or -1 when there is none. layout divides it by 1852, 1609.344 or 1000 to
	 * get nautical miles, miles or kilometres.
	 */
	public double distance;
	MainDisplay view;
	int unit;
	String displayText;
	String truncatedText;
	private String clippedText;
	
	Image arrowImage;
	int rowHeight;
	int extraX, extraY, spacing;
	
	public ActivityListRow(MainDisplay view, String title, String timeText, String detail, double distance, String place, int unit, boolean selected) {
		this.title = title;
		this.timeText = timeText;
		this.detail = detail;
		this.distance = distance;
		this.place = place;
		this.view = view;
		this.unit = unit;
		this.arrowImage = ResourceUtil.loadImage("/resources/screen/my_activities/arrow-right.png");
		layout(unit);
		updateLabel();
		rowHeight = MainDisplay.smallFont.getHeight() + MainDisplay.defaultFont.getHeight();
	}
	
	// Creates a label for this row.
	public void updateLabel() {
		label = new StringBuffer().append(title).append(" | ").append(detail).toString();
	}
	
	// Lays out the component contents.
	public void layout(int unit) {
		// The text area is 40 pixels narrower than the view. For example, a width of 240 leaves
		// 200.
		int areaWidth = view.getWidth() - 10 - 10 - 20;
		// Append the distance in the chosen unit.
		if (distance != -1) {
			// Unit 0 is nautical miles, 1 is miles and 2 is kilometres. Any other unit leaves
			// displayText as it was, which is null on the first call. For example, 3704 m with
			// unit 0 gives 3704 / 1852 = 2 nm.
			switch (unit) {
			case 0:
				displayText = new StringBuffer().append(timeText).append(" ").append(GeoMath.round(distance / 1852.0, 2)).append("nm").toString();
				break;
			case 1:
				displayText = new StringBuffer().append(timeText).append(" ").append(GeoMath.round(distance / 1609.344, 2)).append("mi").toString();
				break;
			case 2:
				displayText = new StringBuffer().append(timeText).append(" ").append(GeoMath.round(distance / 1000.0, 2)).append("km").toString();
				break;
			default:
				break;
			}
		} else {
			displayText = timeText;
		}
		// Put the place.
		if (!"".equals(place))
			displayText = new StringBuffer().append(displayText).append(" @ ").append(place).toString();
		// Truncate to the row's text area.
		truncatedText = displayText;
		if (MainDisplay.defaultFont.stringWidth(truncatedText) > areaWidth) {
			String text = "";
			// This drops one character at a time from the end until the text plus "..." fits. If
			// nothing fits, the loop ends at index 1, leaving the first character plus "...".
			for (int index = truncatedText.length(); index > 0; index--) {
				text = new StringBuffer().append(truncatedText.substring(0, index)).append("...").toString();
				if (MainDisplay.defaultFont.stringWidth(text) <= areaWidth)
					break;
			}
			truncatedText = text;
		}
		// Truncate to the screen width.
		clippedText = displayText;
		// This uses the same cut as above, but the limit is only 20 pixels under the view width.
		// So clippedText can keep more characters than truncatedText.
		if (MainDisplay.defaultFont.stringWidth(clippedText) > view.getWidth() - 20) {
			String text = "";
			for (int index = clippedText.length(); index > 0; index--) {
				text = new StringBuffer().append(clippedText.substring(0, index)).append("...").toString();
				if (MainDisplay.defaultFont.stringWidth(text) <= view.getWidth() - 20)
					break;
			}
			clippedText = text;
		}
	}
	
}
