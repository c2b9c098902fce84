package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class RequestCommand extends BaseCommand {
	public RequestCommand(MapMyTracks tracks, TrackManager model, MainDisplay display) {
		super(tracks, model, display);
	}

	/**
	 * Only passes the request on to the display's queue.
	 */
	public final synchronized void enqueue(int type,String address,String username, String password, String params,LoadCallback callback,int timeOutTime,boolean shouldCache) {
		view.getCommandSet().enqueue(type, address,username, password, params, callback,timeOutTime,shouldCache);
	}
}
