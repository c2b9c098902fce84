/*
 * Lets the user choose how the GPS connects, with pages built on demand and painted from whichever
 * list currentItems points at. buildMainMenu lays out three radio options and marks the one
 * matching gpsType. showDeviceSearch, addDevice and showSearchDone build a Bluetooth device list
 * as devices are reported, and showPortSettings builds a COM port and baud rate grid. Each page
 * replaces the view's commands and the grid layout, and the getSelected methods read back which
 * radio item is active. setGpsType and setGpsIdentifier must be called before buildMainMenu to
 * have an effect.
 */
package unnamed;

import java.util.Vector;

import javax.bluetooth.RemoteDevice;
import javax.microedition.lcdui.Image;

public final class SettingsScreen2 extends BackgroundScreen
{
    public IconTextItem bluetoothOption, internalOption, manualOption;

    private Image uncheckedIcon = ResourceUtil.loadImage( "/resources/ui/radioButtonUnchecked.png" );
    private Image checkedIcon   = ResourceUtil.loadImage( "/resources/ui/radioButtonChecked.png" );

    /**
     * RemoteDevice objects in the order added; entry i belongs to the item at deviceItems index i
     * + 1.
     */
    private Vector deviceList;
    
    /**
     * currentItems is the list that is painted and given the listener; it points at one of the
     * other three.
     */
    private Vector currentItems, mainItems, deviceItems, portItems;

    private GridCursor mainGrid, deviceGrid, portGrid;

    private ImageSprite settingsHeader, gpsHeader;

    /**
     * Running y position for the next item on the device and port pages.
     */
    private int nextY;
    /**
     * 1 Bluetooth, 2 internal, 3 manual port; any other value leaves the main menu with no option
     * selected.
     */
    private int gpsType;
    private String gpsIdentifier;
    private MainDisplay view;
    private SelectionListener listener;

    private TrackManager model;

    private ItemGroup deviceSelection;
    private ItemGroup mainSelection;
    private ItemGroup portSelection;
    private ItemGroup baudSelection;
    private Label connectingLabel;
    private Label statusLabel;

    /**
     * 0 for the main menu, 1 for device search, 3 for port settings, as set by the show methods.
     */
    public int currentPage;

    public final void setGpsType(int gpsType)
    {
        this.gpsType = gpsType;
    }

    public final void setGpsIdentifier(String identifier)
    {
        this.gpsIdentifier = identifier;
    }

    public final ItemGroup getMainSelection()
    {
        return mainSelection;
    }

    public final ItemGroup getDeviceSelection()
    {
        return deviceSelection;
    }

    public final ItemGroup getPortSelection()
    {
        return portSelection;
    }

    public final ItemGroup getBaudSelection()
    {
        return baudSelection;
    }

    public SettingsScreen2(TrackManager model, MainDisplay view)
    {
        super(view);
        this.model = model;
        this.view = view;
    }

    /**
     * Stacks items downward below the headers. The option matching gpsType is followed by a label
     * with gpsIdentifier, which pushes later options down by one font height: gpsType 2 puts the
     * label between Internal and Manual. The labels are not grid cells, so the cursor moves only
     * among the three options.
     */
    public final void buildMainMenu()
    {
        mainItems = new Vector();
        mainGrid = new GridCursor(1, 3, this);

        mainSelection = new ItemGroup();

        settingsHeader = new ImageSprite(
                ResourceUtil.loadImage("/resources/screen/settings/pg_settings.png"),
                0, 0, this);
        setBackground(settingsHeader);

        int itemY = settingsHeader.getImageHeight();

        gpsHeader = new ImageSprite(
                ResourceUtil.loadImage("/resources/screen/settings/sh_gps.png"),
                8, itemY, this);

        itemY += gpsHeader.getImageHeight();

        bluetoothOption = new IconTextItem("Bluetooth",
                MainDisplay.defaultFont, 0xFFFFFFFF, 10, itemY, uncheckedIcon, checkedIcon, false, this);
        mainItems.addElement(bluetoothOption);
        mainGrid.setCell(1, 1, bluetoothOption);
        itemY += bluetoothOption.getPreferredHeight();
        mainSelection.addItem(bluetoothOption);
        /* 1 = bluetooth GPS */
        if (gpsType == 1)
        {
            mainItems.addElement(new Label("", gpsIdentifier,
                    MainDisplay.defaultFont, 0xFFFFFFFF, 20, 30, itemY, this));
            itemY += MainDisplay.defaultFont.getHeight();
            mainSelection.setSelectedItem(bluetoothOption);
        }

        internalOption = new IconTextItem("Internal",
                MainDisplay.defaultFont, 0xFFFFFFFF, 10, itemY, uncheckedIcon, checkedIcon, false, this);
        mainItems.addElement(internalOption);
        mainGrid.setCell(1, 2, internalOption);
        itemY += internalOption.getPreferredHeight();
        mainSelection.addItem(internalOption);
        
        /* 2 = internal GPS */
        if (gpsType == 2)
        {
            mainItems.addElement(new Label("", gpsIdentifier,
                    MainDisplay.defaultFont, 0xFFFFFFFF, 20, 30, itemY, this));
            itemY += MainDisplay.defaultFont.getHeight();
            mainSelection.setSelectedItem(internalOption);
        }

        manualOption = new IconTextItem("Manual",
                MainDisplay.defaultFont, 0xFFFFFFFF, 10, itemY, uncheckedIcon, checkedIcon, false, this);
        mainItems.addElement(manualOption);
        mainGrid.setCell(1, 3, manualOption);
        itemY += manualOption.getPreferredHeight();
        mainSelection.addItem(manualOption);
        /* 3 = manual port */
        if (gpsType == 3)
        {
            mainItems.addElement(new Label("", gpsIdentifier,
                    MainDisplay.defaultFont, 0xFFFFFFFF, 20, 30, itemY, this));
            itemY += MainDisplay.defaultFont.getHeight();
            mainSelection.setSelectedItem(manualOption);
        }

        bluetoothOption.requestFocus();
        showMainMenu();
    }

    public final void showMainMenu()
    {
        currentPage = 0;
        view.removeCommands();
        view.addCommand(model.getSettingsBackCommand().getCommand());
        // An active Bluetooth option offers the setup command; otherwise the select command is
        // offered.
        if ( bluetoothOption.isActive() ) {
            view.addCommand(model.getSetupCommand().getCommand());
        }
        else if ( !bluetoothOption.isActive() )
        {
            view.addCommand(model.getSelectCommand().getCommand());
        }

        currentItems = mainItems;
        setLayout(mainGrid);
        getHost().repaint();
    }

    public final void showDeviceSearch()
    {
        // The screen stays inactive until showSearchDone reactivates it.
        this.setActive(false);
        currentPage = 1;
        view.removeCommands();
        view.addCommand(model.getStopSearchCommand().getCommand());
        deviceItems = new Vector();
        deviceList = new Vector();
        // The grid starts with no rows; addDevice adds one row per device.
        deviceGrid = new GridCursor(1, 0, this);
        setLayout(deviceGrid);

        deviceSelection = new ItemGroup();

        nextY = settingsHeader.getImageHeight();
        nextY += gpsHeader.getImageHeight();

        statusLabel = new Label("", TextResources.getText(19),
                MainDisplay.defaultFont, 0xFFFFFFFF, 20, 10, nextY, this);
        nextY += MainDisplay.defaultFont.getHeight() + 5;
        deviceItems.addElement(statusLabel);


        
        currentItems = deviceItems;
        getHost().repaint();
    }


    public final void showPortSettings()
    {
        currentPage = 3;
        view.removeCommands();
        view.addCommand(model.getGpsBackCommand().getCommand());
        view.addCommand(model.getGpsSubmitCommand().getCommand());
        portItems = new Vector();
        // Two columns by six rows: five rows of COM ports and a sixth for the two baud rates.
        portGrid = new GridCursor(2, 6, this);
        setLayout(portGrid);

        portSelection = new ItemGroup();

        nextY = settingsHeader.getImageHeight();
        nextY += gpsHeader.getImageHeight();

        statusLabel = new Label("", TextResources.getText(42),
                MainDisplay.defaultFont, 0xFFFFFFFF, 20, 10, nextY, this);
        nextY += MainDisplay.defaultFont.getHeight() + 5;
        portItems.addElement(statusLabel);

        int itemX = 10;
        int column = 1;
        int row = 1;

        // Ports alternate columns. COM0 goes left on row 1 and COM1 right on row 1, and after each
        // odd index the row and nextY (by 17) advance, so COM9 ends on row 5 and row reaches 6.
        for (int i = 0; i < 10; i++)
        {
            IconTextItem item = new IconTextItem("COM" + i,
                    MainDisplay.defaultFont, 0xFFFFFFFF, itemX, nextY, uncheckedIcon, checkedIcon, false, this);
            // Items take the listener set at this moment; a later setListener reaches them through
            // currentItems.
            item.addListener(listener);
            portItems.addElement(item);
            portSelection.addItem(item);
            if (i == 0)
            {
                portSelection.setSelectedItem(item);
                item.requestFocus();
            }
            portGrid.setCell(column, row, item);
            if (i % 2 == 0)
            {
                itemX = view.getWidth()/2 + 10;
                column = 2;
            }
            else
            {
                itemX = 10;
                column = 1;
            }

            if (i % 2 == 0 || i == 0) continue;
            nextY += 17;
            row++;
        }

        nextY += 5;

        // This reassigns statusLabel, so later setText calls and showDevices use this label.
        statusLabel = new Label("", "Set baud rate for port: -",
                MainDisplay.defaultFont, 0xFFFFFFFF, 20, 10, nextY, this);
        nextY += MainDisplay.defaultFont.getHeight() + 5;
        portItems.addElement(statusLabel);

        baudSelection = new ItemGroup();
        
        IconTextItem baud4800 = new IconTextItem("4800", MainDisplay.defaultFont, 0xFFFFFFFF, 10, nextY, uncheckedIcon, checkedIcon, false, this);
        IconTextItem baud9600 = new IconTextItem("9600", MainDisplay.defaultFont, 0xFFFFFFFF, view.getWidth()/2 + 10, nextY, uncheckedIcon, checkedIcon, false, this);

        baud4800.addListener(listener);
        baud9600.addListener(listener);
        portGrid.setCell(1, 6, baud4800);
        portGrid.setCell(2, 6, baud9600);

        portItems.addElement(baud4800);
        portItems.addElement(baud9600);

        baudSelection.addItem(baud4800);
        baudSelection.addItem(baud9600);
        // 9600 starts selected, as does COM0, which also takes focus.
        baudSelection.setSelectedItem(baud9600);

        currentItems = portItems;
        getHost().repaint();
    }

    public final void showConnecting()
    {
        view.removeCommands();
        view.addCommand(model.getCancelCommand().getCommand());

        // Only the visible list is cleared; devices stay in deviceSelection and deviceList, so
        // showDevices can restore them.
        deviceItems.removeAllElements();

        connectingLabel = new Label("", "Connecting...", MainDisplay.defaultFont, 0xFFFFFFFF, 20, 10, settingsHeader.getImageHeight()+gpsHeader.getImageHeight(), this);
        deviceItems.addElement(connectingLabel);

        getHost().repaint();
    }

    public final void showDevices()
    {
        view.removeCommands();
        view.addCommand(model.getGpsBackCommand().getCommand());
        view.addCommand(model.getGpsSubmitCommand().getCommand());

        deviceItems.removeAllElements();
        // Rebuilds the list as the status label followed by each device item, which keeps the i +
        // 1 mapping to deviceList.
        deviceItems.addElement(statusLabel);

        for (int i = 0; i < deviceSelection.getItemCount(); i++)
        {
            deviceItems.addElement(deviceSelection.getItem(i));
        }

        getHost().repaint();
    }

    public final void setListener(SelectionListener listener)
    {
        this.listener = listener;
        /* Set the listener for all current items.. */
        for (int i = 0; i < currentItems.size(); i++)
        {
            ((Control)currentItems.elementAt(i)).addListener(listener);
        }

    }

    public final void paintContent()
    {
        graphics.setColor(0x2C45A1);
        graphics.fillRect(0, 0, view.getWidth(), view.getHeight());
        settingsHeader.paint(graphics);
        gpsHeader.paint(graphics);
        graphics.setFont(MainDisplay.smallFont);
        graphics.setColor(0xFFFFFFFF);
        for (int i = 0; i < currentItems.size(); i++)
        {
            ((Control)currentItems.elementAt(i)).paint(graphics);
        }
    }

    /**
     * Must follow showDeviceSearch, which creates the lists and grid. The grid row equals the
     * device count: the first device makes deviceItems size 2 and goes to row 1.
     */
    public final void addDevice(RemoteDevice device, String name)
    {
        IconTextItem textItem = new IconTextItem(name,
                MainDisplay.defaultFont, 0xFFFFFFFF, 10, nextY, uncheckedIcon, checkedIcon, false, this);
        textItem.addListener(listener);
        deviceItems.addElement(textItem);
        deviceSelection.addItem(textItem);
        deviceList.addElement(device);
        nextY += textItem.getPreferredHeight();

        deviceGrid.addRow();
        deviceGrid.setCell(1, deviceItems.size()-1, textItem);
        
        getHost().repaint();
    }

    public final void showSearchDone()
    {
        view.removeCommands();
        view.addCommand(model.getGpsBackCommand().getCommand());
        if (deviceSelection.getItemCount() > 0)
        {
            deviceSelection.getItem(0).requestFocus();
        }

        // Size 1 means only the status label is present, so no devices were found and text 26 is
        // shown instead of 20.
        if (deviceItems.size() == 1)
        {
            statusLabel.setText(TextResources.getText(26));
        }
        else
        {
            statusLabel.setText(TextResources.getText(20));
        }
        this.setActive(true);
        getHost().repaint();
    }

    public final void setDeviceUrl(String url)
    {
        // Stores the url as the GPS location and reopens the GPS settings with type 1.
        model.setGpsLocation(url);
        view.showGpsSettings(1, model.getGpsIdentifier());
    }

    public final String getSelectedName()
    {
        // Starts at 1 to skip the status label and returns the text of the first active device
        // item, or null.
        for (int i = 1; i < deviceItems.size(); i++)
        {
            if (((IconTextItem)deviceItems.elementAt(i)).isActive())
            {
                return ((IconTextItem)deviceItems.elementAt(i)).getText();
            }
        }
        return null;
    }

    public final RemoteDevice getSelectedDevice()
    {
        for (int i = 1; i < deviceItems.size(); i++)
        {
            if (((IconTextItem)deviceItems.elementAt(i)).isActive())
            {
                // Index i - 1 because deviceItems holds the status label at 0.
                return (RemoteDevice)deviceList.elementAt(i-1);
            }
        }
        return null;
    }

    /**
     * Returns 0 to 9 for COM0 to COM9, or -1 when none is active.
     */
    public final int getSelectedPortIndex()
    {
        for (int i = 0; i < portSelection.getItemCount(); i++)
        {
            IconTextItem item = portSelection.getItem(i);
            if (item.isActive())
            {
                return i;
            }
        }
        return -1;
    }

    public final int getSelectedBaudRate()
    {
        for (int i = 0; i < baudSelection.getItemCount(); i++)
        {
            IconTextItem item = baudSelection.getItem(i);
            if (item.isActive())
            {
                // The item text is the rate itself, so "9600" parses to 9600.
                return Integer.parseInt(item.getText());
            }
        }
        return -1;
    }
}
