/*
 * The activity itself is the click listener for both buttons, and onClick tells them apart by view
 * id. Only the capture intent carries an extra. Views with any other id fall through the switch
 * and do nothing.
 */
package com.obtatro.rastreabilidad.controlador;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.obtatro.rastreabilidad.R;

/**
 * Hub opened by Login, after a good login or for an anonymous user: starts a new pre-capture
 * (Captura with "dato" 0) or the search of pre-captures (Listado).
 */
public class Main extends AppCompatActivity implements View.OnClickListener {

    private Button btnCaptura, btnListado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // addComponentes must run before addEventos, because addEventos calls setOnClickListener
        // on the fields it fills. In the other order both buttons would still be null.
        addComponentes();
        addEventos();
    }

    private void addComponentes() {
        btnCaptura = (Button) findViewById(R.id.btnCaptura);
        btnListado = (Button) findViewById(R.id.btnListado);
    }

    private void addEventos() {
        btnCaptura.setOnClickListener(this);
        btnListado.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCaptura:
                Intent intent = new Intent(getApplicationContext(), Captura.class);
                // 0 marks a new record. The edit path from Listado starts Captura with "dato" 1,
                // as ListadoTest checks, and LoginTest reads this value with a default of -1 so
                // that a missing extra cannot pass as 0.
                intent.putExtra("dato", 0);
                startActivity(intent);
                break;
            case R.id.btnListado:
                startActivity(new Intent(getApplicationContext(), Listado.class));
                break;
        }
    }
}
