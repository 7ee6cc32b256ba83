package com.rallato.model;

import com.rallato.conections.MySQL;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.Integracao;

/**
 * The caixas already exported, in table history of the MySQL database; the sales search skips
 * them.
 */
public class History {

	Integracao configs = null;

	public History(Integracao configs) {
		this.configs = configs;
	}

	/**
	 * Writes one row per caixa id of idsCaixa ("7,9"), each with the number of sales sent. An empty
	 * idsCaixa writes nothing.
	 */
	public void insert(String idsCaixa, int numRowsAffected) throws SQLException {

		Connection con = new MySQL(configs).getConnection();
		try {
			PreparedStatement stmt = con.prepareStatement(
					"insert into history (ids_integration,num_rows_affected) values(?,?)");

			for (String id : idsCaixa.split(",")) {
				if (!id.isEmpty()) {
					stmt.setInt(1, Integer.parseInt(id));
					stmt.setInt(2, numRowsAffected);
					stmt.addBatch();
				}
			}

			stmt.executeBatch();

			stmt.close();
		} finally {
			con.close();
		}
	}

}
