package oracle;

/**
 * The settings that Start reads with Gson from C:\Chef\oracle.json.
 */
public class Integracao {

	private Conexao oracle;
	private Conexao mysql;
	// Orders of this client id are not exported; null exports every client.
	private Integer clienteNaoExportavel;

	public Conexao getOracle() {
		return oracle;
	}

	public Conexao getMysql() {
		return mysql;
	}

	public Integer getClienteNaoExportavel() {
		return clienteNaoExportavel;
	}

}
