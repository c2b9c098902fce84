package unnamed;

/**
 * A thread which waits and then sends the join request of a command.
 */
final class DelayedStarter extends Thread {
    private JoinEventCommand delayedCommand;

    /**
     * Creates a new delayed starter.
     *
     * @param command the command whose join request is sent.
     */
    DelayedStarter(JoinEventCommand command) {
        delayedCommand = command;
    }

    /**
     * Waits a second plus the command's interval, then sends the join request.
     */
    public final void run() {
        // This waits at least one second even when the interval is zero; the join request is still
        // sent if either sleep is interrupted.
        try { Thread.sleep(1000); } catch(Exception e) { e.printStackTrace(); }
        try { Thread.sleep(delayedCommand.delayMillis); } catch(Exception e) {}
        delayedCommand.sendJoinRequest();
    }
}
