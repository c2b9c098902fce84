package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Tracking view that runs its own repaint thread; with the map visible it draws the tile map,
 * otherwise the six-frame standby or tracking animation.
 */
public final class DisplayHost extends Screen implements Runnable {
	
	private TileMap tileMap;
	private TrackingRenderer overlay;
	private ActivityStore helpForm;
	private MainDisplay view;
	private Image[] trackingFrames;
	private Image[] standbyFrames;
	private Thread thread;
	private boolean mapVisible;	
	private boolean tracking = false;
	private boolean running;
	private boolean active;
	private boolean overlayVisible = false;
	private int frameIndex;
	private int mapSource;
	private int zoom;
	private int mapType;
	private int frameRate;
	private long lastUpdate;
    private MessageQueue messageQueue;

	public final TrackingRenderer getOverlay() {
		return this.overlay;
	}
	
	public DisplayHost(MainDisplay view, int zoom, int mapType, int mapSource, boolean mapVisible, ActivityStore helpForm) {
		super(view);
		this.trackingFrames = null;
		this.frameIndex = 0;
		this.lastUpdate = 0;
		// The passed map type and source are ignored here; the tile map built below is always given
		// type 2 and source 1.
		this.mapSource = 1;
		this.view = view;
		this.zoom = zoom;
		this.mapType = 2;
		this.helpForm = helpForm;
		this.mapVisible = mapVisible;
		// Standby frames are always loaded, since the map view also shows them until the first
		// fix.
		this.standbyFrames = new Image[6];
		for (int i = 1; i <= 6; i++) {
			this.standbyFrames[i - 1] = ResourceUtil.loadImage("/resources/anims/standby/standby-anim" + i + ".png");
		}
		if (!mapVisible) {
			this.trackingFrames = new Image[6];
			for (int i = 1; i <= 6; i++) {
				this.trackingFrames[i - 1] = ResourceUtil.loadImage("/resources/anims/tracking/tracking-anim" + i + ".png");
			}
		} else {
			// The tile map exists only with the map visible; every use of it is guarded by the mapVisible
			// flag.
			this.tileMap = new TileMap(view.getModel(), this, zoom, 2, 1, helpForm);
			this.loadMap();
		}
		this.frameRate = 10;
        this.messageQueue = new MessageQueue(this);
		this.overlay = new TrackingRenderer(this, helpForm);
		// The thread starts last so that run sees every field already set.
		this.thread = new Thread(this);
		this.running = true;
		this.active = true;
		this.thread.start();
	}
	
	/**
	 * Loads the missing frames or tile map lazily, so switching mode many times builds each only
	 * once.
	 */
	public final void setMapVisible(boolean mapVisible) {
		if (!mapVisible) {
			this.mapVisible = false;
			if (this.trackingFrames == null) {
				this.trackingFrames = new Image[6];
				for (int i = 1; i <= 6; i++) {
					this.trackingFrames[i - 1] = ResourceUtil.loadImage("/resources/anims/tracking/tracking-anim" + i + ".png");
				}
			}
		} else {
			if (this.tileMap == null) {
				this.tileMap = new TileMap(view.getModel(), this, this.zoom, this.mapType, this.mapSource, helpForm);
				this.tileMap.refreshTiles();
				this.frameRate = 10;
			}
			this.mapVisible = true;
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
				if (this.mapVisible) {
					if (this.tracking) {
						this.tileMap.advanceLoadingFrame();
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

    public final void endMessage(TimedMessage msg) {
        this.messageQueue.endMessage(msg);
    }
	
	public final void setZoom(int zoom) {
		if (this.mapVisible) {
			this.tileMap.setZoom(zoom);
		}
	}
	
	private void loadMap() {
		if (this.mapVisible) {
			this.tileMap.refreshTiles();
		}
	}
	
	public final void paintContent() {
		if (this.mapVisible) {
			if (!this.tracking) {
				this.graphics.setColor(0x3E403B);
				this.graphics.fillRect(0, 0, view.getWidth(), view.getHeight());
				this.graphics.drawImage(this.standbyFrames[this.frameIndex], view.getWidth() / 2, view.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				this.tileMap.paint(this.graphics);
			}
		}
		if (!this.mapVisible) {
			this.graphics.setColor(0x3E403B);
			this.graphics.fillRect(0, 0, view.getWidth(), view.getHeight());
			if (this.tracking) {
				this.graphics.drawImage(this.trackingFrames[this.frameIndex], view.getWidth() / 2, view.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				this.graphics.drawImage(this.standbyFrames[this.frameIndex], view.getWidth() / 2, view.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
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
	 * The first fix switches from standby to tracking and, with the map visible, doubles the frame rate
	 * to 20.
	 */
	public final void onLocation(Track track) {
		if (!this.tracking) {
			this.tracking = true;
			if (this.mapVisible) {
				this.frameRate = 20;
			}
		}
		if (this.mapVisible) {
			this.tileMap.setPosition(track.getLatitude(), track.getLongitude());
		}
		this.overlay.setTrack(track);
	}
	
	public final void previousOverlayPage() {
		if (this.overlayVisible) {
			this.overlay.previousPage();
		}
	}
	
	public final void nextOverlayPage() {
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
	public final int getOverlayHeight() {
		if (!this.overlayVisible) {
			return 0;
		} else {
			return this.overlay.getRowHeight();
		}
	}
}
