package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Grid of tile loaders around the map center, sized to cover the screen plus a one-tile border on
 * each side; painting goes to an offscreen buffer that is redrawn only when needed.
 */
public final class TileMap {


	/**
	 * Indexed [row][column]; a null cell or a loader with a null image is painted as a loading
	 * placeholder.
	 */
	private ImageLoader[][] tiles;
	// The tile cache
	private Vector tileCache;

	// Images used by the class
	private Image attributionImage;
	Image noMapImage;

	// The current latitude
    private double latitude;

    // The current longitude
    private double longitude;

    // The current map zoom level
    private int zoom;

    // The current map type
    private int mapType;

    // The number of tile rows
    private int tileRows;

    // The number of tile columns
    private int tileCols;

    // The map pointer
    private Image pointerImage;

    // The map loading images
    private Image[] loadingImages;

    // The current loading frame being used
    private int loadingFrame = 0;

    // The selected map source
    private int mapSource;

    // The tile map listener of downloading tiles
    private ActivityStore listener;

    // The screen the map is drawn on
    private Screen screen;

    // Tracking variables
    private TrackManager model;
    private Image buffer;
    private Graphics bufferGraphics;
    
    // OSM Tiles variables
    private int pendingTiles = 0;
    private int requestedTiles = 0;
    private int centerCol;
    private int centerRow;
    private int tileOffset;
    private int drawX;
    private int drawY;
    private int halfWidth;
    private int halfHeight;
    private int tileOffsetX;
    private int tileOffsetY;
    private int barWidth;
    private int bottomMargin = 8;
    private int progressFill;
    private double centerLatitude = 0;
    private double centerLongitude = 0;
    private double fracY;
    private double fracX;
    private int centerTileX;
    private int centerTileY;
    private boolean followsPosition = true;
    private boolean needsRedraw = true;

	public TileMap(TrackManager model, Screen screen, int zoom, int mapType, int mapSource, ActivityStore listener) {

		// Load the attribution and the no map images
		attributionImage = ResourceUtil.loadImage("/resources/screen/tracking/openstreet.png");
		noMapImage = ResourceUtil.loadImage("/resources/screen/map/nomap.png");

		// Set the parent
		this.model = model;

		// Set the screen
		this.screen = screen;

        // Create the tile cache
    	tileCache = new Vector();

        // Set the listener
        this.listener = listener;

    	// We set the map properties
    	this.mapType = mapType;
    	this.mapSource = mapSource;

        // We save the last zoom
        this.zoom = zoom;

        // Load the loading images
        loadingImages = new Image[12];
        for(int i=0; i<12; i++) {
        	loadingImages[i] = ResourceUtil.loadImage("/resources/loading/loading" + i + ".png");
        }

        // Calculate the number of rows and columns
        tileRows = ((int)Math.ceil(screen.getHost().getHeight() / 256.0)) + 2;
        tileCols = ((int)Math.ceil(screen.getHost().getWidth() / 256.0)) + 2;

        // Create the grid
        tiles = new ImageLoader[tileRows][tileCols];

        // Load the tiles
    	refreshTiles();

        // Load the pointer
        pointerImage = ResourceUtil.loadImage("/resources/screen/map/pointer.png");

        // Calculate offsets
        halfWidth = screen.getHost().getWidth() / 2;
        halfHeight = screen.getHost().getHeight() / 2;
        // Pixel distance from the grid origin to the center tile; with 4 columns this is 256*2 =
        // 512.
        tileOffsetX = (256 * (tileCols / 2));
        // The extra row offsets for the upward shift by (1 - fracY) applied when painting.
        tileOffsetY = (256 * ((tileRows / 2) + 1));

        // Calculate the progress bar width
    	barWidth = screen.getHost().getWidth() / 2;

		// Create the graphics context
        buffer = Image.createImage(model.getController().getWidth(), model.getController().getHeight());
    	bufferGraphics = buffer.getGraphics();

	}

	// @param  tile where the tile image is loaded
	// Add a tile to the tile pool
	public final synchronized void addTile(ImageLoader tile) {

		// The no-map placeholder is never cached, so a failed tile is requested again on the next
		// refresh.
		if (tile.image != noMapImage) {
			// The cache is cleared in one step once it holds more than 20 tiles, so it never grows
			// past 21 and is not an LRU.
			if (tileCache.size() > 20) {
				tileCache.removeAllElements();
			}
			tileCache.addElement(tile);
		}

		// Dec the pending tile request
		pendingTiles--;

	}

	// Refresh the background tiles
	public final synchronized void refreshTiles() {

		// Reset counters
		requestedTiles = 0;
		pendingTiles = 0;

		// A center of exactly 0,0 means no position yet, so nothing is requested.
		if((centerLatitude == 0) && (centerLongitude == 0)) {
			return;
		}

        // We download the center image first
		centerCol = tileCols / 2;
        centerRow = tileRows / 2;
        tileOffset = 0;
        // The center tile is requested before the others so it is queued first.
        loadTile(centerRow, centerCol);

		// Create a loop to get each tile
	    for(int i=0; i<tileRows; i++) {
	    	for(int j=0; j<tileCols; j++) {

		    	// Skip the central image
		    	if((i == centerRow) && (j == centerCol)) {
		    		continue;
		    	}

		    	loadTile(i, j);

	    	}
	    }

	}

	private void loadTile(int i, int j) {

        // We initialize the URL string
        String strUrl = null;

        // Set parameters for each map type
        String strProtocol = "http://";
        String strMapSubDomain = "mt";
        String strMapDomain = ".google.com";
        String strMapPath = "/mt";
        // Tile zoom counts the other way from the stored zoom: stored zoom 0 is tile zoom 17.
        int zoomFactor = (17 - this.zoom);
        // Tile coordinates for grid cell (i, j), relative to the center tile.
        int tileX = (centerTileX - centerCol + j);
        int tileY = (centerTileY - centerRow + i);
        String strImagePath = null;
        int serverNum = 0;

        // Create the URL string
        switch (mapType) {

			// Google Satellite
			case 1:

		    	switch (mapSource) {

					// Builds a quadtree key by halving the 2^zoomFactor square once per level;
					// each level adds one of q, r, t or s.
					case 1:

						// Build the URL using quadtrees instead of TMS
		            	String quadTree = "t";
		            	double y = tileY;
		            	double xLeft = 0;
		            	double xRight = GeoMath.power(2, zoomFactor);
		            	double yBottom = 0;
		            	double yTop = GeoMath.power(2, zoomFactor);
		            	for(int k=0; k<zoomFactor; k++) {

		                    // calculate which part of the square is to be selected/inspected
		                    // by the next iteration
		                    double mx = (xRight + xLeft) / 2.0;
		                    double my = (yTop + yBottom) / 2.0;

		                    // check if given tile is in upper or lower half of the square
		                    if ( (y >= yBottom) && (y <= yTop) && (tileX >= xLeft) && (tileX <= xRight) )
		                    {
		                        if ( y < my )  // tile is in upper half
		                        {
		                            yTop = my;
		                            if ( tileX < mx )  // tile is in left quarter
		                            {
		                                quadTree += "q";
		                                xRight = mx;
		                            }
		                            else  // tile is in right quarter
		                            {
		                                quadTree += "r";
		                                xLeft = mx;
		                            }
		                        }
		                        else  // lower half
		                        {
		                            yBottom = my;
		                            if ( tileX < mx )  // left quarter
		                            {
		                                quadTree += "t";
		                                xRight = mx;
		                            }
		                            else  // right quarter
		                            {
		                                quadTree += "s";
		                                xLeft = mx;
		                            }
		                        }
		                    }
		                    else  // the tile is outside the square
		                    {
		                        // A tile outside the square gets this marker and the loop stops.
		                        strImagePath = "transparent";
		                        break;
		                    }
		            	}

		            	// Set the URL string
		            	if (strImagePath == null) {
		            		strImagePath = "http://kh" + serverNum + strMapDomain + "/kh?n=404&v=18&t=" + quadTree;
		            	} else if (strImagePath.equals("transparent")) {
		                		strImagePath = "http://www.google.com/intl/en_ALL/mapfiles/transparent.png";
		            	}
		            	strUrl = strImagePath;
		                break;

					case 2:

						// We set the url string
		                strUrl = strProtocol + strMapSubDomain + serverNum + strMapDomain + strMapPath + "?n=404&x=" + tileX + "&y=" + tileY + "&zoom=" + zoomFactor;
						break;

		    	}

		    	// Other map sources use the OpenStreetMap tiles
		    	if (strUrl != null) {
		    		break;
		    	}

        	case 2:

        		// Create the api url
                strUrl = "http://c.tile.openstreetmap.org/" + zoomFactor + "/" + tileX + "/" + tileY + ".png";

        		break;

        }

        // Create a loader
        ImageLoader tile = null;
        // Reuses a cached loader with the same URL instead of requesting it again.
        ImageLoader cached = (findTile(strUrl) != null) ? findTile(strUrl) : null;

        // Check if tile exists
        if(cached == null) {

			// Inc the request
			requestedTiles++;
			// requestedTiles sets the scale of the progress bar and pendingTiles counts down in
			// addTile.
			pendingTiles++;

            tile = new ImageLoader(this, strUrl, listener);
            // The download is queued and finishes later by calling addTile on this map.
            model.getRequestCommand().enqueue(HttpRequestTask.TYPE_GET, strUrl, model.getUsername(), model.getPassword(), "", tile, 1, true);

        } else {

        	tile = cached;

        }

		tiles[i][j] = tile;

	}

	// @param  url is the tile url
	// @return the loader if the url matches
	// Find the tile that has the requested url
	private ImageLoader findTile(String url) {

		for (int i=0; i<tileCache.size(); i++) {
			ImageLoader tile = (ImageLoader)tileCache.elementAt(i);
			if (tile.url.equals(url)) {
				return tile;
			}
		}

		return null;

	}

	// Animate the loading image
	public final void advanceLoadingFrame() {
		loadingFrame++;
		if(loadingFrame == 12) loadingFrame = 0;
	}

	public final void paint(Graphics g) {

		try {

		    // Check if tiles were requested
	    	if(requestedTiles > 0) {
	    		needsRedraw = true;
	    	}

			// Update the progress
			if(needsRedraw) {

				// Draw the tiles
			    for(int i=0; i<tileRows; i++) {
			    	for(int j=0; j<tileCols; j++) {

			    		// Check if tile exists
			            drawX = (int)(halfWidth - tileOffsetX + (256 * j) - (256 * fracX));
			            drawY = (int)(halfHeight - tileOffsetY + (256 * i) + (256 * (1.0 - fracY)));
			        	if((tiles[i][j] == null) || (tiles[i][j].image == null)) {
			        		bufferGraphics.setColor(0xffffff);
			        		bufferGraphics.fillRect(drawX, drawY, 256, 256);
			                // Three loading icons per axis at 42, 127 and 212, a 3x3 grid inside
			                // the blank tile.
			                for (int k = 42; k < 256; k += 85) {
			                    for (int l =  42; l < 256; l += 85) {
			                    	bufferGraphics.drawImage(loadingImages[loadingFrame], drawX + k, drawY + l, Graphics.LEFT | Graphics.TOP);
			                    }
			                }
			        	}
			        	else {
			        		bufferGraphics.drawImage(tiles[i][j].image, drawX, drawY, Graphics.LEFT | Graphics.TOP);
						}
			    	}
			    }

		        // Draw the loading footer if we have to
		        if(pendingTiles > 0) {

		        	drawX = screen.getHost().getWidth() / 4;
		        	if(screen instanceof DisplayHost) {
		        		// The bar is lifted above the overlay and the attribution image so they do
		        		// not overlap.
		        		drawY = screen.getHost().getHeight() - ((DisplayHost)screen).getOverlayHeight() - bottomMargin - 12 - attributionImage.getHeight();
					}
		        	else if(screen instanceof TrackingCanvas) {
		        		TrackingCanvas trackingCanvas = (TrackingCanvas)screen;
		        		int delta;
		        		// With no text lines, only the map image height is reserved above the bar.
		        		if(trackingCanvas.lineEnds.size() == 0) {
		        			delta = trackingCanvas.mapImage.getHeight() + 3;
		        		}
		        		else {
			        		delta = trackingCanvas.lineEnds.size() * trackingCanvas.font.getHeight() + trackingCanvas.locationImage.getHeight() + trackingCanvas.mapImage.getHeight() + 3;
						}
		        		drawY = screen.getHost().getHeight() - delta - bottomMargin - 12 - attributionImage.getHeight();
					}
		        	else {
		        		drawY = screen.getHost().getHeight() - bottomMargin - 16;
					}

		        	bufferGraphics.setColor(0x000000);
		        	bufferGraphics.drawRect(drawX, drawY, barWidth + 3, bottomMargin + 3);

			    	// Integer division happens first: barWidth 120 with 9 requested gives 13 per
			    	// tile, so the bar may stop short of full width.
			    	progressFill = (barWidth / requestedTiles * (requestedTiles - pendingTiles));

			    	bufferGraphics.fillRect(drawX + 2, drawY + 2, progressFill, bottomMargin);

		        }

		        // Draw attribution
    			if(screen instanceof DisplayHost) {
			        bufferGraphics.drawImage(attributionImage, screen.getHost().getWidth() - 3, screen.getHost().getHeight() - ((DisplayHost)screen).getOverlayHeight() - 3, Graphics.BOTTOM | Graphics.RIGHT);
        		}

    			// Draw the marker
	            bufferGraphics.drawImage(pointerImage, (screen.getHost().getWidth() / 2) - (18 / 2), (screen.getHost().getHeight() / 2) - (18 / 2), Graphics.LEFT | Graphics.TOP);

	    		needsRedraw = false;

			}

			// Draw the buffer
			g.drawImage(buffer, 0, 0, Graphics.LEFT | Graphics.TOP);

        }
        catch (Exception e) {
        	// Drawing errors are ignored
        }

	}

	// @param latitude the map new lat
	// @param longitude the map new lon
	// Update the map center
	private void updateCenter(double latitude, double longitude) {

		// Set the position
        this.centerLatitude = latitude;
        this.centerLongitude = longitude;

		// Project the latitude
		double latCenter = projectLatitude(mapType, this.centerLatitude, this.zoom);
		double lonCenter = 0;
		double lon = this.centerLongitude;
        int zoomFactor = (17 - this.zoom);

		// Create the lon center
        switch (this.mapType) {

			// Google Satellite
			case 1:

                // out of bounds ?
                if ( lon > 180 )
                {
                    lon = lon - 360;
                }
                if ( lon < -180 )
                {
                    lon = lon + 360;
                }

        		// Get the range 0..1
                double y = ((lon + 180) / 360);

                // Calculate the tile column
                lonCenter = ((y * GeoMath.power(2, zoomFactor)));

				break;

			// Open Street
			case 2:

        		// Calculate the tile column
        		lonCenter = ((((this.centerLongitude + 180) / 360) * (1 << zoomFactor)));

				break;

        }

		// Set the values
		boolean changed = false;
		// Tiles are fetched again only when the center tile changes; moving inside a tile only
		// changes the offsets.
		if((this.centerTileY != (int)latCenter) || (this.centerTileX != (int)lonCenter)) {
			changed = true;
		}
        this.centerTileY = (int)latCenter;
        this.centerTileX = (int)lonCenter;
        this.fracY = (latCenter - this.centerTileY);
        this.fracX = (lonCenter - this.centerTileX);

        // We do grab new tiles
        if(changed) {
        	refreshTiles();
        }

	}

	public final void setZoom(int zoom) {

		// We update the map's zoom
		this.zoom = zoom;

		// Drop the tile downloads queued for the old zoom
        model.getController().getRequestQueue().removeTileRequests(1);

		// Redraw the tiles
		this.updateCenter(centerLatitude, centerLongitude);

	}

    // public method to adjust Face Of Globe Center
    public final void setPosition(double latitude, double longitude)
    {

		// Set the position
		this.latitude = latitude;
		this.longitude = longitude;

        // Project the latitude (the result is not used)
    	projectLatitude(this.mapType, this.latitude, this.zoom);

        // Update the center
    	if(followsPosition) {
    		updateCenter(this.latitude, this.longitude);
    	}

		// Redraw the paint
		needsRedraw = true;

    }

    /**
     * Degrees and minutes to decimal degrees: 10 degrees 30 minutes gives 10.5.
     */
    public static double toDecimalDegrees(int deg, double min) {
        return min / 60 + deg;
    }

	private static double projectLatitude(int mapType,  double latitude, int zoom) {

		double value = 0;

		// Get the tile row
        switch (mapType) {

			// Google Satellite
			case 1:

                int zoomFactor = (17 - zoom);
                // out of bounds ?
                if ( latitude > 90 )
                {
                    latitude = latitude - 180;
                }
                if ( latitude < -90 )
                {
                    latitude = latitude + 180;
                }

                // The latitude in radians and the Mercator ratio
                double latRadians = latitude * Math.PI / 180;
                double mercatorRatio = ( 1 + Math.sin(latRadians) ) / ( 1 - Math.sin(latRadians) );

                double x = (1 - 0.5 * GeoMath.log(mercatorRatio) / Math.PI) / 2.0;

                value = (x * GeoMath.power(2, zoomFactor));

				break;

			// Open Street
			case 2:

				// Standard Web Mercator row: the latitude 0 gives 0.5 * 2^zoomFactor, the middle
				// row.
				value = (1 - GeoMath.log(Math.tan(latitude * Math.PI / 180.0) +
					1.0 / Math.cos(latitude * Math.PI / 180.0)) / Math.PI) / 2.0 * (1 << (17-zoom));

				break;

        }

		return value;

	}

}
