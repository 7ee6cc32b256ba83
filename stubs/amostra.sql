-- Sample day 15-12-2026 of the point-of-sale stand-in: two closing caixas, 7 and 9. Orders 1 and 2
-- are exported, 3 is of the non-exportable client 2 and 4 is not 'Finalizado'. Order 1 has an
-- invoice, a phone longer than 14 characters and item 3, whose transferred plus cancelled
-- quantity reaches its quantity.
INSERT INTO empresa VALUES (1, '101');
INSERT INTO mesa VALUES (1, 5), (2, 8);
INSERT INTO usuario VALUES (1, '21'), (2, '22');
INSERT INTO cliente VALUES (1, 'Ana Souza'), (2, 'Consumo interno');
INSERT INTO produto VALUES (1, '1001', 1), (2, '1002', 1);
INSERT INTO forma_quitacao VALUES (1, '1'), (2, '3');
INSERT INTO caixa VALUES (7, 'F', '2026-12-15'), (9, 'F', '2026-12-15');
INSERT INTO pedido VALUES
	(1, 1, 1, 1, '2026-12-15 12:10:00', '2026-12-15 13:05:00', 'Finalizado', 50.00, 0.00, 0.00, 55.00, 'sem cebola', '(11) 98765-4321'),
	(2, 1, 2, 1, '2026-12-15 19:00:00', '2026-12-15 20:30:00', 'Finalizado', 30.00, 5.00, 2.00, 36.00, NULL, '3333-4444'),
	(3, 1, 1, 2, '2026-12-15 14:00:00', '2026-12-15 14:20:00', 'Finalizado', 10.00, 0.00, 0.00, 10.00, NULL, NULL),
	(4, 1, 2, 1, '2026-12-15 21:00:00', NULL, 'Aberto', 10.00, 0.00, 0.00, 10.00, NULL, NULL);
INSERT INTO pedido_item VALUES
	(1, 1, 1, 1, 2, 0, 0, 10.00, 2.00),
	(2, 1, 2, 2, 1, 0, 0, 30.00, 3.00),
	(3, 1, 2, 1, 2, 1, 1, 10.00, 0.00),
	(4, 2, 1, 2, 1, 0, 0, 30.00, 3.00),
	(5, 3, 1, 1, 1, 0, 0, 10.00, 1.00),
	(6, 4, 2, 1, 1, 0, 0, 10.00, 1.00);
INSERT INTO pedido_recebimento VALUES (1, 1, 1), (2, 1, 2), (3, 2, 1), (4, 3, 1), (5, 4, 1);
INSERT INTO nota_saida VALUES (1, 5001);
INSERT INTO caixa_item VALUES
	(7, 1, 'Recebimento', 0, 1),
	(9, 2, 'Recebimento', 0, 1),
	(9, 3, 'Recebimento', 0, 1),
	(9, 4, 'Recebimento', 0, 1);
