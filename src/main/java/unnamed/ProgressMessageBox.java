/*
 * Adds an eight-frame waiting animation and an optional percentage after the label to the message
 * box. A thread started by the constructor advances the frame every 200 ms, and paint draws the
 * current frame at the right edge just above the strip. advanceProgress counts steps and rebuilds
 * the text from the stored label.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ProgressMessageBox extends MessageBox implements Runnable
{
    private String label;
    /**
     * Animations
     */
    private Image[] frames;
    private Thread animThread;
    private boolean animating = false;
    private int frameIndex = 0;
    private static int FRAME_COUNT = 8;
    private int maxProgress;
    private double progress;


    public ProgressMessageBox(String text, int maxProgress, Font font, int fillColor,
            int textColor, Command[] buttons, Screen screen)
    {
        super(text, font, fillColor, -1, buttons, screen);
        this.label = text;
        this.maxProgress = maxProgress;
        this.progress = 0;
        // -1 means no percentage is shown; otherwise the text starts at " 0%".
        if (maxProgress != -1)
        {
            this.text = this.label + " 0%";
        }

        frames = new Image[FRAME_COUNT];
        for (int i = 0; i < FRAME_COUNT; i++)
        {
            frames[i] = ResourceUtil.loadImage("/resources/message/pleaseWait_" + i + ".png");
        }

        // The animation thread starts in the constructor and ends once the box is no longer shown.
        animThread = new Thread( this );
        animating = true;
        animThread.start();
    }

    public final void setMaxProgress(int maxProgress)
    {
        this.maxProgress = maxProgress;
    }

    public final void advanceProgress()
    {
        this.progress += 1.0;
        // The percentage is truncated: with maxProgress 8, three calls give 3/8 × 100 = 37.5,
        // shown as 37%.
        this.text = this.label + " " + (int)((this.progress / this.maxProgress) * 100.0) + "%";
    }

    public final void paint(Graphics g)
    {
        super.paint(g);
        g.drawImage(this.frames[this.frameIndex], host.getHost().getWidth(),
                host.getHost().getHeight() - this.getBuffer().getHeight() - 10, Graphics.RIGHT | Graphics.TOP);
    }

    public final void run()
    {
        while ( this.animating )
        {
            try
            {
                Thread.sleep( 200 );
            }
            catch ( Exception e ) {}
            this.frameIndex = ( this.frameIndex + 1 ) % FRAME_COUNT;
            // The loop ends once the host shows a different message. It never repaints, so a new
            // frame appears on the next paint.
            this.animating = host.getHost().getMessage() == this;
        }
    }
}
