/*
 * On-screen keyboard of 40 keys in a 10×4 grid that turns key selections into characters for
 * KeyInputHandler listeners. Each selection sets currentChar and then calls each listener's
 * handleKey, which reads the character through getCurrentChar. A null currentChar means the key
 * changed state without producing a character. The character table holds two pages of 40, and the
 * page key switches between them by offsetting the index by 40.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class VirtualKeyboard implements SelectionListener
{
    public static final Character BACKSPACE_CHAR = new Character( '<' );
    /**
     * Page one is digits and lower case, page two symbols and upper case; the entry at index +
     * pageOffset is emitted.
     */
    private final char keyChars[] =
    {
        '1', '2', '3', '4', '5', '6', '7', '8', '9', '0',
        'q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p',
        'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l', ' ',
        ' ', 'z', 'x', 'c', 'v', 'b', 'n', 'm', ' ', ' ',
        ',', '-', '@', '_', '.', '?', '&', '!', '*', '#',
        'Q', 'W', 'E', 'R', 'T', 'Y', 'U', 'I', 'O', 'P',
        'A', 'S', 'D', 'F', 'G', 'H', 'J', 'K', 'L', ' ',
        ' ', 'Z', 'X', 'C', 'V', 'B', 'N', 'M', ' ', ' '
    };
    private static Image keyImages[];
    private IconButton keyButtons[];
    private ToggleController keyGrid;
    private Vector listeners;
    private Character currentChar;
    private boolean shiftHeld = false;
    private int pageOffset = 0;
    
    public VirtualKeyboard( Screen screen )
    {
        this.listeners = new Vector();
        // Splits the keypad image into 23×30 tiles; tiles 0 to 39 are key faces, and tiles 40 to
        // 79 serve as both of each button's other images.
        keyImages = ResourceUtil.splitSprites( "/resources/ui/keypad.png", 23, 30 );
        // 80 slots but only the first 40 are filled, so length/2 is 40, the page offset.
        keyButtons = new IconButton[80];
        // Centres the 230-pixel grid with its top 120 pixels above the bottom: on 240×320, x
        // starts at 5 and rows sit at y 200, 230, 260 and 290.
        int x = screen.getHost().getWidth()/2 - (23 * 10)/2;
        int y = screen.getHost().getHeight() - (30)*2 - 60;
        keyGrid = new ToggleController( this, 10, 4, screen );
        int col = 1;
        int row = 1;
        for ( int i = 0; i < 40; i++ )
        {
            IconButton button = new IconButton( x, y, keyImages[i], keyImages[40 + i], keyImages[40 + i], false, screen );
            button.addListener( this );
            if ( i == 0 )
            {
                button.requestFocus();
            }
            x += 23;
            keyButtons[i] = button;
            keyGrid.setCell( col, row, button );
            col++;

            // After every tenth key, moves down a row and back to the left edge.
            if ( ((i + 1) % 10) == 0 )
            {
                y += 30;
                x = screen.getHost().getWidth()/2 - (23 * 10)/2;
                col = 1;
                row++;
            }
        }
    }
    
    public final void paint( Graphics g )
    {
        for ( int i = 0; i < 40; i++ )
        {
            keyButtons[i].paint( g );
        }
    }

    public final IconButton[] getKeyButtons()
    {
        return keyButtons;
    }

    public final GridCursor getGrid()
    {
        return keyGrid;
    }

    public final Character getCurrentChar()
    {
        return currentChar;
    }

    public final void onItemSelected( Control item, int action )
    {
        /* 3 = select */
        if ( action == 3 )
        {
            IconButton key = (IconButton)item;
            int index = 0;
            // A control not found among the buttons leaves index 0 and acts as key 0.
            for ( int i = 0; i < keyButtons.length; i++ )
            {
                if ( keyButtons[i] == key )
                {
                    index = i;
                    break;
                }
            }
            switch ( index )
            {
                case 29: /* backspace */
                {
                    this.currentChar = BACKSPACE_CHAR;
                    break;
                }
                case 30: /* switch character page */
                {
                    // The page key's active state mirrors the page: it is active while pageOffset
                    // is 40.
                    if ( pageOffset == keyButtons.length/2 )
                    {
                        pageOffset = 0;
                        keyButtons[30].setActive( false );
                    }
                    else
                    {
                        pageOffset = keyButtons.length/2;
                        keyButtons[30].setActive( true );
                    }
                    this.currentChar = null;
                    break;
                }
                case 38: /* fall through */
                case 39: /* shift */
                {
                    // A second shift press only clears the flag and emits nothing.
                    if ( shiftHeld )
                    {
                        shiftHeld = false;
                        this.currentChar = null;
                        break;
                    }
                    shiftHeld = true;
                    /* fall through and emit the key's character */
                }
                default:
                {
                    this.currentChar = new Character( keyChars[index + pageOffset] );
                    break;
                }
            }
            notifyListeners();
        }
    }

    public final void addListener( KeyInputHandler handler )
    {
        this.listeners.addElement( handler );
    }

    private void notifyListeners()
    {
        for ( int i = 0; i < this.listeners.size(); i++ )
        {
            KeyInputHandler handler = (KeyInputHandler)this.listeners.elementAt( i );

            handler.handleKey( this );
        }
    }
}
