-- Stand-in for the company's cartera server: the ofinasi2c database with sample rows and sclientemovil.
DROP DATABASE IF EXISTS ofinasi2c WITH (FORCE);
DROP ROLE IF EXISTS cobrador;
CREATE ROLE cobrador LOGIN PASSWORD 'cobrador2';
CREATE DATABASE ofinasi2c OWNER cobrador;
\c ofinasi2c
SET ROLE cobrador;

CREATE TABLE cartera (clienteid int, prestamoid int, clave text, nombre text, noprestamo text,
    capital float8, interes float8, moratorio float8, iva float8, gtocobranza float8, total float8,
    abono float8, deposito float8, foliomovil int, esquema text, usuarioid text,
    sucursal text, telefono text, colonia text, ciudad text, plazo int, tasa float8, fechaultimopago text,
    diasatraso int, fechavencimiento text, domicilio text);

INSERT INTO cartera VALUES
 (1, 10, 'C001', 'Juan Perez', 'P-10', 1000, 50, 5, 8.8, 20, 1083.8, 0, 0, 0, 'SEMANAL', 'cobrador',
  'sucursal2', '5550001', 'Centro', 'Puebla', 12, 3.5, '2026-11-30', 3, '2026-12-15', 'Reforma 12'),
 (2, 20, 'C002', 'Ana Lopez', 'P-20', 2000, 90, 0, 14.4, 0, 2104.4, 0, 0, 0, 'QUINCENAL', 'cobrador',
  'sucursal2', '5550002', 'Norte', 'Puebla', 24, 3.0, '2026-12-01', 0, '2026-12-31', 'Juarez 45'),
 (3, 30, 'C003', 'Luis Gomez', 'P-30', 500, 25, 0, 4, 0, 529, 0, 0, 0, 'SEMANAL', 'cobrador',
  'sucursal1', '5550003', 'Sur', 'Tlaxcala', 12, 3.5, '2026-12-05', 1, '2026-12-20', 'Hidalgo 7');

CREATE FUNCTION sclientemovil(text, text) RETURNS SETOF cartera
    AS 'SELECT * FROM cartera WHERE usuarioid = $1 AND sucursal = $2' LANGUAGE sql;
