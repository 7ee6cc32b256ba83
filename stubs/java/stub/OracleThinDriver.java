package stub;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stand-in for Oracle's JDBC driver, on the classpath of the tests and tries on this machine only,
 * never in the program's jar: it takes jdbc:oracle:thin:@HOST:PORT:SID and hands the connection on
 * to the MariaDB server at HOST:PORT, database SID, through MySQL Connector/J.
 */
public class OracleThinDriver implements Driver {

	private static final String PREFIXO = "jdbc:oracle:thin:@";

	static {
		try {
			DriverManager.registerDriver(new OracleThinDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String[] partes = url.substring(PREFIXO.length()).split(":");
		return DriverManager.getConnection("jdbc:mysql://" + partes[0] + ":" + partes[1] + "/" + partes[2], info);
	}

	public boolean acceptsURL(String url) {
		return url.startsWith(PREFIXO);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

}
