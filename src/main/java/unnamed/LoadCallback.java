package unnamed;

/*
 * This interface should be implemented so that the implementor
 * will be notified of load results.
 * 
 */
public interface LoadCallback {
	public void onData(byte[] data);
	public void onError();
}
