/*
 * A single Reload callback, which MyCardActivity answers by reloading its page.
 */
package tw.com.beltetia.interfaces;

public interface MyCardSDK_Reload_Interface {
	public void Reload();
}
