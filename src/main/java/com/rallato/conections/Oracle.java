/*
 * Opens one Oracle thin-driver connection from the configured user, password, host, port and SID
 * as soon as it is built. The caller gets it through getConnection and must call close.
 */
package com.rallato.conections;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import oracle.Integracao;

public class Oracle  {
	
	private String user;
	private String password;
	private String ip ;
	/**
	 * The constructor always overwrites this with the configured port.
	 */
	private String port = "1521";
	private String SID ;
	private Connection connection;

	public Oracle(Integracao integracao) throws SQLException {
		this.user = integracao.getOracle().getUser();
		this.password = integracao.getOracle().getPassword();
		this.ip = integracao.getOracle().getIp();
		this.port = integracao.getOracle().getPort();
		this.SID = integracao.getOracle().getSid();
		connect();
	}

	public void connect() throws SQLException{
		connection = DriverManager.
				 getConnection("jdbc:oracle:thin:@" + ip + ":" + port + ":" + SID, user, password);
	}
	
	public void close() throws SQLException{
		connection.close();
	}

	public Connection getConnection() {
		return connection;
	}




	
	
	
}
