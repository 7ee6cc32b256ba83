/*
 * Entry point: loads the MySQL JDBC driver, reads the integration settings from a JSON file with
 * Gson, and runs one integration for the day given as the first argument.
 */
package com.rallato.main;

import com.google.gson.Gson;
import com.rallato.conections.Integration;

import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import oracle.Integracao;

public class Start {
	
	public static void main(String[] args) throws ParseException, SQLException {
		try{
			// A failure to load the driver is only printed, and the run continues.
			Class.forName("com.mysql.jdbc.Driver");
			
			} catch (Exception e) {
			e.printStackTrace();
			}
		
				//Lendo configuração
				Integracao configs = null; 
				try {
					System.out.println("Carregando configuraÃ§Ã£o");
					FileReader arquivo = new FileReader("C:\\Chef\\oracle.json");
					configs =  new Gson().fromJson(arquivo, Integracao.class);
					arquivo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		
				Integration in = new Integration(configs);
				Date dtini = null;
				// The argument is read as day-month-year with hyphens. With no argument dtini
				// stays null, and MovVenda.pesquisar then uses the current date.
				if (args.length >= 1){
					 dtini = new SimpleDateFormat("dd-MM-yyyy").parse(args[0]);
				}
				
				System.out.println("Iniciando integraÃ§Ã£o do periodo "+dtini);
				
				// The same day is passed as both start and end.
				in.integrar(dtini,dtini);
				
				
				}	
		

		
	

	

}
