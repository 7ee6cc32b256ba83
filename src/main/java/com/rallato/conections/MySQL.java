/*
 * Holds the MySQL settings copied from an Integracao and opens one JDBC connection with them as
 * soon as it is built. getConnection returns whichever connection connect stored last.
 */
package com.rallato.conections;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import oracle.Integracao;

public class MySQL {

	private String user;
	private String password;
	private String ip;
	private String port;
	private String database;
	private Connection connection;

	/**
	 * Opens the connection to the point-of-sale database; whoever builds this object must close it.
	 */
	public MySQL(Integracao integracao) throws SQLException {
		this.user = integracao.getMysql().getUser();
		this.password = integracao.getMysql().getPassword();
		this.ip = integracao.getMysql().getIp();
		this.port = integracao.getMysql().getPort();
		this.database = integracao.getMysql().getDatabase();
		connect();
	}

	public void connect() throws SQLException {
		connection = DriverManager.getConnection("jdbc:mysql://" + ip + ":" + port + "/" + database, user, password);
	}

	public Connection getConnection() {
		return connection;
	}

}
