/*
 * Callbacks through which the MyGameID lookup drives its activity: progress on and off, retry, and
 * finish with the ID.
 */
package tw.com.beltetia.interfaces;

public interface MyCardSDK_Interface {
	public void ShowProgressBar();
	public void HideProgressBar();
	public void Retry();
	public void Finish(String MyGameID);
}
