package oracle;

/**
 * Connection settings of one database, read by Gson from oracle.json: "oracle" names its SID and
 * "mysql" its database.
 */
public class Conexao {

	private String ip;
	private String port;
	private String sid;
	private String database;
	private String user;
	private String password;

	public String getIp() {
		return ip;
	}

	public String getPort() {
		return port;
	}

	public String getSid() {
		return sid;
	}

	public String getDatabase() {
		return database;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

}
