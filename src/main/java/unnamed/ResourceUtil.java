package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

public final class ResourceUtil {
    /**
     * Nearest-neighbour scale: for 100 to 50 wide, target x 10 samples source x 20.
     */
    public static Image scaleImage(Image img, int w2, int h2) {
        int[] rgb = new int[img.getWidth() * img.getHeight()];
        img.getRGB(rgb, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());

        int w1 = img.getWidth();
        int h1 = img.getHeight();

        int[] dst = new int[w2 * h2];

        // nearest-neighbour sampling
        for (int y = 0; y < h2; y++) {
            int y1 = y * h1 / h2;
            for (int x = 0; x < w2; x++)
                dst[(y * w2 + x)] = rgb[(y1 * w1 + x * w1 / w2)];
        }
        return Image.createRGBImage(dst, w2, h2, true);
    }

    /**
     * Shared across calls: a failed load returns the previous image instead of null.
     */
    private static Image lastImage = null;

    public static Image loadImage(String source) {
        try {
            lastImage = Image.createImage(source);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return lastImage;
    }

    // cuts the sheet into fixed 23x30 tiles; the size arguments are ignored
    public static Image[] splitSprites(String source, int w, int h) {
        Image[] splits = null;
        try {
            lastImage = Image.createImage(source);

            // Tile count uses whole tiles only, e.g. 70x65 gives 3*2 = 6.
            splits = new Image[lastImage.getWidth() / 23 * (lastImage.getHeight() / 30)];

            int splitIndex = 0;
            // Loops cover whole tiles only, as the count does.
            for (int y = 0; y + 30 <= lastImage.getHeight(); y += 30) {
                for (int x = 0; x + 23 <= lastImage.getWidth(); x += 23) {
                    // 690 = 23*30 pixels per tile.
                    int[] argb = new int[690];

                    lastImage.getRGB(argb, 0, 23, x, y, 23, 30);

                    Image split = Image.createRGBImage(argb, 23, 30, false);

                    splits[(splitIndex++)] = split;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return splits;
    }
    
    public static Image loadRemoteImage(String url) {
        Image myImg = null;
        HttpConnection hpc = null;
        DataInputStream is = null;
        try {
            hpc = (HttpConnection)Connector.open(url);

            is = hpc.openDataInputStream();
            byte[] imageData = null;
            ByteArrayOutputStream bytStream = null;
            // -1 means the server gave no length, so the body is read byte by byte until end of
            // stream.
            int len = (int)hpc.getLength();
            if (len != -1) {
                imageData = new byte[len];
                is.readFully(imageData);
            } else {
                bytStream = new ByteArrayOutputStream();
                int ch;
                while ((ch = is.read()) != -1)
                    bytStream.write(ch);
                imageData = bytStream.toByteArray();
                bytStream.close();
            }
            myImg = Image.createImage(imageData, 0, imageData.length);
            if (is != null)
                is.close();
            if (hpc != null)
                hpc.close();
            if (bytStream != null) {
                bytStream.close();
            }
        }
        catch (Exception e){
            // Any failure returns null, with the stream and connection closed.
            try {
                if (is != null)
                    is.close();
                if (hpc != null)
                    hpc.close();
            } catch (Exception c) {
            }
            return null;
        }
        if (myImg == null) {
            return null;
        }
        return myImg;
    }

    private static Vector tokens;

    private static String[] parts;
    private static String buffer;

    /**
     * Splits on every separator, keeping empty fields; "a,,b" gives three parts and "" gives one
     * empty part.
     */
    public static String[] split(String text, char separator)
    {
        // The static buffers make this unsafe to call from two threads at once.
        if (tokens == null) {
            tokens = new Vector();
        } else {
            tokens.removeAllElements();
        }
        buffer = "";
        for (int x = 0; x < text.length(); x++) {
            if (text.charAt(x) == separator) {
                tokens.addElement(buffer);
                buffer = "";
            } else {
                String tmp = buffer;
                buffer = new StringBuffer(String.valueOf(tmp)).append(text.charAt(x)).toString();
            }
        }
        tokens.addElement(buffer);

        parts = new String[tokens.size()];

        for (int x = 0; x < parts.length; x++) {
            parts[x] = ((String)tokens.elementAt(x));
        }
        System.gc();
        return parts;
    }
}
