/*
 * Defines the local SQLite database that holds the downloaded loan portfolio, creating its single
 * table ofinasi2c from the schema string when the database file is first created.
 */
package com.example.omegamovilfinasi2c;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ConectaBD extends SQLiteOpenHelper {

    /**
     * Column order matches the insert in DescargarCartera.Llena_Tabla; the five TEXT NOT NULL
     * columns reject null, but Llena_Tabla passes them through String.valueOf, which turns a null
     * into the text "null".
     */
    public String base="CREATE TABLE ofinasi2c (clienteid int,prestamoid int,clave TEXT NOT NULL," +
            "nombre TEXT NOT NULL,noprestamo TEXT NOT NULL,capital double,interes double,moratorio double," +
            "iva double,gtocobranza double,total double,abono double,deposito double, foliomovil int, esquema TEXT NOT NULL, usuarioid text, diasatraso INT, fechavencimiento TEXT NOT NULL, domicilio TEXT NOT NULL)";

    public ConectaBD(Context context, String bases,SQLiteDatabase.CursorFactory factory, int version) {
        super(context, bases, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file does not exist yet, so the table
        // is built once and later opens reuse it.
        db.execSQL(base);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
