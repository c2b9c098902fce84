/*
 * Runs one HTTP GET or POST with Basic authentication on its own thread and hands the response
 * bytes to a LoadCallback. start launches the request thread and, when asked, a watchdog thread.
 * run calls doRequest, which asks openAndRead for the body and repeats after a null result until
 * three attempts have failed, then reports onError. On success or final failure the task tells its
 * RequestQueue it is finished and closes the connection, stream and buffer that openAndRead left
 * in the shared fields. A failed read with timedOut set is not retried or reported here.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class HttpRequestTask implements Runnable
{
    private String url;
    private String requestBody;
    private String userName;
    private String password;
    /**
     * Only compared with TYPE_GET: any other value is sent as a POST.
     */
    private int requestType;
    public static int TYPE_GET = 1;
    public static int TYPE_POST = 2;
    public LoadCallback callback;
    /**
     * Checked after a failed read; when true, doRequest stops without retrying, calling the
     * callback or notifying the queue.
     */
    public boolean timedOut = false;
    int timeout;
    public static String ACTION_GET_TIME      = "get_time";
    public static String ACTION_SYNC_TRACK    = "sync_track";
    public static String ACTION_TWEET_TRACK   = "tweet_track";
    public static String ACTION_CHECK_USER_DETAILS  = "check_user_details";
    public static String ACTION_REGISTER      = "register";
    private Thread requestThread;
    private Thread timeoutThread;

    TrackManager model;
    RequestQueue queue; 

    private boolean useTimeoutThread;

    /**
     * Counts doRequest calls across retries; the third failed attempt ends the request.
     */
    private int attempts = 0;
    /**
     * Set when a read failed with fewer than three attempts made; cleared at the start of each
     * attempt.
     */
    private boolean retry;

    public HttpRequestTask(RequestQueue queue,  TrackManager model, int type, String url, String user, String pass, String body, LoadCallback callback, int timeout, boolean hasTimeout )
    {
        this.timeout = timeout;
        this.url = url;
        this.model = model;
        this.requestType = type;
        this.requestBody = body;
        this.userName = user;
        this.password = pass;
        this.callback = callback;
        this.queue = queue;
        useTimeoutThread = hasTimeout;
    }


    /**
     * Builds the request thread at maximum priority and, when hasTimeout was true, a second thread
     * running a TimeoutWatchdog constructed with this task; the request thread starts before the
     * watchdog.
     */
    public final void start() 
    {
         requestThread = new Thread( this );
         requestThread.setPriority( Thread.MAX_PRIORITY );
         /* Timeout watchdog is for both GET and POST requests. */
         if ( useTimeoutThread )
         {
             Runnable watchdog = new TimeoutWatchdog( this, this );
             timeoutThread = new Thread( watchdog );
         }
         requestThread.start();
         if ( useTimeoutThread )
         {
             timeoutThread.start();
         }
    }

    /**
     * Opened by openAndRead and closed and cleared by doRequest once the request has finished, so
     * both methods share them.
     */
    HttpConnection connection;
    InputStream inputStream;
    ByteArrayOutputStream responseBuffer;

    public final void run()
    {
        doRequest();
    }

    private void doRequest()
    {
       if ( model.getController().getJoinEventScreen() != null)
       {
            model.getController().getJoinEventScreen().setDebugText("Making request at : " + System.currentTimeMillis() );
       }



        // Example: the first call makes attempts 1 and a null read retries, the second retries
        // again, and a null read on the third reports onError.
        attempts++;
        retry = false;
        byte response[] = null;
        // openAndRead returns null whenever it caught an exception, such as a body that ended
        // before its declared length.
        if ( ((response = openAndRead()) == null ) )
        {        
            if ( !timedOut )
            {
                if ( attempts == 3 )
                {
                    if (model.getController().getJoinEventScreen() != null)
                    {
                        model.getController().getJoinEventScreen().setDebugText("3 Iterations : " + System.currentTimeMillis() );
                    }

                    try
                    {
                        if ( callback != null )
                        {
                            callback.onError();
                        }

                        // On final failure the callback hears onError before the queue learns the
                        // task is finished, and the streams close only after both.
                        requestThread = null;
                        queue.onRequestFinished( this );

                        if ( inputStream != null ) {inputStream.close();}
                        if ( responseBuffer != null ) {responseBuffer.close();}
                        if ( connection != null ) {connection.close();}
                        connection = null;
                        inputStream = null;
                        responseBuffer = null;
                    }
                    catch ( Exception e )
                    {
                        
                    }
                    /* we've tried 3 times, fail */
                    
                }
                else
                {
                    /* Try again! */
                    if (model.getController().getJoinEventScreen() != null)
                    {
                        model.getController().getJoinEventScreen().setDebugText("Rerun " + attempts + " at: " + System.currentTimeMillis() );
                    }
                    // The retry is a recursive doRequest call at the end of this method, on the
                    // same thread.
                    retry = true;
                }
            }
            else
            {
                if (model.getController().getJoinEventScreen() != null)
                {
                    model.getController().getJoinEventScreen().setDebugText("Detected time out at : " + System.currentTimeMillis() );
                }
            }
        }
        else
        {
            if (model.getController().getJoinEventScreen() != null)
            {
                model.getController().getJoinEventScreen().setDebugText("Recieved reply at : " + System.currentTimeMillis() );
            }

            if ( useTimeoutThread )
            {
                // On success the watchdog thread is interrupted before the callback runs.
                timeoutThread.interrupt();
            }

            if ( callback != null )
            {
                // The callback gets the full body before the queue is notified and before the
                // connection is closed.
                callback.onData( response );
            }
            requestThread = null;
            queue.onRequestFinished( this );

            try 
            {
                if ( inputStream != null ) {inputStream.close();}
                if ( responseBuffer != null ) {responseBuffer.close();}
                if ( connection != null ) {connection.close();}
            }
            catch ( Exception e )
            {
                
            }

            connection = null;
            inputStream = null;
            responseBuffer = null;
            
        }

        if ( retry )
        {
            doRequest();
        }
    }

    /**
     * Standard Base64 alphabet: A to Z at 0 to 25, a to z at 26 to 51, digits at 52 to 61, then
     * '+' and '/'.
     */
    private static char[] BASE64_CHARS = new char[64];
    static
    {
      int idx = 0;
      for (char c='A'; c<='Z'; c++)
        BASE64_CHARS[idx++] = c;
      for (char c='a'; c<='z'; c++)
        BASE64_CHARS[idx++] = c;
      for (char c='0'; c<='9'; c++)
        BASE64_CHARS[idx++] = c;
      BASE64_CHARS[idx++] = '+';
      BASE64_CHARS[idx++] = '/';
    }

    /**
     * Encodes three input bytes into four characters with '=' padding; missing bytes in the last
     * group are read as zero.
     */
    private static String encodeBase64(byte[] bytes)
    {
      int size = bytes.length;
      /* number of output characters before padding */
      int dataLength = ((size << 2) + 2) / 3;
      // The output length is the byte count rounded up to a multiple of three, times four thirds:
      // 1 byte gives 4 characters, 5 bytes give 8.
      char[] encoded = new char[((size + 2) / 3) << 2];
      int i = 0;
      int position = 0;
      while (i < size)
      {
        int b0 = bytes[i++] & 0xFF;
        int b1 = (i < size) ? bytes[i++] & 0xFF : 0;
        int b2 = (i < size) ? bytes[i++] & 0xFF : 0;

        int c0 = b0 >>> 2;
        int c1 = ((b0 & 3) << 4) | (b1 >>> 4);
        int c2 = ((b1 & 0xF) << 2) | (b2 >>> 6);
        int c3 = b2 & 0x3F;
        encoded[position++] = BASE64_CHARS[c0];
        encoded[position++] = BASE64_CHARS[c1];
        // Positions at or past dataLength become '='. With 1 byte, dataLength is (4+2)/3 = 2, so
        // positions 2 and 3 are padding; with 2 bytes it is 3, so only position 3 is.
        encoded[position] = (position < dataLength) ? BASE64_CHARS[c2] : '=';
        position++;
        encoded[position] = (position < dataLength) ? BASE64_CHARS[c3] : '=';
        position++;
      }
      return new String(encoded);
    }


    /**
     * Returns the whole body, or null after any exception, in which case the stream and connection
     * are closed and cleared here; the response buffer is left for doRequest.
     */
    private byte[] openAndRead()
    {
        
        byte response[] = null;
        
        try
        {
            if ( requestType != TYPE_GET )
            {
                // A 401 reply closes the connection and sends the POST once more; any other code
                // ends the loop by forcing attempt to 2.
                int attempt = 0;
                while ( attempt < 2 )
                {
                    connection = ( HttpConnection )Connector.open( url );
                    connection.setRequestMethod( HttpConnection.POST );
                    connection.setRequestProperty("User-agent" , "Profile/MIDP-1.0 Configuration/CLDC-1.0");
                    connection.setRequestProperty("Accept", "*/*");
                    connection.setRequestProperty("Connection", "close" );
                    // Counts the body's bytes in the platform default encoding, the same bytes
                    // written below.
                    connection.setRequestProperty("Content-length",""+ requestBody.getBytes().length );
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    
                    // The credentials are user:password in Base64; a null name or password is
                    // joined as the text "null".
                    byte[] credentials = (userName + ":" + password).getBytes();
                    String auth = encodeBase64(credentials);
                    connection.setRequestProperty("Authorization", "Basic " + auth);

                    
                    DataOutputStream outputStream = connection.openDataOutputStream();
                    byte bodyBytes[] = requestBody.getBytes();
                    for (int i = 0; i < bodyBytes.length; i++)
                    {
                        outputStream.writeByte( bodyBytes[i] );
                    }
                    outputStream.flush();
                    outputStream.close();
                    
                    
                    int responseCode = connection.getResponseCode();

                    if ( responseCode == HttpConnection.HTTP_UNAUTHORIZED )
                    {
                        /* unauthorised */
                        attempt++;
                        connection.close();
                    }
                    else
                    {
                        attempt = 2;
                    }


                }
            }
            else
            {
                // The query is added to a copy, so a retried GET carries it once.
                String target = url;
                if (!requestBody.equals(""))
                {
                    target += "?"+requestBody;
                }
                connection = ( HttpConnection )Connector.open( target );
                connection.setRequestMethod( HttpConnection.GET );
            }

            
            inputStream = connection.openInputStream();

            // getLength gives -1 when the length is unknown, and the body is then read one byte at
            // a time until end of stream.
            int contentLength = (int)connection.getLength();
            if (contentLength<=0)
            {
                responseBuffer = new ByteArrayOutputStream();
                int ch = 0;

                while ( true )
                {
                    ch = inputStream.read();
                    if ( ch == -1 ) {break;}

                    responseBuffer.write( ch );

                }
                response = responseBuffer.toByteArray();
            }
            else
            {
                response = new byte[contentLength];
                int bytesRead, pos;
                pos = bytesRead = 0;
                // Reads until the declared length is filled or read returns -1. Example: with
                // contentLength 100, reads of 60 and then 40 end at pos 100.
                while (pos!=contentLength && bytesRead!=-1)
                {
                    bytesRead = inputStream.read(response, pos, contentLength-pos);
                    pos += bytesRead;
                }                
                // A stream that ends before the declared length is a failed read.
                if (bytesRead == -1)
                {
                    throw new java.io.EOFException();
                }
            }
        }
        catch ( Exception e )
        {
            // The failed attempt's stream and connection are closed before a retry opens new ones.
            try
            {
                if ( inputStream != null ) {inputStream.close();}
                if ( connection != null ) {connection.close();}
            }
            catch ( Exception c )
            {
            }
            inputStream = null;
            connection = null;
            response = null;
        }
       
        return response;
    }

}
