/*
 * One name and value that Caller writes as a child element, escaping only the value.
 */
package tw.com.beltetia.soap;

public class MySoapObject {
	public String name, value;
	
	public MySoapObject(String name, String value){
		this.name = name;
		this.value = value;
	}
}
