/*
 * Draws the tracking screen and animates it from its own thread. The constructor loads images,
 * builds the TileMap and MessageQueue, and starts run. run ticks about frameRate times a second,
 * advancing either the map's loading frame or the standby animation, and asks the host to repaint.
 * paintContent draws standby frames until onLocation sets tracking, then draws the tile map plus
 * an optional wrapped label whose line breaks come from wrapMessage. Queued messages are drawn on
 * top, and stop ends the loop.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TrackingCanvas extends Screen implements Runnable 
{
	private TileMap tileMap;
	private MessageQueue messageQueue;
	private Thread repaintThread;
	private boolean running;
	Image mapImage;
	Image locationImage;
	private Image[] standbyFrames;
	private int frameIndex = 0;
	private int width;
	private int height;
	Font font;
	private boolean tracking;
	/**
	 * Ticks per second; 20 gives a 50 ms sleep per tick.
	 */
	private int frameRate=20;
	private boolean labelsEnabled=true;
	private String label;
	private String[] words;
	/**
	 * For each line, the index into words of the last word on that line, as built by wrapMessage.
	 * paintContent draws one text line per entry.
	 */
	Vector lineEnds;
	/**
	 * Flipped by toggleLabel; hides the label box without discarding the wrapped text.
	 */
	private boolean labelVisible=true;

	public TrackingCanvas(MainDisplay view, int zoom, int mapType, int mapSource, ActivityStore helpForm)
	{
		super(view);
		lineEnds=new Vector();
		font=MainDisplay.defaultFont;
		mapImage=ResourceUtil.loadImage("/resources/screen/tracking/openstreet.png");
		
		locationImage=ResourceUtil.loadImage("/resources/screen/whereami/location.png");
		
		// Captured once here and used for the label layout, while the map badge and standby frame
		// read the host size at paint time.
		height = view.getHeight();
		width = view.getWidth();
		standbyFrames = new Image[6];
		for (int frame = 1; frame <= 6; ++frame)
        {
			standbyFrames[frame-1] = ResourceUtil.loadImage(
	            new StringBuffer().append("/resources/anims/standby/standby-anim").append(frame).append(".png").toString()
	        );
        }
		tileMap = new TileMap(view.getModel(), this, zoom, 2, 1, helpForm);
		tileMap.refreshTiles();
        messageQueue = new MessageQueue(this);
		tracking = false;
		
        repaintThread = new Thread(this);
        running = true;
        repaintThread.start();
	}
	
	public final void run()
	{
		labelVisible=true;
		while (running)
        {
            try {
                // An interrupted sleep is ignored and the tick goes ahead.
                Thread.sleep(1000 / frameRate);
            } catch (Exception ex) { 
            	; }
            
            if (tracking)
            {
            	tileMap.advanceLoadingFrame();
            }
            else
            {
            	// Wraps at 6, in one step, to stay inside the six standbyFrames loaded in the
            	// constructor.
            	frameIndex = (frameIndex + 1) % 6;
            }
            
            host.repaint();
        }
		// Runs only after stop has ended the loop, so the label is not drawn again.
		label = null;
	}
	
	public final TimedMessage createMessage(String text, long durationMs, int priority)
	{
		return messageQueue.createMessage(text, durationMs, priority);
	}
	
	public final void endMessage(TimedMessage message)
	{
		messageQueue.endMessage(message);
	}

	public final void setZoomLevel(int zoom)
	{
		tileMap.setZoom(zoom);
	}
	
	/**
	 * Synchronized with wrapMessage, so words and lineEnds are never read while half-rebuilt.
	 */
	public final synchronized void paintContent()
	{
		
		if(tracking)
		{
			tileMap.paint(graphics);
			if(labelsEnabled&&label!=null&&labelVisible&&lineEnds.size()>0)
			{
				// The label box rises one font line per lineEnds entry plus the location image.
				// For example, 2 lines of 15 px and a 20 px image start the box 50 px above the
				// bottom, and the badge sits 4 px above that.
				graphics.drawImage(mapImage, host.getWidth() - 3, height - (lineEnds.size()*font.getHeight())-locationImage.getHeight()-1 -3 , Graphics.BOTTOM | Graphics.RIGHT);
				graphics.setColor(63, 64, 60);
				graphics.fillRect(0, height - (lineEnds.size()*font.getHeight())-locationImage.getHeight(), width, height);
				graphics.setColor(97, 104, 97);
				graphics.drawLine(0, height - (lineEnds.size()*font.getHeight())-locationImage.getHeight()-1, width, height - (lineEnds.size()*font.getHeight())-locationImage.getHeight()-1);
				graphics.drawImage(locationImage,width/2, height -(lineEnds.size()*font.getHeight())-locationImage.getHeight(), Graphics.HCENTER | Graphics.TOP );
				graphics.setFont(font);
				graphics.setColor(229, 222, 111);
				int lineIndex=0;
				String currentLine="";
				int lineEnd=((Integer)lineEnds.elementAt(0)).intValue();
				
				// draw the words line by line, breaking after each stored line end index
				for(int index=0;index<words.length; ++index)
				{
					currentLine = new StringBuffer().append(currentLine).append(words[index]).append(" ").toString();
					// When the word index reaches the current line end, the buffered line is drawn
					// centred and the next end is loaded.
					if(index==lineEnd)
					{
						graphics.drawString(currentLine, width/2-font.stringWidth(currentLine)/2, height-(lineEnds.size()-lineIndex)*font.getHeight(), Graphics.TOP | Graphics.LEFT );
						currentLine="";
						lineIndex++;
						if(lineIndex<lineEnds.size())
							lineEnd=((Integer)lineEnds.elementAt(lineIndex)).intValue();
						
					}
				}
					
			}
			else
			{
				graphics.drawImage(mapImage, host.getWidth() - 3, host.getHeight() - 3, Graphics.BOTTOM | Graphics.RIGHT);
			}
		}
		else
		{
			graphics.setColor(0x3e403b);
			graphics.fillRect(0, 0, host.getWidth(), host.getHeight());
			graphics.drawImage(standbyFrames[frameIndex], host.getWidth()/2, host.getHeight()/2, Graphics.HCENTER|Graphics.VCENTER	);
		}
		messageQueue.paint(graphics);
	}

	/**
	 * Switches painting to the map on the first fix; this class never sets tracking back to false.
	 */
	public final void onLocation(Track track)
	{
		tracking = true;
		tileMap.setPosition(track.getLatitude(), track.getLongitude());
	}

	/**
	 * The old line breaks are cleared, so each call wraps the new words alone.
	 */
	public final synchronized void wrapMessage(String text)
	{
		lineEnds.removeAllElements();
		label=text;
		words=ResourceUtil.split(label, ' ');
		
		// Each line starts with a 10 px allowance. A line breaks before a word that would bring it
		// to width - 20 or more; for example, at a width of 240 the limit is 220.
		int lineWidth = 5 + 5;
		for(int index=0;index<words.length; ++index)
		{
			String word = words[index];
			// A first word too wide for the line stays on the first line.
			if(index>0&&lineWidth+font.stringWidth(word+" ")>=width-20)
			{
				lineWidth=5+5;
				lineEnds.addElement(new Integer(index-1));
			
			}
			lineWidth+=font.stringWidth(word+" ");
		}
		// The last word always closes the final line, whether or not the loop recorded a break for
		// it.
		if(lineEnds.size()>0)
		{
			if(((Integer)lineEnds.lastElement()).intValue()!=words.length-1)
			{
				lineEnds.addElement(new Integer(words.length-1));
			}
		}else
		{
			lineEnds.addElement(new Integer(words.length-1));
		}
		

	}

	
	public final void stop()
	{
		running = false;
	}

	public final void toggleLabel()
	{
		labelVisible=!labelVisible;
	}
}
