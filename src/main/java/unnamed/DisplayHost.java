package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Tracking view that runs its own repaint thread; in recording mode it draws the map animator,
 * otherwise the six-frame standby or tracking animation.
 */
public final class DisplayHost extends Screen implements Runnable {
	
	private TileMap animator;
	private TrackingRenderer overlay;
	private ActivityStore menu;
	private MainDisplay settings;
	private Image[] trackingFrames;
	private Image[] standbyFrames;
	private Thread thread;
	private boolean recording;	
	private boolean tracking = false;
	private boolean running;
	private boolean active;
	private boolean overlayVisible = false;
	private int frameIndex;
	private int mode;
	private int sessionId;
	private int level;
	private int frameRate;
	private long lastUpdate;
    private MessageQueue messageQueue;

	public final TrackingRenderer getOverlay() {
		return this.overlay;
	}
	
	public DisplayHost(MainDisplay settings, int sessionId, int level, int mode, boolean recording, ActivityStore menu) {
		super(settings);
		this.trackingFrames = null;
		this.frameIndex = 0;
		this.lastUpdate = 0;
		// The passed mode and level are ignored here; the animator built below is always given
		// level 2 and mode 1.
		this.mode = 1;
		this.settings = settings;
		this.sessionId = sessionId;
		this.level = 2;
		this.menu = menu;
		this.recording = recording;
		// Standby frames are always loaded, since recording mode also shows them until the first
		// fix.
		this.standbyFrames = new Image[6];
		for (int i = 1; i <= 6; i++) {
			this.standbyFrames[i - 1] = ResourceUtil.loadImage("/resources/anims/standby/standby-anim" + i + ".png");
		}
		if (!recording) {
			this.trackingFrames = new Image[6];
			for (int i = 1; i <= 6; i++) {
				this.trackingFrames[i - 1] = ResourceUtil.loadImage("/resources/anims/tracking/tracking-anim" + i + ".png");
			}
		} else {
			// The animator exists only when recording; every use of it is guarded by the recording
			// flag.
			this.animator = new TileMap(settings.getSettings(), this, sessionId, 2, 1, menu);
			this.startAnimator();
		}
		this.frameRate = 10;
        this.messageQueue = new MessageQueue(this);
		this.overlay = new TrackingRenderer(this, menu);
		// The thread starts last so that run sees every field already set.
		this.thread = new Thread(this);
		this.running = true;
		this.active = true;
		this.thread.start();
	}
	
	/**
	 * Loads the missing frames or animator lazily, so switching mode many times builds each only
	 * once.
	 */
	public final void setRecording(boolean recording) {
		if (!recording) {
			this.recording = false;
			if (this.trackingFrames == null) {
				this.trackingFrames = new Image[6];
				for (int i = 1; i <= 6; i++) {
					this.trackingFrames[i - 1] = ResourceUtil.loadImage("/resources/anims/tracking/tracking-anim" + i + ".png");
				}
			}
		} else {
			if (this.animator == null) {
				this.animator = new TileMap(settings.getSettings(), this, this.sessionId, this.level, this.mode, menu);
				this.animator.refreshTiles();
				this.frameRate = 10;
			}
			this.recording = true;
		}
	}
	
	public final void run() {
		while (this.running) {
			try {
				// frameRate must never be 0; 10 gives 100 ms per tick and 20 gives 50 ms.
				Thread.sleep(1000 / this.frameRate);
			} catch (Exception ex) {
			}

			if (this.active) {
				if (this.recording) {
					if (this.tracking) {
						this.animator.advanceLoadingFrame();
					} else {
						// Wraps at 6, in one step, to stay within the six-frame arrays.
						this.frameIndex = (this.frameIndex + 1) % 6;
					}
				} else {
					this.frameIndex = (this.frameIndex + 1) % 6;
				}

				// The overlay clock is refreshed at most about every 200 ms, not every frame.
				if (System.currentTimeMillis() > this.lastUpdate + 200) {
					this.lastUpdate = System.currentTimeMillis();
					this.overlay.updateTime(this.lastUpdate);
				}
			}

			// Repaints even when inactive so the final summary stays drawn.
			this.getHost().repaint();
		}
	}

    public final TimedMessage createMessage(String text, long time, int kind) {
        return this.messageQueue.createMessage(text, time, kind);
    }

    public final void showMessage(TimedMessage msg) {
        this.messageQueue.showMessage(msg);
    }
	
	public final void setProgress(int value) {
		if (this.recording) {
			this.animator.setZoom(value);
		}
	}
	
	private void startAnimator() {
		if (this.recording) {
			this.animator.refreshTiles();
		}
	}
	
	public final void paintContent() {
		if (this.recording) {
			if (!this.tracking) {
				this.graphics.setColor(0x3E403B);
				this.graphics.fillRect(0, 0, settings.getWidth(), settings.getHeight());
				this.graphics.drawImage(this.standbyFrames[this.frameIndex], settings.getWidth() / 2, settings.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				this.animator.paint(this.graphics);
			}
		}
		if (!this.recording) {
			this.graphics.setColor(0x3E403B);
			this.graphics.fillRect(0, 0, settings.getWidth(), settings.getHeight());
			if (this.tracking) {
				this.graphics.drawImage(this.trackingFrames[this.frameIndex], settings.getWidth() / 2, settings.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				this.graphics.drawImage(this.standbyFrames[this.frameIndex], settings.getWidth() / 2, settings.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
		if (this.overlayVisible) {
			this.overlay.draw(this.graphics);
		}
		if (this.active) {
            this.messageQueue.paint(this.graphics);
        }
	}
	
	/**
	 * The first fix switches from standby to tracking and, when recording, doubles the frame rate
	 * to 20.
	 */
	public final void onLocation(Track track) {
		if (!this.tracking) {
			this.tracking = true;
			if (this.recording) {
				this.frameRate = 20;
			}
		}
		if (this.recording) {
			this.animator.setPosition(track.getLatitude(), track.getLongitude());
		}
		this.overlay.setState(track);
	}
	
	public final void startOverlay() {
		if (this.overlayVisible) {
			this.overlay.previousPage();
		}
	}
	
	public final void stopOverlay() {
		if (this.overlayVisible) {
			this.overlay.nextPage();
		}
	}
	
	public final void toggleOverlay() {
		// The overlay cannot be hidden while the summary is shown.
		if (!this.overlay.summaryVisible) {
			if (this.overlayVisible) {
				this.overlayVisible = false;
			} else {
				this.overlayVisible = true;
			}
		}
	}
	
	public final void showOverlay() {
		this.overlayVisible = true;
	}
	
	/**
	 * Shows the summary and stops the animation and time updates; the thread keeps running until
	 * stopThread.
	 */
	public final void stopTracking() {
		this.overlayVisible = true;
		this.overlay.summaryVisible = true;
		this.active = false;
	}
	
	public final void stopThread() {
		this.running = false;
	}
	
	/**
	 * Returns 0 when the overlay is hidden, otherwise its row height.
	 */
	public final int getOverlayState() {
		if (!this.overlayVisible) {
			return 0;
		} else {
			return this.overlay.getRowHeight();
		}
	}
}
