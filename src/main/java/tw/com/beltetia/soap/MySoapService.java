/*
 * Endpoint data for Caller; methodName plus "Result" also names the element the answer is read
 * from.
 */
package tw.com.beltetia.soap;

public class MySoapService {
	public String soapAction, methodName, namespace, url;
	
	public MySoapService(String soapAction, String methodName, String namespace, String url){
		this.soapAction = soapAction;
		this.methodName = methodName;
		this.namespace = namespace;
		this.url = url;
	}
}
