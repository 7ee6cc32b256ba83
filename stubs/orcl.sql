-- Stand-in for the Oracle database that the program writes: its two tables, with the columns that
-- the inserts name, in a MariaDB database named as the SID of stubs/oracle.json.
DROP DATABASE IF EXISTS orcl;
CREATE DATABASE orcl;
USE orcl;
CREATE TABLE mov_venda (
	cd_empresa INT, cd_venda INT, nr_cupom INT, cd_mesa INT, dt_inicio DATE, cd_usuario_inicio INT,
	dt_fim DATE, cd_usuario_fim INT, cd_garcom INT, vl_bruto DECIMAL(10,2), vl_garcom DECIMAL(10,2),
	vl_couvert DECIMAL(10,2), vl_desconto DECIMAL(10,2), vl_liquido DECIMAL(10,2), cd_forma_pagamento INT,
	ds_observacao VARCHAR(255), nm_cliente VARCHAR(100), ds_telefonecliente VARCHAR(14)
);
CREATE TABLE mov_venda_item (
	cd_item INT, cd_venda INT, cd_produto INT, nr_quantidade DECIMAL(10,3), vl_unitario DECIMAL(10,2),
	cd_empresa INT, nr_cupom INT
);
