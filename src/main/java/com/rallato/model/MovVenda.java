/*
 * Holds one sale as read from the MySQL point-of-sale tables and moves such sales to Oracle. The
 * configs constructor gives an instance used only to run pesquisar or insert, and the ResultSet
 * constructor builds one sale from a row of pesquisar's query. pesquisar returns the finalized,
 * paid orders of the caixas dated on a given day that history does not list yet. insert writes a
 * list of them as one batch into mov_venda on a connection the caller owns. idsCaixa and
 * idsPedidos come from the query but are not written to mov_venda.
 */
package com.rallato.model;

import com.rallato.conections.MySQL;
import com.rallato.conections.SQLUtil;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import oracle.Integracao;

public class MovVenda {

	/**
	 * Company custom code, parsed from empresa.custom_code.
	 */
	private Integer cd_empresa;
	private Integer cd_venda;
	private Integer nr_cupom;
	private Integer cd_mesa;
	private Date dt_inicio 	;
	private    Integer cd_usuario_inicio;
	private    Date dt_fim;
	private   Integer cd_usuario_fim;
	private    Integer cd_garcom;
	private   BigDecimal vl_bruto;
	private   BigDecimal vl_garcom;
	private    BigDecimal vl_couvert;
	private   BigDecimal vl_desconto;
	private    BigDecimal vl_liquido;
	private   Integer cd_forma_pagamento;
	private    String ds_observacao;
	private   String nm_cliente;
	private    String ds_telefonecliente;
	/**
	 * Caixa the sale was received in; Integration joins these into the list it writes to History.
	 */
	private Integer idsCaixa;
	private Integer idsPedidos;
	
	Integracao configs = null;
	
	public MovVenda(Integracao configs) {
		this.configs = configs;
	}
	
	
	

	/**
	 * Column names match the aliases in pesquisar's query. For int columns getInt gives 0 when the
	 * value is SQL NULL, so those fields are never null. cd_empresa is parsed from text and throws
	 * NumberFormatException when the custom code is not a number.
	 */
	public MovVenda(ResultSet rs) throws SQLException {
		this.cd_empresa = Integer.parseInt(rs.getString("cd_empresa"));
		this.cd_venda = rs.getInt("cd_venda");
		
		String nota = rs.getString("nr_cupom");
		// Null when the order has no nota_saida row; otherwise the number from the first matching
		// row.
		this.nr_cupom = nota != null ? Integer.parseInt(rs.getString("nr_cupom")) : null;
		
		this.cd_mesa = rs.getInt("cd_mesa");
		this.dt_inicio = rs.getDate("dt_inicio");
		this.cd_usuario_inicio = rs.getInt("cd_usuario_inicio");	
		this.dt_fim = rs.getDate("dt_fim");
		this.cd_usuario_fim = rs.getInt("cd_usuario_fim");
		this.cd_garcom = rs.getInt("cd_usuario_inicio");
		this.vl_bruto = rs.getBigDecimal("vl_bruto");
		this.vl_garcom = rs.getBigDecimal("vl_garcom");
		this.vl_couvert = rs.getBigDecimal("vl_couvert");
		this.vl_desconto = rs.getBigDecimal("vl_desconto");
		this.vl_liquido = rs.getBigDecimal("vl_liquido");
		this.cd_forma_pagamento = rs.getInt("cd_forma_pagamento");
		this.ds_observacao = rs.getString("ds_observacao");
		this.nm_cliente = rs.getString("nm_cliente");
		this.ds_telefonecliente = rs.getString("ds_telefonecliente");
		this.idsCaixa = rs.getInt("id_caixa");
		this.idsPedidos = rs.getInt("id_pedido");
		
	}





	/**
	 * Returns the matching sales, an empty list when there are none, or null when anything fails,
	 * because the exception is only printed.
	 */
	public  List<MovVenda> pesquisar(Date dt, Date dtfim) {
		Connection con = null;
		try{
			List<MovVenda> saida = new ArrayList<MovVenda>();
			MySQL mysql = new MySQL(configs);
			// Opens a new MySQL connection on each call; the finally block closes it.
			con = mysql.getConnection();
			String sql_MovVendas ="";

			// When a non-exportable client is configured, that client's orders are left out;
			// otherwise no extra filter is added.
			String sqlConsumidorExportavel = configs.getClienteNaoExportavel() != null? " AND p.id_cliente != "+configs.getClienteNaoExportavel() : "";
			
			
			//Se o período for indefinido
			if (dt == null){
				// Without a day, the current day's caixas are read; SQLUtil drops the time part.
				dt = new Date();
			}
			
			
			// Each output column comes from a join or subquery. The coupon is the first nota_saida
			// of the order. The start and end users are the custom codes of whoever entered the
			// first and the last item, by id_pedido_item. The waiter fee is the sum of the items'
			// service charges, and the payment method comes from the most recent
			// pedido_recebimento. Only finalized orders count, received in type 'F' caixas of day
			// dt through receipt items that close the bill and were not reversed. Caixas whose id
			// is already in history.ids_integration are skipped, so a caixa is read only until its
			// integration is recorded.
			sql_MovVendas = "SELECT "+
										"e.custom_code cd_empresa,"+
										"p.id_pedido cd_venda, "+
										"(SELECT n.numero FROM nota_saida n WHERE n.num_pedido = p.id_pedido LIMIT 1) nr_cupom, "+
										"m.numero_mesa cd_mesa, "+
										"p.dt_abertura dt_inicio,"+
										"(SELECT (SELECT u.custom_code FROM usuario u WHERE u.id_usuario =  PI.id_usuario) FROM pedido_item PI where PI.id_pedido = p.id_pedido ORDER BY PI.id_pedido_item asc LIMIT 1 ) cd_usuario_inicio, "+
										"p.dt_fechamento dt_fim, "+
										"(SELECT (SELECT u.custom_code FROM usuario u WHERE u.id_usuario =  PI.id_usuario) FROM pedido_item PI where PI.id_pedido = p.id_pedido ORDER BY PI.id_pedido_item desc LIMIT 1 ) cd_usuario_fim, "+
										"p.total_pedido vl_bruto, "+
										"(SELECT SUM(pi.taxa_servico_valor) FROM pedido_item PI WHERE pi.id_pedido = p.id_pedido) vl_garcom, "+
										"p.couvert vl_couvert,"+
										"p.desconto vl_desconto,"+
										"p.valor_recebido vl_liquido, "+
										"(SELECT f.custom_code FROM forma_quitacao f WHERE f.id_forma_quitacao = ( SELECT pr.id_forma_quitacao FROM pedido_recebimento pr WHERE pr.id_pedido = p.id_pedido ORDER BY pr.id_pedido_recebimento DESC LIMIT 1)) cd_forma_pagamento,"+
										"p.observacao ds_observacao,"+
										"(SELECT c.nome FROM cliente c WHERE c.id_cliente = p.id_cliente) nm_cliente,"+
										"p.numero_telefone ds_telefonecliente, p.id_pedido, c.id_caixa "+

							" FROM pedido p, empresa e, mesa m, caixa c, caixa_item ci "+
							" WHERE p.id_empresa = e.id_empresa AND p.id_mesa = m.id_mesa AND ci.id_pedido = p.id_pedido "+
							" AND c.id_caixa = ci.id_caixa AND p.situcao = 'Finalizado'  "+sqlConsumidorExportavel+"   AND c.tipo = 'F' AND ci.tipo ='Recebimento' "+
							" AND c.dt_caixa = '"+SQLUtil.toDateSQL(dt)+"'  AND ci.estornado != 1 AND  ci.recebimento_encerramento_conta = 1 AND c.id_caixa not IN (SELECT h.ids_integration FROM history h) ";
			
			
			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery(sql_MovVendas);
			
			
			// One MovVenda per row, in the order MySQL returns them.
			while(rs.next()){
				saida.add(new MovVenda(rs));
			}
			
			con.close();
			stmt.close();
			rs.close();
			
			
			
			return saida;
			

		}
		
		
		catch(Exception e){
			e.printStackTrace(); 
		}
		finally{
			// Closing the connection closes its statement and result set too, also after a failure.
			try{
				if(con != null) con.close();
			}catch(SQLException e){
				e.printStackTrace();
			}
		}
		// Reached only after an exception.
		return null;
		
	}
	
	/**
	 * Sends every sale in one batch over the caller's Oracle connection, which the caller commits and
	 * closes. The return counts batched statements, so it equals list.size(), not a sum of update
	 * counts.
	 */
	public int insert(List<MovVenda> list, Connection con) throws SQLException{
		

	    // Eighteen placeholders, filled below in the same column order.
	    PreparedStatement stmt = con.prepareStatement(
	      "insert into mov_venda (cd_empresa,cd_venda,nr_cupom,cd_mesa,dt_inicio,cd_usuario_inicio,dt_fim,cd_usuario_fim,cd_garcom,vl_bruto,vl_garcom,vl_couvert,vl_desconto,vl_liquido,cd_forma_pagamento,ds_observacao,nm_cliente,ds_telefonecliente) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

	    // Each sale adds one row to the batch; nothing reaches Oracle until executeBatch.
	    for (MovVenda mv : list) {
	    	 // setInt unboxes each Integer, so any of these fields set to null through its setter
	    	 // throws NullPointerException. Sales built from a ResultSet hold 0 instead of null.
	    	 stmt.setInt(1, mv.getCd_empresa());
		      stmt.setInt(2, mv.getCd_venda());
		      
		      // A sale without a coupon is written as 0 here, whereas MovVendaItem writes a
		      // missing coupon as SQL NULL.
		      if(mv.getNr_cupom() == null){
		    	  stmt.setInt(3, 0);

		      }else{
		    	  stmt.setInt(3, mv.getNr_cupom());

		      }
		      
		      stmt.setInt(4, mv.getCd_mesa());
		      // Both dates must be set. A null dt_inicio or dt_fim throws NullPointerException
		      // inside the loop, before anything is sent.
		      stmt.setDate(5,  new java.sql.Date(mv.getDt_inicio().getTime()));
		      stmt.setInt(6, mv.getCd_usuario_inicio());
		      stmt.setDate(7, new java.sql.Date(mv.getDt_fim().getTime()));
		      stmt.setInt(8, mv.getCd_usuario_fim());
		      stmt.setInt(9, mv.getCd_garcom());
		      stmt.setBigDecimal(10, mv.getVl_bruto());
		      stmt.setBigDecimal(11, mv.getVl_garcom());
		      stmt.setBigDecimal(12, mv.getVl_couvert());
		      stmt.setBigDecimal(13, mv.getVl_desconto());
		      stmt.setBigDecimal(14, mv.getVl_liquido());
		      stmt.setInt(15, mv.getCd_forma_pagamento());
		      stmt.setString(16, mv.getDs_observacao());
		      stmt.setString(17, mv.getNm_cliente());
		      // Goes through the getter, so the phone number is at most 14 characters.
		      stmt.setString(18, mv.getDs_telefonecliente());
		     
		     
		      stmt.addBatch();
	    	
		}
	   

	    // With an empty list no row is batched, the array is empty and the method returns 0.
	    int[] i = stmt.executeBatch();
	    
	   stmt.close();
	   
	  return i.length;
	  
	}
	
	
	
//*************************************************************************************************************************************************
//GETERS AND SENTTERS
//*************************************************************************************************************************************************
	public Integer getCd_empresa() {
		return cd_empresa;
	}

	public void setCd_empresa(Integer cd_empresa) {
		this.cd_empresa = cd_empresa;
	}

	public Integer getCd_venda() {
		return cd_venda;
	}

	public void setCd_venda(Integer cd_venda) {
		this.cd_venda = cd_venda;
	}

	public Integer getNr_cupom() {
		return nr_cupom;
	}

	public void setNr_cupom(Integer nr_cupom) {
		this.nr_cupom = nr_cupom;
	}

	public Integer getCd_mesa() {
		return cd_mesa;
	}

	public void setCd_mesa(Integer cd_mesa) {
		this.cd_mesa = cd_mesa;
	}

	public Date getDt_inicio() {
		return dt_inicio;
	}

	public void setDt_inicio(Date dt_inicio) {
		this.dt_inicio = dt_inicio;
	}

	public Integer getCd_usuario_inicio() {
		return cd_usuario_inicio;
	}

	public void setCd_usuario_inicio(Integer cd_usuario_inicio) {
		this.cd_usuario_inicio = cd_usuario_inicio;
	}

	public Date getDt_fim() {
		return dt_fim;
	}

	public void setDt_fim(Date dt_fim) {
		this.dt_fim = dt_fim;
	}

	public Integer getCd_usuario_fim() {
		return cd_usuario_fim;
	}

	public void setCd_usuario_fim(Integer cd_usuario_fim) {
		this.cd_usuario_fim = cd_usuario_fim;
	}

	public Integer getCd_garcom() {
		return cd_garcom;
	}

	public void setCd_garcom(Integer cd_garcom) {
		this.cd_garcom = cd_garcom;
	}

	public BigDecimal getVl_bruto() {
		return vl_bruto;
	}

	public void setVl_bruto(BigDecimal vl_bruto) {
		this.vl_bruto = vl_bruto;
	}

	public BigDecimal getVl_garcom() {
		return vl_garcom;
	}

	public void setVl_garcom(BigDecimal vl_garcom) {
		this.vl_garcom = vl_garcom;
	}

	public BigDecimal getVl_couvert() {
		return vl_couvert;
	}

	public void setVl_couvert(BigDecimal vl_couvert) {
		this.vl_couvert = vl_couvert;
	}

	public BigDecimal getVl_desconto() {
		return vl_desconto;
	}

	public void setVl_desconto(BigDecimal vl_desconto) {
		this.vl_desconto = vl_desconto;
	}

	public BigDecimal getVl_liquido() {
		return vl_liquido;
	}

	public void setVl_liquido(BigDecimal vl_liquido) {
		this.vl_liquido = vl_liquido;
	}

	public Integer getCd_forma_pagamento() {
		return cd_forma_pagamento;
	}

	public void setCd_forma_pagamento(Integer cd_forma_pagamento) {
		this.cd_forma_pagamento = cd_forma_pagamento;
	}

	public String getDs_observacao() {
		return ds_observacao;
	}

	public void setDs_observacao(String ds_observacao) {
		this.ds_observacao = ds_observacao;
	}

	public String getNm_cliente() {
		return nm_cliente;
	}

	public void setNm_cliente(String nm_cliente) {
		this.nm_cliente = nm_cliente;
	}

	public String getDs_telefonecliente() {
		// A number longer than 14 characters is cut to its first 14, and the cut value is kept in
		// the field.
		if(ds_telefonecliente != null && ds_telefonecliente.length() > 14){
			ds_telefonecliente = ds_telefonecliente.substring(0, 14);
		}
		return ds_telefonecliente;
	}

	public void setDs_telefonecliente(String ds_telefonecliente) {
		this.ds_telefonecliente = ds_telefonecliente;
	}

	public Integer getIdsCaixa() {
		return idsCaixa;
	}

	public void setIdsCaixa(Integer idsCaixa) {
		this.idsCaixa = idsCaixa;
	}
	
	public Integer getIdsPedidos() {
		return idsPedidos;
	}

	public void setIdsPedidos(Integer idsPedidos) {
		this.idsPedidos = idsPedidos;
	}
	

	

	
	
}
