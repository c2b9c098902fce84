package unnamed;

import javax.microedition.lcdui.Image;

/*
 * 
 * Turns loaded data into a tile image and hands it to the tile map.
 * 
 */
public final class ImageLoader implements LoadCallback{
	Image image;
	private TileMap map;
	String url;
	
	public ImageLoader(TileMap map,String url,ActivityStore listener) {
		super();
		
		this.url=url;
		this.map=map;
	}
	
	/**
	 * If decoding fails, the tile is still added with a null image.
	 */
	public final void onData(byte[] bytes) {
		try {
			image=Image.createImage(bytes, 0, bytes.length);
		} catch(Exception e) {}//ignore error
		
		map.addTile(this);
	}
	
	/**
	 * Failed loads use the map's placeholder image so the tile slot still fills.
	 */
	public final void onError() { //draw blank spaces
		image = map.noMapImage;
		map.addTile(this);
	}
}
