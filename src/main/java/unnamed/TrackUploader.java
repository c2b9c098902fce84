package unnamed;

/**
 * Sends pending track points to the server, starting the track on first upload, and handles the
 * reply.
 */
public final class TrackUploader implements LoadCallback {
    private TrackManager app;
    private boolean uploading = false;

    public TrackUploader(ListenerRegistry ct, TrackManager tt)
    {
        this.app = tt;
    }

    public final void upload(RequestQueue bt) {
        try {
            TrackPoint[] points = app.getCurrentTrack().takeNewPoints();

            String ps = "";
            for (int x = 0; x < points.length; x++) {
                TrackPoint p = points[x];
                // Each point adds five space-separated fields: latitude, longitude, time text with
                // spaces as underscores, seconds since epoch, altitude.
                ps = new StringBuffer(String.valueOf(ps)).append(p.latitude).append(" ").toString();
                ps = new StringBuffer(String.valueOf(ps)).append(p.longitude).append(" ").toString();
                ps = new StringBuffer(String.valueOf(ps)).append(StringUtil.replace(" ", "_", p.timeText)).append(" ").toString();
                ps = new StringBuffer(String.valueOf(ps)).append(p.time / 1000L).append(" ").toString();
                ps = new StringBuffer(String.valueOf(ps)).append(p.elevation).append(" ").toString();
            }
            // -1: the track has not been created on the server yet
            if (this.app.getTrackId() == -1) {
                // Guards against sending a second start request while one is in flight.
                if (!this.uploading) {
                    this.uploading = true;
                    String url = this.app.getServerUrl();
                    String nature = "";
                    nature = new StringBuffer(String.valueOf(nature)).append("nature=start_track").toString();
                    nature = new StringBuffer(String.valueOf(nature)).append("&title=").append(StringUtil.urlEncode(this.app.getTrackActivity())).toString();
                    nature = new StringBuffer(String.valueOf(nature)).append("&tags=").append(StringUtil.urlEncode(this.app.getTrackTitle())).toString();
                    if (!this.app.isTrackPrivate()) {
                        nature = new StringBuffer(String.valueOf(nature)).append("&public=true").toString();
                    }
                    nature = new StringBuffer(String.valueOf(nature)).append("&ps=").append(ps).toString();
                    nature = new StringBuffer(String.valueOf(nature)).append("&v=").append("1.5.4").toString();
                    nature = new StringBuffer(String.valueOf(nature)).append("&act=").append(StringUtil.urlEncode(this.app.getTrackTags())).toString();

                    HttpRequestTask c = bt.enqueueFirst(HttpRequestTask.TYPE_POST, url, this.app.getUsername(), this.app.getPassword(), nature, this, 4, true);
                    c.start();

                } else {
                    // A start is still in flight: the points just taken wait for the next upload.
                    this.app.getCurrentTrack().resetUpload();
                }

            } else {

                String url = this.app.getServerUrl();

                String nature = "";
                nature = new StringBuffer(String.valueOf(nature)).append("nature=update_track").toString();
                nature = new StringBuffer(String.valueOf(nature)).append("&tid=").append(this.app.getTrackId()).toString();
                nature = new StringBuffer(String.valueOf(nature)).append("&ps=").append(ps).toString();

                HttpRequestTask c = bt.enqueueFirst(HttpRequestTask.TYPE_POST, url, this.app.getUsername(), this.app.getPassword(), nature, this, 4, true);
                c.start();
            }

        } catch (Exception e) {
            if (this.app.getController().getSummaryScreen() != null) {
                this.app.getController().getSummaryScreen().setDebugText(new StringBuffer("Error in location changed listener ").append(e.getClass()).append(" ").append(e.getMessage()).toString());
            }
        }
    }

    public final void onData(byte[] data) {
        try {
            this.app.getResponseHandler().handleResponse(new String(data));
            // Cleared only after the response is handled; if handling throws, uploading stays set
            // and further start requests are blocked.
            this.uploading = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void onError() {
        this.uploading = false;
        // Puts the pending points back so a later upload can resend them.
        this.app.getCurrentTrack().resetUpload();
    }
}
