-- Stand-in for the point-of-sale MySQL database: its tables, with only the columns that the
-- program's queries read. Table history comes from src/main/sql/history.sql.
DROP DATABASE IF EXISTS pdv;
CREATE DATABASE pdv;
USE pdv;
CREATE TABLE empresa (id_empresa INT PRIMARY KEY, custom_code VARCHAR(20));
CREATE TABLE mesa (id_mesa INT PRIMARY KEY, numero_mesa INT);
CREATE TABLE usuario (id_usuario INT PRIMARY KEY, custom_code VARCHAR(20));
CREATE TABLE cliente (id_cliente INT PRIMARY KEY, nome VARCHAR(100));
CREATE TABLE produto (id_produto INT PRIMARY KEY, referencia VARCHAR(20), id_empresa INT);
CREATE TABLE forma_quitacao (id_forma_quitacao INT PRIMARY KEY, custom_code VARCHAR(20));
CREATE TABLE pedido (
	id_pedido INT PRIMARY KEY, id_empresa INT, id_mesa INT, id_cliente INT,
	dt_abertura DATETIME, dt_fechamento DATETIME, situcao VARCHAR(20),
	total_pedido DECIMAL(10,2), couvert DECIMAL(10,2), desconto DECIMAL(10,2), valor_recebido DECIMAL(10,2),
	observacao VARCHAR(255), numero_telefone VARCHAR(30)
);
CREATE TABLE pedido_item (
	id_pedido_item INT PRIMARY KEY, id_pedido INT, id_usuario INT, id_produto INT,
	quantidade DECIMAL(10,3), qnt_transferida DECIMAL(10,3), quantidade_cancelada DECIMAL(10,3),
	preco DECIMAL(10,2), taxa_servico_valor DECIMAL(10,2)
);
CREATE TABLE pedido_recebimento (id_pedido_recebimento INT PRIMARY KEY, id_pedido INT, id_forma_quitacao INT);
CREATE TABLE nota_saida (num_pedido INT, numero INT);
CREATE TABLE caixa (id_caixa INT PRIMARY KEY, tipo CHAR(1), dt_caixa DATE);
CREATE TABLE caixa_item (
	id_caixa INT, id_pedido INT, tipo VARCHAR(20), estornado TINYINT, recebimento_encerramento_conta TINYINT
);
