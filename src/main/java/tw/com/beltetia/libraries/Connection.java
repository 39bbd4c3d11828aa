/*
 * Holds the payment and session settings as public mutable fields that callers read directly; the
 * tasks, for example, read isTestServer. The no-argument constructor keeps the defaults, including
 * test server and debugger on.
 */
package tw.com.beltetia.libraries;

public class Connection {
	public String CP_TxID = "";
	public String Game_ID = "11";
	public String Realm_ID = "";
	public String Realm_Name = "";
	public String Character_ID = "";
	public String Character_Name = "";
	public String CompanySecurityKey = "COMPANY_SECURITY_KEY_PLACEHOLDER";
	public Boolean showDebugger = true;
	/**
	 * The default is true, so a Connection built without arguments points the tasks at the
	 * development hosts.
	 */
	public Boolean isTestServer = true;

	
	public Connection(){}

	// custom constructor
	public Connection(String Game_ID, String Realm_ID, String Realm_Name,
			String Character_ID, String Character_Name,
			String CompanySecurityKey, Boolean showDebugger, Boolean isTestServer) {
		// CP_TxID is not a parameter here; it stays "" until Set_CP_TxID is called.
		super();
		this.Game_ID = Game_ID;
		this.Realm_ID = Realm_ID;
		this.Realm_Name = Realm_Name;
		this.Character_ID = Character_ID;
		this.Character_Name = Character_Name;
		this.CompanySecurityKey = CompanySecurityKey;
		this.showDebugger = showDebugger;
		this.isTestServer = isTestServer;
	}
	
	public void Set_CP_TxID(String CP_TxID){
		this.CP_TxID = CP_TxID;
	}
	
	public void changeCharacter(String Character_ID, String Character_Name){
		this.Character_ID = Character_ID;
		this.Character_Name = Character_Name;
	}
	
	public void changeRealm(String Realm_ID, String Realm_Name){
		this.Realm_ID = Realm_ID;
		this.Realm_Name = Realm_Name;
	}
	
	
	
}
