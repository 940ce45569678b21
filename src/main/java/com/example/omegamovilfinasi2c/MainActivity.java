/*
 * Shows the start screen and opens the DescargarCartera screen when the btnCartera button is
 * tapped.
 */
package com.example.omegamovilfinasi2c;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Button cartera = (Button) findViewById(R.id.btnCartera);

        cartera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's context is used to build the intent, so DescargarCartera
                // starts on top of this activity without finishing it.
                Intent descargar = new Intent(v.getContext(), DescargarCartera.class);
                startActivity(descargar);
            }
        });
    }
}
