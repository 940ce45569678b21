/*
 * Downloads a user's loan portfolio from a remote PostgreSQL server into the local SQLite table
 * ofinasi2c. The screen collects credentials and connection data, and the download button
 * snapshots them and runs Descarga_Registros on a new thread. That method connects through JDBC
 * and queries sclientemovil with the user and branch. It then empties the local table and inserts
 * one row per result through Llena_Tabla. Progress and errors reach the user as toasts posted back
 * to the UI thread by Muestra_Aviso.
 */
package com.example.omegamovilfinasi2c;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DescargarCartera extends AppCompatActivity {

    public EditText txtUsuarioD, txtPasswordD, txtSucursal, txtBD, txtServidor, txtPuerto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_descargar_cartera);

        txtUsuarioD = (EditText) findViewById(R.id.txtUsuarioD);
        txtPasswordD = (EditText) findViewById(R.id.txtPasswordD);
        txtSucursal = (EditText) findViewById(R.id.txtSucursal);
        txtBD = (EditText) findViewById(R.id.txtBD);
        txtServidor = (EditText) findViewById(R.id.txtServidor);
        txtPuerto = (EditText) findViewById(R.id.txtPuerto);

        Button regresar = (Button) findViewById(R.id.btnRegresar);
        Button descargar = (Button) findViewById(R.id.btnDescargar);

        // Branch, database and port are prefilled and disabled, so only user, password and server
        // can be edited.
        txtUsuarioD.setText("");
        txtPasswordD.setText("");
        txtSucursal.setText("sucursal2");
        txtSucursal.setEnabled(false);
        txtBD.setText("ofinasi2c");
        txtBD.setEnabled(false);
        txtServidor.setText("servidor-cartera.example");
        txtPuerto.setText("5433");
        txtPuerto.setEnabled(false);

        regresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to MainActivity and finishes this activity, so it is not left on the
                // back stack.
                Intent salir = new Intent(v.getContext(), MainActivity.class);
                startActivityForResult(salir, 0);
                finish();
            }
        });

        descargar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read on the UI thread at click time, then the network work runs on a
                // separate thread because Android forbids network access on the main thread.
                final String[] datos = {txtUsuarioD.getText().toString(), txtPasswordD.getText().toString(), txtSucursal.getText().toString(),txtBD.getText().toString(),txtServidor.getText().toString(),txtPuerto.getText().toString()};
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Descarga_Registros(datos[0], datos[1], datos[2], datos[3], datos[4], datos[5]);
                    }
                }).start();
            }
        });

    }

    private void Llena_Tabla(int iClienteID, int iPrestamoID, String sClave, String sNombre, String sNoPrestamo,
                             double fCapital,double fInteres, double fMoratorio,double fIva,double fGtoCobranza,
                             double fTotal, double fAbono, double fDeposito, int iFolioMovil, String sEsquema,
                             String sUsuarioID, int iDiasAtraso, String sFechaVencimiento, String sDomicilio){

        // Each call opens its own helper and connection and closes it after one insert, so a
        // download of N rows opens the database N times.
        ConectaBD conectar = new ConectaBD(this,"ofinasi2c", null, 1);
        SQLiteDatabase base = conectar.getReadableDatabase();

        String cadena = "insert into ofinasi2c (clienteid ,prestamoid ,clave ,nombre, noprestamo ,capital, " +
                "interes, moratorio, iva, gtocobranza, total, abono, deposito, foliomovil, esquema, usuarioid, diasatraso, fechavencimiento, domicilio) "
                + "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        // Values are bound positionally in the same order as the column list; the integer and
        // double parameters are autoboxed.
        base.execSQL(cadena, new Object[]{iClienteID, iPrestamoID, String.valueOf(sClave), String.valueOf(sNombre),
                String.valueOf(sNoPrestamo), fCapital, fInteres, fMoratorio, fIva, fGtoCobranza, fTotal,
                fAbono, fDeposito, iFolioMovil, String.valueOf(sEsquema), String.valueOf(sUsuarioID),
                iDiasAtraso, String.valueOf(sFechaVencimiento), String.valueOf(sDomicilio)});
        base.close();
    }

    private void Limpia_Tabla() {
        ConectaBD conectar = new ConectaBD(this,"ofinasi2c", null, 1);
        SQLiteDatabase base = conectar.getReadableDatabase();

        // Removes every row, so after a download the table holds only the latest portfolio.
        String cadena = "delete from ofinasi2c";

        base.execSQL(cadena);
        base.close();
    }

    private void Muestra_Aviso(final String sAviso, final int iDuracion) {
        // Toasts must be shown on the UI thread, and this is called from the download thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DescargarCartera.this, sAviso, iDuracion).show();
            }
        });
    }

    /**
     * Synchronized on the activity, so a second tap waits for the running download and then clears
     * and refills the table again.
     */
    public synchronized void Descarga_Registros(String sUsuario, String sPassword, String sSucursal, String sBD, String servidor, String sPuerto ){

        try {
            try {
                // Cargamos el JDBC Driver
                Class.forName("org.postgresql.Driver");
            } catch (ClassNotFoundException ex) {
                // Execution continues after this toast; with no driver registered, getConnection
                // below throws SQLException and the connection-error toast follows.
                Muestra_Aviso("Error al registrar el driver de PostgreSQL:"+ ex, Toast.LENGTH_LONG);
            }

            // Lifts StrictMode restrictions for the current thread only.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);

            Connection connection = DriverManager.getConnection("jdbc:postgresql://"+servidor+":"+
                    sPuerto+"/"+sBD, sUsuario, sPassword);
            String stsql ="select * from sclientemovil(?,?);";
            PreparedStatement st = connection.prepareStatement(stsql);
            st.setString(1, sUsuario);
            st.setString(2, sSucursal);
            ResultSet rs = st.executeQuery();
            // Clearing happens only after the query succeeded, so a failed connection or query
            // leaves the previous local data untouched.
            Limpia_Tabla();

            while (rs.next()) {
                Muestra_Aviso("Descargando: "+rs.getString(4), Toast.LENGTH_SHORT);

                // Result columns 1 to 16 map in order to the first sixteen fields, columns 17 to
                // 23 are skipped, and 24 to 26 supply diasatraso, fechavencimiento and domicilio,
                // so the function must return at least 26 columns.
                Llena_Tabla(rs.getInt(1),rs.getInt(2),rs.getString(3),rs.getString(4),rs.getString(5),rs.getDouble(6),
                        rs.getDouble(7),rs.getDouble(8),rs.getDouble(9),rs.getDouble(10),rs.getDouble(11),rs.getDouble(12),rs.getDouble(13),
                        rs.getInt(14),rs.getString(15),rs.getString(16),rs.getInt(24),rs.getString(25),rs.getString(26));
            }

            Muestra_Aviso("Descarga Completa", Toast.LENGTH_LONG);
            rs.close();
            st.close();
            connection.close();

        } catch (SQLException sqle) {
            // The toast appends the exception's text to the message.
            Muestra_Aviso("Error de conexion"+ sqle, Toast.LENGTH_LONG);
        }


    }
}
