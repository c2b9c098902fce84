/*
 * Passes request details unchanged to the view's request queue. The method is synchronized, so
 * enqueues through one instance never overlap.
 */
package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class RequestCommand extends BaseCommand {
	public RequestCommand(MapMyTracks midlet, TrackManager model, MainDisplay view) {
		super(midlet, model, view);
	}

	public final synchronized void enqueue(int type,String url,String username, String password, String body,LoadCallback callback,int timeout,boolean hasTimeout) {
		view.getRequestQueue().enqueue(type, url,username, password, body, callback,timeout,hasTimeout);
	}
}
