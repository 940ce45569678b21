/*
 * Robolectric tests for the cartera download flow. They check that MainActivity opens
 * DescargarCartera, the download form's defaults, and the Regresar button. They also check that a
 * download stores the collector's loans in the local ofinasi2c table, and that a wrong password
 * stores nothing. The helpers descargar and local are used together: the first runs a download and
 * waits for its final toast, then the second reads the rows that download left.
 */
package com.example.omegamovilfinasi2c;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarteraTest {

    /**
     * Fills in the user, password and server "localhost", taps Descargar, and returns the activity
     * once the download has reported its result.
     */
    private DescargarCartera descargar(String password) {
        DescargarCartera a = Robolectric.setupActivity(DescargarCartera.class);
        a.txtUsuarioD.setText("cobrador");
        a.txtPasswordD.setText(password);
        a.txtServidor.setText("localhost");
        // Clearing earlier toasts here lets the checks below see only toasts raised by this click.
        ShadowToast.reset();
        a.findViewById(R.id.btnDescargar).performClick();
        // No toast may appear during the click itself, so the download's result must arrive later
        // through the main looper.
        assertNull(ShadowToast.getLatestToast());
        // Runs queued main-looper work until a toast appears whose text does not start with
        // "Descargando". Progress toasts are skipped, so the loop stops on the final success or
        // error message.
        while (ShadowToast.getLatestToast() == null || ShadowToast.getTextOfLatestToast().startsWith("Descargando"))
            shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Reads from the local database through ConectaBD. Ordering by prestamoid fixes the row order
     * that the tests check by position.
     */
    private Cursor local(DescargarCartera a) {
        return new ConectaBD(a, "ofinasi2c", null, 1).getReadableDatabase()
                .rawQuery("select nombre, total, diasatraso, domicilio, usuarioid from ofinasi2c order by prestamoid", null);
    }

    @Test
    public void laAppArrancaEnMainActivityYAbreDescargarCartera() {
        Intent inicio = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.omegamovilfinasi2c");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, inicio).setup().get();
        main.findViewById(R.id.btnCartera).performClick();
        assertEquals(DescargarCartera.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void descargarCarteraMuestraSusValores() {
        DescargarCartera a = Robolectric.setupActivity(DescargarCartera.class);
        EditText[] campos = {a.txtSucursal, a.txtBD, a.txtPuerto, a.txtServidor, a.txtUsuarioD, a.txtPasswordD};
        String[] valores = {"sucursal2", "ofinasi2c", "5433", "servidor-cartera.example", "", ""};
        for (int i = 0; i < campos.length; i++) {
            assertEquals(valores[i], campos[i].getText().toString());
            // Only the first three fields (sucursal, BD, puerto) are disabled; the server, user
            // and password fields are editable.
            assertEquals(i > 2, campos[i].isEnabled());
        }
    }

    @Test
    public void regresarVuelveAMainActivity() {
        DescargarCartera a = Robolectric.setupActivity(DescargarCartera.class);
        a.findViewById(R.id.btnRegresar).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void descargarGuardaLaCarteraDelCobrador() {
        Cursor c = local(descargar("cobrador2"));
        // The collector's data gives two loans, and the first is Juan Perez with 1083.8 owed and 3
        // days late.
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("Juan Perez", c.getString(0));
        assertEquals(1083.8, c.getDouble(1), 0.001);
        assertEquals(3, c.getInt(2));
        assertEquals("Reforma 12", c.getString(3));
        c.moveToNext();
        assertEquals("Ana Lopez", c.getString(0));
        assertEquals("cobrador", c.getString(4));
        assertEquals("Descarga Completa", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordErroneoNoGuardaNada() {
        Cursor c = local(descargar("otra"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error de conexion"));
        assertEquals(0, c.getCount());
        descargar("cobrador2");
        // A failed download after a successful one keeps the two rows saved earlier.
        assertEquals(2, local(descargar("otra")).getCount());
    }
}
