/*
 * Checks Integration.integrar end to end. Each test reloads the sample tables, runs the export for
 * a day, then reads back what was written. Reads go through Oracle and MySQL connections and come
 * back as rows joined by |. Helpers open a fresh connection per query and close it, so the
 * connection counts compared by assertConexoesFechadas include only the connection that asks.
 */
package com.rallato.conections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;

import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import oracle.Integracao;

import org.junit.Before;
import org.junit.Test;

/**
 * Runs the export against the stand-in database of stubs/mariadb.sh, from the schema and the sample
 * day of stubs/, laid anew before each test.
 */
public class IntegrationTest {

	private Integracao configs;
	private Date dia;

	@Before
	public void carregaAmostra() throws Exception {
		// Read again before each test, and the helpers altera, oracle and mysql connect with these
		// settings.
		configs = new Gson().fromJson(new FileReader("stubs/oracle.json"), Integracao.class);
		// This day is passed as both the start and the end to integrar; its pattern is
		// day-month-year.
		dia = new SimpleDateFormat("dd-MM-yyyy").parse("15-12-2026");
		Connection con = new MySQL(configs).getConnection();
		Statement stmt = con.createStatement();
		// The scripts run in this order, so a later script can use tables made by an earlier one.
		for (String arquivo : new String[] {"stubs/pdv.sql", "src/main/sql/history.sql", "stubs/amostra.sql", "stubs/orcl.sql"}) {
			// Splitting on ; gives one statement per piece, so no statement may hold a ; inside a
			// literal. The blank piece after the last ; is skipped below.
			for (String sql : new String(Files.readAllBytes(Paths.get(arquivo)), "UTF-8").split(";")) {
				if (!sql.trim().isEmpty()) {
					stmt.execute(sql);
				}
			}
		}
		// Closed so that the counts taken by conexoes() in a test do not include this connection.
		con.close();
	}

	@Test
	public void exportaAsVendasEItensDoDiaEGravaOHistorico() throws Exception {
		new Integration(configs).integrar(dia, dia);

		// Fields follow the SELECT's column order, and the money adds up: vl_bruto 50.00 plus
		// vl_garcom 5.00 gives vl_liquido 55.00.
		assertEquals(Arrays.asList("101|1|5001|5|21|22|21|50.00|5.00|55.00|3|Ana Souza|(11) 98765-432"), oracle(
				"SELECT cd_empresa, cd_venda, nr_cupom, cd_mesa, cd_usuario_inicio, cd_usuario_fim, cd_garcom, vl_bruto, vl_garcom, vl_liquido, cd_forma_pagamento, nm_cliente, ds_telefonecliente FROM mov_venda WHERE cd_venda = 1"));
		// The two items of sale 1, 2 × 10.00 plus 1 × 30.00, make the 50.00 vl_bruto above.
		assertEquals(Arrays.asList("1|1001|2.000|10.00|101|5001", "2|1002|1.000|30.00|101|5001"), oracle(
				"SELECT cd_item, cd_produto, nr_quantidade, vl_unitario, cd_empresa, nr_cupom FROM mov_venda_item WHERE cd_venda = 1 ORDER BY cd_item"));
		// One history row for each exported caixa, 7 and 9, each with num_rows_affected 2, the
		// number of sales sent.
		assertEquals(Arrays.asList("7|2", "9|2"), mysql("SELECT ids_integration, num_rows_affected FROM history ORDER BY ids_integration"));
	}

	@Test
	public void deixaDeForaOClienteNaoExportavelEOPedidoNaoFinalizadoENotaAusenteViraZeroOuNull() throws Exception {
		new Integration(configs).integrar(dia, dia);

		// Only sales 1 and 2 are expected. Sale 2 has no nota, so its nr_cupom is 0, while its
		// item's nr_cupom below is null.
		assertEquals(Arrays.asList("1|5001", "2|0"), oracle("SELECT cd_venda, nr_cupom FROM mov_venda ORDER BY cd_venda"));
		assertEquals(Arrays.asList("4|null"), oracle("SELECT cd_item, nr_cupom FROM mov_venda_item WHERE cd_venda = 2"));
	}

	@Test
	public void segundaExecucaoDoDiaNaoExportaNadaMais() throws Exception {
		Integration integration = new Integration(configs);
		integration.integrar(dia, dia);
		// The second run is over the same day, and caixas 7 and 9 are already in history. So the
		// counts stay at 2 sales, 3 items and 2 history rows.
		integration.integrar(dia, dia);

		assertEquals(Arrays.asList("2"), oracle("SELECT COUNT(*) FROM mov_venda"));
		assertEquals(Arrays.asList("3"), oracle("SELECT COUNT(*) FROM mov_venda_item"));
		assertEquals(Arrays.asList("2"), mysql("SELECT COUNT(*) FROM history"));
	}

	@Test
	public void semDataExportaOCaixaDeHoje() throws Exception {
		// Moves caixa 9 to today, so integrar(null, null) is expected to find only sale 2.
		altera("UPDATE caixa SET dt_caixa = ? WHERE id_caixa = ?", new java.sql.Date(new Date().getTime()), 9);

		new Integration(configs).integrar(null, null);

		assertEquals(Arrays.asList("2"), oracle("SELECT cd_venda FROM mov_venda"));
	}

	@Test
	public void falhaDosItensNaoDeixaVendasNemHistoricoNemConexaoAberta() throws Exception {
		// Taken before the failure so that any connection it leaves unclosed shows up as a change.
		List<String> conexoes = conexoes();
		// With the items table gone, the export must fail, and the test expects neither sales nor
		// history to be kept.
		altera("DROP TABLE orcl.mov_venda_item");

		assertThrows(SQLException.class, () -> new Integration(configs).integrar(dia, dia));

		assertEquals(Arrays.asList("0"), oracle("SELECT COUNT(*) FROM mov_venda"));
		assertEquals(Arrays.asList("0"), mysql("SELECT COUNT(*) FROM history"));
		assertConexoesFechadas(conexoes);
	}

	@Test
	public void linhaIlegivelNaoDeixaConexaoAberta() throws Exception {
		List<String> conexoes = conexoes();
		// A non-numeric referencia on product 2, then custom_code A1 on empresa 1, each make the
		// export throw. After each throw, no connection may stay open.
		altera("UPDATE produto SET referencia = ? WHERE id_produto = ?", "A", 2);
		assertThrows(Exception.class, () -> new Integration(configs).integrar(dia, dia));
		assertConexoesFechadas(conexoes);

		altera("UPDATE empresa SET custom_code = ? WHERE id_empresa = ?", "A1", 1);
		assertThrows(Exception.class, () -> new Integration(configs).integrar(dia, dia));
		assertConexoesFechadas(conexoes);
	}

	/**
	 * Runs one statement on the MySQL side, binding valores to the ? marks in order from index 1.
	 * With no valores it runs the SQL as it is, as for the DROP TABLE.
	 */
	private void altera(String sql, Object... valores) throws SQLException {
		Connection con = new MySQL(configs).getConnection();
		PreparedStatement stmt = con.prepareStatement(sql);
		for (int i = 0; i < valores.length; i++) {
			stmt.setObject(i + 1, valores[i]);
		}
		stmt.executeUpdate();
		con.close();
	}

	/**
	 * Waits up to five seconds for the server to count no connection but the one that asks, and
	 * none dropped unclosed since antes was counted: a connection left open is dropped so when its
	 * objects are collected.
	 */
	private void assertConexoesFechadas(List<String> antes) throws Exception {
		// antes.get(0) is taken as the Aborted_clients row. The expected state keeps that count
		// and has only this query's own connection.
		List<String> esperado = Arrays.asList(antes.get(0), "Threads_connected|1");
		// Polls at most 50 times, 100 ms apart, because the server may count a closed connection a
		// little late.
		for (int i = 0; i < 50 && !conexoes().equals(esperado); i++) {
			Thread.sleep(100);
		}
		assertEquals(esperado, conexoes());
	}

	private List<String> conexoes() throws SQLException {
		return mysql("SHOW GLOBAL STATUS WHERE Variable_name IN ('Aborted_clients', 'Threads_connected')");
	}

	private List<String> oracle(String sql) throws SQLException {
		return linhas(new Oracle(configs).getConnection(), sql);
	}

	private List<String> mysql(String sql) throws SQLException {
		return linhas(new MySQL(configs).getConnection(), sql);
	}

	private List<String> linhas(Connection con, String sql) throws SQLException {
		List<String> saida = new ArrayList<String>();
		ResultSet rs = con.createStatement().executeQuery(sql);
		while (rs.next()) {
			// Columns from the second on are appended after |, and a SQL NULL there prints as
			// null, as in 4|null.
			StringBuilder linha = new StringBuilder(rs.getString(1));
			for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
				linha.append("|").append(rs.getString(i));
			}
			saida.add(linha.toString());
		}
		// Closes the connection it was given, so oracle and mysql leave none open for the
		// connection check.
		con.close();
		return saida;
	}

}
