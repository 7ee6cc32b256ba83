/*
 * Copies one day's closed sales and their items from MySQL into Oracle. integrar calls read, which
 * fills the vendas and itens fields through MovVenda and MovVendaItem queries, and then insert,
 * which writes both lists on one Oracle connection and records the caixas taken in History. The
 * two fields carry the data between those steps, so insert writes whatever the last read left.
 */
package com.rallato.conections;

import com.rallato.model.History;
import com.rallato.model.MovVenda;
import com.rallato.model.MovVendaItem;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import oracle.Integracao;

public class Integration {

	
	DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		
	MySQL mySQL = null;
	Oracle oracle = null;
	List<MovVenda> vendas =  new ArrayList<MovVenda>();
	List<MovVendaItem> itens = new ArrayList<MovVendaItem>();
	
	Integracao configs = null; 
	
	
	public Integration(Integracao configs){
		this.configs = configs;
	}
	
	public void connectarVPN(){
		
	}
	
	public void integrar(Date dt, Date dtFim) throws SQLException{	
		read(dt,dtFim);
		insert();	
	}

	/**
	 * Replaces both lists. Items are fetched with one query per sale, and each item is tagged with
	 * its sale's code, company and coupon.
	 */
	public void read(Date date, Date dtFim){
		
		
		System.out.println("Carregando vendas! ");	
		vendas = new MovVenda(configs).pesquisar(date,dtFim);
		
		//Carrega os itens da vendas
		itens = new ArrayList<MovVendaItem>();
		for (MovVenda mv : vendas){
			System.out.println("Carregando itens");	
			itens.addAll(new MovVendaItem(configs).pesquisar(mv));	
		}
		
	}

	

	private void insert() throws SQLException {
		System.out.println("Inserindo vendas");	
		// Sales and items share one Oracle transaction, committed only once the history rows are
		// written: when a step before the commit fails it is rolled back, and the caixas are picked
		// up again.
		oracle = new Oracle(configs);
		Connection con = oracle.getConnection();
		try{
			con.setAutoCommit(false);
			int numRowsAffected = new  MovVenda(configs).insert(vendas, con);
			new  MovVendaItem(configs).insert(itens, con);
			
			// Distinct caixa ids of the sales, joined with commas: sales in caixas 7, 7 and 9 give
			// "7,9", in HashSet order.
			String idsCaixa = new HashSet<Integer>(vendas.stream().map(m -> m.getIdsCaixa()).collect(Collectors.toList())).stream().map(m -> m.toString()).collect(Collectors.joining(","));
			new History(configs).insert(idsCaixa,numRowsAffected);
			con.commit();
		}catch(Exception e){
			con.rollback();
			throw e;
		}finally{
			oracle.close();
		}
	}

	
	
	/**
	 * Shifts a date by qtd calendar days, going back when qtd is negative. Calendar rolls months
	 * over, so the 31st plus 1 gives the 1st of the next month.
	 */
	public Date addDia(Date data,int qtd){
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		cal.add(Calendar.DATE, qtd);
		return cal.getTime(); 
		
	}
	
	
}
