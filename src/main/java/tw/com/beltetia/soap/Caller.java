/*
 * Builds SOAP requests from a MySoapService, which supplies the URL, SOAPAction, method name and
 * namespace. Each MySoapObject pair is written, in list order, as one child of the method element.
 */
package tw.com.beltetia.soap;

import android.text.TextUtils;
import android.util.Xml;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class Caller {
	MySoapService service;
	ArrayList<MySoapObject> objects;
	
	public Caller(MySoapService service, ArrayList<MySoapObject> objects){
		this.service = service;
		this.objects = objects;
	}
	
	public Caller(MySoapService service, MySoapObject object){
		// A fresh list is made, so adding the single object touches no list the caller owns.
		this(service, new ArrayList<MySoapObject>());
		objects.add(object);
	}
	
	/**
	 * Posts a SOAP 1.1 envelope to the service and returns the text of its <methodName>Result
	 * element. Any failure returns "", never null, as the callers parse the answer.
	 */
	public String Call(){
		try {
			StringBuilder envelope = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
			envelope.append("<" + service.methodName + " xmlns=\"" + service.namespace + "\">");
			for(MySoapObject o : objects){
				// Only values are escaped, so a value such as "Cards & <Co>" keeps the XML
				// well-formed. Names go in raw and must already be valid element names.
				envelope.append("<" + o.name + ">" + TextUtils.htmlEncode(o.value) + "</" + o.name + ">");
			}
			envelope.append("</" + service.methodName + "></soap:Body></soap:Envelope>");
			HttpURLConnection connection = (HttpURLConnection) new URL(service.url).openConnection();
			// setDoOutput(true) makes HttpURLConnection send a POST.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + service.soapAction + "\"");
			OutputStream out = connection.getOutputStream();
			out.write(envelope.toString().getBytes("UTF-8"));
			out.close();
			
			XmlPullParser parser = Xml.newPullParser();
			// getInputStream throws on an HTTP error status, and the catch turns that into "".
			parser.setInput(connection.getInputStream(), "UTF-8");
			for(int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()){
				// The first start tag named methodName plus "Result" wins, whatever its namespace:
				// for method GetID it reads the text of GetIDResult. If no such tag appears, the
				// loop ends and "" is returned.
				if(event == XmlPullParser.START_TAG && parser.getName().equals(service.methodName + "Result"))
					return parser.nextText();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
