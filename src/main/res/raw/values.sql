INSERT INTO Parameters (parameter, parvalue) VALUES ('screenWidth', '0');
INSERT INTO Parameters (parameter, parvalue) VALUES ('widthStage', '80');
INSERT INTO Categories (id, name, filename) VALUES (1, 'Resuscytacja', 'resuscytacja.html');
INSERT INTO Categories (id, name, filename) VALUES (2, 'Krwotoki', 'krwotoki.html');
INSERT INTO Categories (id, name, filename) VALUES (3, 'Oparzenia', 'oparzenia.html');
