package unnamed;

import com.dordeno.mmt.client.MapMyTracks;

public final class AutoSyncToggleCommand extends BaseCommand
{
    
    public AutoSyncToggleCommand(MapMyTracks midlet, TrackManager model, MainDisplay view)
    {
        super(midlet, model, view);
    }

    /**
     * data[0] must be a Boolean; when the activity list is not being dragged, nothing happens and data
     * is not read.
     */
    public final Object[] execute(Object data[])
    {
        ActivityListCanvas activityList = model.getController().getActivityListScreen();
        if (activityList.dragging)
        {
            boolean resetSelection = ((Boolean)data[0]).booleanValue();

            // The route-map commands are restored before the drag ends.
            model.getController().removeCommands();
            model.getController().addCommand(model.getHomeCommand().getCommand());
            model.getController().addCommand(model.getOpenCommand().getCommand());

            model.getController().getActivityListScreen().endDrag(resetSelection);
        }
        return null;
    }

}
