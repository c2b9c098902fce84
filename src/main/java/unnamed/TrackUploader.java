/*
 * Sends newly recorded track points to the server as form-encoded HTTP POSTs. upload() takes the
 * points not yet sent. It asks the server to start a track while the model has no track id, and
 * otherwise appends the points to the existing track. The uploading flag stops a second start
 * request from being sent while one is pending. onData passes the reply to the model's response
 * handler and clears the flag; onError clears the flag and calls resetUpload on the current track.
 */
package unnamed;

public final class TrackUploader implements LoadCallback {
    private TrackManager model;
    private boolean uploading = false;

    public TrackUploader(ListenerRegistry registry, TrackManager model)
    {
        this.model = model;
    }

    public final void upload(RequestQueue queue) {
        try {
            TrackPoint[] points = model.getCurrentTrack().takeNewPoints();

            // Each point adds five space-separated fields: latitude, longitude, time text with
            // spaces turned to underscores, time in whole seconds, and elevation. A time of 1500
            // ms, for example, becomes 1.
            String pointsText = "";
            for (int x = 0; x < points.length; x++) {
                TrackPoint point = points[x];
                pointsText = new StringBuffer(String.valueOf(pointsText)).append(point.latitude).append(" ").toString();
                pointsText = new StringBuffer(String.valueOf(pointsText)).append(point.longitude).append(" ").toString();
                pointsText = new StringBuffer(String.valueOf(pointsText)).append(StringUtil.replace(" ", "_", point.timeText)).append(" ").toString();
                pointsText = new StringBuffer(String.valueOf(pointsText)).append(point.time / 1000L).append(" ").toString();
                pointsText = new StringBuffer(String.valueOf(pointsText)).append(point.elevation).append(" ").toString();
            }
            // -1: the track has not been created on the server yet
            if (this.model.getTrackId() == -1) {
                if (!this.uploading) {
                    this.uploading = true;
                    String url = this.model.getServerUrl();
                    String body = "";
                    body = new StringBuffer(String.valueOf(body)).append("nature=start_track").toString();
                    body = new StringBuffer(String.valueOf(body)).append("&title=").append(StringUtil.urlEncode(this.model.getTrackActivity())).toString();
                    body = new StringBuffer(String.valueOf(body)).append("&tags=").append(StringUtil.urlEncode(this.model.getTrackTitle())).toString();
                    if (!this.model.isTrackPrivate()) {
                        body = new StringBuffer(String.valueOf(body)).append("&public=true").toString();
                    }
                    body = new StringBuffer(String.valueOf(body)).append("&ps=").append(pointsText).toString();
                    body = new StringBuffer(String.valueOf(body)).append("&v=").append("1.5.4").toString();
                    body = new StringBuffer(String.valueOf(body)).append("&act=").append(StringUtil.urlEncode(this.model.getTrackTags())).toString();

                    // This object is passed as the LoadCallback that receives either the reply or
                    // the failure.
                    HttpRequestTask task = queue.enqueueFirst(HttpRequestTask.TYPE_POST, url, this.model.getUsername(), this.model.getPassword(), body, this, 4, true);
                    task.start();

                } else {
                    // A start is still in flight: the points just taken wait for the next upload.
                    this.model.getCurrentTrack().resetUpload();
                }

            } else {

                String url = this.model.getServerUrl();

                String body = "";
                // An update carries only the track id and the new points.
                body = new StringBuffer(String.valueOf(body)).append("nature=update_track").toString();
                body = new StringBuffer(String.valueOf(body)).append("&tid=").append(this.model.getTrackId()).toString();
                body = new StringBuffer(String.valueOf(body)).append("&ps=").append(pointsText).toString();

                HttpRequestTask task = queue.enqueueFirst(HttpRequestTask.TYPE_POST, url, this.model.getUsername(), this.model.getPassword(), body, this, 4, true);
                task.start();
            }

        } catch (Exception e) {
            // A failure is shown as debug text on the join-event screen only when that screen
            // exists; otherwise it is dropped.
            if (this.model.getController().getJoinEventScreen() != null) {
                this.model.getController().getJoinEventScreen().setDebugText(new StringBuffer("Error in location changed listener ").append(e.getClass()).append(" ").append(e.getMessage()).toString());
            }
        }
    }

    /**
     * The reply bytes are turned into a String with the platform's default encoding.
     */
    public final void onData(byte[] data) {
        try {
            this.model.getResponseHandler().handleResponse(new String(data));
            this.uploading = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void onError() {
        this.uploading = false;
        // resetUpload lets the points from the failed request be taken again by the next upload().
        this.model.getCurrentTrack().resetUpload();
    }
}
