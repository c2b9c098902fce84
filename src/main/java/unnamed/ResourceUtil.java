/*
 * Static helpers for images and text: scaling an image by sampling, loading images from
 * application resources, cutting a sprite sheet into fixed tiles, downloading an image over HTTP,
 * and splitting a string on one character. The loaders share the static lastImage field, which
 * loadImage and splitSprites overwrite with each image they create.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

public final class ResourceUtil {
    public static Image scaleImage(Image image, int width, int height) {
        // getRGB copies the whole source into one ARGB array, row by row, with a scan length equal
        // to its width.
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());

        int sourceWidth = image.getWidth();
        int sourceHeight = image.getHeight();

        int[] dst = new int[width * height];

        // nearest-neighbour sampling
        for (int y = 0; y < height; y++) {
            // Each target pixel maps back by integer division. Scaling a width of 100 to 50 reads
            // source column x*100/50, so x=3 reads column 6.
            int sourceY = y * sourceHeight / height;
            for (int x = 0; x < width; x++)
                dst[(y * width + x)] = rgb[(sourceY * sourceWidth + x * sourceWidth / width)];
        }
        // Passing true keeps the alpha channel of the sampled pixels.
        return Image.createRGBImage(dst, width, height, true);
    }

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
    public static Image[] splitSprites(String source, int tileWidth, int tileHeight) {
        Image[] splits = null;
        try {
            lastImage = Image.createImage(source);

            // Tile count is whole columns times whole rows. A 50x65 sheet gives 2*2 = 4 tiles, and
            // the leftover edge strips are dropped.
            splits = new Image[lastImage.getWidth() / 23 * (lastImage.getHeight() / 30)];

            int splitIndex = 0;
            // Loops cover whole tiles only, as the count does.
            for (int y = 0; y + 30 <= lastImage.getHeight(); y += 30) {
                for (int x = 0; x + 23 <= lastImage.getWidth(); x += 23) {
                    // 690 is 23*30, the pixel count of one tile; false makes each tile fully
                    // opaque.
                    int[] argb = new int[690];

                    lastImage.getRGB(argb, 0, 23, x, y, 23, 30);

                    Image split = Image.createRGBImage(argb, 23, 30, false);

                    splits[(splitIndex++)] = split;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // splits stays null when the resource cannot be read.
        return splits;
    }
    
    public static Image loadRemoteImage(String url) {
        Image image = null;
        HttpConnection connection = null;
        DataInputStream stream = null;
        try {
            connection = (HttpConnection)Connector.open(url);

            stream = connection.openDataInputStream();
            byte[] imageData = null;
            ByteArrayOutputStream bytes = null;
            // getLength returns -1 when the server sends no content length; the body is then read
            // byte by byte until end of stream.
            int length = (int)connection.getLength();
            if (length != -1) {
                imageData = new byte[length];
                stream.readFully(imageData);
            } else {
                bytes = new ByteArrayOutputStream();
                int ch;
                while ((ch = stream.read()) != -1)
                    bytes.write(ch);
                imageData = bytes.toByteArray();
                bytes.close();
            }
            // On success the stream and connection are closed here rather than in the catch block.
            image = Image.createImage(imageData, 0, imageData.length);
            if (stream != null)
                stream.close();
            if (connection != null)
                connection.close();
            if (bytes != null) {
                bytes.close();
            }
        }
        catch (Exception e){
            // Any failure returns null, with the stream and connection closed.
            try {
                if (stream != null)
                    stream.close();
                if (connection != null)
                    connection.close();
            } catch (Exception c) {
            }
            return null;
        }
        if (image == null) {
            return null;
        }
        return image;
    }

    public static String[] split(String text, char separator)
    {
        Vector tokens = new Vector();
        String buffer = "";
        for (int x = 0; x < text.length(); x++) {
            if (text.charAt(x) == separator) {
                tokens.addElement(buffer);
                buffer = "";
            } else {
                buffer = new StringBuffer(String.valueOf(buffer)).append(text.charAt(x)).toString();
            }
        }
        // The last token is added even when it is empty. An empty input therefore yields one empty
        // string, and "a,,b," split on ',' yields "a", "", "b" and "".
        tokens.addElement(buffer);

        String[] parts = new String[tokens.size()];

        for (int x = 0; x < parts.length; x++) {
            parts[x] = ((String)tokens.elementAt(x));
        }
        System.gc();
        return parts;
    }
}
