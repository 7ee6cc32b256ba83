-- Caixas already exported to Oracle, in the point-of-sale MySQL database.
CREATE TABLE history (
	id_history INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	ids_integration INT NOT NULL,
	num_rows_affected INT NOT NULL
);
