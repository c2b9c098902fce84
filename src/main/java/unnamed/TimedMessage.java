/*
 * Holds one message of a MessageQueue: its text, duration, kind and priority. It starts visible
 * with zero elapsed.
 */
package unnamed;

public final class TimedMessage {

    String text;
    long durationMs;
    int kind;
    int elapsed;
    int priority;
    boolean visible;
    final MessageQueue owner;

    public TimedMessage(MessageQueue owner, String text, long durationMs, int kind, int priority) {
        this.owner = owner;
        this.visible = true;
        this.text = text;
        this.durationMs = durationMs;
        this.kind = kind;
        this.elapsed = 0;
        this.priority = priority;
    }
}
