/*
 * Holds one order item and moves items from MySQL to Oracle. pesquisar reads the items of a single
 * sale and builds each one through the ResultSet constructor, which takes the sale code, company
 * and coupon from the given MovVenda rather than from the row. insert writes a list of items as
 * one batch into mov_venda_item on the caller's connection. Integration calls pesquisar once per
 * sale and inserts all items together after the sales.
 */
package com.rallato.model;

import com.rallato.conections.MySQL;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import oracle.Integracao;

public class MovVendaItem {
	
	private Integer cd_item;
	private Integer cd_venda;
	private Integer cd_produto;
	private BigDecimal nr_quantidade;
	private BigDecimal vl_unitario;
	private Integer cd_empresa;
	private Integer nr_cupom;
	
	Integracao configs = null;
	
	public MovVendaItem(Integracao configs) {
		this.configs = configs;
	}
	
	

	/**
	 * The query's cd_venda and cd_empresa columns are not read. Taking them from mv keeps each
	 * item's keys equal to the ones its sale is written with.
	 */
	public MovVendaItem(ResultSet rs, MovVenda mv) throws SQLException {
		this.cd_item = rs.getInt("cd_item");
		this.cd_venda = mv.getCd_venda();
		this.cd_produto = rs.getInt("cd_produto");
		this.nr_quantidade = rs.getBigDecimal("nr_quantidade");
		this.vl_unitario = rs.getBigDecimal("vl_unitario");
		this.cd_empresa = mv.getCd_empresa();
		this.nr_cupom = mv.getNr_cupom();
		
	}
	
	
	/**
	 * Returns the sale's items, an empty list when none remain, or null when anything fails,
	 * because the exception is only printed.
	 */
	public  List<MovVendaItem> pesquisar(MovVenda mv) {
		Connection con = null;
		try{
			List<MovVendaItem> saida = new ArrayList<MovVendaItem>();
			MySQL mysql = new MySQL(configs);
			con = mysql.getConnection();
			
			// Keeps only items with some quantity left after transfers and cancellations. With
			// quantity 3, 1 transferred and 2 cancelled, the test 3 < 3 is false and the item is
			// dropped; with 1 and 1 it is kept. nr_quantidade is still the full ordered quantity.
			// The order is selected by mv's sale code.
			String sql_MovVendasItens = "SELECT "+
										"PI.id_pedido_item cd_item, "+
										"PI.id_pedido cd_venda, "+
										"p.referencia cd_produto, "+
										"PI.quantidade nr_quantidade, "+
										"PI.preco vl_unitario,\t"+
										"e.custom_code cd_empresa "+
							"FROM pedido_item PI, produto p, empresa e "+
							"WHERE PI.id_produto = p.id_produto "+
							"AND p.id_empresa = e.id_empresa "+
							"AND (PI.qnt_transferida + PI.quantidade_cancelada) < PI.quantidade "+
							"AND PI.id_pedido = "+mv.getCd_venda();

			
			System.out.println("SQL ");
			System.out.println(sql_MovVendasItens);
			

			Statement stmt = con.createStatement();
			ResultSet  rs = stmt.executeQuery(sql_MovVendasItens);
			
			
			while(rs.next()){
				saida.add(new MovVendaItem(rs,mv));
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
		return null;
		
	}
	
	

	/**
	 * Uses the caller's Oracle connection, in the same transaction as the sales, which the caller
	 * commits and closes.
	 */
	public void insert(List<MovVendaItem> list, Connection con) throws SQLException{
		

	    PreparedStatement stmt = con.prepareStatement(
	      "insert into mov_venda_item (cd_item,cd_venda,cd_produto,nr_quantidade,vl_unitario,cd_empresa,nr_cupom) values(?,?,?,?,?,?,?)");

	    for (MovVendaItem mv : list) {
	    	// setInt unboxes, so a null cd_item, cd_produto or copied sale field throws
	    	// NullPointerException here.
	    	stmt.setInt(1, mv.getCd_item());
	    	stmt.setInt(2, mv.getCd_venda());
		    stmt.setInt(3, mv.getCd_produto());
		    stmt.setBigDecimal(4, mv.getNr_quantidade());
		    stmt.setBigDecimal(5, mv.getVl_unitario());
		    stmt.setInt(6, mv.getCd_empresa());
		    
		    // An item of a sale without a coupon gets SQL NULL here.
		    if(mv.getNr_cupom() != null){
		    	 stmt.setInt(7, mv.getNr_cupom());
		    }else{
		    	stmt.setNull(7, Types.INTEGER);
		    }
		   
		     
		     
		    stmt.addBatch();
	    	
		}
	   

	    // Prints one line per batched row, with the count the driver reports for it.
	    int[] i = stmt.executeBatch();
	    for(int ix = 0; ix<i.length;ix++){
	    	System.out.println(i[ix] + " records inserted");
	    }
	    
	    stmt.close();
	}




public Integer getCd_item() {
	return cd_item;
}




public void setCd_item(Integer cd_item) {
	this.cd_item = cd_item;
}




public Integer getCd_venda() {
	return cd_venda;
}




public void setCd_venda(Integer cd_venda) {
	this.cd_venda = cd_venda;
}




public Integer getCd_produto() {
	return cd_produto;
}




public void setCd_produto(Integer cd_produto) {
	this.cd_produto = cd_produto;
}




public BigDecimal getNr_quantidade() {
	return nr_quantidade;
}




public void setNr_quantidade(BigDecimal nr_quantidade) {
	this.nr_quantidade = nr_quantidade;
}




public BigDecimal getVl_unitario() {
	return vl_unitario;
}




public void setVl_unitario(BigDecimal vl_unitario) {
	this.vl_unitario = vl_unitario;
}




public Integer getCd_empresa() {
	return cd_empresa;
}




public void setCd_empresa(Integer cd_empresa) {
	this.cd_empresa = cd_empresa;
}




public Integer getNr_cupom() {
	return nr_cupom;
}




public void setNr_cupom(Integer nr_cupom) {
	this.nr_cupom = nr_cupom;
}



}
